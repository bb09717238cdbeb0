// Stand-in for the Umeng share SDK's sign-in entry (com.umeng.socialize.UMShareAPI). No platform app
// is on this machine: sign-in says so in a toast and answers as for a user who cancels, unless a
// test's own call to setAccountForTest gave the account to answer with.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    private static UMShareAPI instance;

    private static Map<String, String> account;

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Test hook: the platform account (e.g. openid, screen_name, ...) that authorisation and
     * profile requests answer with; null brings back the cancelling user.
     */
    public static void setAccountForTest(Map<String, String> info) {
        account = info == null ? null : new HashMap<String, String>(info);
    }

    /** Authorisation (action 0), answered through the main looper. */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (account == null) {
            Toast.makeText(activity, "没有可用的微信账号", Toast.LENGTH_SHORT).show();
        }
        answer(platform, 0, listener);
    }

    /** Profile request (action 2), answered through the main looper. */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, 2, listener);
    }

    /** The answers do not come through activity results here, so there is nothing to finish. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Every platform gets the same account or the same cancel, and onError is never called. The
     * SDK instead signs in to each platform separately and reports failures through onError.
     */
    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> info = account == null ? null : new HashMap<String, String>(account);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (info == null) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, info);
                }
            }
        });
    }
}
