/*
 * Receives the payment order created for RechargeDetailAct and stores it on the activity. It then
 * turns the order into a JSON pay request through buildPayOrder, logs that request, and hands it
 * to MobileSecurePayer together with the activity's uiHandler and message code 1.
 */
package com.personal;

import app.common.Logger;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.yintong.pay.utils.BaseHelper;
import com.yintong.pay.utils.MobileSecurePayer;

import model.LlianOrder;
import model.RechargeDetail;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class LlianOrderCallback extends ResultCallback<LlianOrder> {
    final RechargeDetailAct activity;

    LlianOrderCallback(RechargeDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        // A network failure only closes the dialog, and no message is shown.
        activity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(LlianOrder result) {
        activity.dismissLoadingDialog();

        // Stored before paying, because RechargeResultHandler reads no_order from
        // activity.llianOrder once the payment succeeds.
        activity.llianOrder = result;
        String orderRequestJsonStr = BaseHelper
                .toJSONString(activity.buildPayOrder(result));
        Logger.info(RechargeDetail.class.getSimpleName(), orderRequestJsonStr);
        MobileSecurePayer msp = new MobileSecurePayer();
        msp.pay(orderRequestJsonStr, activity.uiHandler, 1,
                activity, false);
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
