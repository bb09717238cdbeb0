/*
 * Opens the camera once its preview surface exists, hands frame decoding to a
 * CaptureActivityHandler, and routes the decoded text by its query parameters. onResume opens the
 * camera right away when the surface already exists; otherwise it registers itself as the surface
 * callback so that surfaceCreated opens it. onPause stops the handler and closes the camera
 * driver, and onDestroy shuts down the helper. handleDecode parses the scanned text as a query. A
 * store_id opens the payment screen or the business detail screen, depending on login state. Scan
 * type "1" first records order details on the application instance and posts them to the server.
 */
package com.zxing.decode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.ixnoza.BusinessDetailAct;
import com.ixnoza.IxnoZaApp;
import com.ixnoza.OrderPayAct;
import com.ixnoza.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zxing.ViewfinderView;
import com.zxing.camera.CameraManager;

import app.common.AppConfig;
import app.common.Logger;
import app.common.UrlParser;
import app.common.UserState;
import app.http.OkHttpClientManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.ViewInject;
import org.kymjs.kjframe.utils.KJLoger;

/**
 * 扫描二维码界面
 */
public class CaptureAct extends BaseFragActivity implements
        SurfaceHolder.Callback {

    @BindView(id = R.id.viewfinder_view)
    private ViewfinderView viewfinderView;

    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout backLayout;
    @BindView(id = R.id.tv_topTitle)
    private TextView titleView;

    /**
     * Created in initCamera when none exists and nulled in onPause, so each resume builds a fresh
     * handler with its own decode thread.
     */
    private CaptureActivityHandler handler;// 解析完成回调
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to decide whether to
     * open the camera now or wait for the callback.
     */
    private boolean hasSurface;
    private Vector<BarcodeFormat> decodeFormats;// 解析二维码格式
    private String characterSet;
    private CaptureHelper helper;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_capture);
    }

    @Override
    public void initData() {
        super.initData();

        // Must run before any CameraManager.get() call, such as those in onResume, onPause and
        // initCamera.
        CameraManager.init(getApplication());//初始化 CameraManager

        hasSurface = false;

        helper = new CaptureHelper(this);

    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView.setText("扫一扫");
        backLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView preview = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = preview.getHolder();
        // On the first resume the surface is not ready yet, so the camera is opened later from
        // surfaceCreated; the push-buffer type is what older Android versions require for a camera
        // preview surface.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Cleared after initCamera may already have used them, so a handler built in this call
        // gets the previous values.
        decodeFormats = null;
        characterSet = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode thread is stopped before the driver it reads frames from is closed.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        this.helper.shutdown();
        super.onDestroy();
    }

    /**
     * If opening fails, this returns without creating a handler, so no decoding starts and
     * getHandler returns null; the null check stops repeated surface callbacks from starting a
     * second decode thread.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    /* 获取解析结果处理器 */
    public Handler getHandler() {
        return handler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Example: "store_id=5&scan_code_type=1&order_sn=A1&device_tokens=t&money=12" stores order A1
     * with money "12.0", posts the order, then opens the next screen for store 5 with an empty
     * business_id.
     */
    public void handleDecode(Result result, Bitmap barcode) {
        String resultString = result.getText();
        Logger.info("二维码", "内容" + resultString);

        Map<String, String> map = UrlParser.parseQuery(resultString);

        // Text without store_id only shows a toast; the scanner screen stays open.
        if (map.containsKey("store_id")) {
            String storeId = map.get("store_id");
            String businessId = map.containsKey("business_id") ? map.get("business_id") : "";

            // Scan type "1" also needs a non-empty order_sn and device_tokens and a money that is a
            // number, or nothing is navigated.
            if (map.containsKey("scan_code_type") && map.get("scan_code_type").equals("1")) {
                String order_sn = map.get("order_sn");
                String device_tokens = map.get("device_tokens");
                KJLoger.debug("TAG------" + String.format("order_sn:%s  device_tokens:%s", order_sn, device_tokens));
                String money;
                try {
                    // Normalises the amount, e.g. "12" becomes "12.0"; a missing key passes null
                    // to parseDouble, which throws NullPointerException.
                    money = String.valueOf(Double.parseDouble(map.get("money")));
                } catch (NullPointerException | NumberFormatException e) { // missing or not a number
                    money = null;
                }
                if (TextUtils.isEmpty(order_sn) || TextUtils.isEmpty(device_tokens) || money == null) {
                    ViewInject.toast("无效二维码");
                    return;
                }

                // Set before the request is posted, so they hold the scanned order whatever the
                // request's outcome.
                IxnoZaApp.instance.fromCapture = true;

                IxnoZaApp.instance.captureOrderSn = order_sn;
                IxnoZaApp.instance.captureMoney = money;
                submitScanOrder(order_sn, device_tokens);
            }

            // Runs for every store_id code, scan type "1" or not; both targets get is_from_capture
            // set to true.
            if (UserState.isLoggedIn(aty)) {
                Intent intent = new Intent(aty, OrderPayAct.class);
                intent.putExtra("store_id", storeId);
                intent.putExtra("business_id", businessId);
                intent.putExtra("is_from_capture", true);
                showActivity(aty, intent);
            } else {
                Intent intent = new Intent(aty, BusinessDetailAct.class);
                intent.putExtra("store_id", storeId);
                intent.putExtra("business_id", businessId);
                intent.putExtra("is_from_capture", true);
                showActivity(aty, intent);
            }

            // Closing the scanner triggers onPause, which releases the camera.
            finish();
        }else{
            ViewInject.toast("无效二维码");
        }
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    /**
     * The guard keeps a repeated creation callback from opening the camera twice.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    /**
     * Only the flag is cleared here; the camera itself is released in onPause.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Sends order_sn and device_tokens as a signed POST to the send-message endpoint; the reply
     * goes to an OrderRequestCallback bound to this activity.
     */
    private void submitScanOrder(String order_sn, String device_tokens) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("order_sn", order_sn);
        params.put("device_tokens", device_tokens);

        OkHttpClientManager.postSigned(
                AppConfig.buildApiUrl(AppConfig.SEND_MESSAGE_PATH),
                new OrderRequestCallback(this),
                params
        );
    }

}
