// Stand-in for the Umeng push SDK's entry point (com.umeng.message.PushAgent). No push service runs
// on this machine and none is contacted: register answers a device token made here, kept for the
// install. The handler set by setMessageHandler is kept, and a test's own call to deliverForTest hands
// it a message.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    private Context context;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        instance.context = context;
        return instance;
    }

    /**
     * Ignored here, as are the sound mode and the notification number below; the push SDK applies
     * all three.
     */
    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    /**
     * No push service is contacted: the callback gets, through the main looper, a device token made
     * on this machine once per install (kept in the "umeng_push" preferences).
     */
    public void register(final IUmengRegisterCallback callback) {
        // Every registration succeeds here, so onFailure is never called.
        final SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        if (prefs.getString("token", null) == null) {
            prefs.edit().putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(prefs.getString("token", null));
            }
        });
    }

    /**
     * Test hook: hands msg to the handler set by setMessageHandler, as an arriving push would. Call
     * it on the main thread.
     */
    public static void deliverForTest(Context context, UMessage msg) {
        getInstance(context).messageHandler.handleMessage(context, msg);
    }
}
