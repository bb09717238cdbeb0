/*
 * Turns the user info map from the platform into a WxUserInfo by round-tripping it through Gson
 * JSON. It stores the result on the settings screen and opens the bind screen with it. Errors are
 * logged and shown as a toast, and cancellation is ignored.
 */
package com.ixnoza;

import android.content.Intent;

import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import ixnoza.login.WxBindAct;

import java.util.Map;

import model.WxUserInfo;

import org.kymjs.kjframe.ui.ViewInject;

class WxUserInfoAuthListener implements UMAuthListener {
    final SetActivity activity;

    WxUserInfoAuthListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {

        // A null map opens nothing. Gson ignores any map key that has no matching WxUserInfo
        // field.
        if (map != null) {
            Gson gson = new Gson();
            String json = gson.toJson(map);
            activity.wxUserInfo = gson.fromJson(json, WxUserInfo.class);
            Intent intent = new Intent(activity.aty, WxBindAct.class);
            intent.putExtra("wxuser", activity.wxUserInfo);
            activity.showActivity(activity.aty, intent);
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
        throwable.printStackTrace();
        ViewInject.toast("获取用户信息失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {

    }
}
