/*
 * Loads a finished payment's result into RechargeSucAct: the store name, the balance with 元
 * appended, the amount with ¥ in front, and the business id kept on the activity. A loading dialog
 * covers the request.
 */
package com.personal;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;

import model.PayResInfo;

import org.kymjs.kjframe.ui.ViewInject;

class PayResCallback extends ResultCallback<PayResInfo> {
	final RechargeSucAct activity;

	PayResCallback(RechargeSucAct rechargeSucAct) {
		this.activity = rechargeSucAct;
	}

	@Override
	public void onStart() {
		activity.showLoadingDialog("数据请求中...");
	}

	@Override
	public void onError(Request request, Exception e) {
		activity.dismissLoadingDialog();
		ViewInject.toast(activity.getString(R.string.netError));
	}

	@Override
	public void onSuccess(PayResInfo result) {
		activity.dismissLoadingDialog();

		activity.storeText.setText(result.res.business_name);
		activity.balanceText.setText(result.res.balance_money + "元");
		activity.moneyText.setText("¥" + result.res.money);
		activity.businessId = result.res.business_id;
	}

	@Override
	public void onServerError(String message) {
		activity.dismissLoadingDialog();
		// The message is toasted here even when it is empty.
		ViewInject.toast(message);
	}
}
