/*
 * Handles the bank-card bind request from AddBankAct: a loading dialog is shown while binding, and
 * on success the activity's messageDialog opens. This is the same dialog that
 * AddBankSubmitListener dismisses.
 */
package com.personal;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class BindBankCallback extends ResultCallback {
    final AddBankAct activity;

    BindBankCallback(AddBankAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        // ResultCallback is used raw here, so the result arrives as an Object and is cast to
        // String; a result of any other type would throw ClassCastException.
        onBindSuccess((String) result);
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("绑定中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }

    /**
     * The response text is never read, so success is signalled only by this callback firing.
     */
    public void onBindSuccess(String response) {
        activity.dismissLoadingDialog();
        activity.messageDialog.show();
    }
}
