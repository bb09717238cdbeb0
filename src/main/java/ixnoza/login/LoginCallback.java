/*
 * Reports a login request's progress on LoginActivity, and every outcome dismisses the dialog
 * shown in onStart. Success hands the parsed UserInfo to saveUserInfo and then finishes the
 * activity. Network errors toast a fixed resource string. Server errors toast any non-empty
 * message and turn keyboardLayout's background to the bgorange color.
 */
package ixnoza.login;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.UserInfo;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class LoginCallback extends ResultCallback<UserInfo> {

	final private LoginActivity activity;

	LoginCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoadingDialog("登录中...");
	}

	@Override
	public void onError(Request request, Exception e) {
		activity.dismissLoadingDialog();
		ViewInject.toast(activity.getResources().getString(R.string.netError));
	}

	@Override
	public void onSuccess(UserInfo response) {
		activity.dismissLoadingDialog();
		activity.saveUserInfo(response);
		activity.finish();
	}

	@Override
	public void onServerError(String message) {
		activity.dismissLoadingDialog();
		if (!StringUtils.isEmpty(message)) {
			ViewInject.toast(message);
		}
		activity.keyboardLayout
				.setBackgroundColor(activity.getResources().getColor(
						R.color.bgorange));
	}
}
