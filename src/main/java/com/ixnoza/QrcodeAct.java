/*
 * Draws a payment code from the UserCodeConf passed as the "qrcode_conf" extra as both a QR code
 * and a CODE_128 barcode with ZXing, and shows the encoded text. Both images encode the same
 * qrcode_url. The "store_id" extra goes with the server requests: tapping the switch posts a fixed
 * code-setting payload handled by QrcodeSelectCallback, and resetPayCode posts a reset request.
 */
package com.ixnoza;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.BaseFragActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import model.UserCodeConf;

import org.kymjs.kjframe.ui.BindView;

import app.common.AppConfig;
import app.http.OkHttpClientManager;

/**
 * 付款码
 */
public class QrcodeAct extends BaseFragActivity {
    @BindView(id = R.id.tv_topTitle)
    private TextView tvTitle;
    @BindView(id = R.id.layout_back, click = true)
    private LinearLayout layoutBack;
    @BindView(id = R.id.img_onecode)
    private ImageView ivBarcode;
    @BindView(id = R.id.img_twocode)
    private ImageView ivQrCode;
    @BindView(id = R.id.view_switch, click = true)
    ImageView viewSwitch;
    @BindView(id = R.id.tv_qrcode)
    private TextView tvQrcode; // 条形码
    private String storeId;
    private UserCodeConf userCodeConf;

    @Override
    public void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_qrcode);
    }

    @Override
    public void initData() {
        super.initData();
        storeId = getIntent().getStringExtra("store_id");
        // Either extra may be missing; a null userCodeConf leaves both images and the text unset.
        userCodeConf = (UserCodeConf) getIntent().getSerializableExtra("qrcode_conf");
    }

    @Override
    public void initWidget() {
        super.initWidget();
        tvTitle.setText("付款码");
        layoutBack.setVisibility(View.VISIBLE);
        Bitmap qrCodeBitmap = null;
        Bitmap barcodeBitmap = null;
        if (userCodeConf != null) {
            // createQrCode catches its own WriterException, so this catch only covers
            // createBarcode. If the barcode fails, the QR bitmap made first is still shown, but
            // tvQrcode is not filled in because setText comes after the barcode.
            try {
                // 生成二维码
                qrCodeBitmap = QrcodeAct.createQrCode(userCodeConf.qrcode_url);
                // 生成条形码
                barcodeBitmap = this.createBarcode(userCodeConf.qrcode_url);
                // 设置二维码
                tvQrcode.setText(userCodeConf.qrcode_url);
            } catch (WriterException e) {
                e.printStackTrace();
            }
        }
        if (qrCodeBitmap != null) {
            // The QR code goes to ivQrCode and the barcode to ivBarcode. Both encode the same
            // qrcode_url.
            ivQrCode.setImageBitmap(qrCodeBitmap);
        }
        if (barcodeBitmap != null) {
            ivBarcode.setImageBitmap(barcodeBitmap);
        }
        // The switch is shown as selected every time, whatever was stored on the server.
        viewSwitch.setSelected(true); // 设置二维码Switch
    }

    /**
     * @param str 条形码内容
     * @return：生成条形码
     */
    public Bitmap createBarcode(String str) throws WriterException {
        Bitmap bitmap = null;

        MultiFormatWriter mWriter = new MultiFormatWriter();
        // ZXing receives a requested size of 800 by 200; the loops below take the real size from
        // the matrix, not from these numbers.
        BitMatrix matrix = mWriter.encode(str, BarcodeFormat.CODE_128, 800, 200);

        int imageWidth = matrix.getWidth();
        int imageHeight = matrix.getHeight();
        // A new int array is all zeros, which in ARGB is fully transparent. Cells that are not set
        // stay transparent, so the view's background shows between the bars, unlike the QR code,
        // which paints them white.
        int[] pixels = new int[imageWidth * imageHeight];
        for (int y = 0; y < imageHeight; y++) {
            for (int x = 0; x < imageWidth; x++) {
                if (matrix.get(x, y)) {
                    // The pixels are laid out row by row; with a width of 800, cell x=5, y=2 lands
                    // at 2*800+5 = 1605.
                    pixels[y * imageWidth + x] = 0xFF000000;
                }
            }
        }
        bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        // The stride equals imageWidth because the array has no padding between rows.
        bitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        return bitmap;
    }

    /**
     * @param content 二维码内容
     * @return：生成二维码
     */
    public static final Bitmap createQrCode(String content) {
        int QR_WIDTH = 700;
        int QR_HEIGHT = 700;

        Bitmap bitmap = null;
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        // The UTF-8 hint lets non-ASCII content be encoded. MARGIN 0 removes the quiet zone, so
        // the modules fill the whole 700 by 700 image.
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hst.put(EncodeHintType.MARGIN, 0); // 边框的宽度
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hst);
            int imageWidth = matrix.getWidth();
            int imageHeight = matrix.getHeight();
            int[] pixels = new int[imageWidth * imageHeight];
            for (int y = 0; y < imageHeight; y++) {
                for (int x = 0; x < imageWidth; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * imageWidth + x] = 0xFF000000;
                    } else {
                        // Unlike the barcode, off cells here are opaque white, so the QR code
                        // keeps its contrast on any background.
                        pixels[y * imageWidth + x] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void resetPayCode() {
        Map<String, String> params = new HashMap<String, String>();
        // Only the store id is sent for a reset.
        params.put("store_id", storeId);
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.RESET_PAY_QCODE_PATH), new QrcodeNoopCallback(
                this), params);
    }

    private void saveSwitchSetting() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("store_id", storeId);
        // Every tap sends the same status and limits, whatever the switch's current state. All
        // values are strings because the request map is Map<String, String>.
        params.put("status", "1");
        params.put("day_max_fee", "100");
        params.put("day_max_num", "10");
        params.put("per_max_fee", "100");
        params.put("setting_type", "1");
        OkHttpClientManager.postSigned(AppConfig.buildApiUrl(AppConfig.PAY_QCODE_SETTING_PATH), new QrcodeSelectCallback(
                this), params);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_back:
                finish();
                break;
            case R.id.view_switch:
                // The switch's selected state is not changed here; only the setting request is
                // sent.
                saveSwitchSetting();
                break;
            default:
                break;
        }
    }
}
