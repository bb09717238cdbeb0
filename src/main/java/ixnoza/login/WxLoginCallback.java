/*
 * Reacts to each stage of the server login started by loginWithWx. onStart opens the loading
 * dialog, and every end path closes it before doing anything else. Success stores the user and
 * closes the login screen, while a server refusal may redirect to account binding.
 */
package ixnoza.login;

import android.content.Intent;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.UserInfo;

import org.kymjs.kjframe.ui.ViewInject;

/**
 * Login response handler for MainLoginAct. Success saves the user info before finishing.
 */
class WxLoginCallback extends ResultCallback<UserInfo> {

	private final MainLoginAct activity;

	WxLoginCallback(MainLoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.showLoadingDialog("登录中");
	}

	@Override
	public void onError(Request request, Exception e) {
		activity.dismissLoadingDialog();
		// Network failures show the generic message from resources, not the exception text.
		ViewInject.toast(activity.getString(R.string.netError));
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
		ViewInject.toast(message);
		// Only a server message containing "绑定微信" opens WxBindAct, carrying the wxUserInfo fetched
		// earlier. Any other message is just toasted.
		if (message.contains("绑定微信")) {
			Intent intent = new Intent(activity.aty, WxBindAct.class);
			// WxUserInfo is Serializable, so the profile that WxInfoListener stored travels to
			// WxBindAct as a single extra.
			intent.putExtra("wxuser", activity.wxUserInfo);
			activity.showActivity(activity.aty, intent);
		}
	}
}
