/*
 * Base class for the app tests: it keeps one API server for every test, points AppConfig's URLs at
 * it before each test, and settles late answers after each. Its static helpers drive screens the
 * way the tests need them. waitUntil and settle alternate between running the main looper and
 * sleeping briefly, so answers from the network thread can arrive. start and next build activities
 * through their full lifecycle, while logIn, recharge and offline prepare the server or the
 * network.
 */
package com.ixnoza;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import app.common.AppConfig;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.User;

/** Starts the stand-in API server once, points AppConfig at it, and waits for the app's calls. */
public abstract class ServerTestBase {
    /**
     * Static and started on first use, so later tests reuse the same server and the users it
     * stores.
     */
    protected static ApiServer server;

    @Before
    public void pointAppAtServer() {
        if (server == null) {
            server = ApiServer.start();
        }
        // Repointed for every test, not only when the server is first started, so no other URL an
        // earlier test set survives; images load from the same server.
        AppConfig.BASE_URL = server.baseUrl();
        AppConfig.IMAGE_HOST = server.baseUrl();
    }

    /** Lets the answers to requests that the test's last screens sent land before the next test starts. */
    @After
    public void letLateAnswersLand() throws Exception {
        settle();
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for up to 5 s of real time. */
    public static void waitUntil(String what, Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms make the 5 s; each round first runs the tasks that are due, then
        // checks the condition.
        for (int i = 0; i < 250; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            // The sleep gives real time to the network thread, whose answer is posted back to the
            // main looper.
            Thread.sleep(20);
        }
        // One last check after the rounds, so a condition met during the final sleep still passes.
        assertTrue("timed out waiting for: " + what, condition.call());
    }

    /** Lets the OkHttp thread answer and the main looper handle it. */
    public static void settle() throws Exception {
        // About 300 ms of fixed waiting with no condition, for steps whose effect leaves nothing
        // to poll.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final idle handles anything posted during the last sleep.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs a user in through LoginActivity (the server makes the account when it has none) and
     * returns the phone. The login stays in the app's "userInfo" preferences.
     */
    public static String logIn(String phone) throws Exception {
        if (server.store().userByPhone(phone) == null) {
            server.store().addUser(phone, PASSWORD);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ixnoza.login.LoginActivity.class);
        intent.putExtra("tel", phone);
        final Activity login = start(ixnoza.login.LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(PASSWORD);
        click(login, R.id.btn_login);
        // Done once the app has stored its login flag in the "userInfo" preferences.
        waitUntil("login stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferenceHelper.readBoolean(login, "userInfo", "islogin");
            }
        });
        return phone;
    }

    public static final String PASSWORD = "abc12345";

    /** Gives the user money at a business as the server keeps it: a recharge bill of today 00:00 (no earnings yet). */
    public static void recharge(User user, String businessId, String money) {
        Map<String, Object> bill = new LinkedHashMap<>();
        // Numbered by the bills the user already holds, so repeated recharges get distinct order
        // numbers: the first one for uid 7 is R7-0.
        bill.put("order_sn", "R" + user.uid + "-" + user.list("bills").size());
        // Type "1" puts money in; the earning tests use "2" for payments.
        bill.put("oper_type", "1");
        bill.put("business_id", businessId);
        bill.put("money", money);
        bill.put("pay_time", LocalDate.now() + " 00:00:00");
        // Appended at the end of the list, after any bills already there.
        user.list("bills").add(bill);
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup runs create, start, postCreate and resume, then makes the activity visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity started, opened as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity next(final Activity from) throws Exception {
        // Peeks, so the intent stays queued until it is taken below.
        waitUntil("a screen opened from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        // Taking the intent removes it, so a second call returns the screen started after this
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no screen was opened from " + from.getClass().getSimpleName(), intent != null);
        // The intent must name its component; the class is loaded by that name and built with the
        // same intent, extras included.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the step with the API server out of reach and waits for the toast of the failed request. */
    public static void offline(Runnable step) throws Exception {
        // Toasts are counted first, so only a toast shown after the step counts as the error.
        final int toasts = ShadowToast.shownToastCount();
        // A loopback address at port 1 replaces the server while the step runs.
        AppConfig.BASE_URL = "http://127.0.0.1:1/";
        try {
            step.run();
            waitUntil("a network error", () -> ShadowToast.shownToastCount() > toasts);
        } finally {
            // Restored even when the step throws or the wait times out.
            AppConfig.BASE_URL = server.baseUrl();
        }
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
    }
}
