/*
 * Handles the password-check reply started by PayPasswordDialog.requestPay. Any failure clears the
 * typed password so it can be entered again. Success closes the dialog, reads order_sn from the
 * JSON reply and passes it to requestCreateOrder, which queries the payment status.
 */
package customdialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

import app.http.OkHttpClientManager;

class CreateOrderCallback extends OkHttpClientManager.ResultCallback{

    final PayPasswordDialog dialog;
    CreateOrderCallback(PayPasswordDialog dialog) {
        super();
        this.dialog=dialog;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onError(com.squareup.okhttp.Request request, Exception e) {
        dialog.clearPassword();
    }

    @Override
    public void onSuccess(Object response) {
        // Assumes the client delivers the body as a String.
        onOrderCreated((String)response);
    }

    public void onOrderCreated(String response){
        dialog.dismiss();
        try{
            JSONObject jsonObject=new JSONObject(response);
            String orderSn=jsonObject.getString("order_sn");
            dialog.requestCreateOrder(orderSn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServerError(String error) {
        dialog.clearPassword();
        if(!StringUtils.isEmpty(error)){
            ViewInject.toast(error);
        }
    }
}
