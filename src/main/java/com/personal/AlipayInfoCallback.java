/*
 * Receives the Alipay order info for RechargeDetailAct, showing a loading dialog while the request
 * runs and closing it on every outcome.
 */
package com.personal;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;

import model.AlipayInfo;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class AlipayInfoCallback extends ResultCallback<AlipayInfo> {
    final RechargeDetailAct activity;

    AlipayInfoCallback(RechargeDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getString(R.string.netError));
    }

    @Override
    public void onSuccess(AlipayInfo result) {
        activity.dismissLoadingDialog();

        // The response and its order_sn are stored on the activity before payWithAlipay is called,
        // so both are in place when that call starts.
        activity.alipayInfo = result;
        activity.orderSn = activity.alipayInfo.order_sn;
        activity.payWithAlipay();
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        // A server error with an empty message only closes the dialog and shows no toast.
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
