/*
 * Shows the details of one transaction. initData reads order_sn and oper_type from the intent, and
 * initWidget sets the title and posts both as a signed request. BillDetailCallback is given this
 * activity to handle the response.
 */
package com.personal;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import base.BaseFragActivity;

import com.ixnoza.R;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;

public class BillDetailAct extends BaseFragActivity {
	@BindView(id = R.id.tv_topTitle)
	private TextView titleText;
	@BindView(click = true, id = R.id.layout_back)
	private LinearLayout backLayout;
	@BindView(id = R.id.tv_money)
	TextView moneyText;
	@BindView(id = R.id.tv_shname)
	TextView shopNameText;
	@BindView(id = R.id.tv_paystatus)
	private TextView payStatusText;
	@BindView(id = R.id.tv_paymethod)
	TextView payMethodText;
	@BindView(id = R.id.order_no)
	TextView orderNoText;
	@BindView(id = R.id.tv_paytime)
	TextView payTimeText;
	private String orderSn;
	private String operType;

	/**
	 * The pattern always prints two decimals and at least one integer digit. For example, 3.5
	 * becomes 3.50 and 0.5 becomes 0.50.
	 */
	DecimalFormat moneyFormat = new DecimalFormat("0.00");

	@Override
	public void setRootView() {
		super.setRootView();
		setContentView(R.layout.activity_bill_detail);
	}

	@Override
	public void initData() {
		super.initData();
		orderSn = getIntent().getStringExtra("order_sn");
		operType = getIntent().getStringExtra("oper_type");
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleText.setText("交易详情");
		backLayout.setVisibility(View.VISIBLE);
		// Runs after initData has read orderSn and operType. Either may be null if its extra was
		// missing.
		loadOrderDetail();
	}

	private void loadOrderDetail() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_sn", orderSn);
		params.put("oper_type", operType);

		OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.BILL_DETAILS_PATH),
				new BillDetailCallback(this), params);
	}

	/**
	 * Only the back layout is handled; it closes this screen.
	 */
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
