// Stand-in for the LianLian pay SDK's payer (com.yintong.pay.utils.MobileSecurePayer). A billing
// stand-in: no payment is made on this machine, so every payment answers not paid (ret_code "1006",
// cancelled by the user), unless a test's own call to setPaidForTest(true) asked for a paid answer
// (ret_code "0000"). The answer is a JSON text sent to the caller's handler as message `what`.
package com.yintong.pay.utils;

import android.app.Activity;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileSecurePayer {

    private static boolean paid;

    /** Test hook: true makes payments answer paid, false (the default) not paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Pays the order given as JSON text; the answer goes to callback as message what. */
    public boolean pay(String content, Handler callback, int what, Activity activity, boolean isTestServer) {
        // The order text, activity and server choice are ignored, and no order field or sign is
        // checked. The real payer checks them and shows its payment screen.
        JSONObject answer = new JSONObject();
        try {
            if (paid) {
                answer.put("ret_code", "0000");
                answer.put("ret_msg", "交易成功");
            } else {
                answer.put("ret_code", "1006");
                answer.put("ret_msg", "用户中途取消支付操作");
            }
        } catch (JSONException e) {
            return false;
        }
        callback.obtainMessage(what, answer.toString()).sendToTarget();
        return true;
    }
}
