/*
 * Finishes a phone binding started from RegisterActivity. A parsed UserInfo reply is copied into
 * the userInfo preferences, the login and isLogOut flags are set, action.finish_login is broadcast
 * and the activity closes. The stored keys and their order match QuickLoginCallback, so both flows
 * leave the same login state. onStart shows a loading dialog, and every other handler dismisses
 * it.
 */
package ixnoza.login;

import android.content.Intent;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.UserInfo;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

class RegisterBindCallback extends OkHttpClientManager.ResultCallback<UserInfo> {
    final RegisterActivity activity;

    RegisterBindCallback(RegisterActivity act) {
        activity = act;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("绑定中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        // Resolves the network error text through the activity's own getString, which yields the
        // same resource as getResources().getString in the other callbacks.
        ViewInject.toast(activity.getString(R.string.netError));
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        activity.dismissLoadingDialog();
        PreferenceHelper.write(activity.aty, "userInfo", "uid",
                userInfo.uid);
        PreferenceHelper.write(activity.aty, "userInfo", "nickName",
                userInfo.nickname);
        PreferenceHelper.write(activity.aty, "userInfo", "tel", userInfo.tel);
        PreferenceHelper.write(activity.aty, "userInfo", "head_img",
                userInfo.icon);
        PreferenceHelper.write(activity.aty, "userInfo", "status",
                userInfo.status);
        PreferenceHelper.write(activity.aty, "userInfo", "birthday",
                userInfo.birthday);
        PreferenceHelper.write(activity.aty, "userInfo", "province",
                userInfo.province);
        PreferenceHelper.write(activity.aty, "userInfo", "city",
                userInfo.city);
        PreferenceHelper.write(activity.aty, "userInfo", "bank_no",
                userInfo.bank_no);
        PreferenceHelper.write(activity.aty, "userInfo", "user_voucher",
                userInfo.user_voucher);
        PreferenceHelper.write(activity.aty, "userInfo", "islogin", true);
        // The payment-password and openid markers are set to true only when the server sent a
        // non-empty value; otherwise any earlier marker stays as it was.
        if (!StringUtils.isEmpty(userInfo.pay_pwd)) {
            PreferenceHelper.write(activity.aty, "userInfo", "pay_pwd", true);
        }
        if (!StringUtils.isEmpty(userInfo.openid)) {
            PreferenceHelper.write(activity.aty, "userInfo", "openid", true);
        }
        // isLogOut is kept in the separate other preferences file, not in userInfo.
        PreferenceHelper.write(activity.aty, "other", "isLogOut", true);

        activity.sendBroadcast(new Intent().setAction("action.finish_login"));
        activity.finish();
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        ViewInject.toast(message);
    }
}
