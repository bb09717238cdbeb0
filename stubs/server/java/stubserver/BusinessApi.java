// Part of the stand-in API server (see ApiServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Businesses and their stores: filters (categories, zones), the nearby list, search, a store's
 * detail, collecting, recharge records, branch lists, the user's card at a business with its pay
 * code settings, and the activities. Lists are paged by 10; distances are metres from the
 * request's "coordinate" ("longitude,latitude").
 */
final class BusinessApi {
    // The paths of app.common.AppConfig (its *_PATH constants).
    static final String ZONE_CATE = "api/zone_cate";
    static final String NEW_STORES_LIST = "api/new_stores_list";
    static final String SEARCH_STORES = "api/search_stores";
    static final String STORE_DETAILS = "api/store_details";
    static final String COLLECTION = "api/collection";
    static final String COLLECTION_BUSINESSES = "api/collection_businesses";
    static final String BUSINESS_BILL_LIST = "api/business_bill_list";
    static final String BUSINESS_LOWER = "api/business_lower";
    static final String BUSINESS_STORES = "api/business_stores";
    static final String USER_CPDETAIL = "api/user_cpdetail";
    static final String PAY_QCODE_SETTING = "api/pay_qcode_setting";
    static final String RESET_PAY_QCODE = "api/reset_pay_qcode";
    static final String ACTIVITY_LIST = "api/activity_list";
    static final String ACTIVITY_STORES = "api/activity_stores";

    private static final SecureRandom RANDOM = new SecureRandom();

    private BusinessApi() {
    }

    static void register() {
        ApiServer.register(ZONE_CATE, BusinessApi::zoneCate);
        ApiServer.register(NEW_STORES_LIST, BusinessApi::nearby);
        ApiServer.register(SEARCH_STORES, BusinessApi::search);
        ApiServer.register(STORE_DETAILS, BusinessApi::details);
        ApiServer.register(COLLECTION, BusinessApi::collect);
        ApiServer.register(COLLECTION_BUSINESSES, BusinessApi::collected);
        ApiServer.register(BUSINESS_BILL_LIST, BusinessApi::bills);
        ApiServer.register(BUSINESS_LOWER, req -> branches(req, true));
        ApiServer.register(BUSINESS_STORES, req -> branches(req, false));
        ApiServer.register(USER_CPDETAIL, BusinessApi::card);
        ApiServer.register(PAY_QCODE_SETTING, BusinessApi::codeSetting);
        ApiServer.register(RESET_PAY_QCODE, BusinessApi::resetCode);
        ApiServer.register(ACTIVITY_LIST, BusinessApi::activities);
        ApiServer.register(ACTIVITY_STORES, BusinessApi::activityStores);
    }

    /**
     * model.ScreenItem: the categories, each sub-list led by "全部" (the category's own id), and
     * the request city's districts, each zone list led by "全部" (id 0).
     */
    private static Object zoneCate(Request req) {
        List<Map<String, Object>> cates = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            List<Object> subs = new ArrayList<>();
            subs.add(pair("id", c.get("id").getAsString(), "title", "全部"));
            c.getAsJsonArray("cate_two").forEach(subs::add);
            Map<String, Object> cate = pair("id", c.get("id").getAsInt(), "title", c.get("title").getAsString());
            cate.put("cate_two", subs);
            cates.add(cate);
        }
        List<Map<String, Object>> areas = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("zones")) {
            JsonObject a = e.getAsJsonObject();
            if (inCity(req, a)) {
                List<Object> zones = new ArrayList<>();
                zones.add(pair("id", 0, "name", "全部"));
                a.getAsJsonArray("zone").forEach(zones::add);
                Map<String, Object> area = pair("id", a.get("id").getAsInt(), "name", a.get("name").getAsString());
                area.put("zone", zones);
                areas.add(area);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("cate", cates);
        answer.put("area", areas);
        return answer;
    }

    /**
     * cate_id (a category or sub-category), area_id (a district), zone_id ("0" is no filter for
     * each), coordinates ("1" nearest first), page: model.BusinessItem per store.
     */
    private static Object nearby(Request req) {
        String cate = req.param("cate_id", "0");
        String area = req.param("area_id", "0");
        String zone = req.param("zone_id", "0");
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject[] bs : stores(req)) {
            JsonObject b = bs[0];
            String storeZone = bs[1].get("zone_id").getAsString();
            if ((cate.equals("0") || cate.equals(Store.text(b, "cate_id")) || cate.equals(Store.text(b, "cate_two_id")))
                    && (zone.equals("0") || zone.equals(storeZone))
                    && (area.equals("0") || area.equals(zone(req.store(), storeZone)[0]))) {
                items.add(storeItem(req, bs));
            }
        }
        if ("1".equals(req.param("coordinates"))) {
            byDistance(items, "distance");
        }
        return Answer.page(req, items);
    }

    /** keyword, page: model.BusinessItem per store whose name or business contains the keyword, nearest first. */
    private static Object search(Request req) {
        String keyword = req.require("keyword", "请输入关键词").trim();
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject[] bs : stores(req)) {
            if (Store.text(bs[1], "store_name").contains(keyword) || Store.text(bs[0], "name").contains(keyword)
                    || Store.text(bs[0], "cate_name").contains(keyword)) {
                items.add(storeItem(req, bs));
            }
        }
        byDistance(items, "distance");
        return Answer.page(req, items);
    }

    /** store_id, business_id: model.BusDetail of the store, with the user's card and collection. */
    private static Object details(Request req) {
        JsonObject[] bs = store(req);
        JsonObject b = bs[0];
        JsonObject s = bs[1];
        User user = req.user();
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("name", Store.text(s, "store_name"));
        d.put("store_id", Store.text(s, "store_id"));
        d.put("business_id", Store.text(b, "id"));
        d.put("tel", Store.text(s, "tel"));
        d.put("address", Store.text(s, "address"));
        d.put("latitude", Store.text(s, "latitude"));
        d.put("longitude", Store.text(s, "longitude"));
        d.put("stores_count", String.valueOf(b.getAsJsonArray("stores").size()));
        d.put("acc_money", money(user, Store.text(b, "id")).toPlainString());
        d.put("is_collection", user != null && user.collections.contains(Store.text(b, "id")) ? "1" : "2");
        d.put("rule_name", Store.text(b, "rule_name"));
        d.put("b_icon", req.image(Store.text(b, "icon")));
        List<String> album = new ArrayList<>();
        if (b.has("album")) {
            b.getAsJsonArray("album").forEach(a -> album.add(req.image(a.getAsString())));
        }
        d.put("album", album);
        d.put("recharge_count", String.valueOf(recharges(req.store(), Store.text(b, "id")).size()));
        d.put("stores_activity", storeActivities(req, Store.text(b, "id")));
        return d;
    }

    /** Logged in; type "1" collects business_id, "2" drops it. */
    private static Object collect(Request req) {
        User user = req.requireUser();
        String id = Store.text(store(req)[0], "id");
        user.collections.remove(id);
        if ("1".equals(req.param("type"))) {
            user.collections.add(id);
            return "加入成功";
        }
        return "已取消加入";
    }

    /** page: model.UserBusiness per business the user collected, newest first; none without a login. */
    private static Object collected(Request req) {
        User user = req.user();
        List<Map<String, Object>> items = new ArrayList<>();
        if (user != null) {
            for (int i = user.collections.size() - 1; i >= 0; i--) {
                JsonObject b = req.store().seedById("businesses", user.collections.get(i));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("store_id", Store.text(b.getAsJsonArray("stores").get(0).getAsJsonObject(), "store_id"));
                item.put("business_id", Store.text(b, "id"));
                item.put("business_name", Store.text(b, "name"));
                item.put("business_url", req.image(Store.text(b, "icon")));
                item.put("rule_name", Store.text(b, "rule_name"));
                item.put("account_money", money(user, Store.text(b, "id")).toPlainString());
                items.add(item);
            }
        }
        return Answer.page(req, items);
    }

    /**
     * business_id, page. With oper_type (a bill list): model.BillItem of the user's "bills" at that
     * business of that type ("0": of every type); without: the business's recharge records,
     * model.BusRecordItem.
     */
    @SuppressWarnings("unchecked")
    private static Object bills(Request req) {
        String business = req.require("business_id", "商家不存在");
        String type = req.param("oper_type");
        List<Map<String, Object>> items = new ArrayList<>();
        if (type != null) {
            for (Map<String, Object> bill : req.requireUser().list("bills")) {
                if (business.equals(bill.get("business_id"))
                        && (type.equals("0") || type.equals(bill.get("oper_type")))) {
                    items.add(bill);
                }
            }
        } else {
            for (Object[] r : recharges(req.store(), business)) {
                User u = (User) r[0];
                Map<String, Object> bill = (Map<String, Object>) r[1];
                String phone = u.phone.length() >= 11 ? u.phone.substring(0, 3) + "****" + u.phone.substring(7) : u.phone;
                Map<String, Object> item = pair("name", phone, "money", Double.parseDouble(String.valueOf(bill.get("money"))));
                item.put("add_time", bill.get("pay_time"));
                items.add(item);
            }
        }
        return Answer.page(req, items);
    }

    /**
     * business_id, store_id. The branches (lower): model.StoreDetail of the other stores, nearest
     * first, count their number; all stores: model.StoreDetailAll of every store, count the others.
     */
    private static Object branches(Request req, boolean lower) {
        JsonObject[] bs = store(req);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : bs[0].getAsJsonArray("stores")) {
            JsonObject s = e.getAsJsonObject();
            boolean self = s == bs[1];
            if (lower && !self) {
                Map<String, Object> item = pair("store_id", Store.text(s, "store_id"), "name", Store.text(s, "store_name"));
                item.put("tel", Store.text(s, "tel"));
                item.put("address", Store.text(s, "address"));
                item.put("range", distance(req, s));
                items.add(item);
            } else if (!lower) {
                Map<String, Object> item = pair("store_id", Store.text(s, "store_id"), "store_name", Store.text(s, "store_name"));
                item.put("tel", Store.text(s, "tel"));
                item.put("status", 1);
                items.add(item);
            }
        }
        if (lower) {
            byDistance(items, "range");
        }
        return Answer.list(items, bs[0].getAsJsonArray("stores").size() - 1);
    }

    /** Logged in; store_id, business_id: model.CpDetail, the user's card at the business. */
    private static Object card(Request req) {
        User user = req.requireUser();
        JsonObject[] bs = store(req);
        JsonObject b = bs[0];
        BigDecimal money = money(user, Store.text(b, "id"));
        String vip = "";
        for (JsonElement e : req.store().seedArray("vip_levels")) {
            if (money.compareTo(e.getAsJsonObject().get("min_money").getAsBigDecimal()) >= 0) {
                vip = Store.text(e.getAsJsonObject(), "vip_card_title");
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_qrcode_conf", codeConf(user, Store.text(bs[1], "store_id")));
        d.put("vip_info", pair("business_id", Store.text(b, "id"), "vip_card_name", vip));
        d.put("business_id", Store.text(b, "id"));
        d.put("store_id", Store.text(bs[1], "store_id"));
        d.put("uid", user.uid);
        d.put("business_name", Store.text(b, "name"));
        d.put("url", req.image(Store.text(b, "icon")));
        d.put("money", money.toPlainString());
        d.put("source", b.has("source") ? Store.text(b, "source") : "1");
        d.put("rule_name", Store.text(b, "rule_name"));
        d.put("user_explain_url", req.baseUrl() + "m/use_explain");
        d.put("mobile", user.phone);
        return d;
    }

    /** Logged in; store_id, status, day_max_fee, day_max_num, per_max_fee: keeps the user's pay code settings there. */
    private static Object codeSetting(Request req) {
        Map<String, Object> conf = codeConf(req.requireUser(), req.require("store_id", "店铺不存在"));
        for (String key : new String[] {"status", "day_max_fee", "day_max_num", "per_max_fee"}) {
            conf.put(key, req.param(key, (String) conf.get(key)));
        }
        return "设置成功";
    }

    /** Logged in; store_id: a new pay code for the user there, the old one no longer valid. */
    private static Object resetCode(Request req) {
        Map<String, Object> conf = codeConf(req.requireUser(), req.require("store_id", "店铺不存在"));
        conf.put("qrcode_url", newCode());
        return conf;
    }

    /** page: model.ActivityItem {title, img{url}, action{info}}; info carries a query. */
    private static Object activities(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            Map<String, Object> item = pair("title", Store.text(a, "title"), "img", pair("url", req.image(Store.text(a, "img")), null, null));
            item.put("action", pair("info", req.baseUrl() + Store.text(a, "url") + "?id=" + Store.text(a, "id"), null, null));
            items.add(item);
        }
        return Answer.page(req, items);
    }

    /** key_words, page: model.PlusGoldItem per store of the businesses in the activities with those key words, nearest first. */
    private static Object activityStores(Request req) {
        String keyWords = req.require("key_words", "活动不存在");
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (!keyWords.equals(Store.text(a, "key_words"))) {
                continue;
            }
            for (JsonObject[] bs : stores(req)) {
                if (a.getAsJsonArray("business_ids").contains(bs[0].get("id"))) {
                    Map<String, Object> item = storeItem(req, bs);
                    item.put("store_id", item.get("id"));
                    item.put("activity_id", Store.text(a, "id"));
                    item.put("distance", ((String) item.get("distance")).isEmpty() ? "0" : item.get("distance"));
                    items.add(item);
                }
            }
        }
        byDistance(items, "distance");
        return Answer.page(req, items);
    }

    // ---- helpers

    /** {business, store} for each store of the request city's businesses, in seed order. */
    private static List<JsonObject[]> stores(Request req) {
        List<JsonObject[]> all = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("businesses")) {
            JsonObject b = e.getAsJsonObject();
            if (inCity(req, b)) {
                b.getAsJsonArray("stores").forEach(s -> all.add(new JsonObject[] {b, s.getAsJsonObject()}));
            }
        }
        return all;
    }

    /** {business, store} named by store_id (within business_id when given). */
    private static JsonObject[] store(Request req) {
        String storeId = req.param("store_id", "");
        String businessId = req.param("business_id", "");
        for (JsonElement e : req.store().seedArray("businesses")) {
            JsonObject b = e.getAsJsonObject();
            if (!businessId.isEmpty() && !businessId.equals(Store.text(b, "id"))) {
                continue;
            }
            for (JsonElement s : b.getAsJsonArray("stores")) {
                if (storeId.isEmpty() || storeId.equals(Store.text(s.getAsJsonObject(), "store_id"))) {
                    return new JsonObject[] {b, s.getAsJsonObject()};
                }
            }
        }
        throw new ApiError("店铺不存在");
    }

    private static Map<String, Object> storeItem(Request req, JsonObject[] bs) {
        JsonObject b = bs[0];
        JsonObject s = bs[1];
        String zone = Store.text(s, "zone_id");
        Map<String, Object> item = pair("id", Store.text(s, "store_id"), "business_id", Store.text(b, "id"));
        item.put("name", Store.text(s, "store_name"));
        item.put("describes", Store.text(b, "describes"));
        item.put("icon", req.image(Store.text(b, "icon")));
        item.put("per_price", Store.text(b, "per_price"));
        item.put("cate_id", Store.text(b, "cate_id"));
        item.put("cate_name", Store.text(b, "cate_name"));
        item.put("city_id", Store.text(b, "city_id"));
        item.put("zone_id", zone);
        item.put("zone_name", zone(req.store(), zone)[1]);
        item.put("longitude", Store.text(s, "longitude"));
        item.put("latitude", Store.text(s, "latitude"));
        item.put("distance", distance(req, s));
        int collectors = 0;
        for (User u : req.store().users()) {
            collectors += u.collections.contains(Store.text(b, "id")) ? 1 : 0;
        }
        item.put("collection_count", String.valueOf(collectors));
        item.put("stores_activity", storeActivities(req, Store.text(b, "id")));
        return item;
    }

    /** model.StoreActItem {id, title, img} of the activities the business takes part in. */
    private static List<Map<String, Object>> storeActivities(Request req, String businessId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("activities")) {
            JsonObject a = e.getAsJsonObject();
            if (a.getAsJsonArray("business_ids").contains(new JsonPrimitive(businessId))) {
                Map<String, Object> item = pair("id", Store.text(a, "id"), "title", Store.text(a, "title"));
                item.put("img", Store.text(a, "img"));
                list.add(item);
            }
        }
        return list;
    }

    /** [user, bill] of every recharge bill (oper_type "1") any user has at the business, newest first. */
    private static List<Object[]> recharges(Store store, String businessId) {
        List<Object[]> list = new ArrayList<>();
        for (User u : store.users()) {
            for (Map<String, Object> bill : u.list("bills")) {
                if ("1".equals(bill.get("oper_type")) && businessId.equals(bill.get("business_id"))) {
                    list.add(new Object[] {u, bill});
                }
            }
        }
        list.sort(Comparator.comparing((Object[] r) -> String.valueOf(((Map<?, ?>) r[1]).get("pay_time"))).reversed());
        return list;
    }

    /** The user's card balance at the business (MoneyApi.balance), 0.00 without a login. */
    private static BigDecimal money(User user, String businessId) {
        return new BigDecimal(user == null ? "0.00" : MoneyApi.balance(user, businessId));
    }

    /** The user's pay code settings at a store (model.UserCodeConf), made on first use. */
    private static Map<String, Object> codeConf(User user, String storeId) {
        for (Map<String, Object> conf : user.list("qrcode_conf")) {
            if (storeId.equals(conf.get("store_id"))) {
                return conf;
            }
        }
        Map<String, Object> conf = pair("store_id", storeId, "status", "1");
        conf.put("day_max_num", "30");
        conf.put("day_max_fee", "3000");
        conf.put("per_max_fee", "2000");
        conf.put("qrcode_url", newCode());
        user.list("qrcode_conf").add(conf);
        return conf;
    }

    private static String newCode() {
        return String.format("%09d%09d", RANDOM.nextInt(1000000000), RANDOM.nextInt(1000000000));
    }

    private static boolean inCity(Request req, JsonObject o) {
        String city = req.param("city_id", "0");
        return city.equals("0") || city.equals(Store.text(o, "city_id"));
    }

    /** The seed district's id and the zone's name for a zone id, or "" for each. */
    private static String[] zone(Store store, String zoneId) {
        for (JsonElement e : store.seedArray("zones")) {
            for (JsonElement z : e.getAsJsonObject().getAsJsonArray("zone")) {
                if (zoneId.equals(Store.text(z.getAsJsonObject(), "id"))) {
                    return new String[] {Store.text(e.getAsJsonObject(), "id"), Store.text(z.getAsJsonObject(), "name")};
                }
            }
        }
        return new String[] {"", ""};
    }

    /** Metres from the request's coordinate to the place, as whole metres; "" without a coordinate. */
    private static String distance(Request req, JsonObject place) {
        String[] c = req.param("coordinate", ",").split(",");
        try {
            double lng1 = Math.toRadians(Double.parseDouble(c[0]));
            double lat1 = Math.toRadians(Double.parseDouble(c[1]));
            double lng2 = Math.toRadians(place.get("longitude").getAsDouble());
            double lat2 = Math.toRadians(place.get("latitude").getAsDouble());
            double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                    + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
            return String.valueOf(Math.round(2 * 6371000 * Math.asin(Math.sqrt(h))));
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** Nearest first by the field; items without a distance keep their order after the others. */
    private static void byDistance(List<Map<String, Object>> items, String field) {
        items.sort(Comparator.comparingDouble(m -> {
            String d = String.valueOf(m.get(field));
            return d.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(d);
        }));
    }




    private static Map<String, Object> pair(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k1, v1);
        if (k2 != null) {
            m.put(k2, v2);
        }
        return m;
    }
}
