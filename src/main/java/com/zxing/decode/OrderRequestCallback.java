/*
 * Handles the reply to the order-scan request as an OkHttpClientManager ResultCallback that reads
 * the reply as a String; start, success and network errors cause no action.
 */
package com.zxing.decode;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Answer to telling the merchant's device that its order code was scanned. The scan screen has
 * already moved on, so only a server error is shown, as a toast.
 */
class OrderRequestCallback extends OkHttpClientManager.ResultCallback<String> {

    final CaptureAct activity;

    OrderRequestCallback(CaptureAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Request request, Exception e) {
    }

    @Override
    public void onSuccess(String response) {
    }

    @Override
    public void onServerError(String message) {
        // A null or empty message is skipped, so no blank toast appears.
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
