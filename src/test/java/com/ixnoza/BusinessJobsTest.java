/*
 * Drives the home, businesses and search screens under Robolectric against the stub server from
 * ServerTestBase, whose store each test edits mid-run to shape what the app's next request
 * returns. Small helpers read view text and visibility, tap list rows by building row views
 * straight from the adapter, and feed synthetic touch sequences to the pull-to-refresh view. Each
 * test starts an activity, then polls with waitUntil until asynchronous answers have reached the
 * views, calling settle between steps so earlier answers land first. Seed edits made by
 * withTenStores and system properties set by locate are undone in finally blocks, so later tests
 * see the original data.
 */
package com.ixnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import app.common.AppConfig;

import autolistview.AbPullToRefreshView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Map;
import java.util.HashMap;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** The business jobs (home tab, businesses tab, search) through their screens. */
@RunWith(RobolectricTestRunner.class)
public class BusinessJobsTest extends ServerTestBase {

    /**
     * Searches from the decor view, so views inside fragments are found too; throws
     * ClassCastException if the id is not a TextView and NullPointerException if nothing has that
     * id.
     */
    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * True only for VISIBLE; INVISIBLE and GONE both count as hidden.
     */
    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** A finger pulling the view down (dy > 0: refresh) or up (dy < 0: load more). */
    public static void pull(View root, int id, int dy) {
        AbPullToRefreshView v = (AbPullToRefreshView) root.findViewById(id);
        // All three events share one timestamp, so the view receives the whole gesture as
        // instantaneous.
        long t = SystemClock.uptimeMillis();
        // The gesture starts at y=500; with dy=300 the move ends at y=800 (a downward pull), and
        // with dy=-300 it ends at y=200 (an upward pull).
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 500, 0));
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 500 + dy, 0));
        // The up event at the moved position ends the gesture where the move left it.
        v.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 500 + dy, 0));
    }

    static void tapRow(ListView list, int position) {
        // The row view is built fresh from the adapter with no convertView rather than taken from
        // the list's children, so positions not laid out on screen can be tapped too; listeners
        // receive id 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    static String rowText(ListView list, int position, int id) {
        // Reads from a freshly built row view, like tapRow, so it works for rows that are not on
        // screen.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** A recharge bill of the user at the business, as the recharge leaves it. */
    static void recharged(User user, String businessId, String money, String time) {
        // The bill is appended to the user's bills list in the stub store, so the next request for
        // that user sees it; the test below expects business 3 to show a balance of 25.50 from
        // such a bill.
        Map<String, Object> bill = new HashMap<>();
        bill.put("business_id", businessId);
        bill.put("oper_type", "1");
        bill.put("money", money);
        bill.put("pay_time", time);
        user.list("bills").add(bill);
    }

    @Test
    public void homeListsCollectedBusinesses() throws Exception {
        logIn("13800040001");
        User user = server.store().userByPhone("13800040001");
        final MainActivity main = start(MainActivity.class, new Intent());
        final View home = main.getWindow().getDecorView();
        // With no collections, the home tab shows its no-data view and hides the list.
        waitUntil("empty state", () -> shown(home, R.id.mAbPullToRefreshView_no_data));
        assertFalse(shown(home, R.id.mAbPullToRefreshView));
        // The login made the tab load twice: both answers land before the server's data changes.
        settle();
        settle();

        // Collections and the bill are added only after both earlier loads have landed, so the
        // refresh below is the first answer to include them.
        user.collections.add("1");
        user.collections.add("3");
        recharged(user, "3", "25.50", "2024-06-01 10:00:00");
        // The pull goes to the no-data view because it is the one on screen; after the answer, the
        // list view takes its place.
        pull(home, R.id.mAbPullToRefreshView_no_data, 300);
        final ListView list = (ListView) main.findViewById(R.id.collect_lv);
        waitUntil("collected list", () -> list.getAdapter().getCount() == 2);
        assertTrue(shown(home, R.id.mAbPullToRefreshView));
        // Row 0 is business 3, carrying the recharge; row 1 is business 1, which has no bill and
        // so shows 0.00.
        assertEquals("星光KTV", rowText(list, 0, R.id.tv_name));
        assertEquals("25.50", rowText(list, 0, R.id.tv_balance));
        assertEquals(" | 充值500送50", rowText(list, 1, R.id.tv_discount));
        assertEquals("0.00", rowText(list, 1, R.id.tv_balance));

        // next(main) yields the activity the tap started; the detail screen gets business 3
        // because row 0 is that business.
        tapRow(list, 0);
        assertEquals("3", ((CpDetailAct) next(main)).getIntent().getStringExtra("business_id"));
        click(main, R.id.img_pay);
        assertTrue(next(main) instanceof PayCodeActivity);
        click(main, R.id.img_scan);
        assertTrue(next(main) instanceof com.zxing.decode.CaptureAct);
        click(main, R.id.lin_addbus);
        // The main screen opens again on the businesses tab.
        assertTrue(next(main).findViewById(R.id.tv_buisness).isSelected());
    }

    /**
     * Sets the ixnoza.* properties the test relies on for position; the city is fixed, so the
     * tab's address reads city plus district, e.g. 深圳市福田区.
     */
    static void locate(String lng, String lat, String district) {
        System.setProperty("ixnoza.longitude", lng);
        System.setProperty("ixnoza.latitude", lat);
        System.setProperty("ixnoza.city", "深圳市");
        System.setProperty("ixnoza.district", district);
    }

    /** Taps a row of the filter pop-up's list (R.id.lv_category or R.id.lv_sub_category). */
    static void popupRow(int listId, int position) {
        // Uses Robolectric's record of the latest popup, so this must follow the click that opens
        // the filter, and the popup must still be showing.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        tapRow((ListView) popup.getContentView().findViewById(listId), position);
    }

    @Test
    public void businessesFilterSortPageAndRelocate() throws Exception {
        // Set before the activity starts, yet the first page is requested before the location
        // arrives, as the checks below show.
        locate("114.0860", "22.5465", "福田区");
        try {
            final MainActivity main = start(MainActivity.class, new Intent());
            click(main, R.id.lin_buisness);
            // findViewById returns null until the tab fragment has created its view, hence the
            // null check.
            waitUntil("first page", () -> main.findViewById(R.id.all_listview) != null
                    && ((ListView) main.findViewById(R.id.all_listview)).getAdapter().getCount() == 10);
            final ListView list = (ListView) main.findViewById(R.id.all_listview);
            final View tab = main.getSupportFragmentManager().findFragmentByTag("business").getView();
            // Sent before the location came: no distances, in the server's order.
            assertEquals("川味小馆(科技园店)", rowText(list, 0, R.id.tv_busname));
            assertEquals("", rowText(list, 0, R.id.tv_distance));
            waitUntil("located", () -> text(main, R.id.tv_address).equals("深圳市福田区"));

            // A refresh after locating returns the stores sorted nearest first, with distances
            // filled in.
            pull(tab, R.id.mAbPullToRefreshView, 300);
            waitUntil("nearest first", () -> rowText(list, 0, R.id.tv_busname).equals("光影影城(华强北店)"));
            assertEquals("99.00m", rowText(list, 0, R.id.tv_distance));
                // Selecting the tenth row scrolls the list to its end before the load-more pull;
                // settle lets the selection apply.
                list.setSelection(9);
            settle();
            pull(tab, R.id.mAbPullToRefreshView, -300);
            // The second page adds two stores to the first ten.
            waitUntil("second page", () -> list.getAdapter().getCount() == 12);
            assertEquals("15.91km", rowText(list, 11, R.id.tv_distance));

            // The discount filter's first entry, labelled 全部, brings the server's own order back.
            click(main, R.id.rbtn_discount);
            popupRow(R.id.lv_category, 0);
            waitUntil("server order", () -> rowText(list, 0, R.id.tv_busname).equals("川味小馆(科技园店)"));
            assertEquals("全部", text(main, R.id.rbtn_discount));

            // Category 0 with sub-category 1 narrows the list to two rows, and the button takes
            // the sub-category's label.
            click(main, R.id.rbtn_category);
            popupRow(R.id.lv_category, 0);
            popupRow(R.id.lv_sub_category, 1);
            waitUntil("hot pot only", () -> list.getAdapter().getCount() == 2);
            assertEquals("火锅", text(main, R.id.rbtn_category));

            // This zone choice yields no rows: the no-data view shows and the adapter is emptied.
            click(main, R.id.rbtn_zone);
            popupRow(R.id.lv_category, 1);
            popupRow(R.id.lv_sub_category, 0);
            waitUntil("none in 福田区", () -> shown(tab, R.id.tv_no_data));
            assertEquals("福田区", text(main, R.id.rbtn_zone));
            assertEquals(0, list.getAdapter().getCount());

            // A new position, read again when the refresh icon is tapped.
            locate("113.9480", "22.5400", "南山区");
            click(main, R.id.iv_refresh);
            waitUntil("relocated", () -> text(main, R.id.tv_address).equals("深圳市南山区"));
            // The stored value is "113.948": the app saves the parsed number, so the trailing zero
            // of "113.9480" is dropped.
            assertEquals("113.948", PreferenceHelper.readString(main, "other", "longitude"));
        } finally {
            // Cleared so that later tests do not start with a position.
            System.clearProperty("ixnoza.longitude");
            System.clearProperty("ixnoza.latitude");
        }
    }

    @Test
    public void searchKeepsHistoryAndOpensAResult() throws Exception {
        // Later checks expect three history entries, then none, so the history table must start
        // empty.
        KJDB.create(RuntimeEnvironment.getApplication()).deleteByWhere(model.SearchList.class, null); // no history yet
        final MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.lin_buisness);
        // img_right2 exists only once the businesses tab has its view.
        waitUntil("businesses tab", () -> main.findViewById(R.id.img_right2) != null);
        click(main, R.id.img_right2);
        final SearchAct search = (SearchAct) next(main);
        // With no history, the history section is hidden.
        assertFalse(shown(search.getWindow().getDecorView(), R.id.lin_search));
        // Searching with an empty keyword only shows a toast.
        click(search, R.id.tv_search);
        assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

        final ListView results = (ListView) search.findViewById(R.id.lv_result);
        searchAndPullUp(search, results);
        waitUntil("second page", () -> results.getAdapter().getCount() == 12);
        // A new keyword starts again at its first page.
        ((EditText) search.findViewById(R.id.edit_keyword)).setText("甜心");
        // Setting the text alone starts the search; results arrive without pressing search.
        waitUntil("results", () -> results.getAdapter().getCount() == 2);
        assertEquals("甜心烘焙(海岸城店)", rowText(results, 0, R.id.tv_busname));
        // Pressing search with a keyword recorded, as the history checks below show.
        click(search, R.id.tv_search);
        settle();
        // Row 1 of the 甜心 results is store 22.
        tapRow(results, 1);
        assertEquals("22", ((BusinessDetailAct) next(search)).getIntent().getStringExtra("store_id"));
        ((EditText) search.findViewById(R.id.edit_keyword)).setText("火锅店");
        waitUntil("no result", () -> shown(search.getWindow().getDecorView(), R.id.tv_noresult));

        // Opened again, the screen lists both keywords; a keyword searches again.
        final SearchAct again = start(SearchAct.class, new Intent());
        // A fresh SearchAct reads the stored history, so entries outlive the previous screen.
        ListView history = (ListView) again.findViewById(R.id.lv_search);
        assertTrue(shown(again.getWindow().getDecorView(), R.id.lin_search));
        // Three entries, with 甜心 at index 1.
        assertEquals(3, again.historyItems.size());
        assertEquals("甜心", again.historyItems.get(1).kewwords);
        // Tapping a history row runs that keyword's search again and yields its two results.
        tapRow(history, 1);
        final ListView found = (ListView) again.findViewById(R.id.lv_result);
        waitUntil("history search", () -> found.getAdapter().getCount() == 2);
        // Clean empties the stored history: the section hides, and a new screen starts with none.
        again.findViewById(R.id.tv_clean).performClick();
        assertFalse(shown(again.getWindow().getDecorView(), R.id.lin_search));
        assertEquals(0, start(SearchAct.class, new Intent()).historyItems.size());
    }

    /** Searches "店", waits for its full first page and pulls up for the next. */
    static void searchAndPullUp(SearchAct search, ListView results) throws Exception {
        ((EditText) search.findViewById(R.id.edit_keyword)).setText("店");
        // Waits for the full first page of ten so that row 9 exists; callers then wait for twelve.
        waitUntil("first page", () -> results.getAdapter().getCount() == 10);
        results.setSelection(9);
        settle();
        pull(search.getWindow().getDecorView(), R.id.view_ab_pull_to_refresh, -300);
    }

    /** Each load-more closes its footer, so a later search's pull loads its next page too. */
    @Test
    public void everyLoadMoreEndsSoTheNextPullLoads() throws Exception {
        // Each round first switches to other results, so the 店 search starts again at page one;
        // round 1 reaches twelve only if round 0's load-more finished.
        final SearchAct search = start(SearchAct.class, new Intent());
        final ListView results = (ListView) search.findViewById(R.id.lv_result);
        EditText keyword = (EditText) search.findViewById(R.id.edit_keyword);
        for (int round = 0; round < 2; round++) {
            keyword.setText("甜心");
            waitUntil("other results", () -> results.getAdapter().getCount() == 2);
            searchAndPullUp(search, results);
            waitUntil("second page of round " + round, () -> results.getAdapter().getCount() == 12);
        }
    }

    /** Runs body with the seed's last business (two stores) gone: ten stores, a full first page and an empty second. */
    static void withTenStores(ThrowingRunnable body) throws Throwable {
        // seedArray gives the array the server answers from, so removing an element changes the
        // next answers.
        JsonArray businesses = server.store().seedArray("businesses");
        // Removes the last business; throws if the array is empty.
        JsonElement last = businesses.remove(businesses.size() - 1);
        try {
            body.run();
        } finally {
            // add appends, so the element goes back to the same last index and the seed order is
            // restored.
            businesses.add(last);
        }
    }

    /** An empty or failed next page leaves the list for the next load to replace; a re-made tab view is the list again. */
    @Test
    public void emptyOrFailedNextPageThenReloadsAndANewView() throws Throwable {
        // With ten stores the first page is full and the second page is empty.
        withTenStores(() -> {
            final MainActivity main = start(MainActivity.class, new Intent());
            click(main, R.id.lin_buisness);
            waitUntil("first page", () -> main.findViewById(R.id.all_listview) != null
                    && ((ListView) main.findViewById(R.id.all_listview)).getAdapter().getCount() == 10);
            final ListView list = (ListView) main.findViewById(R.id.all_listview);
            final Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("business");
            final View tab = fragment.getView();
            final AbPullToRefreshView paging = (AbPullToRefreshView) tab.findViewById(R.id.mAbPullToRefreshView);
            list.setSelection(9);
            settle();
            pull(tab, R.id.mAbPullToRefreshView, -300);
            // After the empty second page, load-more is switched off.
            waitUntil("paging ended", () -> !paging.isLoadMoreEnable());
            click(main, R.id.rbtn_discount);
            popupRow(R.id.lv_category, 0);
            // A filter reload switches load-more back on and shows only the ten first-page rows.
            waitUntil("reloaded", () -> paging.isLoadMoreEnable());
            assertEquals(10, list.getAdapter().getCount());

            list.setSelection(9);
            settle();
            // An unknown path makes the next-page request fail; the stub server's error text
            // arrives as a toast.
            AppConfig.BASE_URL = server.baseUrl() + "gone/";
            pull(tab, R.id.mAbPullToRefreshView, -300);
            // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead
            // of throwing.
            waitUntil("failed", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("no such path"));
            // Restored immediately so the refresh below reaches the server.
            AppConfig.BASE_URL = server.baseUrl();
            list.setSelection(0);
            settle();
            pull(tab, R.id.mAbPullToRefreshView, 300);
            settle();
            // After the failed page, a refresh from the top shows ten rows, not ten plus
            // leftovers.
            assertEquals(10, list.getAdapter().getCount());

            FragmentManager fm = main.getSupportFragmentManager();
            // Detach destroys the fragment's view and attach re-creates it;
            // executePendingTransactions applies each one before the next step.
            fm.beginTransaction().detach(fragment).commit();
            fm.executePendingTransactions();
            fm.beginTransaction().attach(fragment).commit();
            fm.executePendingTransactions();
            // The re-created view has its own list again.
            assertTrue(fragment.getView().findViewById(R.id.all_listview) != null);
        });
    }

    /** An empty next page of a search keeps the results it has. */
    @Test
    public void emptyNextPageKeepsTheResults() throws Throwable {
        withTenStores(() -> {
            final SearchAct search = start(SearchAct.class, new Intent());
            final ListView results = (ListView) search.findViewById(R.id.lv_result);
            // The second page is empty, so the pull returns no rows.
            searchAndPullUp(search, results);
            settle();
            assertTrue(shown(search.getWindow().getDecorView(), R.id.lv_result));
            assertFalse(shown(search.getWindow().getDecorView(), R.id.tv_noresult));
        });
    }
}
