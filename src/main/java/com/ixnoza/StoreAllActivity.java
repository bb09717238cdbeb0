/*
 * Lists all stores of a business. It mirrors StoreAct on the same activity_store layout but uses
 * StoreDetailAll items, a StoreAllListAdapter, a StoreAllItemClickListener and the
 * BUSINESS_STORES_PATH endpoint. The ids come from the intent, loadAllStores posts them signed
 * with a StoreAllListCallback, and the back layout finishes the activity.
 */
package com.ixnoza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.StoreAllListAdapter;
import app.common.AppConfig;
import app.http.OkHttpClientManager;
import base.BaseFragActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.StoreDetailAll;

import org.kymjs.kjframe.ui.BindView;

public class StoreAllActivity extends BaseFragActivity {

	@BindView(id = R.id.tv_topTitle)
	private TextView title;
	/**
	 * click = true routes taps here to widgetClick, whose layout_back case finishes the activity.
	 */
	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;
	@BindView(id = R.id.store_lv)
	private ListView storeList;
	@BindView(id = R.id.view_line)
	View lineView;
	@BindView(id = R.id.tv_desc)
	TextView descView;
	
	String businessId;
	private String storeId;

	StoreAllListAdapter adapter;

	/**
	 * Starts empty and is the list given to the adapter in initData.
	 */
	List<StoreDetailAll> stores = new ArrayList<StoreDetailAll>();

	@Override
	public void setRootView() {
		super.setRootView();
		this.setContentView(R.layout.activity_store);
	}

	@Override
	public void initData() {
		super.initData();
		businessId = getIntent().getStringExtra("business_id");
		storeId = getIntent().getStringExtra("store_id");
		adapter = new StoreAllListAdapter(StoreAllActivity.this, stores);
		storeList.setAdapter(adapter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title.setText("适用门店");
		backLayout.setVisibility(View.VISIBLE);
		storeList
				.setOnItemClickListener(new StoreAllItemClickListener(StoreAllActivity.this));
		// Sends the request once during widget setup, using the ids read in initData; an absent
		// extra puts a null into the params.
		loadAllStores();
	}

	/**
	 * 获取门店列表
	 */
	private void loadAllStores() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("business_id", businessId);
		params.put("store_id", storeId);
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.BUSINESS_STORES_PATH),
				new StoreAllListCallback(StoreAllActivity.this), params);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;

		default:
			break;
		}
	}
}
