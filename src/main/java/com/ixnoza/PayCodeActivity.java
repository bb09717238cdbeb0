/*
 * Shows a payment code for the logged-in user and keeps it fresh. initData reads the stored uid
 * and device token and registers PayResultReceiver for the "action.pay_success" broadcast.
 * initWidget then starts a refresher on the handler that requests a signed pay-auth code, with the
 * answer going to PayCodeCallback, at once and again every sixty seconds. onDestroy removes the
 * pending refresh and unregisters the receiver, so both end with the activity.
 */
package com.ixnoza;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.nostra13.universalimageloader.core.ImageLoader;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

import java.util.HashMap;
import java.util.Map;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * 生成付款二维码
 */
public class PayCodeActivity extends BaseFragActivity {

    private static final String QR_CODE_PATH = AppConfig.CACHE_DIR + "/qr_code.jpg";
    /**
     * 60 * 1000 = 60000 ms, so one minute passes between pay-code requests.
     */
    private static final int REFRESH_INTERVAL_MS = 60 * 1000; // 二维码刷新间隔时间
    private String uid; // 用户id
    private String deviceTokens; // 用户deviceToken
    private Handler handler = new PayCodeHandler(this);
    private PayCodeRefresher refreshTask; // 二维码刷新服务
    @BindView(id = R.id.tv_topTitle)
    private TextView tvTitle;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layoutBack;
    @BindView(id = R.id.iv_pay_code)
    ImageView ivPayCode;
    ImageLoader imageLoader;
    private BroadcastReceiver payReceiver = new PayResultReceiver(this); // 支付结果广播接收者

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_pay_code);
    }

    @Override
    public void initData() {
        super.initData();
        // Both values come from stored preferences ("other" and "userInfo") and are sent with
        // every pay-code request.
        deviceTokens = PreferenceHelper.readString(this, "other", "device_tokens");
        uid = PreferenceHelper.readString(this, "userInfo", "uid");
        imageLoader = ImageLoader.getInstance();
        // This registration is paired with unregisterReceiver in onDestroy; Android throws
        // IllegalArgumentException when a receiver that is not registered is unregistered, so the
        // two calls must stay matched.
        registerReceiver(payReceiver, new IntentFilter("action.pay_success"));
    }

    @Override
    public void initWidget() {
        super.initWidget();
        layoutBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我要付款");
        // The runnable is kept in refreshTask so onDestroy can remove this same instance; post
        // runs the first request right away.
        handler.post(refreshTask = new PayCodeRefresher());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                this.finish();
                break;

            default:
                break;
        }
    }

    private void requestPayCode() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("uid", uid);
        params.put("device_tokens", deviceTokens);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.GET_PAY_AUTH_CODE_PATH),
                new PayCodeCallback(this), params);
    }

    /**
     * 二维码刷新服务，每隔一分钟刷新一次
     */
    class PayCodeRefresher implements Runnable {

        @Override
        public void run() {
            requestPayCode();
            // Reposting itself after each request makes the loop repeat; the next request is
            // scheduled whether or not the previous one has answered.
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the stored runnable drops the pending next run, which would otherwise keep
        // requesting codes after the screen is gone.
        handler.removeCallbacks(refreshTask);
        unregisterReceiver(payReceiver);
    }

}
