/*
 * Opens the business detail screen and the screens it leads to under Robolectric against the
 * server's seeded businesses and stores. It checks shown texts, the intents each tap starts, the
 * user's collections on the server, paging of recharge records, branch lists, and the card with
 * its pay code settings. Row reading, row taps, pulls and seeded recharges come from
 * BusinessJobsTest. detail() is the common entry and returns only once busDetail is filled. Counts
 * that other tests can change are computed from the server's store rather than fixed.
 */
package com.ixnoza;

import static com.ixnoza.BusinessJobsTest.pull;
import static com.ixnoza.BusinessJobsTest.recharged;
import static com.ixnoza.BusinessJobsTest.rowText;
import static com.ixnoza.BusinessJobsTest.shown;
import static com.ixnoza.BusinessJobsTest.tapRow;
import static com.ixnoza.BusinessJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.model.Marker;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** The business jobs (detail, map, album, records, stores, card) through their screens. */
@RunWith(RobolectricTestRunner.class)
public class BusinessDetailJobsTest extends ServerTestBase {

    /** The detail screen as the lists open it, once its answer is shown. */
    static BusinessDetailAct detail(String storeId, String businessId) throws Exception {
        // The extras carry the store and business ids the same way the lists pass them.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailAct.class)
                .putExtra("store_id", storeId).putExtra("business_id", businessId);
        final BusinessDetailAct d = start(BusinessDetailAct.class, intent);
        waitUntil("detail", () -> d.busDetail != null);
        return d;
    }

    /** The screen the activity opened last (forgetting earlier ones), without starting it. */
    static Intent opened(Activity a) {
        // Drains the activity's own started-activity queue, so later calls see only later starts.
        // It returns null when nothing was started.
        Intent last = shadowOf(a).getNextStartedActivity();
        while (shadowOf(a).getNextStartedActivity() != null) {
            continue;
        }
        return last;
    }

    static String openedName(Activity a) {
        // Drops everything up to the last dot, e.g. com.ixnoza.OrderPayAct becomes OrderPayAct. It
        // throws NullPointerException when nothing was started.
        return opened(a).getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test
    public void detailShowsTheStoreCollectsAndOpensItsScreens() throws Exception {
        int recharges = 0; // other tests in this JVM may have recharged business 1 already
        // Counts bills with oper_type "1" for business 1 across every user. The record line on the
        // detail must show exactly this sum.
        for (User u : server.store().users()) {
            for (java.util.Map<String, Object> bill : u.list("bills")) {
                if ("1".equals(bill.get("oper_type")) && "1".equals(bill.get("business_id"))) recharges++;
            }
        }
        BusinessDetailAct d = detail("11", "1");
        assertEquals("川味小馆(科技园店)", text(d, R.id.shop_name));
        assertEquals("查看其它门店(1家)", text(d, R.id.tv_store));
        assertEquals("充值500送50", text(d, R.id.tv_desc));
        assertEquals("新店开业 充值满送", text(d, R.id.tv_buydesc));
        assertEquals("充值记录：" + recharges + "笔", text(d, R.id.tv_income_record));
        assertEquals(2, ((ViewPager) d.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The pager's second item is the second image URL, built on the server's base URL.
        assertEquals(server.baseUrl() + "img/business1_b.png", d.pagerAdapter.getItem(1));
        click(d, R.id.rv_busimage);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Logged out: buying asks for the phone, recharging for the login.
        click(d, R.id.lin_buy);
        // The screen opened for buying while logged out carries the store's name.
        assertEquals("川味小馆(科技园店)", opened(d).getStringExtra("store_name"));
        click(d, R.id.lin_recharge);
        assertEquals("MainLoginAct", openedName(d));
        // After logging in, the same two taps open the pay and recharge screens instead.
        logIn("13800040041");
        click(d, R.id.lin_buy);
        assertEquals("OrderPayAct", openedName(d));
        click(d, R.id.lin_recharge);
        assertEquals("RechargeDetailAct", openedName(d));

        // The other detail screen joins and leaves the card.
        Intent intent = new Intent(d, BusNewDetailAct.class).putExtra("busdetail", d.busDetail);
        // The card screen is fed the detail already loaded, passed as the "busdetail" extra.
        final BusNewDetailAct card = start(BusNewDetailAct.class, intent);
        final User user = server.store().userByPhone("13800040041");
        click(card, R.id.view_switch);
        waitUntil("joined", () -> card.collectionSwitch.isSelected());
        // Joining adds the business id "1" to the user's collections and shows a dialog.
        assertTrue(user.collections.contains("1"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(card, R.id.view_switch);
        waitUntil("left", () -> !card.collectionSwitch.isSelected());
        assertFalse(user.collections.contains("1"));
        // After leaving, a freshly loaded detail of another store of business 1 reports
        // is_collection as "2".
        assertEquals("2", detail("12", "1").busDetail.is_collection);
        // A card with money on it can't be left.
        user.collections.add("1");
        recharged(user, "1", "50", "2024-06-01 10:00:00");
        // The extra is replaced with a freshly loaded detail so the card sees the new balance.
        BusNewDetailAct paid = start(BusNewDetailAct.class, intent.putExtra("busdetail", detail("11", "1").busDetail));
        click(paid, R.id.view_switch);
        settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The switch shows a dialog and the business stays in the collections.
        assertTrue(user.collections.contains("1"));
    }

    @Test
    public void mapShowsTheStoreMarker() throws Exception {
        // The map screen reads this system property. The finally clears it so other tests see it
        // unset.
        System.setProperty("ixnoza.address", "广东省深圳市南山区科技园南路1号");
        try {
            BusinessDetailAct d = detail("11", "1");
            click(d, R.id.ll_address_detail);
            BusMapAct map = (BusMapAct) next(d);
            settle();
            assertEquals("川味小馆(科技园店)", text(map, R.id.tv_name));
            List<Marker> markers = ((com.amap.api.maps2d.MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
            // The store's marker is taken as the last one on the map; earlier markers are not
            // checked.
            Marker marker = markers.get(markers.size() - 1);
            assertEquals("川味小馆(科技园店)", marker.getTitle());
            assertEquals("南山区科技园南路1号", marker.getSnippet());
            click(map, R.id.btn_navigation);
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.openPhones).performClick();
            // Without the map app installed, choosing it shows a toast and closes the dialog.
            assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
            // Installed, the map app opens.
            PackageInfo amap = new PackageInfo();
            amap.packageName = "com.autonavi.minimap";
            amap.applicationInfo = new ApplicationInfo();
            amap.applicationInfo.packageName = amap.packageName;
            // Registers a package under that name with the shadow package manager, so the next
            // check finds it and the tap starts an intent on the map app's viewMap scheme.
            shadowOf(map.getPackageManager()).installPackage(amap);
            click(map, R.id.btn_navigation);
            ShadowDialog.getLatestDialog().findViewById(R.id.openPhones).performClick();
            assertTrue(opened(map).getDataString().startsWith("androidamap://viewMap"));
        } finally {
            System.clearProperty("ixnoza.address");
        }
    }

    @Test
    public void albumAndImageBrowser() throws Exception {
        BusinessDetailAct d = detail("11", "1");
        // Settling lets the pager create its pages before the first one is tapped.
        settle();
        ((ViewPager) d.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        assertEquals(0, next(d).getIntent().getIntExtra("image_index", -1));
        Intent intent = new Intent(d, BusNewDetailAct.class).putExtra("busdetail", d.busDetail);
        BusNewDetailAct card = start(BusNewDetailAct.class, intent);
        click(card, R.id.tv_album);
        AlbumAct album = (AlbumAct) next(card);
        GridView grid = (GridView) album.findViewById(R.id.album_gv);
        assertEquals(2, grid.getAdapter().getCount());
        // The grid has not been laid out, so the view for position 1 is built from the adapter and
        // passed to the item click.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);
        ImageBrowserAct browser = (ImageBrowserAct) next(album);
        ViewPager pager = (ViewPager) browser.findViewById(R.id.imagebrowser_svp_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The browser opens on the tapped image, index 1 of 2.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void recordsPageThroughTheRecharges() throws Exception {
        server.store().addUser("13800040071", PASSWORD);
        User user = server.store().userByPhone("13800040071");
        // Eleven recharges at business 4, i from 10 to 20, each of "1"+i+".5": i=10 gives 110.5,
        // i=20 gives 120.5, dated on day i.
        for (int i = 10; i < 21; i++) {
            recharged(user, "4", "1" + i + ".5", "2024-06-" + i + " 10:00:00");
        }
        BusinessDetailAct d = detail("41", "4");
        assertEquals("充值记录：11笔", text(d, R.id.tv_income_record));
        click(d, R.id.ll_income_record);
        final BusinessRecordAct records = (BusinessRecordAct) next(d);
        final ListView list = (ListView) records.findViewById(R.id.listview);
        // The first page holds 10 rows, newest first, so row 0 is i=20: masked phone, + 120.50 and
        // day 20.
        waitUntil("first page", () -> list.getAdapter().getCount() == 10);
        assertEquals("138****0071", rowText(list, 0, R.id.name));
        assertEquals("+ 120.50", rowText(list, 0, R.id.money));
        assertEquals("2024-06-20 10:00:00", rowText(list, 0, R.id.time));
        list.setSelection(9);
        settle();
        // After scrolling to the last row, an upward pull of 300 px asks for the next page.
        pull(records.getWindow().getDecorView(), R.id.mAbPullToRefreshView, -300);
        waitUntil("second page", () -> list.getAdapter().getCount() == 11);
        // The second page adds only the eleventh recharge, i=10, at position 10.
        assertEquals("+ 110.50", rowText(list, 10, R.id.money));
    }

    @Test
    public void storesListTheBranches() throws Exception {
        BusinessDetailAct d = detail("21", "2");
        click(d, R.id.lin_checkstore);
        StoreAct stores = (StoreAct) next(d);
        settle();
        ListView list = (ListView) stores.findViewById(R.id.store_lv);
        // Store 21's branch list shows the one other branch.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("甜心烘焙(车公庙店)", rowText(list, 0, R.id.tv_store_name));
        assertEquals("还有1家分店", text(stores, R.id.tv_desc));
        tapRow(list, 0);
        assertEquals("22", opened(stores).getStringExtra("store_id"));
        // Tapping a branch opens store 22 and closes the list.
        assertTrue(stores.isFinishing());

        logIn("13800040081");
        Intent intent = new Intent(d, CpDetailAct.class).putExtra("store_id", "21").putExtra("business_id", "2");
        CpDetailAct card = start(CpDetailAct.class, intent);
        click(card, R.id.rv_fit);
        StoreAllActivity all = (StoreAllActivity) next(card);
        settle();
        list = (ListView) all.findViewById(R.id.store_lv);
        // The card's store list shows both stores of business 2; row 1 is store 22.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("还有1家分店", text(all, R.id.tv_desc));
        tapRow(list, 1);
        assertEquals("22", opened(all).getStringExtra("store_id"));
    }

    @Test
    public void cardAndItsPayCode() throws Exception {
        logIn("13800040091");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpDetailAct.class);
        intent.putExtra("store_id", "11").putExtra("business_id", "1").putExtra("position", 2);
        final CpDetailAct card = start(CpDetailAct.class, intent);
        waitUntil("card", () -> text(card, R.id.tv_name).equals("川味小馆"));
        // A fresh user's card shows a zero balance and the phone, masked, as the card number.
        assertEquals("0.00", text(card, R.id.tv_balance));
        assertEquals("银卡会员", text(card, R.id.tv_ka));
        assertEquals("会员卡号： 138****0091", text(card, R.id.tv_kanum));
        assertTrue(shown(card.getWindow().getDecorView(), R.id.tv_qrcode));
        click(card, R.id.rv_usesm);
        assertEquals(server.baseUrl() + "m/use_explain", opened(card).getStringExtra("url"));

        click(card, R.id.tv_qrcode);
        QrcodeAct qrcode = (QrcodeAct) next(card);
        // The user's first pay code setting on the server supplies the URL shown and the limit
        // checked before and after.
        Map<String, Object> saved = server.store().userByPhone("13800040091").list("qrcode_conf").get(0);
        assertEquals(saved.get("qrcode_url"), text(qrcode, R.id.tv_qrcode));
        assertEquals("30", saved.get("day_max_num"));
        click(qrcode, R.id.view_switch);
        // Toggling the switch posts new settings: day_max_num goes from 30 to 10, and per_max_fee
        // must then read 100.
        waitUntil("settings kept", () -> "10".equals(saved.get("day_max_num")));
        assertEquals("100", saved.get("per_max_fee"));
    }

    /** A business whose source is not "2" offers no pay code on its card. */
    @Test
    public void cardOfAnotherSourceHasNoPayCode() throws Exception {
        logIn("13800040092");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpDetailAct.class);
        intent.putExtra("store_id", "31").putExtra("business_id", "3").putExtra("position", 0);
        final CpDetailAct card = start(CpDetailAct.class, intent);
        waitUntil("card", () -> text(card, R.id.tv_name).equals("星光KTV"));
        assertFalse(shown(card.getWindow().getDecorView(), R.id.tv_qrcode));
    }

    /** Before the detail has come (here the server knows no such store), its buttons say so. */
    @Test
    public void buttonsWaitForTheDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusinessDetailAct.class)
                .putExtra("store_id", "99").putExtra("business_id", "1");
        BusinessDetailAct d = start(BusinessDetailAct.class, intent);
        waitUntil("refused", () -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The toast is reset before each tap, so every button must raise its own refusal toast.
        for (int id : new int[] {R.id.rv_busimage, R.id.ll_income_record, R.id.iv_shop_tel, R.id.ll_address_detail}) {
            ShadowToast.reset();
            click(d, id);
            assertEquals("店铺信息获取失败", ShadowToast.getTextOfLatestToast());
        }
    }

    /** A row that showed a store's distance shows none for a store without one. */
    @Test
    public void recycledRowDropsTheOldDistance() throws Exception {
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "other", "longitude", "113.9480");
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "other", "latitude", "22.5400");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreAct.class).putExtra("store_id", "21").putExtra("business_id", "2");
        ListView near = (ListView) start(StoreAct.class, intent).findViewById(R.id.store_lv);
        waitUntil("branch", () -> near.getAdapter().getCount() == 1);
        View row = near.getAdapter().getView(0, null, near);
        // The distance is worked out from the stored position to the branch.
        assertEquals("7.81km", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
        // An empty longitude leaves no usable position.
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "other", "longitude", "");
        ListView unknown = (ListView) start(StoreAct.class, intent).findViewById(R.id.store_lv);
        waitUntil("branch", () -> unknown.getAdapter().getCount() == 1);
        // The old row is passed back as the convert view, so the adapter must clear the text it
        // set before rather than leave it.
        row = unknown.getAdapter().getView(0, row, unknown);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_distance)).getText().toString());
    }

    /** A card the server refuses closes its loading dialog and says why. */
    @Test
    public void refusedCardSaysWhy() throws Exception {
        logIn("13800040093");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CpDetailAct.class);
        start(CpDetailAct.class, intent.putExtra("store_id", "99").putExtra("business_id", "1"));
        waitUntil("refused", () -> "店铺不存在".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal also closes the loading dialog the card screen had shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
