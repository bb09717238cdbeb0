/*
 * Handles the reply to setting a payment password from UpdatePayPw, and each outcome dismisses the
 * loading dialog from onStart. Success records that a payment password now exists. When the screen
 * was opened from a recharge, it then goes on to RechargeDetailAct, carrying the business and
 * store ids.
 */
package ixnoza.login;

import android.content.Intent;

import com.ixnoza.R;
import com.personal.RechargeDetailAct;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

class PayPwUpdateCallback extends OkHttpClientManager.ResultCallback {
    final UpdatePayPw activity;

    PayPwUpdateCallback(UpdatePayPw act) {
        activity = act;
    }

    @Override
    public void onSuccess(Object response) {
        onPayPwSaved((String) response);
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

    public void onPayPwSaved(String res) {
        activity.dismissLoadingDialog();
        ViewInject.toast("提交成功");
        // Only a boolean flag is stored here, not the password itself; the login callbacks set the
        // same key.
        PreferenceHelper.write(activity.aty, "userInfo", "pay_pwd", true);
        if (activity.fromRecharge) {
            Intent intent = new Intent(activity.aty, RechargeDetailAct.class);
            intent.putExtra("business_id", activity.businessId);
            intent.putExtra("store_id", activity.storeId);
            activity.skipActivity(activity.aty, intent);
        }
        // finish runs in both branches, so without a recharge origin the user simply returns to
        // the previous screen.
        activity.finish();
    }

    @Override
    public void onServerError(String message) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(message)) {
            ViewInject.toast(message);
        }
    }
}
