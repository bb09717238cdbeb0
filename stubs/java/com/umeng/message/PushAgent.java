// Stand-in for the Umeng push SDK's entry point (com.umeng.message.PushAgent). No push service runs
// on this machine: register never gets a device token and reports a failure instead. The handler set
// by setMessageHandler is kept, and a test's own call to deliverForTest hands it a message.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

public class PushAgent {

    private static PushAgent instance;

    private UmengMessageHandler messageHandler = new UmengMessageHandler();

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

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
     * There is no push service to register with, so the callback is told, through the main looper,
     * that registration failed; onSuccess is never called.
     */
    public void register(final IUmengRegisterCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure("-1", "no push service on this device");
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
