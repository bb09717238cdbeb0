/*
 * Receives the payment-status reply started by PayPasswordDialog.requestCreateOrder. Any
 * successful reply, whatever its body, opens PayResultAct with the order number and the store
 * name, time and amount stored on the dialog, then asks AppActivityStack to finish OrderDetailAct.
 * Server errors show a short toast only when non-empty, and transport errors change nothing.
 */
package customdialog;

import android.content.Intent;

import com.ixnoza.OrderDetailAct;
import com.ixnoza.PayResultAct;

import app.common.ToastUtils;

import app.http.OkHttpClientManager;

import base.AppActivityStack;

import org.kymjs.kjframe.utils.StringUtils;

class PayResultCallback extends OkHttpClientManager.ResultCallback{

    final PayPasswordDialog dialog;
    final String orderSn;

    PayResultCallback(PayPasswordDialog dialog, String orderSn) {
        super();
        this.dialog=dialog;
        this.orderSn=orderSn;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(com.squareup.okhttp.Request request, Exception e) {

    }

    @Override
    public void onSuccess(Object response) {
         openResult((String)response);
    }

    public void openResult(String response){
        // The dialog is already dismissed by this point, but its context still starts the
        // activity.
        Intent intent=new Intent(dialog.context, PayResultAct.class);
        intent.putExtra("order_sn",orderSn);
        intent.putExtra("store_name",dialog.storeName);
        intent.putExtra("add_time",dialog.addTime);
        intent.putExtra("money",dialog.money);
        dialog.context.startActivity(intent);
        AppActivityStack.getInstance().finishActivityOf(OrderDetailAct.class);
    }

    @Override
    public void onServerError(String error) {
        if(!StringUtils.isEmpty(error)){
            ToastUtils.showShort(dialog.context,error);
        }
    }
}
