// Part of the stand-in API server (see ApiServer).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One account of the stand-in server. Areas keep what else a user owns in {@link #list}. */
public final class User {
    public final String uid;
    public String phone;
    public String password;
    /** The login token; a new one on every login, so an older login goes stale (code 1003). */
    public String voucher;
    public String nickname;
    /** A full address, or a path on the server. */
    public String headImg = "";
    public String birthday = "";
    public String province = "";
    public String city = "";
    /** Empty while no pay password is set. */
    public String payPassword = "";
    /** The bound bank card's number, empty while none is bound. */
    public String bankNo = "";
    public String openid = "";
    public String status = "1";
    public long lastLoginTime;
    /** Ids of the collected businesses, newest last. */
    public final List<String> collections = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();

    User(String uid, String phone) {
        this.uid = uid;
        this.phone = phone;
        this.nickname = phone.length() >= 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** A per-user list by name (orders, bills, bank cards, ...), created empty on first use. */
    public List<Map<String, Object>> list(String name) {
        List<Map<String, Object>> list = lists.get(name);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(name, list);
        }
        return list;
    }

    /** The fields of model.UserInfo, which every login answer carries. */
    public Map<String, Object> userInfo(String baseUrl) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("uid", uid);
        m.put("nickname", nickname);
        m.put("bank_no", bankNo);
        m.put("icon", headImg.isEmpty() || headImg.startsWith("http") ? headImg : baseUrl + trimSlash(headImg));
        m.put("last_login_time", String.valueOf(lastLoginTime));
        // Only whether one is set: the app keeps a flag, never the password.
        m.put("pay_pwd", payPassword.isEmpty() ? "" : "1");
        m.put("birthday", birthday);
        m.put("province", province);
        m.put("city", city);
        m.put("tel", phone);
        m.put("openid", openid);
        m.put("user_voucher", voucher);
        return m;
    }

    private static String trimSlash(String path) {
        return path.startsWith("/") ? path.substring(1) : path;
    }
}
