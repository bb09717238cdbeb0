/*
 * Loads one bill's details into BillDetailAct: it shows a loading dialog while waiting, then
 * writes the formatted amount, store name, order number, pay time and a payment-method label into
 * the activity's text views. A network failure shows the netError string, and a server error shows
 * its message when that message is not empty.
 */
package com.personal;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import com.ixnoza.R;

import model.BillDetail;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class BillDetailCallback extends ResultCallback<BillDetail> {
    final BillDetailAct activity;

    BillDetailCallback(BillDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    @Override
    public void onSuccess(BillDetail result) {
        activity.dismissLoadingDialog();

        // money arrives as a string, so it is parsed to a double for moneyFormat and then prefixed
        // with ¥. A null or non-numeric money value makes parseDouble throw here.
        activity.moneyText.setText("¥" + activity.moneyFormat.format(Double.parseDouble(result.money)));
        activity.shopNameText.setText(result.stores_name);
        activity.orderNoText.setText(result.order_sn);
        activity.payTimeText.setText(result.pay_time);

        // pay_type codes 1 to 4 each set a label, and any other code leaves payMethodText
        // unchanged. A null or non-numeric pay_type makes parseInt throw.
        switch (Integer.parseInt(result.pay_type)) {
            case 1: // 账户余额
                activity.payMethodText.setText("账户余额");
                break;
            case 2: // 银行卡
                activity.payMethodText.setText("银行卡");
                break;
            case 3: // 支付宝
                activity.payMethodText.setText("支付宝");
                break;
            case 4: // 微信
                activity.payMethodText.setText("微信支付");
                break;
        }
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
