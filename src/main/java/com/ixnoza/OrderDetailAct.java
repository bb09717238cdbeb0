/*
 * Shows an order to pay, built from the SpendInfo passed as the spendInfo extra: amount, store
 * name, order number and remaining balance. The pay button opens RechargeDetailAct with isFromPay
 * set, plus the order's business_id and this screen's store_id extra. Closing the screen resets
 * the app-wide fromCapture flag.
 */
package com.ixnoza;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.personal.RechargeDetailAct;

import model.SpendInfo;

import org.kymjs.kjframe.ui.BindView;

public class OrderDetailAct extends BaseFragActivity {

	@BindView(id = R.id.tv_topTitle)
	private TextView titleView;
	@BindView(id = R.id.layout_back, click = true)
	private LinearLayout backLayout;

	@BindView(id = R.id.tv_money)
	private TextView moneyView;
	@BindView(id = R.id.tv_store_name)
	private TextView storeNameView;
	@BindView(id = R.id.tv_oderno)
	private TextView orderNoView;
	@BindView(id = R.id.tv_hint)
	private TextView hintView;
	@BindView(id = R.id.btn_pay, click = true)
	private Button payButton;
	@BindView(id = R.id.tv_balance)
	private TextView balanceView;
	private SpendInfo spendInfo;
	private String storeId; // 店铺id
	private boolean fromCapture;

	@Override
	public void setRootView() {
		super.setRootView();
		this.setContentView(R.layout.activity_order_detail);
	}
	
	@Override
	public void initData() {
		super.initData();
		// initWidget reads fields of this object without a null check, so the extra must be
		// present.
		spendInfo = (SpendInfo) getIntent().getSerializableExtra("spendInfo");
		storeId = getIntent().getStringExtra("store_id");
		fromCapture = getIntent().getBooleanExtra("is_from_capture", false);
	}

	@Override
	public void initWidget() {
		super.initWidget();
		titleView.setText("支付订单");
		backLayout.setVisibility(View.VISIBLE);

		// Amounts are shown as sent, prefixed with ¥; a money of 25.5 displays as ¥25.5.
		moneyView.setText("¥" + spendInfo.money);
		storeNameView.setText(spendInfo.name);
		orderNoView.setText("存票消费订单-" + spendInfo.order_sn);
		balanceView.setText("¥" + spendInfo.remainder_money);
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layout_back:
			finish();
			break;
		case R.id.btn_pay:
			// 跳转到充值界面
			intent.setClass(aty, RechargeDetailAct.class);
			intent.putExtra("isFromPay", true);
			// business_id comes from the order itself, while store_id is the one this screen was
			// opened with.
			intent.putExtra("business_id", spendInfo.business_id);
			intent.putExtra("store_id", storeId);
			skipActivity(aty, intent);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Closing always leaves fromCapture false, so the next OrderPayAct opens in
		// typed-amount mode.
		if(IxnoZaApp.instance.fromCapture){
			IxnoZaApp.instance.fromCapture = false;
		}
	}

}
