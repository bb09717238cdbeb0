/*
 * Loads the payee's name for OrderPayAct's payment screen and shows a loading dialog from start
 * until any outcome. The raw response is treated as JSON text, and its name field fills both the
 * store name view and the title.
 */
package com.ixnoza;

import app.http.OkHttpClientManager;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class OrderPayNameCallback extends OkHttpClientManager.ResultCallback {

	final OrderPayAct orderPayActivity;

	OrderPayNameCallback(OrderPayAct orderpayact) {
		this.orderPayActivity = orderpayact;
	}

	@Override
	public void onSuccess(Object response) {
		// The callback is untyped, so the response arrives as Object; anything but a String throws
		// ClassCastException here.
		showPayeeName((String) response);
	}

	@Override
	public void onStart() {
		orderPayActivity.showLoadingDialog("请求中...");
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
		orderPayActivity.dismissLoadingDialog();
		ViewInject.toast(orderPayActivity.getResources().getString(R.string.netError));
	}

	public void showPayeeName(String response) {
		// Dismissing first closes the dialog even when the parsing below fails.
		orderPayActivity.dismissLoadingDialog();
		JSONObject js;
		try {
			js = new JSONObject(response);
			orderPayActivity.storeNameView.setText(js.getString("name"));
			orderPayActivity.titleView.setText("向" + js.getString("name") + "付款");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onServerError(String error_msg) {
		orderPayActivity.dismissLoadingDialog();
		if (!StringUtils.isEmpty(error_msg)) {
			ViewInject.toast(error_msg);
		}
	}

}
