package com.ixnoza;

import app.http.OkHttpClientManager;

import model.OpenCIty;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

class OpenCityVoteCallback extends OkHttpClientManager.ResultCallback<OpenCIty> {

	final OpenCityAct openCityActivity;

	OpenCityVoteCallback(OpenCityAct openCityact) {
		this.openCityActivity = openCityact;
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onError(com.squareup.okhttp.Request request, Exception e) {
	}

	/**
	 * After a vote succeeds, the count updates and the button switches to its done look and stops
	 * taking clicks. "vote" with the city name is saved in preferences so the state persists for
	 * that city, and then the vote dialog opens.
	 */
	@Override
	public void onSuccess(OpenCIty info) {
		openCityActivity.openNumView.setText(info.num);
		openCityActivity.voteView.setBackgroundResource(R.drawable.btn_shape_yellow);
		openCityActivity.voteView.setText("已助力开通该城市存票");
		PreferenceHelper.write(openCityActivity.aty, "other",
				"vote" + openCityActivity.cityName, true);
		openCityActivity.voteView.setClickable(false);
		openCityActivity.dialog.show();
	}

	@Override
	public void onServerError(String error_msg) {
		if (!StringUtils.isEmpty(error_msg)) {
			ViewInject.toast(error_msg);
		}
	}

}
