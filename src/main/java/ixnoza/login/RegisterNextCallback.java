/*
 * Moves RegisterActivity on to SetLogPwAct once the server accepts the entered phone number and
 * code, passing both along as the yzm and tel extras. A server error toasts its message and
 * recolours the background. No loading dialog is used.
 */
package ixnoza.login;

import android.content.Intent;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class RegisterNextCallback extends OkHttpClientManager.ResultCallback {
    final RegisterActivity activity;

    RegisterNextCallback(RegisterActivity act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object response) {
        openSetPwPage((String) response);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Request request, Exception e) {
    }

    public void openSetPwPage(String res) {
        Intent intent = new Intent(activity.aty, SetLogPwAct.class);
        intent.putExtra("yzm", activity.code);
        intent.putExtra("tel", activity.tel);
        activity.skipActivity(activity.aty, intent);
    }

    @Override
    public void onServerError(String message) {
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
        // The background is reset to bgorange on every server error, whether or not a message was
        // shown.
        activity.bgLayout.setBackgroundColor(activity.getResources().getColor(R.color.bgorange));
    }
}
