/*
 * Callback for a QrcodeAct request that marks viewSwitch as selected once the request succeeds;
 * the response text itself is not read, and start, network errors and server errors do nothing.
 */
package com.ixnoza;

import app.http.OkHttpClientManager;

class QrcodeSelectCallback extends OkHttpClientManager.ResultCallback {

	final QrcodeAct qrcodeActivity;

	QrcodeSelectCallback(QrcodeAct qrcodeact) {
		this.qrcodeActivity = qrcodeact;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onSuccess(Object response) {
		markSelected((String) response);
	}

	public void markSelected(String response) {
		qrcodeActivity.viewSwitch.setSelected(true);
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
	}

	@Override
	public void onServerError(String error_msg) {
	}

}
