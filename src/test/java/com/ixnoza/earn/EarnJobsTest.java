/*
 * Checks the earning screens against the figures the server works out from a user's bills. Each
 * recharge earns a daily amount at its business from the day after it is stored up to yesterday,
 * and payments lower the balance. The screens show yesterday's, cumulative and per-business sums,
 * seven-day charts, paged lists and membership cards. Each test logs in a fresh user, writes bills
 * straight into the server's store with bill, then opens the screens directly or by clicks and
 * reads their views and public fields. The helpers drive the pull-to-refresh view by touch and
 * collect a chart's labels by drawing it onto a recording canvas.
 */
package com.ixnoza.earn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.EarnFragment;

import com.ixnoza.MainActivity;
import com.ixnoza.R;
import com.ixnoza.ServerTestBase;
import com.ixnoza.WebviewAct;
import com.personal.EarnActivity;
import com.personal.MemberCenter;
import com.personal.RechargeAct;
import com.personal.member.IncomeDetailAct;
import com.personal.member.MemberBusAct;

import component.ExpandView;

import graphview.LineGraphView;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.User;

/** Earnings, balances, yesterday's and cumulative earnings, membership. */
@RunWith(RobolectricTestRunner.class)
public class EarnJobsTest extends ServerTestBase {

    /** A bill of the logged-in user at a business, some days ago at 10:00. */
    private static void bill(String phone, String business, String operType, String money, int daysAgo) {
        // The user must already exist on the server, as logIn makes it.
        User user = server.store().userByPhone(phone);
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("business_id", business);
        // Type "1" puts money in and "2" is a payment out.
        bill.put("oper_type", operType);
        bill.put("money", money);
        bill.put("pay_time", LocalDate.now().minusDays(daysAgo) + " 10:00:00");
        // Inserted at the head of the list, so the tests, which add their oldest bills first,
        // leave the newest at the front.
        user.list("bills").add(0, bill);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Drags a finger over the pull-to-refresh view by dy pixels (down when positive). */
    private static void pull(Activity a, int dy) {
        // The touches go to the pull-to-refresh view itself, starting at its centre.
        View view = a.findViewById(R.id.mAbPullToRefreshView);
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of a tenth each, one millisecond apart: for dy −600 they step through −60,
        // −120 … −600. An upward drag loads more at the bottom of a list, and a downward one
        // refreshes at the top.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 11, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The texts the chart in this layout draws: its x labels, as the label formatter gives them. */
    private static List<String> chartLabels(ViewGroup chartLayout) {
        // The chart is the layout's first child.
        View chart = chartLayout.getChildAt(0);
        assertTrue(chart instanceof LineGraphView);
        // Measured and laid out at a fixed 480 × 300, so it can draw without being attached to a
        // window.
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 300);
        final List<String> texts = new ArrayList<>();
        // Only this drawText overload is recorded; the tests expect the x labels to be all it
        // draws.
        chart.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        });
        return texts;
    }

    /** The last seven days before today as the chart labels them (MM-dd). */
    private static List<String> lastSevenDays() {
        List<String> days = new ArrayList<>();
        // Oldest first, from seven days ago to yesterday, so today has no label.
        for (int i = 7; i >= 1; i--) {
            days.add(LocalDate.now().minusDays(i).format(DateTimeFormatter.ofPattern("MM-dd")));
        }
        return days;
    }

    private static int arrow(Activity a) {
        // The filter arrow is the left compound drawable of the title's right text, and its
        // resource id tells up from down.
        return shadowOf(((TextView) a.findViewById(R.id.tv_right)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static String nextScreen(Activity a) {
        // Takes the intent off the queue, so each following click is checked against its own
        // screen.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void earningsFromTheMineTabWithChartAndLinks() throws Exception {
        String phone = logIn("13800080001");
        bill(phone, "1", "1", "1000.00", 10); // 4.50% a year: 0.12 a day
        bill(phone, "2", "1", "5000.00", 3); // 6.00% a year: 0.82 a day
        MainActivity main = start(MainActivity.class, new Intent());
        settle();
        click(main, R.id.lin_mine);
        settle();
        // The mine fragment's lin_find row opens EarnActivity.
        main.getSupportFragmentManager().findFragmentByTag("mine").getView().findViewById(R.id.lin_find).performClick();
        final EarnActivity earn = (EarnActivity) next(main);
        // Yesterday's earnings are 0.12 + 0.82 = 0.94.
        waitUntil("earnings", () -> text(earn, R.id.tv_yesterdayearn).equals("0.94"));
        // The 6000 put in plus the 2.72 earned.
        assertEquals("6002.72", text(earn, R.id.tv_totalMoney));
        // Yesterday's 0.94 on 6000 held, scaled to 10 000, gives 1.57.
        assertEquals("1.57", text(earn, R.id.tv_wfsy));
        // Business 1 earns 9 days × 0.12 = 1.08 and business 2 earns 2 days × 0.82 = 1.64, for
        // 2.72 in all.
        assertEquals("2.72", text(earn, R.id.tv_ljsy));
        assertEquals(lastSevenDays(), chartLabels((ViewGroup) earn.findViewById(R.id.line_chart)));

        click(earn, R.id.tv_yesterdayearn);
        assertEquals(TotalYesterdayEarningActivity.class.getName(), nextScreen(earn));
        click(earn, R.id.layout_balance);
        assertEquals(BalanceDetailActivity.class.getName(), nextScreen(earn));
        click(earn, R.id.layout_cumulative_return);
        assertEquals(CumulativeReturnActivity.class.getName(), nextScreen(earn));
        click(earn, R.id.btn_transfer);
        assertEquals(RechargeAct.class.getName(), nextScreen(earn));
        click(earn, R.id.layout_back);
        assertTrue(earn.isFinishing());

        // The same figures in EarnFragment.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EarnFragment fragment = new EarnFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit at once, so the fragment's view exists.
        host.getSupportFragmentManager().executePendingTransactions();
        final View root = fragment.getView();
        waitUntil("fragment earnings", () -> text(root, R.id.tv_yesterdayearn).equals("0.94"));
        assertEquals("6002.72", text(root, R.id.tv_totalMoney));
        assertEquals("2.72", text(root, R.id.tv_ljsy));
        assertEquals(lastSevenDays(), chartLabels((ViewGroup) root.findViewById(R.id.line_chart)));
        root.findViewById(R.id.layout_cumulative_return).performClick();
        assertEquals(CumulativeReturnActivity.class.getName(), nextScreen(host));
    }

    @Test
    public void balancesThenABusinessBillsWithFilterRefreshAndPaging() throws Exception {
        String phone = logIn("13800080002");
        // At business 1, 1000 goes in and 200 is paid five days ago; at business 2, 300 goes in
        // three days ago.
        bill(phone, "1", "1", "1000.00", 20);
        bill(phone, "1", "2", "200.00", 5);
        bill(phone, "2", "1", "300.00", 3);
        Activity earn = start(EarnActivity.class, new Intent());
        click(earn, R.id.layout_balance);
        final BalanceDetailActivity balances = (BalanceDetailActivity) next(earn);
        waitUntil("balances", () -> balances.balanceItems.size() == 2);
        // 802.08 at business 1 plus 300.04 at business 2.
        assertEquals("1102.12", balances.totalBalanceText.getText().toString());
        ListView list = (ListView) balances.findViewById(R.id.lv_balance);
        shadowOf(list).populateItems();
        assertEquals("川味小馆", text(list.getChildAt(0), R.id.tv_business_name));
        // Business 1's 1000 earns 0.12 a day for 15 days, reaching 1001.80; the 200 payment leaves
        // 801.80, and four days at 0.07 bring it to 802.08.
        assertEquals("+802.08", text(list.getChildAt(0), R.id.tv_total_earning_money));
        list.performItemClick(list.getChildAt(0), 0, 0);

        final BusinessBalanceActivity bills = (BusinessBalanceActivity) next(balances);
        // Business 1 has 21 rows: the recharge, 15 earnings, the payment and 4 more earnings, 10
        // to a page.
        waitUntil("bills", () -> bills.balanceItems.size() == 10);
        assertEquals("802.08", text(bills, R.id.tv_total_earning_money));
        final ListView lv = (ListView) bills.findViewById(R.id.lv_earning);
        // Selecting the last row puts the list at its end, where an upward drag loads more.
        lv.setSelection(9);
        settle();
        pull(bills, -600);
        waitUntil("page 2", () -> bills.balanceItems.size() == 20);
        lv.setSelection(19);
        settle();
        pull(bills, -600);
        waitUntil("page 3", () -> bills.balanceItems.size() == 21);
        // The third page brings only the last row, and that short page turns load-more off.
        assertFalse(bills.refreshView.isLoadMoreEnable());
        shadowOf(lv).populateItems();
        // The newest row is yesterday's 0.07 earning.
        assertEquals("+0.07", text(lv.getChildAt(0), R.id.tv_earning_money));

        // The filter: payments only, kept on a pull-down refresh.
        click(bills, R.id.tv_right);
        assertTrue(bills.popupWindow.isShowing());
        // The arrow points down while the filter popup is open.
        assertEquals(R.mipmap.ic_arrow_down, arrow(bills));
        settle();
        // After a layout pass, the consume button takes on the measured width of the all button.
        assertTrue(bills.allButton.getWidth() > 0);
        assertEquals(bills.allButton.getWidth(), bills.consumeButton.getLayoutParams().width);
        bills.popupWindow.getContentView().findViewById(R.id.btn_consume).performClick();
        // Only the one payment is left.
        waitUntil("payments", () -> bills.balanceItems.size() == 1);
        assertFalse(bills.popupWindow.isShowing());
        assertEquals(R.mipmap.ic_arrow_up, arrow(bills));
        assertTrue(bills.consumeButton.isSelected());
        click(bills, R.id.tv_right); // a tap beside the buttons closes it
        // Tapping the popup's content outside its buttons closes it.
        bills.popupWindow.getContentView().performClick();
        assertFalse(bills.popupWindow.isShowing());
        shadowOf(lv).populateItems();
        assertEquals("-200.00", text(lv.getChildAt(0), R.id.tv_earning_money));
        // The balance after the payment is 1001.80 − 200 = 801.80.
        assertEquals("801.80", text(lv.getChildAt(0), R.id.tv_balance_money));
        bill(phone, "1", "2", "50.00", 0);
        // A downward drag refreshes and keeps the filter: two payments now, the newest first.
        pull(bills, 600);
        waitUntil("refreshed", () -> bills.balanceItems.size() == 2);
        assertEquals("50.00", bills.balanceItems.get(0).money);
    }

    @Test
    public void yesterdaysEarningsThenABusinessEarnings() throws Exception {
        String phone = logIn("13800080003");
        bill(phone, "1", "1", "1000.00", 12);
        bill(phone, "3", "1", "2000.00", 2);
        Activity earn = start(EarnActivity.class, new Intent());
        // 0.12 at business 1 plus 0.25 at business 3.
        waitUntil("earnings", () -> text(earn, R.id.tv_yesterdayearn).equals("0.37"));
        click(earn, R.id.tv_yesterdayearn);
        final TotalYesterdayEarningActivity yesterday = (TotalYesterdayEarningActivity) next(earn);
        waitUntil("yesterday", () -> yesterday.items.size() == 2);
        assertEquals("0.37", yesterday.totalEarningText.getText().toString());
        click(yesterday, R.id.tv_right);
        // The title's right text opens the cumulative screen.
        assertEquals(CumulativeReturnActivity.class.getName(), nextScreen(yesterday));
        ListView list = (ListView) yesterday.findViewById(R.id.lv_return);
        shadowOf(list).populateItems();
        assertEquals("星光KTV", text(list.getChildAt(1), R.id.tv_business_name));
        assertEquals("+0.25", text(list.getChildAt(1), R.id.tv_total_earning_money));
        list.performItemClick(list.getChildAt(0), 0, 0);

        final BusinessEarningsActivity business = (BusinessEarningsActivity) next(yesterday);
        // Business 1 lists only earnings, 11 days of them since twelve days ago, shown 10 to the
        // first page.
        waitUntil("earnings", () -> business.items.size() == 10);
        assertEquals("川味小馆", text(business, R.id.tv_business_name));
        // 11 × 0.12 = 1.32.
        assertEquals("1.32", business.totalEarningText.getText().toString());
        ListView lv = (ListView) business.findViewById(R.id.lv_earning);
        shadowOf(lv).populateItems();
        View row = lv.getChildAt(0);
        assertEquals("收益", text(row, R.id.tv_name));
        assertEquals("+0.12", text(row, R.id.tv_earning_money));
        assertEquals(LocalDate.now().minusDays(1).toString(), text(row, R.id.tv_date));
        // The newest row is yesterday's 0.12, with a balance of 1000 + 1.32 = 1001.32.
        assertEquals("1001.32", text(row, R.id.tv_balance_money));
        lv.setSelection(9);
        settle();
        pull(business, -600);
        waitUntil("page 2", () -> business.items.size() == 11);
        // The oldest earning leaves a balance of 1000.12 after the first day.
        assertEquals("1000.12", business.items.get(10).balance_money);
    }

    @Test
    public void cumulativeEarningsPerBusiness() throws Exception {
        String phone = logIn("13800080004");
        // Business 5's 6000 earns for five days and business 1's 1000 for three.
        bill(phone, "5", "1", "6000.00", 6);
        bill(phone, "1", "1", "1000.00", 4);
        bill(phone, "4", "1", "100.00", 0); // stored today: earns from tomorrow
        Activity earn = start(EarnActivity.class, new Intent());
        // 5 × 0.99 = 4.95 plus 3 × 0.12 = 0.36 gives 5.31.
        waitUntil("earnings", () -> text(earn, R.id.tv_ljsy).equals("5.31"));
        click(earn, R.id.layout_cumulative_return);
        final CumulativeReturnActivity total = (CumulativeReturnActivity) next(earn);
        // Business 4's money was stored today and has earned nothing, so it is not listed.
        waitUntil("earnings", () -> total.items.size() == 2);
        assertEquals("5.31", total.totalEarningText.getText().toString());
        ListView list = (ListView) total.findViewById(R.id.lv_return);
        shadowOf(list).populateItems();
        assertEquals("丝语美发", text(list.getChildAt(0), R.id.tv_business_name));
        assertEquals("+4.95", text(list.getChildAt(0), R.id.tv_total_earning_money));
        assertEquals("+0.36", text(list.getChildAt(1), R.id.tv_total_earning_money));
        list.performItemClick(list.getChildAt(0), 0, 0);
        final BusinessEarningsActivity business = (BusinessEarningsActivity) next(total);
        // The total is handed over in the intent rather than fetched.
        assertEquals("4.95", business.getIntent().getStringExtra("total_earning_money"));
        // One row per earning day, five in all.
        waitUntil("earnings", () -> business.items.size() == 5);
        assertEquals("4.95", business.totalEarningText.getText().toString());
    }

    @Test
    public void memberCardsTheirBusinessesAndAYieldAccount() throws Exception {
        String phone = logIn("13800080005");
        // No money yet: no card.
        final MemberCenter none = start(MemberCenter.class, new Intent());
        // With no bills, the empty notice shows and the card area is gone.
        waitUntil("no cards", () -> none.findViewById(R.id.tv_nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.layout_card).getVisibility());

        bill(phone, "1", "1", "1000.00", 5);
        bill(phone, "2", "1", "6000.00", 5);
        bill(phone, "3", "1", "1500.00", 5);
        final MemberCenter center = start(MemberCenter.class, new Intent());
        final LinearLayout intros = (LinearLayout) center.findViewById(R.id.layout_intro_list);
        // The first card has three intro rows.
        waitUntil("cards", () -> intros.getChildCount() == 3);
        ViewPager pager = (ViewPager) center.findViewById(R.id.vpager_vip_card);
        // These bills give two card pages, and the first card's quantity reads two.
        assertEquals(2, pager.getAdapter().getCount());
        View card = pager.getChildAt(0);
        assertEquals("金卡会员", text(card, R.id.tv_card_name));
        assertEquals("2张", text(card, R.id.tv_card_quantity));
        View intro = intros.getChildAt(2);
        assertEquals("专属折扣", text(intro, R.id.textview_title));
        ExpandView expand = (ExpandView) intro.findViewById(R.id.expandView);
        assertEquals("到店消费享九五折", text(expand, R.id.tv_des));
        // Tapping the title toggles the ExpandView; settle lets its animation finish.
        intro.findViewById(R.id.layout_title).performClick();
        settle();
        assertTrue(expand.isExpanded());
        assertEquals(View.VISIBLE, expand.getVisibility());
        // The state icon is the expand image while open and the collapse image once closed.
        assertEquals(R.mipmap.expand, shadowOf(((ImageView) intro.findViewById(R.id.imageview_state)).getDrawable()).getCreatedFromResId());
        intro.findViewById(R.id.layout_title).performClick();
        settle();
        assertFalse(expand.isExpanded());
        assertEquals(R.mipmap.collapse, shadowOf(((ImageView) intro.findViewById(R.id.imageview_state)).getDrawable()).getCreatedFromResId());
        // The second card shows four intro rows in place of the first card's three.
        pager.setCurrentItem(1);
        settle();
        assertEquals(4, intros.getChildCount());
        assertEquals("到店免排队", text(intros.getChildAt(3), R.id.tv_des));

        Intent gold = new Intent().putExtra("vip_card_type", "2");
        final MemberBusAct businesses = start(MemberBusAct.class, gold);
        final ListView list = (ListView) businesses.findViewById(R.id.mbus_lv);
        // The adapter is only set when the answer arrives, hence the null check.
        waitUntil("businesses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        assertEquals("星光KTV", text(list.getChildAt(0), R.id.tv_busname));
        // Business 3's 1500 earns 0.18 a day for four days, 0.72, and the balance includes it.
        assertEquals("0.72", text(list.getChildAt(0), R.id.tv_yield_money));
        assertEquals("余额: ¥1500.72", text(list.getChildAt(0), R.id.tv_balance));

        final IncomeDetailAct income = start(IncomeDetailAct.class, new Intent().putExtra("business_id", "2"));
        // Business 2's 6000 earns 0.99 a day for four days, giving 3.96.
        waitUntil("yield", () -> text(income, R.id.tv_total_income).equals("3.96"));
        assertEquals("6003.96", text(income, R.id.tv_totalMoney));
        assertEquals("6000.00", text(income, R.id.tv_sybj));
        assertEquals("6.00%", text(income, R.id.tv_yearsy));
        ListView days = (ListView) income.findViewById(R.id.yield_lv);
        assertEquals(5, days.getAdapter().getCount()); // the header and four days
        shadowOf(days).populateItems();
        // Row 0 is the header, so row 1 is yesterday.
        assertEquals(LocalDate.now().minusDays(1).toString(), text(days.getChildAt(1), R.id.yield_date));
        assertEquals("0.99", text(days.getChildAt(1), R.id.yield_syl));
        click(income, R.id.explain_img);
        Intent explain = shadowOf(income).getNextStartedActivity();
        assertEquals(WebviewAct.class.getName(), explain.getComponent().getClassName());
        // The explanation page is served from the server's base URL.
        assertEquals(server.baseUrl() + "m/yield_explain", explain.getStringExtra("url"));
    }

    /** A payment made today books no earning dated today: the figures stay those up to yesterday. */
    @Test
    public void paymentTodayBooksNoEarningToday() throws Exception {
        String phone = logIn("13800080006");
        bill(phone, "1", "1", "1500.00", 15); // 4.50% a year: 0.18 a day, for 14 days up to yesterday
        bill(phone, "1", "2", "120.00", 0);
        final EarnActivity earn = start(EarnActivity.class, new Intent());
        // Only the 1500 recharge earns: 0.18 yesterday, and 14 × 0.18 = 2.52 in all.
        waitUntil("earnings", () -> text(earn, R.id.tv_yesterdayearn).equals("0.18"));
        assertEquals("2.52", text(earn, R.id.tv_ljsy));
        // 1500 − 120 + 2.52 = 1382.52.
        assertEquals("1382.52", text(earn, R.id.tv_totalMoney));
    }

    /** A load-more that fails changes nothing: a refresh shows page 1 with its total, the next load-more page 2. */
    @Test
    public void loadMoreAfterANetworkError() throws Exception {
        String phone = logIn("13800080007");
        bill(phone, "1", "1", "1000.00", 25); // 24 earning days
        for (int i = 7; i <= 16; i++) {
            bill(phone, String.valueOf(i), "1", "1000.00", 3); // 11 businesses in all
        }
        // The lists of businesses have 11 rows, so page 2 adds one row; business 1's own lists
        // have more than 20 rows, so page 2 fills up to 20.
        pagesAfterErrors(start(BalanceDetailActivity.class, new Intent()), R.id.lv_balance, R.id.tv_total_balance_money, 11);
        pagesAfterErrors(start(TotalYesterdayEarningActivity.class, new Intent()), R.id.lv_return, R.id.tv_total_earning, 11);
        pagesAfterErrors(start(CumulativeReturnActivity.class, new Intent()), R.id.lv_return, R.id.tv_total_earning, 11);
        pagesAfterErrors(start(IncomeDetailAct.class, new Intent().putExtra("business_id", "1")), R.id.yield_lv, R.id.tv_total_income, 20);
        Intent business = new Intent().putExtra("business_id", "1");
        pagesAfterErrors(start(BusinessEarningsActivity.class, business), R.id.lv_earning, R.id.tv_total_earning_money, 20);
        // View.NO_ID finds no view, which leaves the total null.
        pagesAfterErrors(start(BusinessBalanceActivity.class, business), R.id.lv_earning, View.NO_ID, 20);
    }

    /**
     * Checks that a failed load-more leaves paging untouched. The list shows page 1 of 10 rows,
     * then a load-more fails offline. A refresh rewrites the total and still shows 10 rows, and
     * after a second failed load-more, one made online brings exactly twoPages rows.
     */
    private static void pagesAfterErrors(Activity a, int listId, int totalId, int twoPages) throws Exception {
        ListView lv = (ListView) a.findViewById(listId);
        TextView total = (TextView) a.findViewById(totalId); // null where a refresh keeps the total
        // Header views are subtracted, as IncomeDetailAct's list has one.
        Callable<Integer> rows = () -> lv.getAdapter().getCount() - lv.getHeaderViewsCount();
        waitUntil("page 1", () -> rows.call() == 10);
        // From the last row, an upward drag asks for more.
        lv.setSelection(lv.getCount() - 1);
        settle();
        // Offline, the load-more fails with a toast and must not move the page on.
        offline(() -> pull(a, -600));
        lv.setSelection(0);
        settle();
        // Cleared so that the wait below sees the refresh write the total again.
        if (total != null) total.setText("");
        pull(a, 600);
        waitUntil("refreshed total", () -> total == null || total.length() > 0);
        settle();
        // Still page 1, because the failed request added no rows.
        assertEquals(10, (int) rows.call());
        lv.setSelection(lv.getCount() - 1);
        settle();
        offline(() -> pull(a, -600));
        // The same drag made online must bring page 2, not page 3.
        pull(a, -600);
        waitUntil("page 2", () -> rows.call() == twoPages);
    }
}
