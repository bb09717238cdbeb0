/*
 * One shared instance posts the phone and action keyword as a signed request. Each call gets its
 * own callback holding the context and button, so the instance keeps no per-request state. Network
 * errors show the netError text; server errors show the server's own message.
 */
package app.common;

import android.content.Context;

import com.ixnoza.R;
import com.squareup.okhttp.Request;

import app.http.OkHttpClientManager;
import component.TimeButton;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.utils.StringUtils;

/**
 * Asks the server to send an SMS code to a phone. "keywords" names the action the code is for
 * (AppConfig.MESSAGE_MOBILE_*). Once the server has sent it, the caller's code button counts down
 * before a new code can be asked for.
 */
public class SmsCodeSender {

    private static SmsCodeSender instance;

    private SmsCodeSender() {
    }

    /**
     * Created lazily on first use; the instance holds no fields of its own, so any instance
     * behaves the same.
     */
    public static SmsCodeSender getInstance() {
        if (instance == null) {
            instance = new SmsCodeSender();
        }
        return instance;
    }

    public void sendVerifyCode(Context context, String phone, String keywords, TimeButton codeButton) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("tel", phone);
        params.put("keywords", keywords);
        // The countdown is not started here but only when the server reports success, so a failed
        // send does not start it.
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.SEND_SMS_CODE_PATH),
                new SmsCodeCallback(context, codeButton), params);
    }

    /**
     * Starts the countdown when the code was sent; shows the server's message otherwise.
     */
    static class SmsCodeCallback extends OkHttpClientManager.ResultCallback<String> {
        final Context context;
        final TimeButton codeButton;

        SmsCodeCallback(Context context, TimeButton codeButton) {
            this.context = context;
            this.codeButton = codeButton;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(Request request, Exception e) {
            ToastUtils.showShort(context, context.getResources().getString(R.string.netError));
        }

        @Override
        public void onSuccess(String response) {
            codeButton.startCountdown();
        }

        @Override
        public void onServerError(String message) {
            // An empty server message shows nothing, and neither error path starts the countdown.
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.showShort(context, message);
            }
        }
    }
}
