// Part of the stand-in API server (see ApiServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Paying a business from the balance: the payee's name, spend orders (typed amounts, or a
 * merchant's order whose code the user scanned), the pay password check that pays the amount
 * from the user's balance at the order's business (EarnApi.balance) to it, the payment bill in the
 * user's "bills" being the debit, the payment's state, and the user's pay code. Orders live in
 * the store's "spend_orders".
 */
public final class PayApi {
    // The paths of app.common.AppConfig (its *_PATH constants).
    static final String ORDER_PAY = "api/order_pay";
    static final String ORDER_SPEND = "api/order_spend";
    static final String ORDER_DETAIL = "api/order_detail";
    static final String PAY_PWD_CHECK = "api/pay_pwd_check";
    static final String PAY_STATUS_INQUIRY = "api/pay_status_inquiry";
    static final String GET_PAY_AUTH_CODE = "api/get_pay_auth_code";
    static final String SEND_MESSAGE = "api/send_message";

    static final String ORDERS = "spend_orders";
    static final String UNPAID = "0";
    static final String PAID = "1";

    private PayApi() {
    }

    static void register() {
        ApiServer.register(ORDER_PAY, PayApi::payee);
        ApiServer.register(ORDER_SPEND, PayApi::spend);
        ApiServer.register(ORDER_DETAIL, PayApi::orderDetail);
        ApiServer.register(PAY_PWD_CHECK, PayApi::pay);
        ApiServer.register(PAY_STATUS_INQUIRY, PayApi::status);
        ApiServer.register(GET_PAY_AUTH_CODE, PayApi::payCode);
        ApiServer.register(SEND_MESSAGE, PayApi::scanned);
    }

    /** store_id: {name} of the store paid to. */
    private static Object payee(Request req) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("name", store(req.store(), req.require("store_id", "店铺不存在")).get("store_name").getAsString());
        return answer;
    }

    /** Logged in; store_id, money: a new unpaid order; model.SpendInfo. */
    private static Object spend(Request req) {
        User user = req.requireUser();
        BigDecimal money;
        try {
            money = new BigDecimal(req.require("money", "请输入金额").trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new ApiError("请输入正确的金额");
        }
        if (money.signum() <= 0) {
            throw new ApiError("请输入正确的金额");
        }
        Map<String, Object> order = newOrder(req.store(), req.require("store_id", "店铺不存在"), money);
        order.put("uid", user.uid);
        return spendInfo(req, order, user);
    }

    /** Logged in; order_sn of a merchant's order the user scanned: model.SpendInfo; the order is now the user's. */
    private static Object orderDetail(Request req) {
        User user = req.requireUser();
        Map<String, Object> order = order(req, null);
        if (!order.get("uid").equals("") && !order.get("uid").equals(user.uid)) {
            throw new ApiError("订单不存在");
        }
        order.put("uid", user.uid);
        return spendInfo(req, order, user);
    }

    /**
     * Logged in; order_sn, pay_pwd: checks the pay password and pays the user's unpaid order from
     * the balance; {order_sn}.
     */
    private static Object pay(Request req) {
        User user = req.requireUser();
        Map<String, Object> order = order(req, user);
        if (user.payPassword.isEmpty()) {
            throw new ApiError("请先设置支付密码");
        }
        if (!user.payPassword.equals(req.param("pay_pwd"))) {
            throw new ApiError("支付密码错误");
        }
        if (PAID.equals(order.get("status"))) {
            throw new ApiError("订单已支付");
        }
        BigDecimal money = new BigDecimal((String) order.get("money"));
        if (EarnApi.balance(req.store(), user, (String) order.get("business_id")).compareTo(money) < 0) {
            throw new ApiError("余额不足");
        }
        JsonObject business = req.store().seedById("businesses", (String) order.get("business_id"));
        BigDecimal income = business.has("balance") ? business.get("balance").getAsBigDecimal() : BigDecimal.ZERO;
        business.addProperty("balance", income.add(money).toPlainString());
        String now = now();
        order.put("status", PAID);
        order.put("pay_time", now);
        order.put("pay_sn", "P" + order.get("order_sn"));

        // The bill: the fields of model.BillItem and model.BillDetail (oper_type 2 payment, pay_type 1 balance).
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("order_sn", order.get("order_sn"));
        bill.put("oper_type", "2");
        bill.put("name", order.get("name"));
        bill.put("business_name", order.get("business_name"));
        bill.put("stores_name", order.get("name"));
        bill.put("pay_time", now);
        bill.put("money", order.get("money"));
        bill.put("pay_type", "1");
        bill.put("business_id", order.get("business_id"));
        bill.put("store_id", order.get("store_id"));
        user.list("bills").add(0, bill);

        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("order_sn", order.get("order_sn"));
        return answer;
    }

    /** Logged in; order_sn: model.PayResultInfo of the user's paid order; an error while unpaid. */
    private static Object status(Request req) {
        User user = req.requireUser();
        Map<String, Object> order = order(req, user);
        if (!PAID.equals(order.get("status"))) {
            throw new ApiError("订单未支付");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[] {"add_time", "status", "uid", "business_id", "store_id", "pay_sn", "order_sn", "name", "money"}) {
            info.put(key, order.get(key));
        }
        info.put("price_money", order.get("money"));
        info.put("pay_style", "余额支付");
        info.put("pay_type", "1");
        info.put("title", "");
        info.put("backrule_name", "");
        info.put("activity_code", "");
        info.put("back_money", "0.00");
        info.put("msg", "支付成功");
        return info;
    }

    /**
     * Logged in; device_tokens: a new pay code for the user (model.PayCodeInfo), which replaces
     * the user's earlier one in the store's "pay_codes".
     */
    private static Object payCode(Request req) {
        User user = req.requireUser();
        List<Map<String, Object>> codes = req.store().list("pay_codes");
        codes.removeIf(c -> c.get("uid").equals(user.uid));
        StringBuilder code = new StringBuilder(user.uid);
        while (code.length() < 18) {
            code.append((int) (Math.random() * 10));
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", user.uid);
        info.put("auth_code", code.toString());
        info.put("c_time", String.valueOf(System.currentTimeMillis() / 1000));
        info.put("device_tokens", req.require("device_tokens", "设备未注册推送"));
        codes.add(info);
        return info;
    }

    /**
     * order_sn, device_tokens (the merchant device's): tells the merchant that the user scanned
     * its order code; the order is marked scanned.
     */
    private static Object scanned(Request req) {
        Map<String, Object> order = order(req, null);
        if (!order.get("device_tokens").equals(req.param("device_tokens"))) {
            throw new ApiError("无效二维码");
        }
        if (PAID.equals(order.get("status"))) {
            throw new ApiError("订单已支付");
        }
        User user = req.user();
        order.put("scanned_by", user == null ? "" : user.uid);
        return "消息已发送";
    }

    /**
     * Stands in for a merchant's cashier device, which makes an unpaid order for one of its
     * stores and shows it as a code (store_id, scan_code_type 1, order_sn, device_tokens, money);
     * returns the order (a test hook).
     */
    public static Map<String, Object> merchantOrder(Store store, String storeId, String money, String deviceTokens) {
        Map<String, Object> order = newOrder(store, storeId, new BigDecimal(money).setScale(2, RoundingMode.HALF_UP));
        order.put("device_tokens", deviceTokens);
        return order;
    }

    private static Map<String, Object> newOrder(Store store, String storeId, BigDecimal money) {
        JsonObject shop = store(store, storeId);
        JsonObject business = store.seedById("businesses", shop.get("business_id").getAsString());
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("order_sn", new SimpleDateFormat("yyMMddHHmmss").format(new Date()) + store.nextId(ORDERS));
        order.put("uid", "");
        order.put("business_id", business.get("id").getAsString());
        order.put("store_id", storeId);
        order.put("name", shop.get("store_name").getAsString());
        order.put("business_name", business.get("name").getAsString());
        order.put("logo", business.get("icon").getAsString());
        order.put("money", money.toPlainString());
        order.put("add_time", now());
        order.put("status", UNPAID);
        order.put("device_tokens", "");
        store.list(ORDERS).add(order);
        return order;
    }

    private static Map<String, Object> spendInfo(Request req, Map<String, Object> order, User user) {
        Map<String, Object> info = new LinkedHashMap<>();
        for (String key : new String[] {"order_sn", "name", "money", "business_id", "add_time"}) {
            info.put(key, order.get(key));
        }
        info.put("logo", req.baseUrl() + order.get("logo"));
        info.put("backrule_name", "");
        info.put("remainder_money", EarnApi.money(EarnApi.balance(req.store(), user, (String) order.get("business_id"))));
        info.put("judge_pay_pwd", user.payPassword.isEmpty() ? "未设置支付密码" : "已设置支付密码");
        return info;
    }

    /** The order named by order_sn (the user's own when user is given); an error when there is none. */
    private static Map<String, Object> order(Request req, User user) {
        String sn = req.require("order_sn", "订单不存在");
        for (Map<String, Object> order : req.store().list(ORDERS)) {
            if (order.get("order_sn").equals(sn) && (user == null || order.get("uid").equals(user.uid))) {
                return order;
            }
        }
        throw new ApiError("订单不存在");
    }

    /** The seed store with this store_id, with its business's id added as "business_id". */
    private static JsonObject store(Store store, String storeId) {
        for (JsonElement b : store.seedArray("businesses")) {
            for (JsonElement s : b.getAsJsonObject().getAsJsonArray("stores")) {
                JsonObject shop = s.getAsJsonObject();
                if (shop.get("store_id").getAsString().equals(storeId)) {
                    JsonObject copy = shop.deepCopy();
                    copy.addProperty("business_id", b.getAsJsonObject().get("id").getAsString());
                    return copy;
                }
            }
        }
        throw new ApiError("店铺不存在");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
