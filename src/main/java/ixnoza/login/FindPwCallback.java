/*
 * Drives the loading dialog and user feedback for a password-reset request sent from FindPwAct.
 * onStart shows the dialog, and each outcome dismisses it before showing a toast. Only success
 * also closes the activity.
 */
package ixnoza.login;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class FindPwCallback extends ResultCallback<String> {

	private final FindPwAct activity;

	FindPwCallback(FindPwAct activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.dismissLoadingDialog();
		ViewInject.toast("修改成功");
		activity.finish();
	}

	@Override
	public void onStart() {
		activity.showLoadingDialog("请求中...");
	}

	@Override
	public void onError(Request request, Exception e) {
		activity.dismissLoadingDialog();
		ViewInject.toast(activity.getResources().getString(R.string.netError));
	}

	@Override
	public void onServerError(String message) {
		activity.dismissLoadingDialog();
		// A server error with an empty or null message just closes the dialog and shows no toast.
		if (!StringUtils.isEmpty(message)) {
			ViewInject.toast(message);
		}
	}

}
