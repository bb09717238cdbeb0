/*
 * Completes a quick login from QuickLoginAct. On a parsed UserInfo reply it copies the profile
 * fields into the userInfo preferences, marks the user as logged in, broadcasts
 * action.finish_login and closes the screen. onStart shows a loading dialog that every outcome
 * dismisses, and network and server errors only toast, leaving stored state untouched.
 * RegisterBindCallback and SetLogPwLoginCallback write the same keys, so any change to this key
 * set should be mirrored there.
 */
package ixnoza.login;

import android.content.Intent;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.UserInfo;

import app.common.Logger;
import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

class QuickLoginCallback extends OkHttpClientManager.ResultCallback<UserInfo> {
    final QuickLoginAct activity;

    QuickLoginCallback(QuickLoginAct quickLoginAct) {
        activity = quickLoginAct;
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
        Logger.log("快捷登录", "" + response);
        PreferenceHelper.write(activity.aty, "userInfo", "uid",
                response.uid);
        PreferenceHelper.write(activity.aty, "userInfo", "nickName",
                response.nickname);
        PreferenceHelper.write(activity.aty, "userInfo", "tel", response.tel);
        // head_img gets the icon value exactly as the server sent it, unlike HeadUploadCallback,
        // which prepends IMAGE_HOST.
        PreferenceHelper.write(activity.aty, "userInfo", "head_img",
                response.icon);
        PreferenceHelper.write(activity.aty, "userInfo", "status",
                response.status);
        PreferenceHelper.write(activity.aty, "userInfo", "birthday",
                response.birthday);
        PreferenceHelper.write(activity.aty, "userInfo", "province",
                response.province);
        PreferenceHelper.write(activity.aty, "userInfo", "city",
                response.city);
        PreferenceHelper.write(activity.aty, "userInfo", "bank_no",
                response.bank_no);
        PreferenceHelper.write(activity.aty, "userInfo", "user_voucher",
                response.user_voucher);
        PreferenceHelper.write(activity.aty, "userInfo", "islogin", true);
        // pay_pwd and openid are written only when present, and only as true. An empty value
        // leaves any earlier flag in place rather than writing false.
        if (!StringUtils.isEmpty(response.pay_pwd)) {
            PreferenceHelper.write(activity.aty, "userInfo", "pay_pwd", true);
        }
        if (!StringUtils.isEmpty(response.openid)) {
            PreferenceHelper.write(activity.aty, "userInfo", "openid", true);
        }
        PreferenceHelper.write(activity.aty, "other", "isLogOut", true);

        // The broadcast lets screens listening for action.finish_login close before this one
        // finishes.
        activity.sendBroadcast(new Intent().setAction("action.finish_login"));
        activity.finish();

    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
