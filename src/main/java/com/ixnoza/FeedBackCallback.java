/*
 * Reports the outcome of a feedback submission from FeedBackAct. onStart shows a submitting
 * dialog, and success, network error and server error each dismiss it and show a toast. Only
 * success closes the activity; both error paths leave it open.
 */
package com.ixnoza;

import com.squareup.okhttp.Request;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

import app.http.OkHttpClientManager;

class FeedBackCallback extends OkHttpClientManager.ResultCallback {
    final FeedBackAct activity;
    FeedBackCallback(FeedBackAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The body is not inspected beyond the cast; any success reply counts as accepted.
        showFeedBackSuccess((String) response);
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("提交中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    public void showFeedBackSuccess(String json) {
        activity.dismissLoadingDialog();
        ViewInject.toast("反馈成功");
        activity.finish();
    }
    @Override
    public void onServerError(String errorMsg) {
        activity.dismissLoadingDialog();
        if(!StringUtils.isEmpty(errorMsg))
        ViewInject.toast(""+errorMsg);
    }
}
