/*
 * Handles the unbind request from settings. A loading dialog shows while it runs. On success the
 * bind label switches to the unbound text in red, and the stored openid entry is overwritten with
 * false. The response body is never read.
 */
package com.ixnoza;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;

import app.http.OkHttpClientManager;

class UnbindCallback extends OkHttpClientManager.ResultCallback {
    final SetActivity activity;

    UnbindCallback(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        showUnbound((String) response);
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("解绑中");
    }

    @Override
    public void onError(com.squareup.okhttp.Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getString(R.string.netError));
    }

    public void showUnbound(String result) {
        activity.dismissLoadingDialog();
        activity.tvWxBind.setText("未绑定");
        activity.tvWxBind.setTextColor(activity.getResources().getColor(R.color.tab_red));
        PreferenceHelper.write(activity.aty, "userInfo", "openid", false);
    }

    /**
     * Server errors show the given message as is, while network errors use the fixed network-error
     * string.
     */
    @Override
    public void onServerError(String error) {
        activity.dismissLoadingDialog();
        ViewInject.toast(error);
    }
}
