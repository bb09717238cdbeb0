// Part of the stand-in API server (see ApiServer).
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The account: SMS codes, registration check and registration, logins (password, SMS code,
 * WeChat), passwords, pay passwords, personal data, WeChat unbinding and feedback. Every login
 * answer is model.UserInfo.
 */
final class AccountApi {
    // The paths of app.common.AppConfig (its *_PATH constants).
    static final String SEND_SMS_CODE = "api/send_sms_code";
    static final String CHECK_REGISTERED = "api/check_registered";
    static final String LOGIN = "api/login";
    static final String QUICK_LOGIN = "api/quick_login";
    static final String REGISTER = "api/register";
    static final String SEEK_PASSWORD = "api/seek_password";
    static final String MODIFY_PASSWORD = "api/modify_password";
    static final String SET_PAY_PASSWORD = "api/set_pay_password";
    static final String MODIFY_PAY_PASSWORD = "api/modify_pay_password";
    static final String FIND_PAY_PASSWORD = "api/find_pay_password";
    static final String VERIFY_SMSCODE = "api/verify_smscode";
    static final String SET_NICKNAME = "api/set_nickname";
    static final String SET_ICON = "api/set_icon";
    static final String SET_BIRTHDAY = "api/set_birthday";
    static final String SET_AREA = "api/set_area";
    static final String WX_LOGIN = "api/wx_login";
    static final String UNBUNDLING_WX_USERINFO = "api/unbundling_wx_userinfo";
    static final String FEEDBACK = "api/feedback";

    // The "keywords" of an SMS code (AppConfig.MESSAGE_MOBILE_*).
    static final String KJDL = "kjdl";
    static final String ZC = "zc";
    static final String ZHDLMM = "zhdlmm";
    static final String XGDLMM = "xgdlmm";
    static final String SZZFMM = "szzfmm";
    static final String XGZFMM = "xgzfmm";
    static final String ZHZFMM = "zhzfmm";

    private AccountApi() {
    }

    static void register() {
        ApiServer.register(SEND_SMS_CODE, AccountApi::sendSmsCode);
        ApiServer.register(CHECK_REGISTERED, AccountApi::checkRegistered);
        ApiServer.register(LOGIN, AccountApi::login);
        ApiServer.register(QUICK_LOGIN, AccountApi::quickLogin);
        ApiServer.register(REGISTER, AccountApi::register);
        ApiServer.register(SEEK_PASSWORD, AccountApi::seekPassword);
        ApiServer.register(MODIFY_PASSWORD, AccountApi::modifyPassword);
        ApiServer.register(SET_PAY_PASSWORD, req -> payPassword(req, SZZFMM));
        ApiServer.register(MODIFY_PAY_PASSWORD, req -> payPassword(req, XGZFMM));
        ApiServer.register(FIND_PAY_PASSWORD, req -> payPassword(req, ZHZFMM));
        ApiServer.register(VERIFY_SMSCODE, AccountApi::verifySmsCode);
        ApiServer.register(SET_NICKNAME, AccountApi::setNickname);
        ApiServer.register(SET_ICON, AccountApi::setIcon);
        ApiServer.register(SET_BIRTHDAY, AccountApi::setBirthday);
        ApiServer.register(SET_AREA, AccountApi::setArea);
        ApiServer.register(WX_LOGIN, AccountApi::wxLogin);
        ApiServer.register(UNBUNDLING_WX_USERINFO, AccountApi::unbindWx);
        ApiServer.register(FEEDBACK, AccountApi::feedback);
    }

    /**
     * tel, keywords: keeps and prints a new code; other than for a quick login or a registration
     * ("zc", also the WeChat binding) the phone must be registered.
     */
    private static Object sendSmsCode(Request req) {
        String tel = phone(req);
        String keywords = req.param("keywords", KJDL);
        if (!KJDL.equals(keywords) && !ZC.equals(keywords) && req.store().userByPhone(tel) == null) {
            throw new ApiError("该手机号未注册");
        }
        req.store().sendSmsCode(tel, keywords);
        return "验证码已发送";
    }

    /** tel: success while the phone is free; "手机号已被注册" (what MainLoginAct routes to the login) when taken. */
    private static Object checkRegistered(Request req) {
        String tel = phone(req);
        if (req.store().userByPhone(tel) != null) {
            throw new ApiError("手机号已被注册");
        }
        return "手机号未注册";
    }

    /** username, password: a new login. */
    private static Object login(Request req) {
        String tel = req.require("username", "请输入手机号").replace(" ", "");
        String password = req.require("password", "请输入密码");
        User user = req.store().userByPhone(tel);
        if (user == null) {
            throw new ApiError("该手机号未注册");
        }
        if (user.password.isEmpty() || !user.password.equals(password)) {
            throw new ApiError("密码错误");
        }
        return loggedIn(req, user);
    }

    /** tel, sms_code ("kjdl"): logs in, registering the phone first when it is new. */
    private static Object quickLogin(Request req) {
        String tel = phone(req);
        checkCode(req, tel, KJDL);
        User user = req.store().userByPhone(tel);
        if (user == null) {
            user = req.store().addUser(tel, "");
        }
        return loggedIn(req, user);
    }

    /** tel, sms_code ("zc"), password: a new account (the app then logs in with the password). */
    private static Object register(Request req) {
        String tel = phone(req);
        if (req.store().userByPhone(tel) != null) {
            throw new ApiError("手机号已被注册");
        }
        checkCode(req, tel, ZC);
        String password = req.require("password", "请输入密码");
        return req.store().addUser(tel, password).userInfo(req.baseUrl());
    }

    /** tel, sms_code ("zhdlmm"), password: sets a forgotten login password. */
    private static Object seekPassword(Request req) {
        String tel = phone(req);
        User user = req.store().userByPhone(tel);
        if (user == null) {
            throw new ApiError("该手机号未注册");
        }
        checkCode(req, tel, ZHDLMM);
        user.password = req.require("password", "请输入新密码");
        return "密码已重置";
    }

    /** Logged in; tel, sms_code ("xgdlmm"), new_password: changes the login password. */
    private static Object modifyPassword(Request req) {
        User user = req.requireUser();
        checkCode(req, req.param("tel", user.phone), XGDLMM);
        user.password = req.require("new_password", "请输入新密码");
        return "密码修改成功";
    }

    /** Logged in; pay_pwd (6 digits), sms_code (keywords by path), tel: sets the pay password. */
    private static Object payPassword(Request req, String keywords) {
        User user = req.requireUser();
        String payPwd = req.require("pay_pwd", "请输入支付密码");
        if (!payPwd.matches("\\d{6}")) {
            throw new ApiError("支付密码须为6位数字");
        }
        checkCode(req, req.param("tel", user.phone), keywords);
        user.payPassword = payPwd;
        return "支付密码设置成功";
    }

    /** tel, sms_code, keywords: whether the code is the one sent; the code stays valid for the next step. */
    private static Object verifySmsCode(Request req) {
        checkCode(req, phone(req), req.param("keywords", KJDL));
        return "验证通过";
    }

    /** Logged in; nickname. */
    private static Object setNickname(Request req) {
        User user = req.requireUser();
        String nickname = req.require("nickname", "昵称不能为空").trim();
        if (nickname.isEmpty()) {
            throw new ApiError("昵称不能为空");
        }
        user.nickname = nickname;
        return "修改成功";
    }

    /** Logged in; icon: the uploaded head image's path (or a full address). */
    private static Object setIcon(Request req) {
        req.requireUser().headImg = req.require("icon", "头像不能为空");
        return "修改成功";
    }

    /** Logged in; birthday. */
    private static Object setBirthday(Request req) {
        req.requireUser().birthday = req.require("birthday", "生日不能为空");
        return "修改成功";
    }

    /** Logged in; province, city. */
    private static Object setArea(Request req) {
        User user = req.requireUser();
        user.province = req.require("province", "省份不能为空");
        user.city = req.require("city", "城市不能为空");
        return "修改成功";
    }

    /**
     * openid [nickname, sex, province, city, country, headimgurl, unionid] and, to bind, tel and
     * sms_code ("zc", as RegisterActivity sends it): logs in the user bound to the openid; with a phone and its
     * code binds the openid to that phone's user (registering a new phone) and logs in; else an
     * error saying the WeChat account has to be bound (MainLoginAct then opens WxBindAct).
     */
    private static Object wxLogin(Request req) {
        String openid = req.require("openid", "微信授权失败");
        Store store = req.store();
        String tel = req.param("tel");
        if (tel == null || tel.isEmpty()) {
            User user = store.userByOpenid(openid);
            if (user == null) {
                throw new ApiError("该微信未绑定手机号,请先绑定微信");
            }
            return loggedIn(req, user);
        }
        tel = phone(req);
        checkCode(req, tel, ZC);
        User user = store.userByPhone(tel);
        if (user == null) {
            user = store.addUser(tel, "");
            user.nickname = req.param("nickname", user.nickname);
            user.headImg = req.param("headimgurl", "");
            user.province = req.param("province", "");
            user.city = req.param("city", "");
        }
        User previous = store.userByOpenid(openid);
        if (previous != null && previous != user) {
            previous.openid = "";
        }
        user.openid = openid;
        return loggedIn(req, user);
    }

    /** Logged in: removes the user's WeChat binding. */
    private static Object unbindWx(Request req) {
        User user = req.requireUser();
        if (user.openid.isEmpty()) {
            throw new ApiError("未绑定微信");
        }
        user.openid = "";
        return "解绑成功";
    }

    /** content: keeps the feedback with the user (if any) and the time. */
    private static Object feedback(Request req) {
        String content = req.require("content", "请输入反馈内容");
        User user = req.user();
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", req.store().nextId("feedback"));
        item.put("uid", user == null ? "" : user.uid);
        item.put("content", content);
        item.put("time", System.currentTimeMillis() / 1000);
        req.store().list("feedback").add(item);
        return "提交成功";
    }

    private static Object loggedIn(Request req, User user) {
        return req.store().login(user).userInfo(req.baseUrl());
    }

    /** The request's "tel" without spaces; an error unless it is an 11-digit number starting with 1. */
    private static String phone(Request req) {
        String tel = req.require("tel", "请输入手机号").replace(" ", "");
        if (!tel.matches("1\\d{10}")) {
            throw new ApiError("手机号格式不正确");
        }
        return tel;
    }

    private static void checkCode(Request req, String tel, String keywords) {
        String code = req.require("sms_code", "请输入验证码");
        if (!req.store().checkSmsCode(tel.replace(" ", ""), keywords, code)) {
            throw new ApiError("验证码错误");
        }
    }
}
