/*
 * Shows the stores tied to a business. The business and store ids arrive as intent extras, and the
 * list is bound to a StoreListAdapter over stores. loadStores posts both ids, signed, to the
 * BUSINESS_LOWER_PATH endpoint with a StoreListCallback, and the back layout finishes the
 * activity.
 */
package com.ixnoza;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import adapter.StoreListAdapter;
import app.common.AppConfig;
import app.http.OkHttpClientManager;
import base.BaseFragActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.StoreDetail;

import org.kymjs.kjframe.ui.BindView;

public class StoreAct extends BaseFragActivity {

	@BindView(id = R.id.tv_topTitle)
	private TextView title;
	/**
	 * click = true sends taps on this layout to widgetClick, which finishes the activity.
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

	StoreListAdapter adapter;

	/**
	 * Starts empty; this is the list handed to the adapter in initData.
	 */
	List<StoreDetail> stores = new ArrayList<StoreDetail>();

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
		adapter = new StoreListAdapter(StoreAct.this, stores);
		storeList.setAdapter(adapter);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		title.setText("适用门店");
		backLayout.setVisibility(View.VISIBLE);
		storeList
				.setOnItemClickListener(new StoreItemClickListener(StoreAct.this));
		// Uses businessId and storeId read in initData; a missing extra leaves a null in the
		// params map.
		loadStores();
	}

	/**
	 * 获取门店列表
	 */
	private void loadStores() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("business_id", businessId);
		params.put("store_id", storeId);
		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.BUSINESS_LOWER_PATH),
				new StoreListCallback(StoreAct.this), params);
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
