/*
 * Fills OpenCityAct's views with the opening status fetched for a city: the count goes into
 * openNumView and the city name, followed by a fixed notice, into cityNameView. Server errors with
 * a non-empty message are shown as a toast, and network errors are ignored.
 */
package com.ixnoza;

import app.http.OkHttpClientManager;

import model.OpenCIty;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class OpenCityInfoCallback extends OkHttpClientManager.ResultCallback<OpenCIty> {

	final OpenCityAct openCityActivity;

	OpenCityInfoCallback(OpenCityAct openCityact) {
		this.openCityActivity = openCityact;
	}


	@Override
	public void onStart() {
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
	}

	@Override
	public void onSuccess(OpenCIty info) {
		openCityActivity.openNumView.setText(info.num);

		openCityActivity.cityNameView.setText(info.city_name + "还未开通,敬请期待!   ");
	}

	@Override
	public void onServerError(String error_msg) {
		if (!StringUtils.isEmpty(error_msg)) {
			ViewInject.toast(error_msg);
		}
	}

}
