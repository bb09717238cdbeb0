// Stand-in for the LianLian pay SDK's helpers (com.yintong.pay.utils.BaseHelper).
package com.yintong.pay.utils;

import android.app.AlertDialog;
import android.content.Context;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseHelper {

    /** The object's fields as a JSON object text, each under its field name. */
    public static String toJSONString(Object obj) {
        return new Gson().toJson(obj);
    }

    /** Parses a JSON object text; text that is not one gives an empty object. */
    public static JSONObject string2JSON(String str) {
        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** Shows a message box with the icon, the title, the message and one "确定" button. */
    public static void showDialog(Context context, String title, String message, int iconId) {
        new AlertDialog.Builder(context)
                .setIcon(iconId)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
