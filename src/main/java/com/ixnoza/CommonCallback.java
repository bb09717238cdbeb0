/*
 * Handles a response for MainActivity: on success the upyun_code value is written to the "other"
 * preferences and the activity's stored Common record is replaced by the new one; start and error
 * events are ignored.
 */
package com.ixnoza;

import app.http.OkHttpClientManager;

import model.Common;

import org.kymjs.kjframe.utils.PreferenceHelper;

class CommonCallback extends OkHttpClientManager.ResultCallback<Common> {

	final MainActivity mainActivity;

	CommonCallback(MainActivity mainactivity) {
		this.mainActivity = mainactivity;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {

	}

	@Override
	public void onSuccess(Common common) {
		PreferenceHelper.write(mainActivity, "other", "upyun_code",
				common.upyun_code);
		mainActivity.db.deleteByWhere(Common.class, "");
		mainActivity.db.save(common);
	}

	@Override
	public void onServerError(String error_msg) {

	}

}
