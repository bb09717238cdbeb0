/*
 * Handles the reply to registering with a new password in SetLogPwAct. A successful reply
 * immediately logs in with the activity's phone number and the password given at construction. A
 * loading dialog shown on start is dismissed by each outcome, and a server error also resets the
 * background to bgorange.
 */
package ixnoza.login;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import model.UserInfo;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class SetLogPwRegisterCallback extends OkHttpClientManager.ResultCallback<UserInfo> {
    final SetLogPwAct activity;
    final String password;

    SetLogPwRegisterCallback(SetLogPwAct act, String pwd) {
        activity = act;
        password = pwd;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("注册中...");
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
        // The returned UserInfo is not read here.
        activity.login(activity.tel, password);
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
        activity.bgLayout.setBackgroundColor(activity.getResources().getColor(R.color.bgorange));
    }
}
