/*
 * Callback for the request RbPayDialog sends when confirm is pressed. It switches the confirm
 * button through the package-private setConfirmEnabled and reads the dialog's context, orderNo and
 * storeId, all set up before the request is sent.
 */
package customdialog;

import android.app.Activity;
import android.content.Intent;

import com.ixnoza.R;
import com.personal.RechargeSucAct;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * Answer to an rbpay SMS confirmation. Confirm stays disabled while the request runs. When the
 * server accepts the code, the box closes and RechargeSucAct replaces the recharge screen (the
 * dialog's context, an Activity), which then asks
 * for the order's status; otherwise the box stays open for another try.
 */
class RbPayConfirmCallback extends OkHttpClientManager.ResultCallback<String> {

    final RbPayDialog owner;

    RbPayConfirmCallback(RbPayDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        owner.setConfirmEnabled(false);
    }

    @Override
    public void onError(Request request, Exception e) {
        owner.setConfirmEnabled(true);
        // Network failures show the app's netError string resource, while server errors show the
        // server's own text.
        ViewInject.toast(owner.context.getString(R.string.netError));
    }

    @Override
    public void onSuccess(String response) {
        // The response body is not read; any reply that reaches onSuccess counts as accepted.
        owner.dismiss();
        Intent intent = new Intent(owner.context, RechargeSucAct.class);
        // These values come from setOrderInfo. If it was never called, both extras are null.
        intent.putExtra("store_id", owner.storeId);
        intent.putExtra("order_sn", owner.orderNo);
        owner.context.startActivity(intent);
        // Like the other channels, the recharge screen gives way to the result screen.
        ((Activity) owner.context).finish();
    }

    @Override
    public void onServerError(String message) {
        // Enabling confirm again lets the user fix the code and send it again without reopening
        // the box.
        owner.setConfirmEnabled(true);
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
