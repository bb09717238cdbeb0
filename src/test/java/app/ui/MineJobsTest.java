/*
 * Drives the mine tab of the main screen and the screens behind it under Robolectric, checking
 * shown texts, which activity or service each tap starts, dialogs, toasts, notifications and what
 * the server's store records. Each test logs in its own phone number through mineTab, and opened
 * drains the started-activity queue so every later check sees only what its own tap started. A
 * test that changes seeded server data puts it back in a finally block. Store lists are read as
 * the server holds them, so their size can be compared before and after a post.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixnoza.AboutUsAct;
import com.ixnoza.FeedBackAct;
import com.ixnoza.IxnoZaApp;
import com.ixnoza.MainActivity;
import com.ixnoza.PayCodeActivity;
import com.ixnoza.PayCodeResultActivity;
import com.ixnoza.R;
import com.ixnoza.ServerTestBase;
import com.ixnoza.SetActivity;
import com.ixnoza.WebviewAct;
import com.ixnoza.wxapi.WXEntryActivity;
import com.ixnoza.wxapi.WXPayEntryActivity;
import com.personal.BillAct;
import com.personal.EarnActivity;
import com.personal.MyBankAct;
import com.personal.NoticeAct;
import com.personal.PayYzmAct;
import com.personal.RechargeAct;
import com.personal.RechargeDetailAct;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import component.UpdataService;

import ixnoza.login.PersonalAct;
import ixnoza.login.UpdateLogPwAct;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import model.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** The mine-tab jobs through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MineJobsTest extends ServerTestBase {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Casts the view to TextView, so an id of a non-text view fails with ClassCastException and an
     * id missing from the layout fails with NullPointerException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The class name of the screen opened last (and forgets the earlier ones), or null. */
    private static String opened() {
        String name = null;
        // Takes intents until the queue is empty and keeps only the last. An intent without a
        // component is reported by its action. As a side effect the queue is left empty, so the
        // next call reports only newer starts.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            name = i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
        }
        return name;
    }

    /** Logs in, opens the main screen as the app does and switches to the mine tab. */
    private static MainActivity mineTab(String phone) throws Exception {
        logIn(phone);
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        settle();
        click(main, R.id.lin_mine);
        settle();
        // Drains what the main screen and tab started while loading, so a test's first opened()
        // reports only its own tap.
        opened();
        return main;
    }

    public static String get(String url) throws Exception {
        try (Scanner s = new Scanner(new URL(url).openStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token. An empty body makes next() throw NoSuchElementException.
            return s.useDelimiter("\\A").next();
        }
    }

    /** The stored user, the links, and the version check down to the package's signature check. */
    @Test
    public void mineTabLinksAndUpdate() throws Exception {
        final MainActivity main = mineTab("13800090001");
        // The name is the phone masked to its first three and last four digits, e.g. 13800090001
        // becomes 138****0001.
        assertEquals("138****0001", text(main, R.id.tv_name));
        assertEquals("客服时间 09:00-18:00", text(main, R.id.tv_custime));
        assertEquals("V1.0", text(main, R.id.tv_version));
        // The badge depends on the version answer arriving, so it is waited for rather than
        // checked at once.
        waitUntil("update badge", () -> main.findViewById(R.id.update_image).getVisibility() == View.VISIBLE);
        // links and screens are parallel arrays: links[i] must open screens[i], so an entry added
        // to one needs its partner at the same index.
        int[] links = {R.id.lin_bill, R.id.lin_bank, R.id.lin_notice, R.id.mime_set, R.id.lin_find,
                R.id.lin_recharge, R.id.lin_personal};
        Class<?>[] screens = {BillAct.class, MyBankAct.class, NoticeAct.class, SetActivity.class,
                EarnActivity.class, RechargeAct.class, PersonalAct.class};
        for (int i = 0; i < links.length; i++) {
            click(main, links[i]);
            // opened() drains after every tap, so each link is checked alone and not by a screen
            // an earlier tap started.
            assertEquals(screens[i].getName(), opened());
        }

        click(main, R.id.lin_upgrade);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本 1.1.0", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_set).performClick();
        assertFalse(dialog.isShowing());
        // The update button starts a service rather than an activity, and the download URL travels
        // in its "url" extra, built on the server's base URL.
        Intent update = shadowOf(app()).getNextStartedService();
        String url = update.getStringExtra("url");
        assertEquals(server.baseUrl() + "m/download/app.apk", url);

        // The service is created and given one start command (flags 0, start id 1), which is when
        // it hands its request to the system download manager.
        UpdataService service = Robolectric.buildService(UpdataService.class, update).create().startCommand(0, 1).get();
        // The device's download manager fetches the package into the file the service chose.
        Cursor c = ((DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE)).query(new DownloadManager.Query());
        // Only the first recorded request is checked: its URI must be the one from the intent, and
        // its local URI names the file to fill.
        assertTrue(c.moveToFirst());
        long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
        assertEquals(url, c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        File apk = new File(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        c.close();
        // The recorded request is not fetched here, so the test writes the server's bytes to the
        // chosen path itself, creating its directory first.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        assertTrue(apk.length() > 0);
        // The completion broadcast carries the id read from the query, the one the service
        // enqueued, so the service treats it as its own download.
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        settle();
        // The package is not signed like the installed app: no installer opens, the service stops.
        assertNull(opened());
        // The service ends itself after refusing the package rather than waiting to be stopped.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** With the server's version no newer than the app's, no badge and no update on a tap. */
    @Test
    public void upToDate() throws Exception {
        // The seeded version object is changed in place so the server answers version_code 1. The
        // finally sets 2 again so later tests still see a newer version.
        JsonObject version = server.store().seedObject("version");
        version.addProperty("version_code", 1);
        try {
            MainActivity main = mineTab("13800090002");
            assertEquals(View.GONE, main.findViewById(R.id.update_image).getVisibility());
            click(main, R.id.lin_upgrade);
            // With nothing newer, the upgrade tap shows only a toast and opens no dialog or
            // service.
            assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        } finally {
            version.addProperty("version_code", 2);
        }
    }

    /** The settings screen shows the WeChat binding and opens its pages and the log-out dialog. */
    @Test
    public void settings() throws Exception {
        // addUser returns the user, and its openid is set before logging in so the settings screen
        // reports WeChat as bound.
        server.store().addUser("13800090003", PASSWORD).openid = "wx-13800090003";
        MainActivity main = mineTab("13800090003");
        click(main, R.id.mime_set);
        SetActivity set = (SetActivity) next(main);
        assertEquals("已绑定", text(set, R.id.tv_wxbind));
        int[] links = {R.id.lin_upLogpw, R.id.lin_upPaypw, R.id.lin_aboutus};
        Class<?>[] screens = {UpdateLogPwAct.class, PayYzmAct.class, AboutUsAct.class};
        for (int i = 0; i < links.length; i++) {
            click(set, links[i]);
            assertEquals(screens[i].getName(), opened());
        }
        // Log-out only shows a confirmation dialog here; nothing is confirmed, so the session
        // stays.
        click(set, R.id.tv_logout);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(set, R.id.layout_back);
        assertTrue(set.isFinishing());
    }

    /** About shows the app's version and the about page; empty feedback is refused, text is kept. */
    @Test
    public void aboutAndFeedback() throws Exception {
        MainActivity main = mineTab("13800090004");
        click(main, R.id.mime_set);
        SetActivity set = (SetActivity) next(main);
        click(set, R.id.lin_aboutus);
        AboutUsAct about = (AboutUsAct) next(set);
        assertEquals("悦卡1.0", text(about, R.id.tv_version));
        click(about, R.id.lin_aboutcp);
        WebviewAct page = (WebviewAct) next(about);
        assertEquals(server.baseUrl() + "m/about", shadowOf((WebView) page.findViewById(R.id.my_web)).getLastLoadedUrl());
        // The WebView only records the URL under Robolectric, so the page is fetched directly to
        // check the server serves the about content.
        assertTrue(get(server.baseUrl() + "m/about").contains("关于我们"));

        click(about, R.id.lin_Complaints);
        final FeedBackAct feedback = (FeedBackAct) next(about);
        // The list is the server's own, so its size after each attempt shows whether a post
        // reached the server.
        List<Map<String, Object>> kept = server.store().list("feedback");
        int before = kept.size();
        EditText edit = feedback.findViewById(R.id.edit_complain);
        View commit = feedback.findViewById(R.id.btn_commit);
        // An empty text is refused before anything is sent: by the button and by the signed post.
        commit.performClick();
        settle();
        // The refusal toast is the bare field name, raised before any request is made.
        assertEquals("content", ShadowToast.getTextOfLatestToast());
        edit.setText("x");
        // Typing and then clearing changes the text twice, so the button follows the field back to
        // empty and must then be unclickable.
        edit.setText("");
        assertFalse(commit.isClickable());
        assertEquals(before, kept.size());

        edit.setText("希望增加更多商家");
        assertTrue(commit.isClickable());
        commit.performClick();
        waitUntil("feedback sent", () -> feedback.isFinishing());
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // The newest entry is the last in the list; it must carry the typed text and the logged-in
        // user's uid.
        Map<String, Object> item = kept.get(kept.size() - 1);
        assertEquals("希望增加更多商家", item.get("content"));
        assertEquals(server.store().userByPhone("13800090004").uid, item.get("uid"));
    }

    /** With no platform settings stored, the service and about links open nothing and do not crash. */
    @Test
    public void g1g3WithoutStoredSettings() throws Exception {
        logIn("13800090008");
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        settle();
        // The Common rows are removed after the main screen has settled and before the tab is
        // opened, so the taps below find no stored settings.
        KJDB.create(app()).deleteByWhere(Common.class, "");
        click(main, R.id.lin_mine);
        settle();
        opened();
        click(main, R.id.mime_service);
        assertNull(opened());
        // The about screen is started directly here, not through settings, and its company link
        // must open nothing.
        click(start(AboutUsAct.class, new Intent(app(), AboutUsAct.class)), R.id.lin_aboutcp);
        assertNull(opened());
    }

    /** The notices from the server, newest first, and one opened as its page. */
    @Test
    public void notices() throws Exception {
        MainActivity main = mineTab("13800090005");
        click(main, R.id.lin_notice);
        NoticeAct notices = (NoticeAct) next(main);
        final ListView list = notices.findViewById(R.id.msg_listview);
        // The adapter fills once the server answers; two notices are expected.
        waitUntil("notices", () -> list.getAdapter().getCount() == 2);
        list.measure(0, 0);
        // A ListView makes its row views only during layout, so it is measured and laid out at
        // 480×800 before getChildAt(0) can return a row.
        list.layout(0, 0, 480, 800);
        View first = list.getChildAt(0);
        assertEquals("新商家入驻", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-05-08 09:30:00", ((TextView) first.findViewById(R.id.tv_ctime)).getText().toString());
        // Tapping position 0, the newest notice, opens its page titled with the notice title.
        list.performItemClick(first, 0, 0);
        WebviewAct page = (WebviewAct) next(notices);
        assertEquals("新商家入驻", text(page, R.id.tv_topTitle));
        // The detail URL ends in the notice's id, here 2 for the first row.
        String url = server.baseUrl() + "m/biboard/board_details/id/2";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.my_web)).getLastLoadedUrl());
        assertTrue(get(url).contains("指尖美甲、丝语美发已入驻"));
    }

    /** The push registration keeps a device token; a pushed notice is shown, a pushed pay result opens its screen. */
    @Test
    public void push() throws Exception {
        MainActivity main = mineTab("13800090006");
        // The push stand-in's registration hands the app a device token, which it keeps.
        assertNotNull(PreferenceHelper.readString(app(), "other", "device_tokens"));
        UMessage notice = new UMessage();
        notice.title = "系统维护通知";
        notice.text = "本周日凌晨维护";
        // A message with a title and text but no display type becomes a system notification;
        // exactly one must be posted.
        PushAgent.deliverForTest(app(), notice);
        List<Notification> shown = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("系统维护通知", shadowOf(shown.get(0)).getContentTitle().toString());

        // Back to the home tab, draining what the switch started, so the pay button is reachable
        // and the queue is clean.
        click(main, R.id.lin_home);
        settle();
        opened();
        click(main, R.id.img_pay);
        PayCodeActivity payCode = (PayCodeActivity) next(main);
        settle();
        UMessage other = new UMessage();
        other.display_type = "custom";
        other.custom = "{\"keyword\":\"OTHER\",\"money\":\"1.00\"}";
        PushAgent.deliverForTest(app(), other);
        settle();
        // A custom message whose keyword is not PUSH_PAY_CODE opens nothing.
        assertNull(opened());
        UMessage paid = new UMessage();
        paid.display_type = "custom";
        paid.custom = "{\"keyword\":\"PUSH_PAY_CODE\",\"money\":\"50.00\",\"status\":\"2\",\"order_sn\":\"S1\"}";
        PushAgent.deliverForTest(app(), paid);
        settle();
        // The result screen is started from the pay code screen, so it is read from that
        // activity's shadow. It carries the pushed money, and the pay code screen closes.
        Intent result = shadowOf(payCode).getNextStartedActivity();
        assertEquals(PayCodeResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("50.00", result.getStringExtra("money"));
        assertTrue(payCode.isFinishing());
    }
    /** WeChat's answers (unpaid) close the call-back screens; the order stays unpaid and cached. */
    @Test
    public void weChatCallbacks() throws Exception {
        MainActivity main = mineTab("13800090007");
        User user = server.store().userByPhone("13800090007");
        // One recharge at business 1 gives the user one balance row, which the list must show
        // before the row's button is tapped.
        recharge(user, "1", "10.00");
        click(main, R.id.lin_recharge);
        final RechargeAct recharge = (RechargeAct) next(main);
        final ListView list = recharge.findViewById(R.id.recharge_lv);
        waitUntil("balances", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.tv_bills).performClick();
        final RechargeDetailAct detail = (RechargeDetailAct) next(recharge);
        final ViewGroup rules = detail.findViewById(R.id.gridview);
        // Three recharge rules are expected; tapping the first picks the one whose order comes out
        // at 100.00.
        waitUntil("rules", () -> rules.getChildCount() == 3);
        rules.getChildAt(0).performClick();
        click(detail, R.id.tv_recharge);
        ShadowDialog.getLatestDialog().findViewById(R.id.lin_wxpay).performClick();
        // The order is waited for on the server before the pay screen is read, since it is created
        // only after the request returns.
        waitUntil("order", () -> user.list("orders").size() == 1);
        settle();
        Activity wx = next(detail);
        assertTrue(wx instanceof WXPayEntryActivity);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertTrue(wx.isFinishing());
        Map<String, Object> order = user.list("orders").get(0);
        assertEquals("100.00", order.get("money"));
        assertEquals("0", order.get("status"));
        // The new order's number is kept in the app's static cache under "order_sn", matching the
        // server's order.
        assertEquals(order.get("order_sn"), IxnoZaApp.cache.get("order_sn"));

        // The plain entry screen, started with an empty intent, finishes at once.
        assertTrue(start(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class)).isFinishing());
    }
}
