/*
 * Links the authorisation step to the profile fetch. It relies on shareApi, shareMedia and
 * infoListener already being set on MainLoginAct when authorisation completes.
 */
package ixnoza.login;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Second step after authorisation. It fetches the platform profile for activity.shareMedia using
 * activity.infoListener. Errors are only logged, and cancelling does nothing.
 */
class WxOauthListener implements UMAuthListener {

	private final MainLoginAct activity;

	WxOauthListener(MainLoginAct activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		// The authorisation data map is ignored; only the follow-up profile request uses the
		// platform.
		activity.shareApi.getPlatformInfo(activity.aty, activity.shareMedia,
				activity.infoListener);
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
		throwable.printStackTrace();
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {

	}

}
