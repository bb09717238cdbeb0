/*
 * Handles the reply to a login password change from UpdateLogPwAct. A loading dialog shown on
 * start is dismissed by each outcome. On success the user is moved to SucAct, while errors only
 * show a toast.
 */
package ixnoza.login;

import android.content.Intent;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class LogPwUpdateCallback extends OkHttpClientManager.ResultCallback {
    final UpdateLogPwAct activity;

    LogPwUpdateCallback(UpdateLogPwAct act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object response) {
        onLogPwUpdated((String) response);
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("修改中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        ViewInject.toast(activity.getResources().getString(R.string.netError));
    }

    public void onLogPwUpdated(String res) {
        activity.dismissLoadingDialog();
        ViewInject.toast("修改成功");

        Intent intent = new Intent(activity.aty, SucAct.class);
        // The extra is put as the string "2", so SucAct must read it with getStringExtra; an int
        // lookup would miss it.
        intent.putExtra("fromType", "2");
        activity.skipActivity(activity.aty, intent);
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        // An empty message closes the dialog without any toast.
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
