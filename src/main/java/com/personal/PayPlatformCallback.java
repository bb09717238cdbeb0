/*
 * Asks which payment platform to use and records the answer in RechargeDetailAct.payType as
 * "llpay" or "rbpay" by matching the server's payment_platform name. Any other name leaves payType
 * unchanged.
 */
package com.personal;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import model.PayObj;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class PayPlatformCallback extends ResultCallback<PayObj> {
    final RechargeDetailAct activity;

    PayPlatformCallback(RechargeDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    /**
     * Failures are silent, so after a network error payType keeps whatever value it already had.
     */
    @Override
    public void onError(Request request, Exception e) {
    }

    @Override
    public void onSuccess(PayObj result) {
        String payType = result.payment_platform;

        // This is an exact string comparison, and a null payment_platform would throw here.
        if (payType.equals("连连")) {
            activity.payType = "llpay";
        }
        if (payType.equals("融宝")) {
            activity.payType = "rbpay";
        }
    }

    @Override
    public void onServerError(String message) {
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
