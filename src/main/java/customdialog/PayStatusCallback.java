/*
 * Result callback for a request made by PasswordDialog. OkHttpClientManager calls onStart and then
 * one of onError, onSuccess or onServerError. On success the PayResultInfo goes to PayResultAct,
 * the current Activity is closed, and app-wide state is updated. On failure the user stays on the
 * screen, and only server messages are shown.
 */
package customdialog;

import android.app.Activity;
import android.content.Intent;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.PayResultAct;
import com.squareup.okhttp.Request;

import model.PayResultInfo;

import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import app.common.ToastUtils;
import app.http.OkHttpClientManager;

class PayStatusCallback extends OkHttpClientManager.ResultCallback<PayResultInfo> {
    final PasswordDialog owner;
    PayStatusCallback(PasswordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onStart() {
        // The loading dialog covers the status request and is hidden on every outcome.
        owner.showLoading();
    }

    @Override
    public void onError(Request request, Exception e) {
        // A network failure only hides the loading view; the user sees no message.
        owner.hideLoading();
    }

    @Override
    public void onSuccess(PayResultInfo response) {
        owner.hideLoading();
        // owner.context must be an Activity, because it is cast and finished right after
        // PayResultAct is started.
        Intent intent = new Intent(owner.context, PayResultAct.class);
        // The parsed result travels to PayResultAct under the key "payresult".
        intent.putExtra("payresult", response);
        owner.context.startActivity(intent);
        ((Activity) owner.context).finish();
        // These steps run after finish(). They broadcast action.finish_pay_success and store
        // isLogOut=true in the "other" preferences.
        IxnoZaApp.instance.needReload = true;
        owner.context.sendBroadcast(new Intent().setAction("action.finish_pay_success"));
        PreferenceHelper.write(owner.context, "other", "isLogOut", true);
    }

    @Override
    public void onServerError(String message) {
        owner.hideLoading();
        // A server error with an empty message still hides the loading view, but shows no toast.
        if (!StringUtils.isEmpty(message)) {
            ToastUtils.showShort(owner.context, message);
        }
    }
}
