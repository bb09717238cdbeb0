/*
 * Receives the answer to MainLoginAct's phone check. onStart shows a loading dialog, and each
 * outcome dismisses it first. Success opens RegisterActivity with the phone number. A network
 * failure shows a toast. A server error either moves to LoginActivity or tints the input area and
 * shows the message. All state is read from the activity passed in.
 */
package ixnoza.login;

import android.content.Intent;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import org.kymjs.kjframe.ui.ViewInject;

import app.http.OkHttpClientManager;

/**
 * Handles the phone-number check that runs before registration. Success opens the register page. A
 * server error either sends the user to login or marks the code field.
 */
class CheckTelCallback extends OkHttpClientManager.ResultCallback {
    /**
     * The screen whose fields (aty, tel, isFromOther, fromCode, keyboardLayout, codeView) every
     * outcome reads or changes.
     */
    final MainLoginAct activity;

    CheckTelCallback(MainLoginAct act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object response) {
        // Raw ResultCallback, so the result must be a String or this cast throws.
        openRegisterPage((String) response);
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        // No retry is made here. The user has to start the check again.
        ViewInject.toast(activity.getString(R.string.netError));
    }

    /**
     * The response body is not read; only reaching success matters.
     */
    public void openRegisterPage(String res) {
        activity.dismissLoadingDialog();
        Intent intent = new Intent(activity.aty, RegisterActivity.class);
        // RegisterActivity reads this "tel" extra and sends its SMS code to that number.
        intent.putExtra("tel", activity.tel);
        activity.showActivity(activity.aty, intent);
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        // Exact text match, so only this message routes to LoginActivity. The message must not be
        // null.
        if (message.equals("手机号已被注册")) {
            Intent intent = new Intent(activity.aty, LoginActivity.class);
            // The same phone and the flags MainLoginAct was opened with go on to LoginActivity.
            intent.putExtra("isFromOther", activity.isFromOther);
            intent.putExtra("fromCode", activity.fromCode);
            intent.putExtra("tel", activity.tel);
            activity.skipActivity(activity.aty, intent);
        } else {
            // Any other server error tints the keyboard area and the code text orange, then shows
            // the message.
            activity.keyboardLayout.setBackgroundColor(activity.getResources().getColor(R.color.bgorange));
            // The same colour from resources is used for both views.
            activity.codeView.setTextColor(activity.getResources().getColor(R.color.bgorange));
            ViewInject.toast(message);
        }
    }
}
