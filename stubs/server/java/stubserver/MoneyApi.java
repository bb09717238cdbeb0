// Part of the stand-in API server (see ApiServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Money: recharges (rules, bonus, pay route, orders through the pay channels and their status),
 * bank cards and bills. What it keeps per user:
 * <ul>
 * <li>{@code User.list("bank_cards")}: model.MyBank {id, bank_name, bank_no, img, logo} with the
 * binding's real_name, card_id, binding_tel and bank_code;</li>
 * <li>{@code User.list("orders")}: recharge orders {order_sn ("R..."), business_id, money,
 * back_money, rule_id, pay_type, status ("0" unpaid), add_time};</li>
 * <li>{@code User.list("bills")}: model.BillItem {order_sn, oper_type, name, business_name,
 * pay_time, money} with model.BillDetail's stores_name and pay_type, and business_id, store_id;
 * newest first (PayApi adds the payments).</li>
 * </ul>
 * The balance at a business is EarnApi's: what the user's bills there put in, less the payments, plus earnings.
 * The pay channels (LianLian, rbpay, Alipay, WeChat) are billing stand-ins here too: no payment
 * reaches this server, so a recharge order stays unpaid and no balance or bill changes.
 */
final class MoneyApi {
    // The paths of app.common.AppConfig (its *_PATH constants) and RbPayDialog's.
    static final String RECHARGE_LIST = "api/recharge_list";
    static final String RECHARGE = "api/recharge";
    static final String BACK_MONEY = "api/back_money";
    static final String PAY_ROUTE = "api/pay_route";
    static final String SET_ORDER = "api/set_order";
    static final String RBPAY_CONFIRM = "api/rbpay_confirm";
    static final String ALISEARCH = "api/alisearch";
    static final String CHECK_STATUS = "api/check_status";
    static final String USERSET_MYBANK = "api/userset_mybank";
    static final String BANK_LIST = "api/bank_list";
    static final String TIE_BANK = "api/tie_bank";
    static final String UNLINK_BANK = "api/unlink_bank";
    static final String BILL_LIST = "api/bill_list";
    static final String BILL_DETAILS = "api/bill_details";

    /** The keywords of the SMS code an rbpay order sends to the card's phone. */
    static final String RBPAY_SMS = "rbpay";
    /** The merchant account the stand-in channels are told about. */
    static final String PARTNER = "stand-in";

    private MoneyApi() {
    }

    static void register() {
        ApiServer.register(RECHARGE_LIST, MoneyApi::rechargeList);
        ApiServer.register(RECHARGE, MoneyApi::recharge);
        ApiServer.register(BACK_MONEY, MoneyApi::backMoney);
        ApiServer.register(PAY_ROUTE, MoneyApi::payRoute);
        ApiServer.register(SET_ORDER, MoneyApi::setOrder);
        ApiServer.register(RBPAY_CONFIRM, MoneyApi::rbpayConfirm);
        ApiServer.register(ALISEARCH, req -> orderResult(req, order(req)));
        ApiServer.register(CHECK_STATUS, MoneyApi::checkStatus);
        ApiServer.register(USERSET_MYBANK, MoneyApi::myBanks);
        ApiServer.register(BANK_LIST, MoneyApi::bankList);
        ApiServer.register(TIE_BANK, MoneyApi::tieBank);
        ApiServer.register(UNLINK_BANK, MoneyApi::unlinkBank);
        ApiServer.register(BILL_LIST, MoneyApi::billList);
        ApiServer.register(BILL_DETAILS, MoneyApi::billDetails);
    }

    // ---- recharge

    /** page: model.RechargeItem for each business the user has recharged, newest first. */
    private static Object rechargeList(Request req) {
        User user = req.requireUser();
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> bill : user.list("bills")) {
            String id = (String) bill.get("business_id");
            if ("1".equals(bill.get("oper_type")) && find(items, "business_id", id) == null) {
                JsonObject business = business(req, id);
                Object store = bill.get("store_id") != null ? bill.get("store_id")
                        : Store.text(business.getAsJsonArray("stores").get(0).getAsJsonObject(), "store_id");
                items.add(map("business_id", id, "store_id", store, "name", Store.text(business, "name"),
                        "icon", req.image(Store.text(business, "icon")), "balance_money", balance(user, id)));
            }
        }
        return Answer.page(req, items);
    }

    /** business_id: model.RechargeDetail, the business, the user's balance there and the rules. */
    private static Object recharge(Request req) {
        User user = req.requireUser();
        JsonObject business = business(req, req.require("business_id", "商家不存在"));
        List<Map<String, Object>> rules = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("recharge_rules")) {
            JsonObject r = e.getAsJsonObject();
            rules.add(map("id", Store.text(r, "id"), "type", "2", "name", "充" + Store.text(r, "money"),
                    "buy_money", Store.text(r, "money"), "back_money", Store.text(r, "give_money")));
        }
        return map("business_name", Store.text(business, "name"),
                "balance_money", balance(user, Store.text(business, "id")), "rule", rules);
    }

    /** money, business_id: {back_money, rule_id} of the best rule the amount reaches. */
    private static Object backMoney(Request req) {
        business(req, req.require("business_id", "商家不存在"));
        JsonObject rule = rule(req, amount(req));
        return map("back_money", rule == null ? "0" : Store.text(rule, "give_money"),
                "rule_id", rule == null ? 0 : rule.get("id").getAsInt());
    }

    /** business_id: model.PayObj, the card payment platform ("连连" or "融宝") of the business. */
    private static Object payRoute(Request req) {
        String id = Store.text(business(req, req.require("business_id", "商家不存在")), "id");
        JsonObject routes = req.store().seedObject("pay_routes");
        String platform = Store.text(routes, routes.has(id) ? id : "default");
        return map("payment_platform", platform, "id",
                UUID.nameUUIDFromBytes((id + platform).getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }

    /**
     * money, business_id, pay_type (llpay, rbpay, alipay, wxpay) [rule_id, back_money: the bonus
     * is worked out here again]: a new unpaid recharge order, answered with what the channel
     * needs to pay it. rbpay sends an SMS code to the card's phone.
     */
    private static Object setOrder(Request req) {
        User user = req.requireUser();
        JsonObject business = business(req, req.require("business_id", "商家不存在"));
        BigDecimal money = amount(req);
        if (money.compareTo(BigDecimal.ONE) < 0) {
            throw new ApiError("最低充值不低于1元");
        }
        String payType = req.require("pay_type", "请选择支付方式");
        boolean card = payType.equals("llpay") || payType.equals("rbpay");
        if (!card && !payType.equals("alipay") && !payType.equals("wxpay")) {
            throw new ApiError("不支持的支付方式");
        }
        List<Map<String, Object>> cards = user.list("bank_cards");
        if (card && cards.isEmpty()) {
            throw new ApiError("请先绑定银行卡");
        }
        JsonObject rule = rule(req, money);
        String sn = "R" + System.currentTimeMillis() + req.store().nextId("recharge_order");
        String now = time("yyyyMMddHHmmss");
        Map<String, Object> order = map("order_sn", sn, "business_id", Store.text(business, "id"),
                "money", EarnApi.money(money), "back_money", rule == null ? "0.00" : EarnApi.money(new BigDecimal(Store.text(rule, "give_money"))),
                "rule_id", rule == null ? "0" : Store.text(rule, "id"), "pay_type", payType, "status", "0",
                "add_time", time("yyyy-MM-dd HH:mm:ss"));
        user.list("orders").add(order);
        String subject = Store.text(business, "name") + "充值";
        // Where a channel would report the payment; the channels are stand-ins and never do.
        String notifyUrl = req.baseUrl() + "api/pay_notify";
        Map<String, Object> c = card ? cards.get(0) : null;
        Map<String, Object> answer;
        if (payType.equals("llpay")) {
            answer = map("user_id", user.uid, "oid_partner", PARTNER, "no_order", sn, "dt_order", now,
                    "name_goods", subject, "info_order", subject, "money_order", order.get("money"),
                    "notify_url", notifyUrl, "risk_item", "{\"user_info_bind_phone\":\"" + c.get("binding_tel") + "\"}",
                    "valid_order", "10080", "id_no", c.get("card_id"), "acct_name", c.get("real_name"),
                    "no_agree", "", "busi_partner", "101001", "sign_type", "MD5", "card_no", c.get("bank_no"));
        } else if (payType.equals("rbpay")) {
            String tel = (String) c.get("binding_tel");
            order.put("sms_tel", tel);
            req.store().sendSmsCode(tel, RBPAY_SMS);
            answer = map("bank_code", c.get("bank_code"), "bank_name", c.get("bank_name"), "order_no", sn,
                    "tel", tel.substring(0, 3) + "****" + tel.substring(7), "result_code", "10000",
                    "result_msg", "短信已发送至您的手机，请注意查收");
        } else if (payType.equals("alipay")) {
            answer = map("service", "mobile.securitypay.pay", "partner", PARTNER, "seller_id", PARTNER,
                    "out_trade_no", sn, "subject", subject, "body", subject, "total_fee", order.get("money"),
                    "show_url", "m.alipay.com", "it_b_pay", "30m", "payment_type", "1", "_input_charset", "utf-8",
                    "notify_url", notifyUrl, "id", sn, "order_sn", sn);
        } else {
            answer = map("appid", PARTNER, "partnerid", PARTNER, "prepayid", "wx" + sn,
                    "noncestr", UUID.randomUUID().toString().replace("-", ""),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay",
                    "order_sn", sn);
        }
        if (!payType.equals("rbpay")) {
            answer.put("sign", md5(answer.toString()));
        }
        return answer;
    }

    /**
     * order_no, sms_code: the code sent for an unpaid rbpay order is checked and the payment handed
     * to the bank, whose stand-in answers unpaid: an error, and the order stays as it is.
     */
    private static Object rbpayConfirm(Request req) {
        User user = req.requireUser();
        Map<String, Object> order = find(user.list("orders"), "order_sn", req.require("order_no", "订单不存在"));
        if (order == null || !"rbpay".equals(order.get("pay_type"))) {
            throw new ApiError("订单不存在");
        }
        if (!req.store().checkSmsCode((String) order.get("sms_tel"), RBPAY_SMS, req.require("sms_code", "请输入短信验证码"))) {
            throw new ApiError("验证码错误");
        }
        throw new ApiError("银行未确认付款,支付未完成");
    }

    /** order_sn: model.PayResInfo {status, res, pay_type} of the user's recharge order. */
    private static Object checkStatus(Request req) {
        Map<String, Object> order = order(req);
        String payType = (String) order.get("pay_type");
        return map("status", order.get("status"), "res", orderResult(req, order),
                "pay_type", payType.equals("alipay") ? "3" : payType.equals("wxpay") ? "4" : "2");
    }

    private static Map<String, Object> order(Request req) {
        Map<String, Object> order = find(req.requireUser().list("orders"), "order_sn", req.require("order_sn", "订单不存在"));
        if (order == null) {
            throw new ApiError("订单不存在");
        }
        return order;
    }

    /** model.ZfbResult / ResInfo: the order's business, amounts and the user's balance there. */
    private static Map<String, Object> orderResult(Request req, Map<String, Object> order) {
        String id = (String) order.get("business_id");
        return map("business_id", id, "business_name", Store.text(business(req, id), "name"),
                "money", order.get("money"), "back_money", order.get("back_money"),
                "balance_money", balance(req.requireUser(), id));
    }

    // ---- bank cards

    /** model.MyBank for each card the user has bound. */
    private static Object myBanks(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> c : req.requireUser().list("bank_cards")) {
            items.add(map("id", c.get("id"), "bank_name", c.get("bank_name"), "bank_no", c.get("bank_no"),
                    "img", c.get("img"), "logo", c.get("logo")));
        }
        return Answer.list(items);
    }

    /** model.BankInfo {bank_name, bank_code, icon} for each bank a card can be bound to. */
    private static Object bankList(Request req) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("banks")) {
            JsonObject b = e.getAsJsonObject();
            items.add(map("bank_name", Store.text(b, "bank_name"), "bank_code", Store.text(b, "code"),
                    "icon", req.image(Store.text(b, "icon"))));
        }
        return Answer.list(items);
    }

    /** real_name, card_id, bank_no, binding_tel, bank_code: binds a card to the user. */
    private static Object tieBank(Request req) {
        User user = req.requireUser();
        String name = req.require("real_name", "请输入持卡人姓名");
        String idNo = req.require("card_id", "请输入身份证号");
        String bankNo = req.require("bank_no", "请输入银行卡号");
        String tel = req.require("binding_tel", "请输入手机号").replace(" ", "");
        String code = req.require("bank_code", "请选择银行");
        JsonObject bank = null;
        for (JsonElement e : req.store().seedArray("banks")) {
            if (Store.text(e.getAsJsonObject(), "code").equals(code)) {
                bank = e.getAsJsonObject();
            }
        }
        if (bank == null) {
            throw new ApiError("请选择银行");
        }
        if (!bankNo.matches("\\d{15,20}")) {
            throw new ApiError("请输入正确的银行卡号");
        }
        if (!tel.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号");
        }
        List<Map<String, Object>> cards = user.list("bank_cards");
        if (find(cards, "bank_no", bankNo) != null) {
            throw new ApiError("该银行卡已绑定");
        }
        String icon = req.image(Store.text(bank, "icon"));
        cards.add(map("id", String.valueOf(req.store().nextId("bank_card")), "bank_name", Store.text(bank, "bank_name"),
                "bank_no", bankNo, "img", icon, "logo", icon, "real_name", name, "card_id", idNo,
                "binding_tel", tel, "bank_code", code));
        user.bankNo = (String) cards.get(0).get("bank_no");
        return "绑定成功";
    }

    /** id, pay_pwd: unbinds the user's card after checking the pay password. */
    private static Object unlinkBank(Request req) {
        User user = req.requireUser();
        List<Map<String, Object>> cards = user.list("bank_cards");
        Map<String, Object> card = find(cards, "id", req.require("id", "请选择银行卡"));
        if (card == null) {
            throw new ApiError("银行卡不存在");
        }
        if (user.payPassword.isEmpty()) {
            throw new ApiError("您还没设置支付密码,请设置");
        }
        if (!user.payPassword.equals(req.param("pay_pwd"))) {
            throw new ApiError("支付密码错误");
        }
        cards.remove(card);
        user.bankNo = cards.isEmpty() ? "" : (String) cards.get(0).get("bank_no");
        return "解绑成功";
    }

    // ---- bills

    /** page, oper_type ("0" all, else that type): the user's bills, newest first. */
    private static Object billList(Request req) {
        String type = req.param("oper_type", "0");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> bill : req.requireUser().list("bills")) {
            if (type.equals("0") || type.equals(bill.get("oper_type"))) {
                items.add(bill);
            }
        }
        return Answer.page(req, items);
    }

    /** order_sn [oper_type]: model.BillDetail of the user's bill. */
    private static Object billDetails(Request req) {
        String type = req.param("oper_type");
        for (Map<String, Object> bill : req.requireUser().list("bills")) {
            if (bill.get("order_sn").equals(req.param("order_sn"))
                    && (type == null || type.equals(bill.get("oper_type")))) {
                return map("money", bill.get("money"), "stores_name", bill.get("stores_name"),
                        "order_sn", bill.get("order_sn"), "pay_time", bill.get("pay_time"),
                        "pay_type", bill.get("pay_type"));
            }
        }
        throw new ApiError("账单不存在");
    }

    // ---- shared

    /** The user's balance at the business (EarnApi.balance: bills in, less payments, plus earnings). */
    static String balance(User user, String businessId) {
        return EarnApi.money(EarnApi.balance(ApiServer.current().store(), user, businessId));
    }

    private static JsonObject business(Request req, String id) {
        JsonObject business = req.store().seedById("businesses", id);
        if (business == null) {
            throw new ApiError("商家不存在");
        }
        return business;
    }

    /** The rule with the highest amount the money reaches, or null. */
    private static JsonObject rule(Request req, BigDecimal money) {
        JsonObject best = null;
        for (JsonElement e : req.store().seedArray("recharge_rules")) {
            JsonObject r = e.getAsJsonObject();
            BigDecimal buy = new BigDecimal(Store.text(r, "money"));
            if (buy.compareTo(money) <= 0 && (best == null || buy.compareTo(new BigDecimal(Store.text(best, "money"))) > 0)) {
                best = r;
            }
        }
        return best;
    }

    private static BigDecimal amount(Request req) {
        try {
            return new BigDecimal(req.require("money", "请输入充值金额").trim());
        } catch (NumberFormatException e) {
            throw new ApiError("请输入正确的金额");
        }
    }


    static Map<String, Object> find(List<Map<String, Object>> list, String key, Object value) {
        for (Map<String, Object> m : list) {
            if (value.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }




    private static String time(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
