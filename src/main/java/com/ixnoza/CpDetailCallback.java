/*
 * Fills CpDetailAct's card detail screen from a raw JSON response. onSuccess passes the body to
 * showDetail, which parses it with Gson into CpDetail and writes the values into the activity's
 * views and into plain fields such as qrcodeConf, usageUrl and storeName. Each outcome after
 * onStart dismisses the loading dialog that onStart opened.
 */
package com.ixnoza;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;

import app.common.Logger;
import app.http.OkHttpClientManager;
import model.CpDetail;
import model.VipInfo;

import org.kymjs.kjframe.utils.StringUtils;

class CpDetailCallback extends OkHttpClientManager.ResultCallback {
    final CpDetailAct activity;

    CpDetailCallback(CpDetailAct activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object response) {
        // The raw callback type delivers an Object, and the cast assumes the body arrives as a
        // String; anything else throws ClassCastException.
        showDetail((String) response);
    }

    @Override
    public void onServerError(String errorMsg) {
        activity.dismissLoadingDialog();
        if (!StringUtils.isEmpty(errorMsg)) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onStart() {
        activity.showLoadingDialog("请求中...");
    }

    @Override
    public void onError(Request request, Exception e) {
        activity.dismissLoadingDialog();
        Toast.makeText(activity,activity.getResources().getString(R.string.netError), Toast.LENGTH_SHORT).show();
    }

    public void showDetail(String json) {
        activity.dismissLoadingDialog();
        Logger.debug("详情", "" + json);
        CpDetail cpDetail = new Gson().fromJson(json, CpDetail.class);
        activity.qrcodeConf = cpDetail.user_qrcode_conf;
        activity.iconImage.loadUrl(cpDetail.url);
        activity.balanceText.setText(cpDetail.money);
        activity.nameText.setText(cpDetail.business_name);
        VipInfo vipInfo = cpDetail.vip_info;
        // If vip_info or its card name is missing, cardNameText keeps whatever it showed before.
        if (vipInfo != null) {
            String cardName = vipInfo.vip_card_name;
            if (!TextUtils.isEmpty(cardName)) {
                activity.cardNameText.setText(cardName);
            }
        }

        // The description is only ever made visible here, never hidden, so an empty rule_name
        // leaves it as the layout set it.
        if (!StringUtils.isEmpty(cpDetail.rule_name)) {
            activity.descText.setText(cpDetail.rule_name);
            activity.descText.setVisibility(View.VISIBLE);
        }

        activity.usageUrl = cpDetail.user_explain_url;
        activity.storeName = cpDetail.business_name;
        String source = cpDetail.source;
        // Only a source of "2" reveals the QR code text; any other value, or an empty one, leaves
        // its visibility unchanged.
        if (!StringUtils.isEmpty(source) && source.equals("2")) {
            activity.qrcodeText.setVisibility(View.VISIBLE);
        }
        // Keeps the first 3 and last 4 characters of activity.tel and masks the rest, e.g.
        // "13812345678" becomes "138****5678". The minimum length of 7 keeps both substrings in
        // range; shorter values leave the text as it was.
        if (!StringUtils.isEmpty(activity.tel) && activity.tel.length() >= 7) {
            activity.cardNumText.setText("会员卡号： " + activity.tel.substring(0, 3) + "****" + activity.tel.substring(activity.tel.length() - 4, activity.tel.length()));
        }
    }
}
