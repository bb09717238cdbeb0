/*
 * Lists the current user's yesterday earnings in pages, and its right-hand title text opens
 * CumulativeReturnActivity. Every load POSTs uid and page through postSigned to
 * YESTERDAY_LIST_PATH, and a new YesterdayEarningCallback handles each reply. Pull-up sets
 * isLoadingMore and increments page; pull-down clears the flag and resets page to 1. Non-private
 * fields are package-visible so that classes in this package can reach the list, views and paging
 * state.
 */
package com.ixnoza.earn;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import adapter.TotalYesterdayEarningsAdapter;

import app.common.AppConfig;

import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.TotalYesterdayEarningsItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Displays all the total yesterday earnings.
 */
public class TotalYesterdayEarningActivity extends BaseFragActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener
{
	// title bar
	@BindView(id = R.id.tv_topTitle) private TextView titleView;
	@BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;
	@BindView(id = R.id.tv_right) private TextView rightText;

	// list views
	@BindView(id = R.id.lv_return) private ListView listView;
	/**
	 * Package-visible and never set in this class; any total shown here comes from code outside
	 * it.
	 */
	@BindView(id = R.id.tv_total_earning) TextView totalEarningText;
	/**
	 * Created in initWidget around items; null until then.
	 */
	TotalYesterdayEarningsAdapter adapter;
	@BindView(id = R.id.tv_no_data) TextView noDataText;
	@BindView(id = R.id.mAbPullToRefreshView) AbPullToRefreshView refreshView;

	// user info
	private String uid;

	/**
	 * Backing list passed to the adapter at construction.
	 */
	List<TotalYesterdayEarningsItem> items = new ArrayList<>();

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
		setContentView(R.layout.activity_total_yesterday_earning);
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
		titleView.setText("昨日收益");
		backLayout.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("累计收益");
		// The click goes to widgetClick, where the tv_right case opens the cumulative list.
		rightText.setOnClickListener(this);

		adapter = new TotalYesterdayEarningsAdapter(listView, items);
		listView.setAdapter(adapter);
		// Row taps go to YesterdayEarningItemClickListener, which is given this activity.
		listView.setOnItemClickListener(new YesterdayEarningItemClickListener(this));

		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		loadYesterdayEarnings();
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
		case R.id.tv_right:
			// Starts a new cumulative screen without finishing this one, so pressing back returns
			// here.
			startActivity(new Intent(this, CumulativeReturnActivity.class));
			break;
		}
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view)
	{
		// The flag must be set before the request so the reply counts as a next page: after page
		// 1, this asks for page 2.
		isLoadingMore = true;
		page++;
		loadYesterdayEarnings();
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		// Goes back to page 1 for a full reload, which replaces the rows and the total.
		isLoadingMore = false;
		page = 1;
		loadYesterdayEarnings();
	}

	/**
	 * The api to load yesterday earnings.
	 */
	private void loadYesterdayEarnings()
	{
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("page", String.valueOf(page));

		// One new callback per request, bound to this activity.
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.YESTERDAY_LIST_PATH), new YesterdayEarningCallback(this), params);
	}
}
