/*
 * Drives the wallet screens (recharge list and detail, bank-card binding, bill pages, pay result)
 * through Robolectric against the server that ServerTestBase provides. Each test logs a user in,
 * seeds that user's bills, cards or orders in the server store, starts a screen, clicks through it
 * and then checks both the views and what the store recorded. Server replies arrive
 * asynchronously, so checks that depend on them sit inside waitUntil. The private helpers at the
 * bottom find lists, grids and labelled views, open the pay dialog, and build bill rows as maps.
 */
package com.personal;

import static com.ixnoza.BusinessJobsTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnoza.IxnoZaApp;
import com.ixnoza.R;
import com.ixnoza.ServerTestBase;
import com.ixnoza.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import app.ui.BillFragment;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.KJDB;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.User;

/** Recharge, bank cards and bills, through their screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MoneyJobsTest extends ServerTestBase {

    /** RechargeAct lists the user's balances, RechargeDetailAct recharges through each channel (all unpaid). */
    @Test
    public void rechargeThroughEachChannel() throws Exception {
        // The user's own lists in the store are filled before any screen starts, so the first load
        // already sees two businesses with one balance each and one saved card.
        User user = server.store().userByPhone(logIn("13800070001"));
        user.list("bills").add(bill("R1", "1", "1", "川味小馆", "川味小馆", "100.00", "4", LocalDate.now() + " 10:00:00"));
        user.list("bills").add(bill("R2", "1", "2", "甜心烘焙", "甜心烘焙", "20.00", "3", "2024-01-01 10:00:00"));
        user.list("bank_cards").add(map("id", "900", "bank_name", "招商银行", "bank_no", "6225880012343456", "img", "",
                "logo", "", "real_name", "张三", "card_id", "11010519491231002X", "binding_tel", "13800070001", "bank_code", "CMB"));

        final RechargeAct list = start(RechargeAct.class, new Intent());
        // Two rows, one per business billed; row 0 is business 1 with its 100.00 balance.
        waitUntil("recharge list", () -> list.rechargeListView.getChildCount() == 2);
        assertEquals("余额 ¥100.00", text(list.rechargeListView.getChildAt(0), R.id.tv_balance_money));
        list.rechargeListView.getChildAt(0).findViewById(R.id.tv_bills).performClick();
        final RechargeDetailAct detail = (RechargeDetailAct) next(list);
        // The grid fills with three recharge rules, and payType is set by a separate route
        // request, so both must be waited for before anything is clicked.
        waitUntil("rules and route", () -> grid(detail).getChildCount() == 3 && "llpay".equals(detail.payType));
        assertEquals("川味小馆  充值", detail.titleText.getText().toString());
        assertEquals("¥100.00", detail.balanceText.getText().toString());
        // With no amount typed, the button label follows the first rule tile; picking tile 1
        // changes it to the second tile's total.
        assertEquals("立即充值(到账105元)", text(detail, R.id.tv_recharge));
        grid(detail).getChildAt(1).performClick();
        assertEquals("立即充值(到账550元)", text(detail, R.id.tv_recharge));

        // A typed amount replaces the tile choice: 200 earns a 5 bonus, so the label shows 200 + 5
        // = 205 and the description names the rule.
        detail.moneyEdit.setText("200");
        waitUntil("bonus", () -> "赠送 : 5元".equals(detail.backMoneyText.getText().toString()));
        assertEquals("立即充值(到账205元)", text(detail, R.id.tv_recharge));
        assertEquals("充200送5 多充多送", detail.descText.getText().toString());

        // Below the minimum: refused on the phone, no order.
        detail.moneyEdit.setText("00");
        payWith(detail, R.id.lin_wxpay);
        assertEquals("最低充值不低于1元", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.list("orders").size());

        detail.moneyEdit.setText("200");
        settle();
        // The card-pay dialog shows only the last four digits of the saved bank_no, so
        // 6225880012343456 becomes 尾号3456.
        assertEquals("尾号3456", text(payWith(detail, R.id.lin_bankpay).getWindow().getDecorView(), R.id.tv_banknum));
        waitUntil("LianLian answer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The LianLian channel reports a user cancel with code 1006, which the screen shows in an
        // alert dialog.
        assertEquals("用户中途取消支付操作，交易状态码:1006", shownMessage());
        payWith(detail, R.id.lin_alipay);
        waitUntil("Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        payWith(detail, R.id.lin_wxpay);
        final Activity wx = next(detail);
        assertTrue(wx instanceof WXPayEntryActivity);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // One order per channel tried (card, Alipay, WeChat), each for 200 with the 5 bonus and
        // status 0, because none of the three answers was a paid one.
        List<Map<String, Object>> orders = user.list("orders");
        assertEquals(3, orders.size());
        for (Map<String, Object> order : orders) {
            assertEquals("200.00", order.get("money"));
            assertEquals("5.00", order.get("back_money"));
            assertEquals("0", order.get("status"));
        }

        // The second business pays cards through rbpay: an SMS code confirms, the result screen asks the server.
        list.rechargeListView.getChildAt(1).findViewById(R.id.tv_bills).performClick();
        // Row 1 is business 2, whose route comes back as rbpay rather than llpay.
        final RechargeDetailAct rb = (RechargeDetailAct) next(list);
        waitUntil("rbpay route", () -> grid(rb).getChildCount() == 3 && "rbpay".equals(rb.payType));
        payWith(rb, R.id.lin_bankpay);
        // For rbpay, card pay opens an SMS-code dialog instead of the LianLian flow; comparing the
        // exact class tells it apart from the pay dialog.
        waitUntil("SMS box", () -> ShadowDialog.getLatestDialog().getClass() == customdialog.RbPayDialog.class);
        Dialog box = ShadowDialog.getLatestDialog();
        EditText code = find(box.getWindow().getDecorView(), EditText.class, null);
        code.setText("000000");
        find(box.getWindow().getDecorView(), Button.class, "确认支付").performClick();
        waitUntil("wrong code", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The right code: the stand-in bank never confirms, so the user stays here with its message.
        code.setText(server.store().smsCode("13800070001", "rbpay"));
        find(box.getWindow().getDecorView(), Button.class, "确认支付").performClick();
        waitUntil("bank's answer", () -> "银行未确认付款,支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rb.isFinishing());
        // Index 3 is the fourth order, the rbpay one; it stays unpaid and the screen stays open
        // after the bank's refusal.
        assertEquals("0", orders.get(3).get("status"));
        assertEquals("rbpay", orders.get(3).get("pay_type"));

        // Only a test's own call makes WeChat answer paid; the result screen asks the server for the order.
        WXAPIFactory.setPaidForTest(true);
        final Activity result;
        // The flag is cleared in finally, so a failure in next() cannot leave later tests with
        // WeChat always answering paid.
        try {
            payWith(detail, R.id.lin_wxpay);
            // The first next() is the WeChat entry screen and the second is the result screen it
            // opens once the answer is paid.
            result = next(next(detail));
        } finally {
            WXAPIFactory.setPaidForTest(false);
        }
        // The result screen's money, store and balance come from its own server query about the
        // order, hence the wait.
        waitUntil("order status", () -> "¥200.00".equals(text(result, R.id.tv_money)));
        assertEquals("川味小馆", text(result, R.id.tv_store));
        assertEquals("100.00元", text(result, R.id.tv_balance));
    }

    /** A hand-made WeChat answer saying paid is answered from the stand-in: not paid. */
    @Test
    public void aHandMadeWeChatAnswerIsNotPaid() throws Exception {
        // The flag is set to false by hand, so the entry screen is not reached from the app's own
        // pay flow.
        IxnoZaApp.flags.put("isFromPay", false);
        Intent answer = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        answer.putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", 0);
        // Built by hand with error code 0, the answer still ends in the cancel toast and starts no
        // result screen.
        Activity wx = start(WXPayEntryActivity.class, answer);
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(wx).getNextStartedActivity());
    }

    /** MyBankAct lists and unbinds cards, AddBankAct binds one, AddBankFinishAct goes on to recharge. */
    @Test
    public void bindAndUnbindACard() throws Exception {
        // A pay password is stored up front because unbinding asks for it later.
        User user = server.store().addUser("13800070002", PASSWORD);
        user.payPassword = "123456";
        logIn("13800070002");
        // The controller is kept so the list screen can be paused and resumed after the add screen
        // finishes, which makes it load again.
        ActivityController<MyBankAct> control = Robolectric.buildActivity(MyBankAct.class, new Intent()).setup();
        final MyBankAct banks = control.get();
        waitUntil("no card", () -> banks.noBankLayout.getVisibility() == View.VISIBLE);

        banks.findViewById(R.id.tv_addBank).performClick();
        final AddBankAct add = (AddBankAct) next(banks);
        waitUntil("banks", () -> add.bankList.size() == 3);
        add.findViewById(R.id.lin_choosebank).performClick();
        ListView choices = (ListView) add.bankPopup.getContentView().findViewById(R.id.bank_lv);
        // Position 1 of the bank popup is 中国建设银行, which is later stored with bank_code CCB.
        choices.performItemClick(null, 1, 1);
        assertEquals("中国建设银行", add.bankNameText.getText().toString());
        ((EditText) add.findViewById(R.id.edit_cardman)).setText("张三");
        ((EditText) add.findViewById(R.id.edit_idcard)).setText("110105194912310021");
        add.cardNumberEdit.setText("6222021234567890123");
        // The field groups digits in fours as they are typed: 19 digits give four groups and a
        // trailing 123, while the stored bank_no has no spaces.
        assertEquals("6222 0212 3456 7890 123", add.cardNumberEdit.getText().toString());
        ((EditText) add.findViewById(R.id.edit_tel)).setText("13800070002");
        add.findViewById(R.id.btn_bind).performClick();
        // With the first ID number, binding is refused on the phone and nothing is sent.
        assertEquals("身份证无效，不是合法的身份证号码", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edit_idcard)).setText("11010519491231002X");
        add.findViewById(R.id.btn_bind).performClick();
        // The success dialog is detected by its btn_set button, which only appears after the
        // server has stored the card.
        waitUntil("bound", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_set) != null);
        assertEquals("6222021234567890123", user.list("bank_cards").get(0).get("bank_no"));
        assertEquals("CCB", user.list("bank_cards").get(0).get("bank_code"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_set).performClick();
        assertTrue(add.isFinishing());

        control.pause().resume();
        waitUntil("card listed", () -> banks.bankListView.getChildCount() == 1);
        assertEquals("中国建设银行", text(banks.bankListView.getChildAt(0), R.id.tv_bankname));
        assertTrue(text(banks.bankListView.getChildAt(0), R.id.tv_bankno).endsWith("123"));
        // With one card bound, the lin_addbank row changes into the unbind row, with 解除绑定 as its
        // first child.
        ViewGroup unbindRow = (ViewGroup) banks.findViewById(R.id.lin_addbank);
        assertEquals("解除绑定", ((TextView) unbindRow.getChildAt(0)).getText().toString());
        unbindRow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_unbind).performClick();
        EditText pwd = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.password_edit);
        // No confirm button is clicked: setting six digits is enough for the dialog to send the
        // password, so a wrong one is refused and leaves the card stored.
        pwd.setText("654321");
        waitUntil("wrong password", () -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, user.list("bank_cards").size());
        pwd.setText("123456");
        waitUntil("unbound", () -> banks.noBankLayout.getVisibility() == View.VISIBLE);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, user.list("bank_cards").size());

        // The finish screen goes on to recharge, where paying by card without one offers to bind one.
        Intent finish = new Intent().putExtra("isFromRecharge", true).putExtra("busId", "1").putExtra("store_id", "11");
        Activity done = start(AddBankFinishAct.class, finish);
        assertEquals("充值", text(done, R.id.btn_finish));
        done.findViewById(R.id.btn_finish).performClick();
        final RechargeDetailAct recharge = (RechargeDetailAct) next(done);
        waitUntil("recharge screen", () -> "川味小馆  充值".equals(recharge.titleText.getText().toString()));
        payWith(recharge, R.id.lin_bankpay);
        // The card was just unbound, so card pay offers a dialog to bind one; 确定 opens the
        // add-card screen with isFromRecharge set.
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Button.class, "确定").performClick();
        assertTrue(next(recharge).getIntent().getBooleanExtra("isFromRecharge", false));
    }

    /** BillAct pages the user's bills by type, BillDetailAct shows one. */
    @Test
    public void readBills() throws Exception {
        // Bill type "2" is a payment and "1" a recharge; the money strings are kept as the server
        // would send them.
        User user = server.store().userByPhone(logIn("13800070003"));
        user.list("bills").add(bill("2401010001", "2", "1", "川味小馆", "川味小馆(科技园店)", "12.5", "1", "2024-01-01 12:00:00"));
        user.list("bills").add(bill("R2401010002", "1", "1", "川味小馆", "川味小馆", "100.00", "4", "2024-01-01 10:00:00"));

        final BillAct bills = start(BillAct.class, new Intent());
        final ViewPager pager = (ViewPager) bills.findViewById(R.id.viewpage);
        waitUntil("all bills", () -> rows(pager, 0) != null && rows(pager, 0).getChildCount() == 2);
        // Payments show with a minus sign and recharges with a plus, both to two decimals, so
        // stored "12.5" reads -12.50.
        assertEquals("-12.50", text(rows(pager, 0).getChildAt(0), R.id.tv_paymoney));
        assertEquals("+100.00", text(rows(pager, 0).getChildAt(1), R.id.tv_paymoney));
        // The tab switches the pager to page 2, which holds only recharges; page 1 holds only
        // payments.
        bills.findViewById(R.id.tv_recharge).performClick();
        waitUntil("recharge bills", () -> rows(pager, 2) != null && rows(pager, 2).getChildCount() == 1);
        assertTrue(bills.findViewById(R.id.tv_recharge).isSelected());
        assertEquals("川味小馆", text(rows(pager, 2).getChildAt(0), R.id.tv_billname));
        bills.findViewById(R.id.tv_consumption).performClick();
        waitUntil("payments", () -> rows(pager, 1) != null && rows(pager, 1).getChildCount() == 1);
        ListView payments = rows(pager, 1);
        payments.performItemClick(payments.getChildAt(0), 0, 0);
        final Activity detail = next(bills);
        waitUntil("bill detail", () -> "¥12.50".equals(text(detail, R.id.tv_money)));
        assertEquals("川味小馆(科技园店)", text(detail, R.id.tv_shname));
        // Bill pay_type "1" is shown as 账户余额 on the detail screen.
        assertEquals("账户余额", text(detail, R.id.tv_paymethod));
        assertEquals("2401010001", text(detail, R.id.order_no));
    }

    /** Bills from a business card: its 全部 page lists all the user's bills at that business. */
    @Test
    public void aCardsAllBillsPage() throws Exception {
        // The third bill belongs to business 2, so the card for business 1 lists only the first
        // two.
        User user = server.store().userByPhone(logIn("13800070004"));
        user.list("bills").add(bill("2401010003", "2", "1", "川味小馆", "川味小馆(科技园店)", "12.5", "1", "2024-01-01 12:00:00"));
        user.list("bills").add(bill("R2401010004", "1", "1", "川味小馆", "川味小馆", "100.00", "4", "2024-01-01 10:00:00"));
        user.list("bills").add(bill("R2401010005", "1", "2", "甜心烘焙", "甜心烘焙", "20.00", "4", "2024-01-01 09:00:00"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ixnoza.CpDetailAct.class);
        intent.putExtra("store_id", "11").putExtra("business_id", "1");
        Activity card = start(com.ixnoza.CpDetailAct.class, intent);
        card.findViewById(R.id.layout_bill).performClick();
        final ViewPager pager = (ViewPager) next(card).findViewById(R.id.viewpage);
        waitUntil("all bills", () -> rows(pager, 0) != null && rows(pager, 0).getChildCount() == 2);
        assertEquals("-12.50", text(rows(pager, 0).getChildAt(0), R.id.tv_paymoney));
        assertEquals("+100.00", text(rows(pager, 0).getChildAt(1), R.id.tv_paymoney));
    }

    /** A decimal amount is summed and ordered; no stored settings or no pay route send nothing. */
    @Test
    public void rechargeWithoutSettingsOrRoute() throws Exception {
        User user = server.store().userByPhone(logIn("13800070005"));
        user.list("bank_cards").add(map("id", "901", "bank_name", "招商银行", "bank_no", "6225880012343456", "logo", "",
                "real_name", "张三", "card_id", "11010519491231002X", "binding_tel", "13800070005", "bank_code", "CMB"));
        // Deleting every stored model.Common row leaves the screen with no saved settings, so the
        // tv_hint click below starts nothing.
        KJDB.create(RuntimeEnvironment.getApplication()).deleteByWhere(model.Common.class, null); // no settings stored
        final RechargeDetailAct detail = start(RechargeDetailAct.class, new Intent().putExtra("business_id", "1"));
        waitUntil("rules and route", () -> grid(detail).getChildCount() == 3 && "llpay".equals(detail.payType));
        click(detail, R.id.tv_hint);
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
        detail.moneyEdit.setText("1.5");
        // A decimal amount matches no rule, so the label shows it unchanged with no bonus, and the
        // order stores it to two decimals as 1.50.
        waitUntil("amount", () -> "立即充值(到账1.5元)".equals(text(detail, R.id.tv_recharge)));
        payWith(detail, R.id.lin_wxpay);
        waitUntil("order", () -> user.list("orders").size() == 1);
        assertEquals("1.50", user.list("orders").get(0).get("money"));

        // The pay route fails for a business the server doesn't know: paying by card orders nothing.
        final RechargeDetailAct unknown = start(RechargeDetailAct.class, new Intent().putExtra("business_id", "99"));
        waitUntil("card", () -> unknown.bankCards.size() == 1);
        unknown.moneyEdit.setText("200");
        payWith(unknown, R.id.lin_bankpay);
        // Still one order: card pay with no route sends no order request.
        assertEquals(1, user.list("orders").size());
    }

    /** A refresh of the bills or a reload of the recharge list that fails keeps the rows shown. */
    @Test
    public void failedReloadsKeepTheRows() throws Exception {
        User user = server.store().userByPhone(logIn("13800070006"));
        user.list("bills").add(bill("R2401010006", "1", "1", "川味小馆", "川味小馆", "100.00", "4", "2024-01-01 10:00:00"));
        final ViewPager pager = (ViewPager) start(BillAct.class, new Intent()).findViewById(R.id.viewpage);
        waitUntil("all bills", () -> rows(pager, 0) != null && rows(pager, 0).getChildCount() == 1);
        // The pull runs with the server unreachable; the failed refresh must leave the list's
        // single row in place.
        offline(() -> pull((View) rows(pager, 0).getParent(), R.id.mAbPullToRefreshView, 600));
        assertEquals(1, rows(pager, 0).getAdapter().getCount());

        ActivityController<RechargeAct> control = Robolectric.buildActivity(RechargeAct.class, new Intent()).setup();
        final RechargeAct list = control.get();
        waitUntil("recharge list", () -> list.rechargeListView.getChildCount() == 1);
        // needReload makes the next resume load the list again, and that load also runs offline
        // and fails.
        IxnoZaApp.instance.needReload = true;
        offline(() -> control.pause().resume());
        assertEquals(1, list.rechargeListView.getAdapter().getCount());
    }

    /** The bill list of the pager's page, once its fragment has a view. */
    private static ListView rows(ViewPager pager, int page) {
        // Fragments create their views lazily, so a page not yet shown has no view and this
        // returns null; callers test for null before counting rows.
        BillFragment fragment = (BillFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(R.id.bill_lv);
    }

    private static ViewGroup grid(Activity a) {
        // The recharge-rule grid; its child count is how the tests know the rules have arrived.
        return (ViewGroup) a.findViewById(R.id.gridview);
    }

    private static String shownMessage() {
        // Reads the body text of the latest alert dialog, where the LianLian result message
        // appears.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Opens the pay dialog and picks a channel; returns the dialog. */
    private static Dialog payWith(RechargeDetailAct screen, int channel) throws Exception {
        // The latest dialog right after this click is taken to be the pay dialog; settle() is
        // called after the channel click, before the dialog is returned.
        screen.findViewById(R.id.tv_recharge).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(channel).performClick();
        settle();
        return pay;
    }

    /** A bill as the server keeps it (model.BillItem and BillDetail fields). */
    static Map<String, Object> bill(String sn, String type, String business, String businessName, String store,
            String money, String payType, String time) {
        // The store name fills both name and stores_name, so list rows and the detail screen show
        // the same text.
        return map("order_sn", sn, "oper_type", type, "business_id", business, "name", store, "business_name",
                businessName, "stores_name", store, "pay_time", time, "money", money, "pay_type", payType);
    }

    static Map<String, Object> map(Object... kv) {
        // Arguments are read as key, value pairs in insertion order; a later duplicate key
        // overwrites the earlier one. An odd count fails at kv[i + 1], and a key that is not a
        // String fails the cast.
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    static String text(Activity a, int id) {
        // Assumes the id names a TextView or subclass; a missing id fails with a
        // NullPointerException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        // Same lookup, but searched under a single row or dialog view instead of an activity.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The first view of this class (with this text, if given) under root. */
    static <T extends View> T find(View root, Class<T> cls, String label) {
        // Searches depth first, checking the node before its children, so the first match in
        // layout order wins. With a label, the node is also cast to TextView, which holds for
        // EditText and Button.
        if (cls.isInstance(root) && (label == null || label.equals(((TextView) root).getText().toString()))) {
            return cls.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), cls, label);
                if (found != null) {
                    return found;
                }
            }
        }
        // Returns null when nothing under root matches, and callers then fail on their next call.
        return null;
    }
}
