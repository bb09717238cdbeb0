/*
 * Completes the login that follows setting a password in SetLogPwAct. A parsed UserInfo reply is
 * copied into the userInfo preferences and the user is marked as logged in. Then the shared
 * IxnoZaApp.flags map is reset, every activity on the KJActivityStack is finished, and this screen
 * closes. onStart shows a loading dialog that each outcome dismisses, and errors only toast.
 */
package ixnoza.login;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.UserInfo;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.KJActivityStack;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

class SetLogPwLoginCallback extends OkHttpClientManager.ResultCallback<UserInfo> {
    final SetLogPwAct activity;

    SetLogPwLoginCallback(SetLogPwAct act) {
        activity = act;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("登录中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(
                R.string.netError));
    }

    @Override
    public void onSuccess(UserInfo userInfo) {
        activity.dismissLoadingDialog();
        PreferenceHelper.write(activity.aty, "userInfo", "uid",
                userInfo.uid);
        PreferenceHelper.write(activity.aty, "userInfo", "nickName",
                userInfo.nickname);
        PreferenceHelper.write(activity.aty, "userInfo", "tel", userInfo.tel);
        // head_img stores the server's icon value directly, without the IMAGE_HOST prefix that
        // HeadUploadCallback adds.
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
        // No openid marker is written in this callback, and pay_pwd is set to true only when the
        // value is non-empty.
        if (!StringUtils.isEmpty(userInfo.pay_pwd)) {
            PreferenceHelper.write(activity.aty, "userInfo", "pay_pwd", true);
        }

        // Clearing the map first drops all other flags, so isLogOut is its only entry after login;
        // here it is held in memory rather than in the other preferences file.
        IxnoZaApp.flags.clear();
        IxnoZaApp.flags.put("isLogOut", true);
        KJActivityStack.create().finishAllActivity();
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
