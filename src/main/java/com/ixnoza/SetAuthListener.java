/*
 * Continues social login on the settings screen. Once authorization completes, it fetches the
 * user's platform info with the activity's platform and bind listener. Errors are only logged, and
 * cancellation does nothing.
 */
package com.ixnoza;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class SetAuthListener implements UMAuthListener{
    final SetActivity activity;

    SetAuthListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {

        activity.shareApi.getPlatformInfo(activity.aty, activity.platform, activity.bindListener);//授权成功回调后拉取用户信息
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        t.printStackTrace();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {

    }
}
