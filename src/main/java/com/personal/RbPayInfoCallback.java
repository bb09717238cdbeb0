/*
 * Starts the SMS-confirmed card payment step for RechargeDetailAct. On success it reuses or
 * creates the activity's RbPayDialog, sets its message with the phone number the code was sent to,
 * attaches the order number and store id, and shows the dialog.
 */
package com.personal;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;

import customdialog.RbPayDialog;

import model.RbPayInfo;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class RbPayInfoCallback extends ResultCallback<RbPayInfo> {
    final RechargeDetailAct activity;

    RbPayInfoCallback(RechargeDetailAct activity) {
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
    public void onSuccess(RbPayInfo result) {
        activity.dismissLoadingDialog();

        // The dialog is built and init() is run only once per activity. Later requests reuse it
        // and only call setup() again before show().
        if (activity.rbPayDialog == null) {
            activity.rbPayDialog = new RbPayDialog(activity.aty);
            activity.rbPayDialog.init();
        }
        activity.rbPayDialog.setMessage("本次交易需要短信确认," + "验证码已发送至您手机"
                + result.tel);
        activity.rbPayDialog.setup();
        activity.rbPayDialog.setOrderInfo(result.order_no,
                activity.storeId);
        activity.rbPayDialog.show();
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
