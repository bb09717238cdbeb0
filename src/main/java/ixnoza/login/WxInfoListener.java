/*
 * Final step of the WeChat sign-in chain. It turns the profile map into a WxUserInfo on
 * MainLoginAct and only then starts the app login, so loginWithWx always sees the profile it has
 * just received.
 */
package ixnoza.login;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import model.WxUserInfo;

import org.kymjs.kjframe.ui.ViewInject;

class WxInfoListener implements UMAuthListener {

	private final MainLoginAct activity;

	WxInfoListener(MainLoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		// A null map does nothing: no profile is stored and no login is attempted.
		if (data != null) {
			Gson gson = new Gson();
			// The map goes through JSON so that Gson fills WxUserInfo by key name; keys without a
			// matching field are dropped.
			String json = gson.toJson(data);
			activity.wxUserInfo = gson.fromJson(json, WxUserInfo.class);
			activity.loginWithWx();
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
		// A failure is logged and toasted, and nothing on the activity changes.
		throwable.printStackTrace();
		ViewInject.toast("获取用户信息失败");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {

	}

}
