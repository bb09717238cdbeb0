/*
 * Tracks the bank-card unbind request of MyBankAct and shows an unbinding dialog while it runs.
 * Success closes the pay-password dialog, toasts a success message and reloads the bank list
 * through loadBankList. A server error keeps that dialog open but clears the typed password so it
 * can be entered again.
 */
package com.personal;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class UnbindCallback extends OkHttpClientManager.ResultCallback{

    final MyBankAct activity;

    UnbindCallback(MyBankAct act){activity=act;}

    @Override
    public void onSuccess(Object response){
        onUnbindSuccess((String) response);
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("解绑中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        // Unlike a server error, a network error leaves the pay-password dialog and its typed
        // password as they are.
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    public void onUnbindSuccess(String str) {
        activity.dismissLoadingDialog();
        activity.payPwdDialog.dismiss();
        ViewInject.toast("解绑成功");
        activity.loadBankList();
    }

    @Override
    public void onServerError(String errMsg) {
        activity.dismissLoadingDialog();
        activity.payPwdDialog.clearPassword();
        if(!StringUtils.isEmpty(errMsg)){
            ViewInject.toast(errMsg);
        }
    }

}
