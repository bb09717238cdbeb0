/*
 * Robolectric tests that drive the login and account screens by typing into views, clicking them
 * and polling until the app has reacted. Each outcome is checked in the shared "userInfo"
 * preferences and in the user records the server's store keeps. Helpers read and write views by
 * id, wait for a started screen and open it, find a labelled view in the newest dialog, and wait
 * for an SMS code or a toast. Any step that depends on a server answer waits through waitUntil
 * instead of asserting at once. The WeChat account handed to UMShareAPI is static, so it is
 * cleared after every test.
 */
package ixnoza.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnoza.LoginBuyAct;
import com.ixnoza.MainActivity;
import com.ixnoza.OrderPayAct;
import com.ixnoza.R;
import com.ixnoza.ServerTestBase;
import com.ixnoza.SetActivity;
import com.personal.PayYzmAct;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import model.Common;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.KJDB;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ApiServer;
import stubserver.User;

/** The account jobs through their screens, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {

    /**
     * JUnit does not fix test order, and the first click in weChat expects no account at all, so
     * any account a test sets must not outlive it.
     */
    @After
    public void noWxAccount() {
        UMShareAPI.setAccountForTest(null);
    }

    /**
     * The cast is unchecked: an id that is not an EditText fails with ClassCastException, and a
     * missing id gives null and then a NullPointerException on setText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The app keeps the logged-in user's fields in this "userInfo" file, such as uid,
     * user_voucher, tel and head_img.
     */
    private static String pref(String key) {
        return PreferenceHelper.readString(RuntimeEnvironment.getApplication(), "userInfo", key);
    }

    /**
     * Same file as pref, for keys kept as booleans: islogin, openid and pay_pwd.
     */
    private static boolean flag(String key) {
        return PreferenceHelper.readBoolean(RuntimeEnvironment.getApplication(), "userInfo", key);
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Waits for the SMS code the server sent to this phone for these keywords. */
    private static String smsCode(String phone, String keywords) throws Exception {
        // lastSmsCode gives null until the app's request has reached the server, so it is polled
        // first and read again afterwards. The keywords keep codes for different purposes on one
        // phone apart, such as "zc" and "kjdl".
        waitUntil("SMS code " + keywords, () -> ApiServer.lastSmsCode(phone, keywords) != null);
        return ApiServer.lastSmsCode(phone, keywords);
    }

    /** Waits until the activity has opened a screen, then opens it. */
    private static Activity opened(Activity from) throws Exception {
        // peekNextStartedActivity leaves the intent queued so that next can still take it;
        // getNextStartedActivity here would consume it.
        waitUntil("a screen opened from " + from.getClass().getSimpleName(),
                () -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Clicks the view with this text in the dialog shown last. */
    private static void clickInDialog(String label) {
        // getLatestDialog is the newest dialog of the whole test, so a dismissed earlier one could
        // come back; the isShowing check refuses it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), label);
        assertTrue("no " + label, button != null);
        button.performClick();
    }

    /**
     * Depth-first search in child order that returns the first shown TextView whose whole text
     * equals label. Buttons match too, because they extend TextView. isShown skips views under a
     * hidden parent, and null comes back when nothing matches.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && view.isShown() && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only the latest toast counts: if the app shows another toast before the poll sees this one,
     * the earlier text never satisfies the wait.
     */
    private static void toast(String text) throws Exception {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A registered phone goes on to the password login; a wrong password shows the server's message. */
    @Test
    public void passwordLogin() throws Exception {
        // The phone is registered before it is typed, so MainLoginAct goes on to LoginActivity and
        // not to RegisterActivity as in register.
        User user = server.store().addUser("13800050001", "secret01");
        // With no platform settings stored, the agreement link opens nothing and does not crash.
        KJDB.create(RuntimeEnvironment.getApplication()).deleteByWhere(Common.class, "");
        MainLoginAct main = start(MainLoginAct.class, intent(MainLoginAct.class));
        click(main, R.id.tv_xieyi);
        // peek rather than get, so nothing is consumed: had the link started a screen, the assert
        // would fail instead of opened(main) picking it up below.
        assertNull(shadowOf(main).peekNextStartedActivity());
        type(main, R.id.edit_tel, "13800050001");
        click(main, R.id.btn_login);
        Activity login = opened(main);
        // MainLoginAct finishes itself as soon as it hands over to the password screen.
        assertTrue(login instanceof LoginActivity && main.isFinishing());
        type(login, R.id.edit_pwd, "wrong");
        click(login, R.id.btn_login);
        toast("密码错误");
        assertFalse(login.isFinishing());
        // The refused login tints the screen; the quick-login link stays another colour.
        int tint = ((ColorDrawable) ((LoginActivity) login).keyboardLayout.getBackground()).getColor();
        assertNotEquals(tint, ((TextView) login.findViewById(R.id.tv_quickLogin)).getCurrentTextColor());
        type(login, R.id.edit_pwd, "secret01");
        click(login, R.id.btn_login);
        // The preference asserts run immediately afterwards, so the app must have stored the user
        // before LoginActivity finishes.
        waitUntil("logged in", login::isFinishing);
        assertEquals(user.uid, pref("uid"));
        assertEquals(user.voucher, pref("user_voucher"));
        assertEquals("13800050001", pref("tel"));
    }

    /** A new phone registers with an SMS code and a password, and is then logged in. */
    @Test
    public void register() throws Exception {
        String phone = "13800050002";
        MainLoginAct main = start(MainLoginAct.class, intent(MainLoginAct.class));
        type(main, R.id.edit_tel, phone);
        click(main, R.id.btn_login);
        Activity register = opened(main);
        assertTrue(register instanceof RegisterActivity);
        // No click on btn_yzm comes first, so RegisterActivity asks for its code by itself on
        // opening and starts the countdown.
        waitUntil("countdown", () -> text(register, R.id.btn_yzm).endsWith("秒后重新获取"));
        assertFalse(register.findViewById(R.id.btn_yzm).isEnabled());
        // Picks a code certain to differ from the sent one: if the sent code is 482913, 000000 is
        // typed; only a sent 000000 gets 111111.
        type(register, R.id.edit_yzm, "000000".equals(smsCode(phone, "zc")) ? "111111" : "000000");
        click(register, R.id.btn_next);
        toast("验证码错误");
        type(register, R.id.edit_yzm, smsCode(phone, "zc"));
        click(register, R.id.btn_next);
        Activity setPw = opened(register);
        assertTrue(setPw instanceof SetLogPwAct);
        type(setPw, R.id.edit_pwd, "newpass2");
        click(setPw, R.id.btn_commit);
        // Waits on the islogin flag rather than on a screen; by then both setPw and main must
        // already be finishing.
        waitUntil("registered and logged in", () -> flag("islogin"));
        User user = server.store().userByPhone(phone);
        assertEquals("newpass2", user.password);
        assertEquals(user.uid, pref("uid"));
        assertTrue(setPw.isFinishing() && main.isFinishing());
    }

    /** The quick login with an SMS code closes the login screens; LoginBuyAct logs in and goes on to pay. */
    @Test
    public void quickLogin() throws Exception {
        String phone = "13800050003";
        server.store().addUser(phone, "secret03");
        Intent loginIntent = intent(LoginActivity.class).putExtra("tel", phone);
        LoginActivity login = start(LoginActivity.class, loginIntent);
        click(login, R.id.tv_quickLogin);
        Activity quick = opened(login);
        type(quick, R.id.edit_tel, phone);
        // Unlike RegisterActivity, this screen sends its code only when btn_yzm is clicked.
        click(quick, R.id.btn_yzm);
        type(quick, R.id.edit_yzm, smsCode(phone, "kjdl"));
        click(quick, R.id.btn_login);
        // Logging in here also closes the password screen below it.
        waitUntil("login screens closed", () -> quick.isFinishing() && login.isFinishing());
        assertEquals(server.store().userByPhone(phone).voucher, pref("user_voucher"));

        // Clearing userInfo drops the earlier login, so the uid checked at the end can only come
        // from LoginBuyAct's own login.
        PreferenceHelper.clean(RuntimeEnvironment.getApplication(), "userInfo");
        Intent buyIntent = intent(LoginBuyAct.class).putExtra("store_id", "11").putExtra("business_id", "1")
                .putExtra("store_name", "川味小馆");
        LoginBuyAct buy = start(LoginBuyAct.class, buyIntent);
        // This phone was never added to the store, yet userByPhone finds it at the end, so this
        // login creates the account.
        type(buy, R.id.edit_phone, "13800050013");
        click(buy, R.id.btn_yzm);
        type(buy, R.id.edit_yzm, smsCode("13800050013", "kjdl"));
        click(buy, R.id.tv_next);
        waitUntil("on to pay", buy::isFinishing);
        // getNextStartedActivity consumes the intent; store_id has to be carried over from
        // LoginBuyAct's own extras.
        Intent pay = shadowOf(buy).getNextStartedActivity();
        assertEquals(OrderPayAct.class.getName(), pay.getComponent().getClassName());
        assertEquals("11", pay.getStringExtra("store_id"));
        assertEquals(server.store().userByPhone("13800050013").uid, pref("uid"));
    }

    /** WeChat sign-in binds a phone the first time, logs in after, and the settings unbind it. */
    @Test
    public void weChat() throws Exception {
        MainLoginAct main = start(MainLoginAct.class, intent(MainLoginAct.class));
        click(main, R.id.lin_wxlogin);
        // No account is set, so the sign-in ends in a toast. settle lets that toast appear,
        // because the assert that follows does not poll.
        settle();
        assertEquals("没有可用的微信账号", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        Map<String, String> account = new HashMap<>();
        account.put("openid", "wx-0004");
        account.put("screen_name", "微信四");
        // UMShareAPI now hands this openid and screen_name to the app, and the bind screen shows
        // screen_name as the nickname.
        UMShareAPI.setAccountForTest(account);
        click(main, R.id.lin_wxlogin);
        Activity bind = opened(main);
        assertTrue(bind instanceof WxBindAct);
        assertEquals("微信四", text(bind, R.id.tv_nickName));
        type(bind, R.id.edit_phone, "13800050004");
        click(bind, R.id.tv_next);
        // An unknown phone goes on to the register screen, which sends its code under "zc" as in
        // register.
        Activity register = opened(bind);
        type(register, R.id.edit_yzm, smsCode("13800050004", "zc"));
        click(register, R.id.btn_next);
        waitUntil("bound and logged in", () -> main.isFinishing() && register.isFinishing());
        User user = server.store().userByPhone("13800050004");
        assertEquals("wx-0004", user.openid);
        // The openid preference is a boolean flag, not the id itself.
        assertTrue(flag("openid"));

        SetActivity set = start(SetActivity.class, intent(SetActivity.class));
        assertEquals("已绑定", text(set, R.id.tv_wxbind));
        click(set, R.id.lin_wxbind);
        clickInDialog("确定");
        waitUntil("unbound", () -> "未绑定".equals(text(set, R.id.tv_wxbind)));
        // user is the object the store holds, so the unbinding shows in it without a new lookup;
        // the server leaves an empty string, not null.
        assertEquals("", user.openid);
        assertFalse(flag("openid"));
    }

    /** A forgotten password is set anew with an SMS code. */
    @Test
    public void findPassword() throws Exception {
        String phone = "13800050005";
        server.store().addUser(phone, "secret05");
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class).putExtra("tel", phone));
        click(login, R.id.tv_findpw);
        Activity find = opened(login);
        type(find, R.id.edit_tel, phone);
        click(find, R.id.btn_yzm);
        type(find, R.id.edit_yzm, smsCode(phone, "zhdlmm"));
        type(find, R.id.edit_pw, "found005");
        type(find, R.id.edit_confirmpw, "found006");
        click(find, R.id.btn_commit);
        // Asserted without waiting, so the mismatch is caught on the click itself, before any
        // request.
        assertEquals("两次输入密码不一致", ShadowToast.getTextOfLatestToast());
        type(find, R.id.edit_confirmpw, "found005");
        click(find, R.id.btn_commit);
        waitUntil("reset", find::isFinishing);
        assertEquals("found005", server.store().userByPhone(phone).password);
    }

    /** The login password is changed with an SMS code, then SucAct sends the user to log in again. */
    @Test
    public void changePassword() throws Exception {
        // logIn gives back the phone it logged in with, which receives the SMS codes below.
        String phone = logIn("13800050006");
        SetActivity set = start(SetActivity.class, intent(SetActivity.class));
        click(set, R.id.lin_upLogpw);
        Activity update = opened(set);
        // Nothing is clicked to send this code, so the update screen requests it by itself for the
        // logged-in phone.
        type(update, R.id.edit_yzm, smsCode(phone, "xgdlmm"));
        type(update, R.id.edit_newpw, "changed6");
        click(update, R.id.btn_commit);
        Activity suc = opened(update);
        assertTrue(suc instanceof SucAct);
        assertEquals("修改成功,请重新登录", text(suc, R.id.tv_desc));
        assertEquals("changed6", server.store().userByPhone(phone).password);
        // Asserted at once: tv_commit clears the login on the click itself and opens MainLoginAct.
        click(suc, R.id.tv_commit);
        assertFalse(flag("islogin"));
        assertEquals(MainLoginAct.class.getName(), shadowOf(suc).getNextStartedActivity().getComponent().getClassName());
    }

    /** The pay password is set after an SMS code, then changed, then found again (as the pay dialogs open it). */
    @Test
    public void payPassword() throws Exception {
        String phone = logIn("13800050007");
        User user = server.store().userByPhone(phone);
        SetActivity set = start(SetActivity.class, intent(SetActivity.class));
        // Each round is {SMS keyword, expected title, new pay password}, and the order matters.
        // The same lin_upPaypw click opens setting in round one but changing in round two, after
        // round one has saved a password. For example, round two waits for the code sent under
        // "xgzfmm", expects the title 修改支付密码 and stores 654321.
        for (String[] round : new String[][] {{"szzfmm", "设置支付密码", "123456"}, {"xgzfmm", "修改支付密码", "654321"},
                {"zhzfmm", "找回支付密码", "112233"}}) {
            Activity yzm;
            if (round[0].equals("zhzfmm")) {
                // The find round starts PayYzmAct directly with forgetPw true, as the pay dialogs
                // do.
                yzm = start(PayYzmAct.class, intent(PayYzmAct.class).putExtra("forgetPw", true));
            } else {
                click(set, R.id.lin_upPaypw);
                yzm = opened(set);
            }
            type(yzm, R.id.edit_yzm, smsCode(phone, round[0]));
            click(yzm, R.id.btn_commit);
            Activity update = opened(yzm);
            assertEquals(round[1], text(update, R.id.tv_topTitle));
            type(update, R.id.password_edit, round[2]);
            assertTrue(update.findViewById(R.id.password_edit2).isShown());
            // 000000 differs from all three round passwords, so the mismatch toast is certain.
            type(update, R.id.password_edit2, "000000");
            click(update, R.id.btn_commit);
            assertEquals("两次密码输入不一致,请重新输入", ShadowToast.getTextOfLatestToast());
            type(update, R.id.password_edit2, round[2]);
            click(update, R.id.btn_commit);
            waitUntil("pay password saved", update::isFinishing);
            // user is the store's own object, so the saved pay password shows in it without a new
            // lookup.
            assertEquals(round[2], user.payPassword);
            assertTrue(flag("pay_pwd"));
        }
    }

    /** Head image, nickname, birthday and region are saved on the server and shown. */
    @Test
    public void personalData() throws Exception {
        String phone = logIn("13800050008");
        User user = server.store().userByPhone(phone);
        // Built through a controller rather than start, so that the test can later pause and
        // resume the screen.
        ActivityController<PersonalAct> controller = Robolectric.buildActivity(PersonalAct.class, intent(PersonalAct.class)).setup();
        PersonalAct personal = controller.get();
        // Four middle digits are masked: 138 0005 0008 shows as 138****0008.
        assertEquals("138****0008", text(personal, R.id.tv_tel));

        click(personal, R.id.lin_head);
        clickInDialog("拍照");
        // The camera request is taken from the queue and answered by hand with an 8x8 bitmap under
        // the "data" extra, which is where a camera puts its thumbnail.
        Intent camera = shadowOf(personal).getNextStartedActivityForResult().intent;
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        shadowOf(personal).receiveResult(camera, Activity.RESULT_OK, photo);
        // The server names the upload "head/<uid>_…"; the stored head_img only has to end with
        // that name.
        waitUntil("head image saved", () -> user.headImg.startsWith("head/" + user.uid + "_"));
        waitUntil("head image stored", () -> pref("head_img").endsWith(user.headImg));

        click(personal, R.id.lin_nickname);
        Activity nick = opened(personal);
        assertEquals(user.nickname, text(nick, R.id.tv_nickName));
        // type casts to EditText, so this id must be an editable field on this screen.
        type(nick, R.id.tv_nickName, "小八");
        click(nick, R.id.tv_right);
        waitUntil("nickname saved", nick::isFinishing);
        // The personal screen only shows the new nickname after a pause and resume, so both are
        // driven here before the check.
        controller.pause().resume();
        assertEquals("小八", text(personal, R.id.tv_nickname));
        assertEquals("小八", user.nickname);

        click(personal, R.id.lin_birthday);
        // Confirming the picker without changes saves 1990-01-01, so that date is the picker's
        // starting value.
        clickInDialog("确定");
        waitUntil("birthday saved", () -> "1990-01-01".equals(user.birthday));
        waitUntil("birthday stored", () -> "1990-01-01".equals(pref("birthday")));

        click(personal, R.id.lin_region);
        // Confirmed unchanged, the region picker saves 北京市 as province and 东城区 as city, and the
        // screen shows both joined by one space.
        clickInDialog("确定");
        waitUntil("region saved", () -> "东城区".equals(user.city));
        assertEquals("北京市", user.province);
        waitUntil("region shown", () -> "北京市 东城区".equals(text(personal, R.id.tv_region)));
    }

    /** Logging out clears the user and shows the home tab; a stale login leads to the login screen. */
    @Test
    public void logout() throws Exception {
        logIn("13800050009");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        MainActivity main = controller.get();
        click(main, R.id.lin_mine);
        // settle lets the switch to the mine tab finish before its settings entry is clicked.
        settle();
        click(main, R.id.mime_set);
        Activity set = opened(main);
        click(set, R.id.tv_logout);
        clickInDialog("确定");
        // Asserted without waiting, so the logout is complete by the time the confirm click
        // returns.
        assertTrue(set.isFinishing());
        assertFalse(flag("islogin"));
        // On resume without a login, MainActivity goes back to the home tab.
        controller.pause().resume();
        assertTrue(main.findViewById(R.id.iv_home).isSelected());
        assertFalse(main.findViewById(R.id.tv_mine).isSelected());

        String phone = logIn("13800050019");
        // A second login on the server side leaves the login the app has stored out of date, so
        // the app's next request is refused.
        server.store().login(server.store().userByPhone(phone));
        SetNickNameAct nick = start(SetNickNameAct.class, intent(SetNickNameAct.class).putExtra("nickName", "x"));
        click(nick, R.id.tv_right);
        // The dialog is matched by its full message, because the newest dialog may be a different
        // one until the answer arrives.
        waitUntil("stale login dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "信息过期或者在其它地方登录,是否重新登录") != null);
        clickInDialog("确定");
        assertFalse(flag("islogin"));
        // Confirming drops the login and opens MainLoginAct from the nickname screen.
        Intent next = shadowOf(nick).getNextStartedActivity();
        assertEquals(MainLoginAct.class.getName(), next.getComponent().getClassName());
    }
}
