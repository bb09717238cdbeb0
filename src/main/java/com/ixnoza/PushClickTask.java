/*
 * Runs each custom push message. It records the click with the push SDK's tracker, then parses
 * msg.custom as JSON. For keyword PUSH_PAY_CODE it builds a PayCodeResultObj through
 * IxnoZaApp.parsePayCode and broadcasts it as action.pay_success; other keywords are only tracked
 * and logged.
 */
package com.ixnoza;

import android.content.Intent;

import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import app.common.Logger;
import model.PayCodeResultObj;

import org.json.JSONException;
import org.json.JSONObject;

class PushClickTask implements Runnable {
    final IxnoZaPushHandler handler;
    final UMessage msg;

    PushClickTask(IxnoZaPushHandler handler, UMessage msg) {
        this.handler = handler;
        this.msg = msg;
    }

    @Override
    public void run() {
        UTrack.getInstance(handler.app.getApplicationContext()).trackMsgClick(msg);
        Logger.info("upush", "推送消息内容：" + msg.custom);
        String custom = msg.custom;
        JSONObject json = null;
        try {
            json = new JSONObject(custom);
            // getString throws JSONException when keyword is missing, and so does non-JSON text;
            // the catch only prints it, so no broadcast is sent.
            if (json.getString("keyword").equals("PUSH_PAY_CODE")) {
                PayCodeResultObj resultObj = handler.app.parsePayCode(custom);
                if (resultObj != null) {
                    Intent intent = new Intent("action.pay_success");
                    intent.putExtra("data", resultObj);
                    IxnoZaApp.instance.sendBroadcast(intent);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
