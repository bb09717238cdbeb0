/*
 * Lists the current user's cumulative earnings in pages. Every load POSTs uid and page through
 * postSigned to TOTAL_EARNINGS_LIST_PATH, and a new CumulativeReturnCallback handles each reply.
 * Pull-up increments page with isLoadingMore set; pull-down clears the flag and resets page to 1.
 * TotalYesterdayEarningActivity opens this screen from its right-hand title text.
 */
package com.ixnoza.earn;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import adapter.TotalEarningsAdapter;

import app.common.AppConfig;

import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.TotalEarningsItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Displays all the total earnings.
 */
public class CumulativeReturnActivity extends BaseFragActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener
{
	// title bar
	@BindView(id = R.id.tv_topTitle) private TextView titleView;
	@BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;

	// list views
	@BindView(id = R.id.lv_return) private ListView listView;
	/**
	 * Package-visible and not written in this class, so the total is filled in by code outside it.
	 */
	@BindView(id = R.id.tv_total_earning) TextView totalEarningText;
	/**
	 * Created in initWidget around items; null before then.
	 */
	TotalEarningsAdapter adapter;
	@BindView(id = R.id.tv_no_data) TextView noDataText;
	@BindView(id = R.id.mAbPullToRefreshView) AbPullToRefreshView refreshView;

	// user info
	private String uid;

	/**
	 * Backing list given to the adapter at construction.
	 */
	List<TotalEarningsItem> items = new ArrayList<>();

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
		setContentView(R.layout.activity_cumulative_return);
	}

	@Override
	public void initData()
	{
		super.initData();
		uid = PreferenceHelper.readString(aty, "userInfo", "uid");
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		titleView.setText("累计收益");
		backLayout.setVisibility(View.VISIBLE);

		adapter = new TotalEarningsAdapter(listView, items);
		listView.setAdapter(adapter);
		// Row taps go to EarningsItemClickListener, which is given this activity.
		listView.setOnItemClickListener(new EarningsItemClickListener(this));

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		loadReturns();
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

	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		// The flag is set before the request so the reply is treated as a next page, e.g. page 2
		// after page 1.
		isLoadingMore = true;
		page++;
		loadReturns();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		// Goes back to page 1 for a full reload, which replaces the rows and the total.
		isLoadingMore = false;
		page = 1;
		loadReturns();
	}

	/**
	 * The api to load all total earnings.
	 */
	private void loadReturns()
	{
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("page", String.valueOf(page));

		// One new callback per request, bound to this activity.
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.TOTAL_EARNINGS_LIST_PATH), new CumulativeReturnCallback(this), params);
	}
}
