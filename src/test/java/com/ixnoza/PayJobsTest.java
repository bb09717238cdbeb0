/*
 * Drives payments end to end against the API server that ServerTestBase keeps. Each test first
 * builds its user with payer: the server stores the user and a recharge bill, and the user logs in
 * through the UI, so the screens started afterwards see the login. The tests pay through
 * OrderPayAct, and check that a zero amount, a missing pay password and a wrong pay password are
 * refused. They also show a pay code and decode it back from its cached image, and scan codes by
 * feeding a drawn QR image into CaptureAct's camera preview. What the app sent is read back from
 * the server's store: bills, pay codes and merchant orders.
 */
package com.ixnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;
import android.widget.TextView;

import app.common.AppConfig;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.personal.PayYzmAct;
import com.zxing.QRCodeUtil;
import com.zxing.camera.CameraManager;
import com.zxing.decode.CaptureAct;

import model.PayCodeResultObj;

import java.io.FileInputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubserver.PayApi;
import stubserver.User;

/** Paying a business, the pay code and scanning. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PayJobsTest extends ServerTestBase {

    /** A user with this balance at the business and pay password (none when empty), logged in. */
    private User payer(String phone, String businessId, String balance, String payPwd) throws Exception {
        // The account is made directly in the server's store with the shared PASSWORD, so logIn
        // below finds it and does not create it again.
        User user = server.store().addUser(phone, PASSWORD);
        // The money is a recharge bill dated today at midnight, held at businessId.
        recharge(user, businessId, balance);
        // Set on the server's record after it is made; payRefusals passes an empty value to get a
        // user without a pay password.
        user.payPassword = payPwd;
        // Logging in last leaves the login flag in the app's preferences for the screens each test
        // starts next.
        logIn(phone);
        return user;
    }

    /** OrderPayAct as a business's "buy" button opens it, for the store "11" of business "1". */
    private static OrderPayAct orderPay() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderPayAct.class);
        intent.putExtra("store_id", "11");
        intent.putExtra("business_id", "1");
        // start runs the whole lifecycle up to visible, so the screen has already asked the server
        // for the payee by the time it returns.
        final OrderPayAct pay = start(OrderPayAct.class, intent);
        // The screen is given only ids and fetches the payee's name, so no test types an amount
        // before this name is shown.
        waitUntil("payee shown", () -> text(pay, R.id.tv_store_name).equals("川味小馆(科技园店)"));
        return pay;
    }

    /**
     * Reads a TextView's current text; the id must name a TextView or the cast fails.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Works on the most recent dialog only and asserts it is showing; the tests press nothing
     * after typing, so they rely on the dialog acting on the text alone.
     */
    private static void typeInDialog(int id, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void payABusinessFromTheBalance() throws Exception {
        // Balance 100 at business 1, with pay password 123456.
        final User user = payer("13800060001", "1", "100", "123456");
        final OrderPayAct pay = orderPay();
        assertEquals("向川味小馆(科技园店)付款", text(pay, R.id.tv_topTitle));
        EditText price = (EditText) pay.findViewById(R.id.edit_price);
        // The field keeps at most two decimals, and the third digit is dropped rather than
        // rounded: 12.555 stays 12.55, not 12.56.
        price.setText("12.555");
        assertEquals("12.55", price.getText().toString());
        click(pay, R.id.btn_commit);
        // Commit opens the pay password dialog instead of paying, so the field is typed into only
        // once the dialog exists.
        waitUntil("pay password asked", () -> pay.passwordDialog != null);
        typeInDialog(R.id.password_edit, "123456");
        // The screen finishes once the payment is accepted and it has started the result screen.
        waitUntil("paid", pay::isFinishing);

        Activity result = next(pay);
        assertTrue(result instanceof PayResultAct);
        assertEquals("川味小馆(科技园店)", text(result, R.id.tv_shname));
        assertEquals("¥12.55", text(result, R.id.tv_money));
        // user.list reads the server's own record; the test expects the payment's bill first,
        // ahead of the recharge.
        List<Map<String, Object>> bills = user.list("bills");
        assertEquals("12.55", bills.get(0).get("money"));
        // The order number shown is the one the server stored with the bill.
        assertEquals(text(result, R.id.tv_ordersn), bills.get(0).get("order_sn"));

        // More than the balance: the order's detail opens, to recharge.
        final OrderPayAct more = orderPay();
        ((EditText) more.findViewById(R.id.edit_price)).setText("100");
        click(more, R.id.btn_commit);
        // Peeks rather than takes, so next() below still finds the intent.
        waitUntil("order detail", () -> shadowOf(more).peekNextStartedActivity() != null);
        Activity detail = next(more);
        assertTrue(detail instanceof OrderDetailAct);
        // 100 − 12.55 leaves 87.45, which is less than the 100 asked, so the order detail opens
        // showing both amounts.
        assertEquals("¥87.45", text(detail, R.id.tv_balance));
        assertEquals("¥100.00", text(detail, R.id.tv_money));
    }

    @Test
    public void payRefusals() throws Exception {
        // Balance 50 and an empty pay password.
        final User user = payer("13800060002", "1", "50", "");
        final OrderPayAct pay = orderPay();
        EditText price = (EditText) pay.findViewById(R.id.edit_price);
        price.setText("0");
        // A zero amount leaves commit unclickable.
        assertFalse(pay.findViewById(R.id.btn_commit).isClickable());
        price.setText("20");
        click(pay, R.id.btn_commit);
        // No pay password: the user is sent to set one.
        waitUntil("set prompt", () -> pay.setPayPwDialog != null);
        // The prompt's set button starts PayYzmAct; getNextStartedActivity takes that intent off
        // the queue, so later checks see only newer screens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set).performClick();
        assertEquals(PayYzmAct.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        // A wrong pay password is refused and nothing is paid.
        user.payPassword = "654321";
        // With this local flag written, the next commit asks for the password instead of prompting
        // the user to set one.
        PreferenceHelper.write(pay, "userInfo", "pay_pwd", true);
        click(pay, R.id.btn_commit);
        waitUntil("pay password asked", () -> pay.passwordDialog != null);
        typeInDialog(R.id.password_edit, "111111");
        // No earlier toast in this test has this text, so matching it is enough to know the
        // refusal arrived.
        waitUntil("refused", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The dialog clears its field for another try and is still the latest dialog.
        assertEquals("", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_edit)).getText().toString());
        // Only payer's recharge bill exists, so the refused payment booked nothing.
        assertEquals(1, user.list("bills").size());
        // "Forgot the pay password" goes to reset it.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_forget_passwd).performClick();
        // The reset screen is started with the forgetPw extra set.
        assertTrue(shadowOf(pay).getNextStartedActivity().getBooleanExtra("forgetPw", false));
    }

    @Test
    public void showThePayCode() throws Exception {
        final User user = payer("13800060003", "1", "10", "123456");
        // The push stand-in's registration at the app's start kept this device's token.
        final String token = PreferenceHelper.readString(IxnoZaApp.instance, "other", "device_tokens");
        assertNotNull(token);
        // The screen asks the server for a pay code and draws it as a QR image.
        final PayCodeActivity payCode = start(PayCodeActivity.class, new Intent());
        final List<Map<String, Object>> codes = server.store().list("pay_codes");
        waitUntil("pay code drawn", () -> payCode.ivPayCode.getDrawable() != null);
        // The newest pay code on the server is the one this screen requested; it must carry the
        // user's uid and the device token read above.
        Map<String, Object> code = codes.get(codes.size() - 1);
        assertEquals(user.uid, code.get("uid"));
        assertEquals(token, code.get("device_tokens"));
        // The screen also saves the drawn code under the cache dir; decoding that file checks the
        // code's content, not just that an image was drawn.
        Bitmap qr = BitmapFactory.decodeStream(new FileInputStream(AppConfig.CACHE_DIR + "/qr_code.jpg"));
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        // RGBLuminanceSource takes packed ARGB ints, which getPixels gives row by row, using the
        // bitmap width as the stride.
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // The decoded text is a fixed prefix followed by the auth_code the server issued.
        assertEquals("shoukuanma" + code.get("auth_code"), new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

        // A merchant took the payment: the result it is given opens the result screen.
        PayCodeResultObj paid = new PayCodeResultObj();
        paid.money = "25.00";
        // The payment reaches the screen only as this broadcast action, with the result object
        // under "data".
        IxnoZaApp.instance.sendBroadcast(new Intent("action.pay_success").putExtra("data", paid));
        waitUntil("result", payCode::isFinishing);
        Activity result = next(payCode);
        assertTrue(result instanceof PayCodeResultActivity);
        // This result screen uses the full-width yuan sign, unlike the ¥ of PayResultAct.
        assertEquals("￥25.00", text(result, R.id.tv_money));
    }

    /** Shows text as a QR code to CaptureAct's camera and returns the screen. */
    private static CaptureAct scan(String text) throws Exception {
        final CaptureAct capture = start(CaptureAct.class, new Intent());
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
        // Robolectric makes no real surface, so the callback is called by hand; the camera read
        // next is only there once it has run.
        capture.surfaceCreated(preview.getHolder());
        // The camera sits in a private field of the CameraManager singleton; reflection reaches it
        // to read the preview size and to drive its shadow.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The framing rectangle is given in preview coordinates, the same space as the frame built
        // below.
        Rect rect = CameraManager.get().getFramingRectInPreview();
        // Using the shorter side makes the square code fit inside the rectangle.
        int side = Math.min(rect.width(), rect.height());
        String path = AppConfig.CACHE_DIR + "/scan.jpg";
        // createQRImage writes a side × side image to the file and returns whether it succeeded.
        assertTrue(QRCodeUtil.createQRImage(text, side, side, null, path));
        Bitmap qr = BitmapFactory.decodeStream(new FileInputStream(path));
        // An NV21 frame holds width × height luminance bytes followed by half as many chroma
        // bytes; for a 480 × 320 preview that is 153600 + 76800 = 230400 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // 255 makes every luminance byte white, so only the drawn code is dark.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                // Only the luminance plane is written, one byte per pixel, at row top + y and
                // column left + x. The low byte of an ARGB pixel is its blue value, which for a
                // black and white code equals its grey level.
                frame[(rect.top + y) * size.width + rect.left + x] = (byte) (qr.getPixel(x, y) & 0xFF);
            }
        }
        // Hands the frame to the preview callback the screen registered, as a camera would, which
        // sets off decoding.
        shadowOf(camera).invokePreviewCallback(frame);
        return capture;
    }

    @Test
    public void scanCodes() throws Exception {
        final CaptureAct other = scan("hello");
        // Plain text is not a code the app accepts: it toasts a refusal and the screen stays open.
        waitUntil("refused", () -> "无效二维码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(other.isFinishing());
        // An order code whose money is no number is refused too.
        final int toasts = ShadowToast.shownToastCount();
        final CaptureAct badMoney = scan("store_id=21&business_id=2&scan_code_type=1&money=abc&device_tokens=pos1&order_sn=S1");
        waitUntil("refused", () -> ShadowToast.shownToastCount() > toasts);
        assertEquals("无效二维码", ShadowToast.getTextOfLatestToast());
        assertFalse(badMoney.isFinishing());

        // Not logged in, a business's code opens its detail.
        final CaptureAct business = scan("http://x/m/pay?store_id=11&business_id=1");
        // Without a login, the screen leaves for the business's detail page, taking the store id
        // from the URL.
        waitUntil("detail", business::isFinishing);
        Intent detail = shadowOf(business).getNextStartedActivity();
        assertEquals(BusinessDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("11", detail.getStringExtra("store_id"));

        // Logged in, a merchant's order code: the merchant is told and the order is paid.
        User user = payer("13800060004", "2", "30", "123456");
        // The merchant order for store 21, with 25 as its money and pos1 as its device, exists on
        // the server before the scan; its order_sn goes into the code.
        Map<String, Object> order = PayApi.merchantOrder(server.store(), "21", "25", "pos1");
        final CaptureAct capture = scan("store_id=21&business_id=2&scan_code_type=1&money=25&device_tokens=pos1&order_sn="
                + order.get("order_sn"));
        // The app reports the scan to the server, which records the scanner's uid on the same
        // order map read here.
        waitUntil("told", () -> user.uid.equals(order.get("scanned_by")));
        final OrderPayAct pay = (OrderPayAct) next(capture);
        // The money from the code is shown as parsed, so 25 becomes "25.0".
        assertEquals("25.0", ((EditText) pay.findViewById(R.id.edit_price)).getText().toString());
        click(pay, R.id.btn_commit);
        waitUntil("pay password asked", () -> pay.passwordDialog != null);
        typeInDialog(R.id.password_edit, "123456");
        waitUntil("paid", pay::isFinishing);
        assertTrue(next(pay) instanceof PayResultAct);
        // The server marks the order status "1" once it is paid.
        assertEquals("1", order.get("status"));
        // The balance of 30 covers 25, and the new bill comes first.
        assertEquals("25.00", user.list("bills").get(0).get("money"));
    }
}
