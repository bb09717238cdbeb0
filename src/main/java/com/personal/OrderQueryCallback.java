package com.personal;

import android.content.Intent;

import app.http.OkHttpClientManager;
import model.ZfbResult;

/**
 * Opens the result screen on any successful response, whatever the ZfbResult contains. The other
 * callbacks do nothing, so a failed query leaves the user on the recharge screen.
 */
class OrderQueryCallback extends OkHttpClientManager.ResultCallback<ZfbResult> {
	
	final RechargeDetailAct activity;

	OrderQueryCallback(  RechargeDetailAct act) {
		activity = act;
	}
	
	@Override
	public void onStart() {

	}	

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
	}	

	@Override
	public void onSuccess(ZfbResult e) {
		Intent intent = new Intent(activity.aty,RechargeSucAct.class);
		intent.putExtra("store_id", activity.storeId);
		intent.putExtra("isFromPay", activity.isFromPay);
		intent.putExtra("order_sn", activity.orderSn);
		activity.skipActivity(activity.aty, intent);
	}	

	@Override
	public void onServerError(String errorMsg) {

	}
	

}
