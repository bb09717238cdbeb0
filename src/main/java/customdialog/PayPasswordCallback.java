/*
 * Handles the pay-password check reply for a PasswordDialog. On success it dismisses the dialog,
 * resets the app-wide fromCapture flag and starts the status query with the response's order_sn.
 * On network or server errors it clears the input for another try, and shows a toast for a
 * non-empty server message.
 */
package customdialog;

import com.ixnoza.IxnoZaApp;
import com.squareup.okhttp.Request;

import org.json.JSONException;
import org.json.JSONObject;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

import app.http.OkHttpClientManager;

class PayPasswordCallback extends OkHttpClientManager.ResultCallback {
    final PasswordDialog owner;
    PayPasswordCallback(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(Object response) {
        // The success payload is cast to String, so a reply of any other type throws
        // ClassCastException here.
        handleResponse((String) response);
    }

    @Override
    public void onError(Request request, Exception e) {
        owner.clearPassword();
    }

    public void handleResponse(String response) {
        // The dialog closes before parsing, so it stays closed even if the JSON turns out to be
        // malformed.
        owner.dismiss();
        try {
            JSONObject jo = new JSONObject(response);
            if (IxnoZaApp.instance.fromCapture) {
                IxnoZaApp.instance.fromCapture = false;
            }
            owner.confirmOrder(jo.getString("order_sn"));
        } catch (JSONException e) {
            // Bad JSON or a missing order_sn is only printed, so no status query starts and the
            // user gets no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onServerError(String message) {
        owner.clearPassword();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
