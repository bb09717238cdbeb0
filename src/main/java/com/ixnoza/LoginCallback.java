/*
 * Completes a login started from LoginBuyAct. On success it stores the returned user profile under
 * "userInfo" preferences, marks the session as logged in, and moves on to OrderPayAct for the same
 * store and business. Server and network errors only show a toast, so the user stays on the login
 * screen.
 */
package com.ixnoza;

import android.content.Intent;

import com.squareup.okhttp.Request;

import model.UserInfo;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.kymjs.kjframe.utils.StringUtils;

import app.http.OkHttpClientManager;

class LoginCallback extends OkHttpClientManager.ResultCallback<UserInfo> {
    final LoginBuyAct activity;
    LoginCallback(LoginBuyAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    /**
     * Network errors show a toast and leave the screen as it is. onStart shows no loading dialog.
     */
    @Override
    public void onError(Request request, Exception e) {
        ViewInject.toast(activity.getString(R.string.netError));
    }

    @Override
    public void onSuccess(UserInfo result) {

        // Each field is written to its own key and nothing is cleared first, so any key not
        // written during this login keeps its earlier value.
        PreferenceHelper.write(activity.aty, "userInfo", "uid",
                result.uid);
        PreferenceHelper.write(activity.aty, "userInfo", "nickName",
                result.nickname);
        PreferenceHelper.write(activity.aty, "userInfo", "tel",
                result.tel);
        PreferenceHelper.write(activity.aty, "userInfo", "head_img",
                result.icon);
        PreferenceHelper.write(activity.aty, "userInfo", "status",
                result.status);
        PreferenceHelper.write(activity.aty, "userInfo", "birthday",
                result.birthday);
        PreferenceHelper.write(activity.aty, "userInfo", "province",
                result.province);
        PreferenceHelper.write(activity.aty, "userInfo", "city",
                result.city);
        PreferenceHelper.write(activity.aty, "userInfo", "bank_no",
                result.bank_no);
        PreferenceHelper.write(activity.aty, "userInfo", "user_voucher",
                result.user_voucher);
        PreferenceHelper.write(activity.aty, "userInfo", "islogin", true);
        // pay_pwd and openid are stored only as true flags, never as their values. An empty value
        // skips the write, so a flag left over from an earlier login stays true.
        if(!StringUtils.isEmpty(result.pay_pwd))
            PreferenceHelper.write(activity.aty, "userInfo", "pay_pwd", true);
        if(!StringUtils.isEmpty(result.openid))
            PreferenceHelper.write(activity.aty, "userInfo", "openid", true);
        PreferenceHelper.write(activity.aty, "other", "isLogOut", true);

        // Only the store and business ids from LoginBuyAct are passed on to the payment screen.
        Intent intent = new Intent(activity.aty, OrderPayAct.class);
        intent.putExtra("store_id", activity.storeId);
        intent.putExtra("business_id", activity.businessId);
        activity.skipActivity(activity.aty, intent);

    }

    @Override
    public void onServerError(String errorMsg) {
        if(!StringUtils.isEmpty(errorMsg))
            ViewInject.toast(errorMsg);
    }
}
