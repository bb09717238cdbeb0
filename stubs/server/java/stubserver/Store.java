// Part of the stand-in API server (see ApiServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The stand-in server's state: users, SMS codes, the seed data and lists areas keep. */
public final class Store {
    private static final String SEED = "/stubserver/seed.json";

    private final JsonObject seed;
    private final Map<String, User> usersByPhone = new LinkedHashMap<>();
    private final Map<String, User> usersByUid = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> lastSmsCodes = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> lists = new LinkedHashMap<>();
    private final Map<String, Integer> ids = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    Store() {
        InputStream in = Store.class.getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---- seed data

    /**
     * A seed array ("cities", "businesses", ...). It is the live state: a change an area makes stays
     * for this server's life (each start reads the seed anew).
     */
    public JsonArray seedArray(String name) {
        JsonElement e = seed.get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    /** A seed object ("common", "version", "pages"). */
    public JsonObject seedObject(String name) {
        JsonElement e = seed.get(name);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** The element of a seed array whose "id" is this id, or null. */
    public JsonObject seedById(String name, String id) {
        for (JsonElement e : seedArray(name)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    // ---- users

    public User userByPhone(String phone) {
        return phone == null ? null : usersByPhone.get(phone.replace(" ", ""));
    }

    public User userByUid(String uid) {
        return usersByUid.get(uid);
    }

    public User userByOpenid(String openid) {
        for (User u : usersByPhone.values()) {
            if (!u.openid.isEmpty() && u.openid.equals(openid)) {
                return u;
            }
        }
        return null;
    }

    public List<User> users() {
        return new ArrayList<>(usersByPhone.values());
    }

    /** A new account for this phone (password may be empty); also a test hook. */
    public User addUser(String phone, String password) {
        phone = phone.replace(" ", "");
        User user = new User(String.valueOf(10000 + nextId("user")), phone);
        user.password = password == null ? "" : password;
        user.voucher = newVoucher();
        usersByPhone.put(phone, user);
        usersByUid.put(user.uid, user);
        return user;
    }

    /** Starts a new login: a new voucher (older ones go stale) and the login time. */
    public User login(User user) {
        user.voucher = newVoucher();
        user.lastLoginTime = System.currentTimeMillis() / 1000;
        return user;
    }

    private String newVoucher() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- SMS codes (the gateway is a stand-in: codes are kept and printed)

    /** Makes, keeps and prints a 6-digit code for this phone and keywords. */
    public String sendSmsCode(String phone, String keywords) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone + "|" + keywords, code);
        lastSmsCodes.put(phone, code);
        System.out.println("[stubserver] SMS code for " + phone + " (" + keywords + "): " + code);
        return code;
    }

    /** Whether code is the last one sent to this phone for these keywords. */
    public boolean checkSmsCode(String phone, String keywords, String code) {
        String sent = smsCodes.get(phone + "|" + keywords);
        return sent != null && sent.equals(code);
    }

    public String smsCode(String phone, String keywords) {
        return smsCodes.get(phone + "|" + keywords);
    }

    public String lastSmsCode(String phone) {
        return lastSmsCodes.get(phone);
    }

    // ---- lists and ids for areas

    /** A server-wide list by name (feedback, city votes, orders, ...), created empty on first use. */
    public List<Map<String, Object>> list(String name) {
        List<Map<String, Object>> list = lists.get(name);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(name, list);
        }
        return list;
    }

    /** 1, 2, 3, ... per name. */
    public int nextId(String name) {
        Integer id = ids.get(name);
        id = id == null ? 1 : id + 1;
        ids.put(name, id);
        return id;
    }

    /** A seed field as text, "" when it is missing or null. */
    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
