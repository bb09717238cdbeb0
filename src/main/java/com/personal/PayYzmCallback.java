/*
 * Handles the response of a request made from PayYzmAct. On success it calls skipActivity to open
 * UpdatePayPw, handing over the forgot-password flag, SMS code, phone, recharge flag, business id
 * and store id held by the activity. Server errors are toasted when non-empty, while start and
 * network errors do nothing.
 */
package com.personal;

import android.content.Intent;

import com.squareup.okhttp.Request;

import ixnoza.login.UpdatePayPw;

import app.http.OkHttpClientManager;

import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.StringUtils;

class PayYzmCallback extends OkHttpClientManager.ResultCallback{

    final PayYzmAct activity;

    PayYzmCallback(PayYzmAct act){activity=act;}

    @Override
    public void onSuccess(Object response){
        // The response is cast to String, but openUpdatePayPw does not read it, because every
        // extra it sends comes from the activity's fields.
        openUpdatePayPw((String) response);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Request request, Exception e) {
    }

    public void openUpdatePayPw(String str) {
        Intent intent = new Intent(activity.aty, UpdatePayPw.class);
        intent.putExtra("forgetPw", activity.forgetPassword);
        intent.putExtra("yzm", activity.smsCode);
        intent.putExtra("tel", activity.phone);
        intent.putExtra("isFromRecharge", activity.fromRecharge);
        intent.putExtra("business_id", activity.businessId);
        intent.putExtra("store_id", activity.storeId);
        activity.skipActivity(activity.aty, intent);
    }

    @Override
    public void onServerError(String errMsg) {
        if(!StringUtils.isEmpty(errMsg)){
            ViewInject.toast(errMsg);
        }
    }

}
