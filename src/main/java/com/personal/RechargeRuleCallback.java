/*
 * Looks up the bonus for a recharge amount in RechargeDetailAct and applies it. The response
 * JSON's back_money and rule_id are stored on the activity, the bonus label and the description
 * are updated, and the recharge button is refreshed.
 */
package com.personal;

import android.view.View;

import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;

class RechargeRuleCallback extends ResultCallback {
    final RechargeDetailAct activity;
    final String amount;

    RechargeRuleCallback(RechargeDetailAct activity, String amount) {
        this.activity = activity;
        this.amount = amount;
    }

    @Override
    public void onSuccess(Object result) {
        // The raw callback delivers an Object, which is cast to String here because applyRule
        // parses it as JSON text.
        applyRule((String) result);
    }

    @Override
    public void onServerError(String message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(Request request, Exception e) {
    }

    public void applyRule(String response) {
        try {
            JSONObject jsonObj = new JSONObject(response);
            activity.backMoney = jsonObj.getString("back_money");

            // A zero bonus clears the label text but does not hide backMoneyLayout, so the layout
            // stays as earlier responses left it.
            if ((Float.parseFloat(activity.backMoney)) > 0) {
                activity.backMoneyLayout.setVisibility(View.VISIBLE);
                activity.backMoneyText.setText("赠送 : " + activity.backMoney + "元");
            } else {
                activity.backMoneyText.setText("");
            }

            if (Float.parseFloat(activity.backMoney) > 0) {
                activity.descText.setVisibility(View.VISIBLE);
            } else {
                activity.descText.setVisibility(View.GONE);
            }
            // Set even when hidden, e.g. amount "100", backMoney "10" gives "充100送10 多充多送".
            activity.descText.setText("充" + amount + "送" + activity.backMoney + " 多充多送");

            activity.ruleId = jsonObj.getInt("rule_id");

            activity.updateRechargeButton();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
