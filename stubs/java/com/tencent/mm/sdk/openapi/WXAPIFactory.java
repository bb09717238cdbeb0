// Stand-in for the WeChat SDK's factory (com.tencent.mm.sdk.openapi.WXAPIFactory) and, through the
// API object it makes, for WeChat pay. A billing stand-in: no WeChat app is on this machine, so a
// payment request is answered as not paid (cancelled by the user, errCode -2), unless a test's own
// call to setPaidForTest(true) asked for a paid answer (errCode 0). As WeChat does, the request
// opens the app's <package>.wxapi.WXPayEntryActivity, whose handleIntent call hands the stand-in's
// answer (from its own flag, whatever the intent carries) to the activity's handler.
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String EXTRA_TYPE = "_wxapi_command_type";

    private static boolean paid;

    /** Test hook: true makes payments answer paid, false (the default) not paid. */
    public static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {

        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Only the type is read. A payment's fields, such as prepayId and sign, are never
            // checked, and any request other than a payment is refused with false.
            if (req.getType() != 5) {
                return false;
            }
            String packageName = context.getPackageName();
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
            intent.putExtra(EXTRA_TYPE, 5);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
                return false;
            }
            BaseResp resp = new PayResp();
            resp.errCode = paid ? 0 : -2;
            handler.onResp(resp);
            return true;
        }
    }
}
