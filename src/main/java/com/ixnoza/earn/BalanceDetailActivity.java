package com.ixnoza.earn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import adapter.BalanceListAdapter;

import app.common.AppConfig;

import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BalanceItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Displays user's balance at every shops, click to shop detail shown.
 */
public class BalanceDetailActivity extends BaseFragActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener
{
	// title bar
	@BindView(id = R.id.tv_topTitle) private TextView titleView;
	@BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;

	// balance views
	@BindView(id = R.id.lv_balance) private ListView balanceListView;
	BalanceListAdapter balanceAdapter;
	@BindView(id = R.id.tv_no_data) TextView noDataText;
	@BindView(id = R.id.mAbPullToRefreshView) AbPullToRefreshView refreshView;
	@BindView(id = R.id.tv_total_balance_money) TextView totalBalanceText;

	// user info
	private String uid;
	/**
	 * Rows behind the adapter and the item click listener. The callback appends to this list on
	 * load-more and replaces it with the server's list on a fresh load.
	 */
	List<BalanceItem> balanceItems = new ArrayList<>();

	/**
	 * Set before a next-page request. The callback reads it to choose between appending and
	 * replacing, and to leave the total alone.
	 */
	boolean isLoadingMore = false;
	/**
	 * 1-based page number sent with every request. The callback steps it back when a next page
	 * fails.
	 */
	int page = 1;

	@Override
	public void setRootView()
	{
		super.setRootView();
		setContentView(R.layout.activity_balance_detail);
	}

	@Override
	public void initData()
	{
		super.initData();
		// Read once and sent as uid with every page request.
		uid = PreferenceHelper.readString(aty, "userInfo", "uid");
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		titleView.setText("余额明细");
		backLayout.setVisibility(View.VISIBLE);

		balanceAdapter = new BalanceListAdapter(balanceListView, balanceItems);
		balanceListView.setAdapter(balanceAdapter);
		balanceListView.setOnItemClickListener(new BalanceDetailItemClickListener(this));
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		// The first page is requested only after the adapter and listeners are in place, because
		// the callback refreshes the adapter.
		loadBalanceDetails();
	}

	@Override
	public void widgetClick(View v)
	{
		super.widgetClick(v);
		switch (v.getId())
		{
		case R.id.layout_back:
			finish();
			break;
		}
	}

	/**
	 * Advances one page and marks the request as load-more, so the callback appends rows.
	 */
	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		isLoadingMore = true;
		page++;
		loadBalanceDetails();
	}

	/**
	 * Goes back to page 1 for a full reload, which replaces the rows and the total.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		isLoadingMore = false;
		page = 1;
		loadBalanceDetails();
	}

	/**
	 * The api to load all user balances at shops.
	 */
	private void loadBalanceDetails()
	{
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("page", String.valueOf(page));

		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.BALANCE_PATH), new BalanceDetailCallback(this), params);
	}
}
