/*
 * Runs a local HTTP server on a free port and drives OkHttpClientManager against it under
 * Robolectric. The server records the last form body it received and answers by path suffix with a
 * JSON envelope carrying code 1000, 1001 or 1003. Each test posts through a Recorder, then polls
 * while idling the main looper until a final callback arrives, and checks the recorded form or the
 * callback fields. The last test builds real activities to check which screen the stale-login
 * dialog appears over.
 */
package app.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.os.Looper;

import com.ixnoza.AboutUsAct;
import com.ixnoza.IxnoZaApp;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.common.HashUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The signed form that postSigned builds, and how CallbackAdapter routes the server's answers. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpClientManagerTest {
    private HttpServer server;
    private String base;
    private final Map<String, String> lastForm = new LinkedHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, which is read back into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            // The handler runs on the server's thread while tests read lastForm, so both sides
            // lock it.
            synchronized (lastForm) {
                lastForm.clear();
                // Parses a urlencoded body; a pair without an equals sign is stored with an empty
                // value.
                for (String pair : body.split("&")) {
                    if (pair.isEmpty()) continue;
                    String[] kv = pair.split("=", 2);
                    lastForm.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
            }
            String path = exchange.getRequestURI().getPath();
            String answer;
            // data and object answer code 1000 with a data field, msg answers 1000 with only msg,
            // stale answers 1003, and any other path answers 1001.
            if (path.endsWith("/data")) answer = "{\"code\":1000,\"data\":[\"a\",\"b\"]}";
            else if (path.endsWith("/object")) answer = "{\"code\":1000,\"data\":{\"a\":\"b\"}}";
            else if (path.endsWith("/msg")) answer = "{\"code\":1000,\"msg\":\"saved\"}";
            else if (path.endsWith("/stale")) answer = "{\"code\":1003,\"msg\":\"stale\"}";
            else answer = "{\"code\":1001,\"msg\":\"wrong password\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Records what the manager hands back, on the main looper. */
    static class Recorder<T> extends OkHttpClientManager.ResultCallback<T> {
        volatile Object success;
        volatile String serverError;
        volatile boolean finished;
        @Override public void onStart() {}
        /**
         * An error also counts as finished, so await returns instead of timing out, while success
         * and serverError stay null.
         */
        @Override public void onError(Request request, Exception e) { finished = true; }
        @Override public void onSuccess(T response) { success = response; }
        @Override public void onServerError(String message) { serverError = message; }
        @Override public void onFinish() { finished = true; }
    }

    private void await(Recorder<?> recorder) throws InterruptedException {
        // Up to 200 rounds of 20 ms, about 4 seconds; each round idles the main looper so the
        // callbacks posted there run.
        for (int i = 0; i < 200 && !recorder.finished; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer handed back", recorder.finished);
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        // Arguments alternate key and value; an odd count throws when reading the missing last
        // value.
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void postSignedSendsTheSortedSignedForm() throws Exception {
        IxnoZaApp app = IxnoZaApp.instance;
        // These stored preferences supply the uid, user_voucher, city_id and coordinate fields
        // checked below.
        PreferenceHelper.write(app, "userInfo", "uid", "7");
        PreferenceHelper.write(app, "userInfo", "user_voucher", "v1");
        PreferenceHelper.write(app, "other", "city_id", "3");
        PreferenceHelper.write(app, "other", "longitude", "120.1");
        PreferenceHelper.write(app, "other", "latitude", "30.2");
        // Each Recorder is an anonymous subclass, which keeps its type argument available at run
        // time.
        Recorder<String> recorder = new Recorder<String>() {};
        OkHttpClientManager.postSigned(base + "msg", recorder, params("tel", "13800000000", "amount", "5"));
        await(recorder);

        Map<String, String> form;
        synchronized (lastForm) {
            form = new HashMap<>(lastForm);
        }
        assertEquals("13800000000", form.get("tel"));
        assertEquals("7", form.get("uid"));
        assertEquals("v1", form.get("user_voucher"));
        assertEquals("3", form.get("city_id"));
        // coordinate is the longitude and then the latitude, joined by a comma.
        assertEquals("120.1,30.2", form.get("coordinate"));
        assertEquals("2", form.get("os_type"));
        assertEquals(IxnoZaApp.deviceSn, form.get("device_sn"));
        // The signature field is taken out so the remaining fields can be rebuilt exactly as they
        // were signed.
        String sign = form.remove("");
        assertNotNull("the signature is sent", sign);
        List<String> keys = new ArrayList<>(form.keySet());
        // Keys are sorted and joined as key=value with ampersands, for example
        // amount=5&city_id=3&coordinate=120.1,30.2 and so on.
        Collections.sort(keys);
        StringBuilder query = new StringBuilder();
        for (String key : keys) query.append(key).append('=').append(form.get(key)).append('&');
        query.setLength(query.length() - 1);
        // The salt is the hash of the first 20 characters of sortChars applied to deviceSn, and
        // the signature is the last 16 characters of the hash of the query plus that salt.
        String salt = HashUtil.hash(OkHttpClientManager.sortChars(IxnoZaApp.deviceSn).substring(0, 20));
        String full = HashUtil.hash(query + salt);
        assertEquals(full.substring(full.length() - 16), sign);
        // A code 1000 answer with msg but no data hands the msg to onSuccess.
        assertEquals("saved", recorder.success);
    }

    @Test
    public void postSignedRefusesAnEmptyValue() throws Exception {
        Recorder<String> recorder = new Recorder<String>() {};
        OkHttpClientManager.postSigned(base + "msg", recorder, params("tel", ""));
        // No callback should ever arrive, so the test waits a fixed time instead of calling await,
        // which would fail.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!recorder.finished && recorder.success == null);
    }

    @Test
    public void answersAreRoutedByTheirCode() throws Exception {
        Recorder<List<String>> data = new Recorder<List<String>>() {};
        // A plain post without signing; the data array is parsed into the Recorder's List<String>
        // type.
        OkHttpClientManager.post(base + "data", data);
        await(data);
        assertEquals(java.util.Arrays.asList("a", "b"), data.success);
        // Data of another shape than the callback's type ends as an error, not in silence.
        Recorder<List<String>> mismatch = new Recorder<List<String>>() {};
        OkHttpClientManager.post(base + "object", mismatch);
        await(mismatch);
        assertNull(mismatch.success);

        Recorder<String> error = new Recorder<String>() {};
        OkHttpClientManager.post(base + "error", error);
        await(error);
        assertNull(error.success);
        // Code 1001 sends the server's msg to onServerError.
        assertEquals("wrong password", error.serverError);
    }

    /** Waits for the stale-login dialog, made on this screen. */
    private static Dialog staleDialogOver(Activity screen) throws InterruptedException {
        Dialog dialog = null;
        // Polls up to 100 rounds of 20 ms until the latest dialog belongs to screen; a dialog over
        // another screen does not count.
        for (int i = 0; i < 100 && (dialog == null
                || ((ContextWrapper) dialog.getContext()).getBaseContext() != screen); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            dialog = ShadowDialog.getLatestDialog();
        }
        assertNotNull("the stale-login dialog shows", dialog);
        assertSame(screen, ((ContextWrapper) dialog.getContext()).getBaseContext());
        return dialog;
    }

    @Test
    public void staleLoginAsksToLogInAgain() throws Exception {
        ActivityController<AboutUsAct> first = Robolectric.buildActivity(AboutUsAct.class).setup();
        Recorder<String> stale = new Recorder<String>() {};
        OkHttpClientManager.post(base + "stale", stale);
        Dialog dialog = staleDialogOver(first.get());
        assertTrue(dialog.isShowing());
        // A 1003 answer shows the dialog and never reaches onSuccess.
        assertNull(stale.success);

        // Once that screen is gone, a second stale answer asks over the screen shown now.
        dialog.dismiss();
        // After the first screen is destroyed, the next stale answer must pick the screen that is
        // open now.
        first.pause().stop().destroy();
        AboutUsAct second = Robolectric.buildActivity(AboutUsAct.class).setup().get();
        OkHttpClientManager.post(base + "stale", new Recorder<String>() {});
        assertTrue(staleDialogOver(second).isShowing());
    }
}
