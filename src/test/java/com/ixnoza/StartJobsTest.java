/*
 * Walks through the app's first screens. The splash picks GuideAct, AddLocationActivity or
 * MainActivity from two flags in the "other" preferences, and the guide pages through its
 * indicators. The city picker takes its location from the ixnoza.* system properties that locateAt
 * sets and noLocation clears. The tests also vote for a city that is not yet open and exercise
 * MainActivity's settings load, tab switching, login gate and double back exit. Screens chain
 * through ServerTestBase.next, and the checks read what the app wrote to its preferences, its
 * database and the server's store.
 */
package com.ixnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import ixnoza.login.MainLoginAct;

/** The splash, the guide, the city picker, opening a city and the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends ServerTestBase {

    /**
     * Runs after every test so no location leaks into the next; the city picker test also calls it
     * directly to check a failed location.
     */
    @After
    public void noLocation() {
        for (String key : new String[] {"latitude", "longitude", "province", "city", "district", "street"}) {
            System.clearProperty("ixnoza." + key);
        }
    }

    /**
     * The coordinates and address parts stay the same for every city and only the city name
     * varies; the picker joins the parts as province, city, district, street.
     */
    private static void locateAt(String city) {
        System.setProperty("ixnoza.latitude", "22.54");
        System.setProperty("ixnoza.longitude", "114.06");
        System.setProperty("ixnoza.province", "广东省");
        System.setProperty("ixnoza.city", city);
        System.setProperty("ixnoza.district", "中心区");
        System.setProperty("ixnoza.street", "一路1号");
    }

    /** The splash fades in for 3 s (Robolectric plays the frames out once it is visible) and then leaves. */
    private static Activity splashThen() throws Exception {
        // Robolectric's clock is paused, so any uptime that passes comes from the animation being
        // played out.
        long t0 = SystemClock.uptimeMillis();
        // Stops short of visible, so the fade has not run and no screen has been started yet.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        assertEquals(3000, splash.get().findViewById(R.id.lin_splash).getAnimation().getDuration());
        assertNull(shadowOf(splash.get()).peekNextStartedActivity());
        // Becoming visible plays the 3000 ms fade through and moves the clock on; the splash then
        // finishes and starts its next screen.
        splash.visible();
        assertTrue(SystemClock.uptimeMillis() - t0 >= 3000);
        assertTrue(splash.get().isFinishing());
        return next(splash.get());
    }

    @Test
    public void splashOpensGuideThenCityPickerThenMain() throws Exception {
        // With neither flag set, the splash opens the guide.
        assertTrue(splashThen() instanceof GuideAct);
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "other", "first_pref", true);
        // With first_pref set alone, it opens the city picker.
        assertTrue(splashThen() instanceof AddLocationActivity);
        PreferenceHelper.write(RuntimeEnvironment.getApplication(), "other", "is_located", true);
        // With is_located set as well, it opens the main screen.
        assertTrue(splashThen() instanceof MainActivity);
    }

    @Test
    public void guidePagesWithIndicatorAndLastPageGoesOn() throws Exception {
        GuideAct guide = start(GuideAct.class, new Intent());
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, guide.indicatorContainer.getChildCount());
        // Jumps without animation; settle gives the page listener time to redraw the indicators.
        pager.setCurrentItem(2, false);
        settle();
        // The current page's indicator uses view_sel and the others use view_norsel.
        assertEquals(R.mipmap.view_sel, shadowOf(guide.indicators[2].getBackground()).getCreatedFromResId());
        assertEquals(R.mipmap.view_norsel, shadowOf(guide.indicators[0].getBackground()).getCreatedFromResId());
        assertEquals(View.VISIBLE, guide.indicatorContainer.getVisibility());
        pager.setCurrentItem(3, false);
        settle();
        // On the last page the indicators are hidden.
        assertEquals(View.GONE, guide.indicatorContainer.getVisibility());
        // The start button lives inside the last page, so it is found through the pager.
        pager.findViewById(R.id.imge_start).performClick();
        // The button writes first_pref, which makes the splash skip the guide from then on.
        assertTrue(PreferenceHelper.readBoolean(guide, "other", "first_pref"));
        assertTrue(guide.isFinishing());
        assertTrue(next(guide) instanceof AddLocationActivity);
    }

    @Test
    public void cityPickerLocatesListsAndStoresTheChosenCity() throws Exception {
        locateAt("深圳市");
        final AddLocationActivity picker = start(AddLocationActivity.class, new Intent());
        final TextView addr = (TextView) picker.findViewById(R.id.tv_addr);
        final ListView list = (ListView) picker.findViewById(R.id.lv_open);
        // The open cities come from the server, and there are two of them.
        waitUntil("cities listed", () -> list.getAdapter().getCount() == 2);
        waitUntil("located", () -> addr.getText().toString().equals("广东省深圳市中心区一路1号"));
        // Coordinates are stored as strings under "other".
        assertEquals("114.06", PreferenceHelper.readString(picker, "other", "longitude"));
        // populateItems lays out the rows so that getChildAt returns them.
        shadowOf(list).populateItems();
        // Tapping row 1 stores that city's id and name, marks the user located and goes on to
        // MainActivity.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("2", PreferenceHelper.readString(picker, "other", "city_id"));
        assertEquals("广州市", PreferenceHelper.readString(picker, "other", "city_name"));
        assertTrue(PreferenceHelper.readBoolean(picker, "other", "is_located"));
        assertTrue(picker.isFinishing());
        assertTrue(next(picker) instanceof MainActivity);

        // The located city, when open, is chosen by tapping the address.
        addr.performClick();
        // Tapping the address picks the located city, which matches the open city with id "1" and
        // replaces the earlier choice.
        assertEquals("1", PreferenceHelper.readString(picker, "other", "city_id"));

        // A city not yet open goes to OpenCityAct with the located address.
        locateAt("东莞市");
        final AddLocationActivity closed = start(AddLocationActivity.class, new Intent());
        final TextView closedAddr = (TextView) closed.findViewById(R.id.tv_addr);
        waitUntil("located", () -> closedAddr.getText().toString().contains("东莞市"));
        // Both the location and the list are awaited before the tap, because what the tap does
        // depends on both.
        waitUntil("cities listed", () -> closed.cities.size() == 2);
        closedAddr.performClick();
        Activity open = next(closed);
        assertTrue(open instanceof OpenCityAct);
        // The whole address is passed along as "city_name".
        assertEquals("广东省东莞市中心区一路1号", open.getIntent().getStringExtra("city_name"));

        // Without a location the list still works.
        noLocation();
        final AddLocationActivity nowhere = start(AddLocationActivity.class, new Intent());
        final TextView noAddr = (TextView) nowhere.findViewById(R.id.tv_addr);
        // With no location properties set, the address shows the failure text.
        waitUntil("location failed", () -> noAddr.getText().toString().equals("定位失败"));
        waitUntil("cities listed", () -> nowhere.cities.size() == 2);
        ListView noList = (ListView) nowhere.findViewById(R.id.lv_open);
        shadowOf(noList).populateItems();
        // Choosing from the list still stores a city and opens the main screen.
        noList.performItemClick(noList.getChildAt(0), 0, 0);
        assertEquals("深圳市", PreferenceHelper.readString(nowhere, "other", "city_name"));
        assertTrue(next(nowhere) instanceof MainActivity);
    }

    @Test
    public void openCityShowsVotesAndCountsAVote() throws Exception {
        Intent intent = new Intent().putExtra("city_name", "广东省东莞市中心区一路1号");
        final OpenCityAct open = start(OpenCityAct.class, intent);
        // The screen cuts the city out of the address, and its title starts with that city.
        waitUntil("votes shown", () -> open.cityNameView.getText().toString().startsWith("东莞市还未开通"));
        // The starting count is read from the screen rather than assumed, so the check holds
        // whatever total the server began with.
        int before = Integer.parseInt(open.openNumView.getText().toString());
        click(open, R.id.tv_vote);
        waitUntil("vote counted", () -> open.openNumView.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals("已助力开通该城市存票", open.voteView.getText().toString());
        // Once the vote is in, the button becomes a notice that can't be tapped, and a dialog is
        // shown.
        assertFalse(open.voteView.isClickable());
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        // The vote is remembered locally under "vote" followed by the full address.
        assertTrue(PreferenceHelper.readBoolean(open, "other", "vote广东省东莞市中心区一路1号"));
        Map<String, Object> record = null;
        // The server keys votes by the city name alone; if several records match, the last one is
        // kept.
        for (Map<String, Object> r : server.store().list("city_votes")) {
            if ("东莞市".equals(r.get("city_name"))) {
                record = r;
            }
        }
        assertEquals(before + 1, record.get("num"));
        assertEquals(1, ((List<?>) record.get("voters")).size());

        // Opened again, the screen remembers the vote.
        OpenCityAct again = start(OpenCityAct.class, intent);
        // The preference written above keeps the vote button disabled.
        assertFalse(again.voteView.isClickable());
        // Another city still takes a vote.
        OpenCityAct other = start(OpenCityAct.class, new Intent().putExtra("city_name", "广东省惠州市中心区一路1号"));
        // The preference is per address, so another city can still be voted for.
        assertTrue(other.voteView.isClickable());
    }

    @Test
    public void mainLoadsSettingsSwitchesTabsAndExitsOnBackTwice() throws Exception {
        final MainActivity main = start(MainActivity.class, new Intent());
        // Once the settings answer lands, the app stores the upload code under "other".
        waitUntil("settings stored", () -> "local-upload".equals(PreferenceHelper.readString(main, "other", "upyun_code")));
        // The same settings are saved once to the app's database, and the about page URL is built
        // on the server's base URL.
        List<model.Common> saved = main.db.findAll(model.Common.class);
        assertEquals(1, saved.size());
        assertTrue(saved.get(0).about_page.startsWith(server.baseUrl()));
        settle();
        // Home is the tab selected at start.
        assertTrue(main.findViewById(R.id.iv_home).isSelected());
        // Parallel arrays give, for each tab, its tag, the view to click and the view that shows
        // it selected.
        String[] tags = {"business", "find", "home"};
        int[] tabs = {R.id.lin_buisness, R.id.lin_find, R.id.lin_home};
        int[] icons = {R.id.tv_buisness, R.id.tv_find, R.id.iv_home};
        for (int i = 0; i < tabs.length; i++) {
            click(main, tabs[i]);
            settle();
            assertTrue(main.findViewById(icons[i]).isSelected());
            assertTrue(tags[i], main.getSupportFragmentManager().findFragmentByTag(tags[i]).isVisible());
        }
        // Logged out, "mine" asks for a login and the tab stays as it was.
        click(main, R.id.lin_mine);
        // While logged out, the mine tab starts the login screen instead of switching.
        assertTrue(next(main) instanceof MainLoginAct);
        assertFalse(main.findViewById(R.id.tv_mine).isSelected());
        // Logs in through LoginActivity; the login flag it stores is what lets the tab switch now.
        logIn("13800030005");
        click(main, R.id.lin_mine);
        settle();
        assertTrue(main.findViewById(R.id.tv_mine).isSelected());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("mine").isVisible());
        // Switching hides the other fragments rather than removing them.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("home").isHidden());

        // The clock does not move between the two presses, so both fall within the app's window;
        // the first press only warns.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序!", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // The second press finishes the activity and kills the process, which ShadowProcess
        // records.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
