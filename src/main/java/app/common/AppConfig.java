/*
 * Holds the server address, the API paths and the SMS action keywords as static fields set when
 * the class loads. Callers build request URLs with buildApiUrl, which joins BASE_URL and a path by
 * plain concatenation, so every path here is relative and the address must end with "/".
 */
package app.common;

import android.os.Environment;

/**
 * The API server's address, its paths and the app's cache folder. BASE_URL and IMAGE_HOST are
 * settings: the system properties "ixnoza.base_url" and "ixnoza.image_host" give them, and tests
 * and the start command point them at the stand-in server on this machine.
 */
public final class AppConfig {
    public static String BASE_URL = System.getProperty("ixnoza.base_url", "http://localhost:8080/");
    /**
     * Falls back to the value BASE_URL had when the class loaded (it is declared above, so it is
     * set first); changing BASE_URL later does not move IMAGE_HOST.
     */
    public static String IMAGE_HOST = System.getProperty("ixnoza.image_host", BASE_URL);
    /**
     * Logger copies this once when Logger loads, so setting it afterwards does not turn its
     * logging on or off.
     */
    public static boolean debugMode = false;
    /**
     * Fixed when the class loads, from the external storage root; FileUtils.createAppDirectories
     * creates the folder.
     */
    public static final String CACHE_DIR = Environment.getExternalStorageDirectory() + "/ixnoza/cache";

    /** The "keywords" of an SMS code: which action the code is sent for. */
    public static final String MESSAGE_MOBILE_KJDL = "kjdl";
    /**
     * These values are passed as the keywords argument of SmsCodeSender.sendVerifyCode, which
     * sends them unchanged in the request.
     */
    public static final String MESSAGE_MOBILE_ZHDLMM = "zhdlmm";
    public static final String MESSAGE_MOBILE_XGDLMM = "xgdlmm";
    public static final String MESSAGE_MOBILE_SZZFMM = "szzfmm";
    public static final String MESSAGE_MOBILE_XGZFMM = "xgzfmm";
    public static final String MESSAGE_MOBILE_ZHZFMM = "zhzfmm";
    public static final String MESSAGE_MOBILE_ZC = "zc";

    /**
     * Paths have no leading "/", so they append directly to BASE_URL.
     */
    public static final String SEND_SMS_CODE_PATH = "api/send_sms_code";
    public static final String REGISTER_PATH = "api/register";
    public static final String SET_ICON_PATH = "api/set_icon";
    public static final String SET_BIRTHDAY_PATH = "api/set_birthday";
    public static final String SET_AREA_PATH = "api/set_area";
    public static final String ACTIVITY_LIST_PATH = "api/activity_list";
    public static final String ACTIVITY_STORES_PATH = "api/activity_stores";
    public static final String ALISEARCH_PATH = "api/alisearch";
    public static final String BACK_MONEY_PATH = "api/back_money";
    public static final String BALANCE_PATH = "api/balance";
    public static final String BANK_LIST_PATH = "api/bank_list";
    public static final String BILL_DETAILS_PATH = "api/bill_details";
    public static final String BILL_LIST_PATH = "api/bill_list";
    public static final String BUSINESS_BILL_LIST_PATH = "api/business_bill_list";
    public static final String BUSINESS_BILL_PATH = "api/business_bill";
    public static final String BUSINESS_EARNINGS_LIST_PATH = "api/business_earnings_list";
    public static final String BUSINESS_LOWER_PATH = "api/business_lower";
    public static final String BUSINESS_STORES_PATH = "api/business_stores";
    public static final String CHECK_REGISTERED_PATH = "api/check_registered";
    public static final String CHECK_STATUS_PATH = "api/check_status";
    public static final String CITY_LIST_PATH = "api/city_list";
    public static final String CITY_VOTE_DETAIL_PATH = "api/city_vote_detail";
    public static final String CITY_VOTE_PATH = "api/city_vote";
    public static final String COLLECTION_BUSINESSES_PATH = "api/collection_businesses";
    public static final String COLLECTION_PATH = "api/collection";
    public static final String COMMON_PEIZI_PATH = "api/common_peizi";
    public static final String EARNINGS_PATH = "api/earnings";
    public static final String FEEDBACK_PATH = "api/feedback";
    public static final String FIND_PAY_PASSWORD_PATH = "api/find_pay_password";
    public static final String GET_PAY_AUTH_CODE_PATH = "api/get_pay_auth_code";
    public static final String LOGIN_PATH = "api/login";
    public static final String MESSAGE_LIST_PATH = "api/message_list";
    public static final String MODIFY_PASSWORD_PATH = "api/modify_password";
    public static final String MODIFY_PAY_PASSWORD_PATH = "api/modify_pay_password";
    public static final String NEW_STORES_LIST_PATH = "api/new_stores_list";
    public static final String ORDER_DETAIL_PATH = "api/order_detail";
    public static final String ORDER_PAY_PATH = "api/order_pay";
    public static final String ORDER_SPEND_PATH = "api/order_spend";
    public static final String PAY_PWD_CHECK_PATH = "api/pay_pwd_check";
    public static final String PAY_QCODE_SETTING_PATH = "api/pay_qcode_setting";
    public static final String PAY_ROUTE_PATH = "api/pay_route";
    public static final String PAY_STATUS_INQUIRY_PATH = "api/pay_status_inquiry";
    public static final String QUICK_LOGIN_PATH = "api/quick_login";
    public static final String RECHARGE_LIST_PATH = "api/recharge_list";
    public static final String RECHARGE_PATH = "api/recharge";
    public static final String RESET_PAY_QCODE_PATH = "api/reset_pay_qcode";
    public static final String SEARCH_STORES_PATH = "api/search_stores";
    public static final String SEEK_PASSWORD_PATH = "api/seek_password";
    public static final String SEND_MESSAGE_PATH = "api/send_message";
    public static final String SET_NICKNAME_PATH = "api/set_nickname";
    public static final String SET_ORDER_PATH = "api/set_order";
    public static final String SET_PAY_PASSWORD_PATH = "api/set_pay_password";
    public static final String STORE_DETAILS_PATH = "api/store_details";
    public static final String TIE_BANK_PATH = "api/tie_bank";
    public static final String TOTAL_EARNINGS_LIST_PATH = "api/total_earnings_list";
    public static final String UNBUNDLING_WX_USERINFO_PATH = "api/unbundling_wx_userinfo";
    public static final String UNLINK_BANK_PATH = "api/unlink_bank";
    public static final String USERSET_MYBANK_PATH = "api/userset_mybank";
    public static final String USER_CPDETAIL_PATH = "api/user_cpdetail";
    public static final String VERIFY_SMSCODE_PATH = "api/verify_smscode";
    public static final String VERSION_UPDATE_PATH = "api/version_update";
    public static final String VIP_BUSINESSES_PATH = "api/vip_businesses";
    public static final String VIP_CENTER_PATH = "api/vip_center";
    public static final String WX_LOGIN_PATH = "api/wx_login";
    public static final String YESTERDAY_LIST_PATH = "api/yesterday_list";
    public static final String YIELD_ACCOUNT_PATH = "api/yield_account";
    public static final String ZONE_CATE_PATH = "api/zone_cate";

    /**
     * Plain concatenation: a path starting with "/" would produce "//" after the default BASE_URL.
     */
    public static String buildApiUrl(String path) {
        return BASE_URL + path;
    }
}
