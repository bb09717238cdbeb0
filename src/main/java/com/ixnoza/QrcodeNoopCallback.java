/*
 * Callback for a QrcodeAct request whose success result is cast to String and handed to the empty
 * onResult; only server errors have an effect, shown as a toast of the message.
 */
package com.ixnoza;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;

class QrcodeNoopCallback extends OkHttpClientManager.ResultCallback {

	final QrcodeAct qrcodeActivity;

	QrcodeNoopCallback(QrcodeAct qrcodeact) {
		this.qrcodeActivity = qrcodeact;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Object response) {
		onResult((String) response);
	}

	public void onResult(String response) {
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
	}

	@Override
	public void onServerError(String error_msg) {
		ViewInject.toast(error_msg);
	}

}
