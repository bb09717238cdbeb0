/*
 * Lists one shop's earnings for the current user, one page at a time. The shop id and name come
 * from the launching intent, and every load POSTs uid, business_id and page through postSigned,
 * with a new BusinessEarningsCallback handling each reply. Pull-up sets isLoadingMore and
 * increments page before loading; pull-down clears the flag and resets page to 1. Fields left
 * package-visible let classes in this package change the list, views and paging state.
 */
package com.ixnoza.earn;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import autolistview.AbPullToRefreshView;

import adapter.BusinessEarningsAdapter;

import app.common.AppConfig;

import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.BusinessEarningsItem;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * Business earnings shown.
 */
public class BusinessEarningsActivity extends BaseFragActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener
{
	// title bar
	@BindView(id = R.id.tv_topTitle) private TextView titleView;
	@BindView(id = R.id.layout_back, click = true) private LinearLayout backLayout;

	// earnings views
	@BindView(id = R.id.lv_earning) private ListView listView;
	/**
	 * Built in initWidget around the items list, so it is null until then.
	 */
	BusinessEarningsAdapter adapter;
	@BindView(id = R.id.tv_no_data) TextView noDataText;
	@BindView(id = R.id.tv_business_name) private TextView businessNameText;
	/**
	 * Package-visible and not set in this class, so its text comes only from code outside it.
	 */
	@BindView(id = R.id.tv_total_earning_money) TextView totalEarningText;
	@BindView(id = R.id.mAbPullToRefreshView) AbPullToRefreshView refreshView;

	// user info
	private String uid, businessId, businessName, balanceMoney;

	/**
	 * The list handed to the adapter at construction.
	 */
	List<BusinessEarningsItem> items = new ArrayList<>();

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
		// Uses the same layout as BusinessBalanceActivity.
		setContentView(R.layout.activity_business_earnings);
	}

	@Override
	public void initData()
	{
		super.initData();
		uid = PreferenceHelper.readString(aty, "userInfo", "uid");

		Intent intent = getIntent();
		// Only business_id and business_name are read; missing extras stay null and go into the
		// request and the header as null.
		if (intent != null)
		{
			businessId = intent.getStringExtra("business_id");
			businessName = intent.getStringExtra("business_name");
		}
	}

	@Override
	public void initWidget()
	{
		super.initWidget();
		titleView.setText("商家收益");
		backLayout.setVisibility(View.VISIBLE);

		adapter = new BusinessEarningsAdapter(listView, items);
		listView.setAdapter(adapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		// Set once here; reloads never change the shop name.
		businessNameText.setText(businessName);

		loadEarnings();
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
		// Page goes up before the request: after page 1 has loaded, the first pull-up asks for
		// page 2.
		isLoadingMore = true;
		page++;
		loadEarnings();
	}

	/**
	 * Goes back to page 1 for a full reload, which replaces the rows and the total.
	 */
	@Override
	public void onHeaderRefresh(AbPullToRefreshView view)
	{
		isLoadingMore = false;
		page = 1;
		loadEarnings();
	}

	/**
	 * The api to load earnings from shop.
	 */
	private void loadEarnings()
	{
		Map<String, String> params = new HashMap<>();
		params.put("uid", uid);
		params.put("business_id", businessId);
		params.put("page", String.valueOf(page));

		// A new callback is made per request, bound to this activity.
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.BUSINESS_EARNINGS_LIST_PATH), new BusinessEarningsCallback(this), params);
	}
}
