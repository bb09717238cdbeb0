/*
 * Covers the find tab and find screen that list activities, the plus-gold store list, and how
 * WebviewAct handles links. Links are handed straight to the web view's WebViewClient through
 * Robolectric's shadow, so no real navigation happens, and the test reads the URL the app loaded,
 * the intents it started, and its dialogs and toasts. Helpers for pulls, row taps and row text
 * come from BusinessJobsTest; opened and get come from other test classes.
 */
package com.ixnoza;

import static app.ui.MineJobsTest.get;
import static com.ixnoza.BusinessDetailJobsTest.opened;
import static com.ixnoza.BusinessJobsTest.pull;
import static com.ixnoza.BusinessJobsTest.rowText;
import static com.ixnoza.BusinessJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.google.gson.JsonArray;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The find jobs: activities and plus-gold stores, web pages, app links and sharing. */
@RunWith(RobolectricTestRunner.class)
public class FindJobsTest extends ServerTestBase {

    /**
     * The id appears in both the path and the query; a page the app loads also gets &uid=
     * appended, as the tests assert.
     */
    static String activityUrl(int id) {
        return server.baseUrl() + "m/activity/details/id/" + id + "?id=" + id;
    }

    static WebView web(WebviewAct page) {
        return (WebView) page.findViewById(R.id.my_web);
    }

    /** The page's link to url, as the web view hands it to the app. */
    static boolean follow(WebviewAct page, String url) {
        // Returns shouldOverrideUrlLoading's result; true means the app handled the link itself
        // instead of letting the web view load it.
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        return client.shouldOverrideUrlLoading(web(page), url);
    }

    /** The main screen's find tab, once it lists both activities, opens the second one. */
    static WebviewAct secondActivityFromTheFindTab() throws Exception {
        final MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.lin_find);
        waitUntil("activities", () -> main.findViewById(R.id.act_listview) != null
                && ((ListView) main.findViewById(R.id.act_listview)).getAdapter().getCount() == 2);
        tapRow((ListView) main.findViewById(R.id.act_listview), 1);
        return (WebviewAct) next(main);
    }

    @Test
    public void findTabOpensActivitiesAndPlusGoldStores() throws Exception {
        logIn("13800040101");
        // The uid the login stored, which the page then appends to the activity URL.
        final String uid = PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", "uid");
        WebviewAct page = secondActivityFromTheFindTab();
        assertEquals("周末欢唱 存票加金", BusinessJobsTest.text(page, R.id.tv_topTitle));
        assertEquals(activityUrl(2) + "&uid=" + uid, shadowOf(web(page)).getLastLoadedUrl());

        final FindAct find = start(FindAct.class, new Intent());
        final ListView list = (ListView) find.findViewById(R.id.act_listview);
        waitUntil("find screen", () -> list.getAdapter().getCount() == 2);
        tapRow(list, 0);
        // The intent carries the bare URL; the uid is added only when the page loads it.
        assertEquals(activityUrl(1), opened(find).getStringExtra("url"));

        // The plus-gold page's link opens its stores (businesses 3 and 4), nearest first.
        follow(page, "action::lijiajin");
        // The plus-gold link finishes the page and starts PlusGoldAct in its place.
        assertTrue(page.isFinishing());
        final PlusGoldAct gold = (PlusGoldAct) next(page);
        final ListView stores = (ListView) gold.findViewById(R.id.all_listview);
        // Four rows, two stores for each of businesses 3 and 4.
        waitUntil("plus-gold stores", () -> stores.getAdapter().getCount() == 4);
        assertEquals("星光KTV(车公庙店)", rowText(stores, 0, R.id.tv_busname));
        assertEquals("周末欢唱 存票加金", rowText(stores, 0, R.id.tv_acttitle));
        // Row 3 is store 42 of business 4.
        tapRow(stores, 3);
        Intent detail = opened(gold);
        assertEquals(BusinessDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("42", detail.getStringExtra("store_id"));
        assertEquals("4", detail.getStringExtra("business_id"));
    }

    @Test
    public void webPageLinksAndSharing() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewAct.class);
        intent.putExtra("title", "活动").putExtra("url", activityUrl(1));
        WebviewAct page = start(WebviewAct.class, intent);
        assertEquals(activityUrl(1), shadowOf(web(page)).getLastLoadedUrl());

        assertTrue(follow(page, "iosaction::share:'%E6%A0%87%E9%A2%98','X','http%3A%2F%2Fa%2Fb','http%3A%2F%2Fa%2Fi.png'"));
        assertEquals("标题", page.shareTitle);
        assertEquals("http://a/b", page.shareUrl);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The WeChat choice ends with the share-cancelled toast checked below.
        page.shareView.findViewById(R.id.tv_share2Wx).performClick();
        settle();
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
        page.shareView.findViewById(R.id.btn_shareCancel).performClick();
        assertFalse(sheet.isShowing());

        assertTrue(follow(page, "iosaction::noLogin"));
        // The noLogin link starts an activity for result with request code 21.
        assertEquals(21, shadowOf(page).getNextStartedActivityForResult().requestCode);
        assertTrue(follow(page, "iosaction::businesInfo:'3'"));
        assertEquals("3", opened(page).getStringExtra("business_id"));
        follow(page, server.baseUrl() + "m/about");
        // Following the about link makes the page load its own activity URL again, with uid=null
        // because no one is logged in.
        assertEquals(activityUrl(1) + "&uid=null", shadowOf(web(page)).getLastLoadedUrl());
        follow(page, "iosaction::storeList");
        assertEquals(MainActivity.class.getName(), opened(page).getComponent().getClassName());
        // The storeList link sets isfrompop before finishing the page.
        assertTrue(IxnoZaApp.flags.get("isfrompop"));
        assertTrue(page.isFinishing());
    }

    /** The activity page, with the uid the app adds logged out and logged in, shows its text and its links. */
    @Test
    public void activityPageIsServedWithTheAppsUid() throws Exception {
        // Round 0 runs logged out and round 1 logged in, so both uid forms are served.
        for (int round = 0; round < 2; round++) {
            if (round == 1) {
                logIn("13800040102");
            }
            WebviewAct page = secondActivityFromTheFindTab();
            String html = get(shadowOf(web(page)).getLastLoadedUrl());
            assertTrue(html, html.contains("周末在参与商家存票,额外加赠收益。"));
            // group(1) is the share link without its surrounding quotes, as it is fed to follow
            // below.
            Matcher share = Pattern.compile("href=\"(action::share:[^\"]*)\"").matcher(html);
            assertTrue(html, share.find() && html.contains("<a href=\"action::lijiajin\">参与商家</a>"));
            assertTrue(follow(page, share.group(1)));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            follow(page, "action::lijiajin");
            assertEquals(PlusGoldAct.class.getName(), opened(page).getComponent().getClassName());
        }
    }

    /** After an empty next page, a refresh shows the first page once. */
    @Test
    public void refreshAfterAnEmptyNextPage() throws Exception {
        // Adding businesses 1, 2 and 5 to the second activity makes exactly ten plus-gold stores;
        // the finally block removes the three appended ids.
        JsonArray ids = server.store().seedArray("activities").get(1).getAsJsonObject().getAsJsonArray("business_ids");
        ids.add("1");
        ids.add("2");
        ids.add("5");
        try {
            PlusGoldAct gold = start(PlusGoldAct.class, new Intent());
            final ListView stores = (ListView) gold.findViewById(R.id.all_listview);
            waitUntil("ten stores", () -> stores.getAdapter().getCount() == 10);
            stores.setSelection(9);
            settle();
            pull(gold.getWindow().getDecorView(), R.id.mAbPullToRefreshView, -300);
            settle();
            stores.setSelection(0);
            settle();
            pull(gold.getWindow().getDecorView(), R.id.mAbPullToRefreshView, 300);
            settle();
            // Ten rows, so the refresh after the empty next page replaced the list rather than
            // adding to it.
            assertEquals(10, stores.getAdapter().getCount());
        } finally {
            for (int i = 0; i < 3; i++) {
                ids.remove(ids.size() - 1);
            }
        }
    }

    /** A refresh of the find tab's and the find screen's list keeps it laid out while page one comes. */
    @Test
    public void findListsRefresh() throws Exception {
        final MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.lin_find);
        waitUntil("find tab", () -> main.findViewById(R.id.act_listview) != null);
        refreshLaidOut((ListView) main.findViewById(R.id.act_listview));
        refreshLaidOut((ListView) start(FindAct.class, new Intent()).findViewById(R.id.act_listview));
    }

    private static void refreshLaidOut(ListView list) throws Exception {
        waitUntil("activities", () -> list.getAdapter().getCount() == 2);
        // The pull view is looked up from the list's parent.
        pull((View) list.getParent(), R.id.mAbPullToRefreshView, 300);
        // A layout one pixel taller while the refresh is pending checks that the list can still
        // lay out during the reload.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom() + 1);
        waitUntil("refreshed", () -> list.getAdapter().getCount() == 2);
    }

    /** Share and business links short of their quoted fields, or with a bad escape, are taken without harm. */
    @Test
    public void malformedLinks() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewAct.class);
        WebviewAct page = start(WebviewAct.class, intent.putExtra("title", "活动").putExtra("url", activityUrl(1)));
        // Each link has too few quoted fields, a bad % escape or an unquoted id; the page still
        // takes every one of them and starts no activity.
        for (String link : new String[] {"iosaction::share:'T','X'", "iosaction::share:'%zz','X','U','I'",
                "action::share:'T'", "action::share:'T','X','%','I'", "iosaction::businesInfo:3"}) {
            assertTrue(link, follow(page, link));
        }
        assertTrue(shadowOf(page).getNextStartedActivity() == null);
    }
}
