package com.personal;

import android.content.Intent;

import com.ixnoza.R;

import app.http.OkHttpClientManager;
import model.ZfbResult;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Opens the result screen on any successful response, whatever the ZfbResult contains. A failed
 * query leaves the user on the recharge screen with its message.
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
		ViewInject.toast(activity.getResources().getString(R.string.netError));
	}	

	@Override
	public void onSuccess(ZfbResult result) {
		Intent intent = new Intent(activity.aty,RechargeSucAct.class);
		intent.putExtra("store_id", activity.storeId);
		intent.putExtra("isFromPay", activity.isFromPay);
		intent.putExtra("order_sn", activity.orderSn);
		activity.skipActivity(activity.aty, intent);
	}	

	@Override
	public void onServerError(String errorMsg) {
		if (!StringUtils.isEmpty(errorMsg)) {
			ViewInject.toast(errorMsg);
		}
	}
	

}
