// Part of the stand-in API server (see ApiServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Earnings and membership: the earnings overview, the balance at each business and its bills,
 * yesterday's and cumulative earnings, the user's VIP cards, the businesses of a card and a
 * business's yield account. Nothing is stored here: every figure is worked out from the user's
 * bills (User.list("bills"): business_id, oper_type, money, pay_time "yyyy-MM-dd HH:mm:ss"; a
 * payment, oper_type "2", takes money out, any other puts it in) and today's date.
 * <p>
 * The rule: the money put in at a business (its principal) earns from the day after it was put in
 * up to yesterday. Each day earns principal at that day's start x the yearly yield_rate (%) of
 * the seed VIP level it reaches (the highest min_money not above it) / 365, rounded half up to
 * cents. Earnings add to the business balance (principal + earnings) but earn nothing themselves.
 * The level the principal reaches now is the user's VIP card at that business.
 */
final class EarnApi {
    // The paths of app.common.AppConfig (its *_PATH constants).
    static final String EARNINGS = "api/earnings";
    static final String BALANCE = "api/balance";
    static final String BUSINESS_BILL = "api/business_bill";
    static final String YESTERDAY_LIST = "api/yesterday_list";
    static final String BUSINESS_EARNINGS_LIST = "api/business_earnings_list";
    static final String TOTAL_EARNINGS_LIST = "api/total_earnings_list";
    static final String VIP_CENTER = "api/vip_center";
    static final String VIP_BUSINESSES = "api/vip_businesses";
    static final String YIELD_ACCOUNT = "api/yield_account";

    static final String EARNING = "4";
    private static final int PAGE = 10;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] BILL_NAMES = {"", "充值", "消费", "退款", "收益", "红包"};

    private EarnApi() {
    }

    static void register() {
        ApiServer.register(EARNINGS, EarnApi::earnings);
        ApiServer.register(BALANCE, EarnApi::balance);
        ApiServer.register(BUSINESS_BILL, EarnApi::businessBill);
        ApiServer.register(YESTERDAY_LIST, EarnApi::yesterdayList);
        ApiServer.register(BUSINESS_EARNINGS_LIST, EarnApi::businessEarnings);
        ApiServer.register(TOTAL_EARNINGS_LIST, EarnApi::totalEarnings);
        ApiServer.register(VIP_CENTER, EarnApi::vipCenter);
        ApiServer.register(VIP_BUSINESSES, EarnApi::vipBusinesses);
        ApiServer.register(YIELD_ACCOUNT, EarnApi::yieldAccount);
    }

    /** A user's account at one business: its bills and daily earnings, oldest first. */
    private static final class Account {
        final String businessId;
        BigDecimal principal = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        /** model.BusinessBalanceItem rows: id, bill_name, money, pay_time, oper_type, balance_money. */
        final List<Map<String, Object>> rows = new ArrayList<>();
        /** Each earning day: {earnings, the principal that earned them}. */
        final TreeMap<LocalDate, BigDecimal[]> days = new TreeMap<>();
        private LocalDate last;

        Account(String businessId) {
            this.businessId = businessId;
        }

        BigDecimal balance() {
            return principal.add(earned);
        }

        BigDecimal earnedOn(LocalDate day) {
            BigDecimal[] d = days.get(day);
            return d == null ? BigDecimal.ZERO : d[0];
        }

        /** Books the earnings of each day after the last one booked and before end. */
        void earnBefore(Store store, LocalDate end) {
            for (LocalDate day = last == null ? end : last.plusDays(1); day.isBefore(end); day = day.plusDays(1)) {
                JsonObject level = level(store, principal);
                BigDecimal e = level == null ? BigDecimal.ZERO : principal.multiply(rate(level))
                        .divide(new BigDecimal(36500), 2, RoundingMode.HALF_UP);
                if (e.signum() > 0) {
                    earned = earned.add(e);
                    days.put(day, new BigDecimal[]{e, principal});
                    add(EARNING, e, day.atStartOfDay());
                }
            }
            if (last == null || last.isBefore(end.minusDays(1))) {
                last = end.minusDays(1);
            }
        }

        void add(String operType, BigDecimal money, LocalDateTime time) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(rows.size() + 1));
            row.put("bill_name", BILL_NAMES[Integer.parseInt(operType)]);
            row.put("money", money(money));
            row.put("pay_time", TIME.format(time));
            row.put("oper_type", operType);
            row.put("balance_money", money(balance()));
            rows.add(row);
        }
    }

    /** The user's accounts by business id, in the order of their first bill. */
    private static Map<String, Account> accounts(Request req) {
        return accounts(req.store(), req.requireUser());
    }

    private static Map<String, Account> accounts(Store store, User user) {
        List<Map<String, Object>> bills = new ArrayList<>(user.list("bills"));
        bills.sort(Comparator.comparing(b -> String.valueOf(b.get("pay_time"))));
        Map<String, Account> accounts = new LinkedHashMap<>();
        LocalDate today = LocalDate.now();
        for (Map<String, Object> bill : bills) {
            Account a = accounts.computeIfAbsent(String.valueOf(bill.get("business_id")), Account::new);
            LocalDateTime time = LocalDateTime.parse(String.valueOf(bill.get("pay_time")), TIME);
            LocalDate next = time.toLocalDate().plusDays(1);
            a.earnBefore(store, next.isAfter(today) ? today : next);
            String type = String.valueOf(bill.get("oper_type"));
            BigDecimal money = new BigDecimal(String.valueOf(bill.get("money")));
            a.principal = "2".equals(type) ? a.principal.subtract(money) : a.principal.add(money);
            a.add(type, money, time);
        }
        for (Account a : accounts.values()) {
            a.earnBefore(store, today);
        }
        return accounts;
    }

    /** The user's balance at the business (principal + earnings), which payments there draw on. */
    static BigDecimal balance(Store store, User user, String businessId) {
        Account a = accounts(store, user).get(businessId);
        return a == null ? BigDecimal.ZERO : a.balance();
    }

    /** The highest seed VIP level whose min_money the principal reaches; null for no money. */
    static JsonObject level(Store store, BigDecimal principal) {
        JsonObject best = null;
        if (principal.signum() > 0) {
            for (JsonElement e : store.seedArray("vip_levels")) {
                JsonObject level = e.getAsJsonObject();
                if (level.get("min_money").getAsBigDecimal().compareTo(principal) <= 0) {
                    best = level;
                }
            }
        }
        return best;
    }

    private static BigDecimal rate(JsonObject level) {
        return level.get("yield_rate").getAsBigDecimal();
    }

    static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String businessName(Store store, String id) {
        JsonObject business = store.seedById("businesses", id);
        return business == null ? id : business.get("name").getAsString();
    }

    /**
     * The request's page (10 rows, from 1) of rows as "items", with "count". A page past the end
     * carries no items, which the lists take as "no more".
     */
    private static Map<String, Object> page(Request req, List<?> rows, Map<String, Object> answer) {
        int from = (Math.max(1, req.intParam("page", 1)) - 1) * PAGE;
        if (from < rows.size()) {
            answer.put("items", new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE))));
        }
        answer.put("count", rows.size());
        return answer;
    }

    private static <T> List<T> newestFirst(List<T> rows) {
        List<T> list = new ArrayList<>(rows);
        Collections.reverse(list);
        return list;
    }

    /** model.EarnInfo: yesterday's and the last seven days' earnings, balances and earnings in all. */
    private static Object earnings(Request req) {
        Map<String, Account> accounts = accounts(req);
        LocalDate yesterday = LocalDate.now().minusDays(1);
        String[] seven = new String[7];
        for (int i = 0; i < 7; i++) {
            BigDecimal sum = BigDecimal.ZERO;
            for (Account a : accounts.values()) {
                sum = sum.add(a.earnedOn(yesterday.minusDays(6 - i)));
            }
            seven[i] = money(sum);
        }
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal earned = BigDecimal.ZERO;
        BigDecimal base = BigDecimal.ZERO;
        for (Account a : accounts.values()) {
            total = total.add(a.balance());
            earned = earned.add(a.earned);
            BigDecimal[] d = a.days.get(yesterday);
            base = d == null ? base : base.add(d[1]);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("yesterday_earnings", seven[6]);
        // Yesterday's earnings per 10,000 of the principal that earned them.
        answer.put("ten_thousand_earning", base.signum() == 0 ? "0.00"
                : money(new BigDecimal(seven[6]).multiply(new BigDecimal(10000)).divide(base, 2, RoundingMode.HALF_UP)));
        answer.put("seven_days_earning", seven);
        answer.put("total_balance_money", money(total));
        answer.put("balance", money(earned));
        return answer;
    }

    /** page: model.BalanceItem per business the user has money with, and total_balance_money. */
    private static Object balance(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Account a : accounts(req).values()) {
            if (a.balance().signum() != 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("business_id", a.businessId);
                row.put("business_name", businessName(req.store(), a.businessId));
                row.put("balance_money", money(a.balance()));
                rows.add(row);
                total = total.add(a.balance());
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total_balance_money", money(total));
        return page(req, rows, answer);
    }

    /** business_id, oper_type (0 all, else that type), page: the account's rows, newest first. */
    private static Object businessBill(Request req) {
        Account a = accounts(req).get(req.require("business_id", "商家不能为空"));
        String type = req.param("oper_type", "0");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : a == null ? new ArrayList<Map<String, Object>>() : newestFirst(a.rows)) {
            if ("0".equals(type) || type.equals(row.get("oper_type"))) {
                rows.add(row);
            }
        }
        return page(req, rows, new LinkedHashMap<>());
    }

    /** page: model.TotalYesterdayEarningsItem per business that earned yesterday, and the total. */
    private static Object yesterdayList(Request req) {
        LocalDate yesterday = LocalDate.now().minusDays(1);
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Account a : accounts(req).values()) {
            BigDecimal e = a.earnedOn(yesterday);
            if (e.signum() > 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("business_id", a.businessId);
                row.put("business_name", businessName(req.store(), a.businessId));
                row.put("earning_money", money(e));
                rows.add(row);
                total = total.add(e);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total_yesterday_earnings", money(total));
        return page(req, rows, answer);
    }

    /** business_id, page: model.BusinessEarningsItem per earning day, newest first, and the total. */
    private static Object businessEarnings(Request req) {
        Account a = accounts(req).get(req.require("business_id", "商家不能为空"));
        List<Map<String, Object>> rows = new ArrayList<>();
        if (a != null) {
            for (Map<String, Object> row : newestFirst(a.rows)) {
                if (EARNING.equals(row.get("oper_type"))) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("name", row.get("bill_name"));
                    item.put("earning_money", row.get("money"));
                    item.put("balance_money", row.get("balance_money"));
                    item.put("date", ((String) row.get("pay_time")).substring(0, 10));
                    rows.add(item);
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total_earning_money", money(a == null ? BigDecimal.ZERO : a.earned));
        return page(req, rows, answer);
    }

    /** page: model.TotalEarningsItem per business that has earned, and total_earning. */
    private static Object totalEarnings(Request req) {
        List<Map<String, Object>> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Account a : accounts(req).values()) {
            if (a.earned.signum() > 0) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("business_id", a.businessId);
                row.put("business_name", businessName(req.store(), a.businessId));
                row.put("total_earning_money", money(a.earned));
                rows.add(row);
                total = total.add(a.earned);
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("total_earning", money(total));
        return page(req, rows, answer);
    }

    /** model.VipItem per VIP level the user holds at one business or more (same_card_count). */
    private static Object vipCenter(Request req) {
        Map<String, Account> accounts = accounts(req);
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonElement e : req.store().seedArray("vip_levels")) {
            JsonObject level = e.getAsJsonObject();
            int count = 0;
            for (Account a : accounts.values()) {
                if (level.equals(level(req.store(), a.principal))) {
                    count++;
                }
            }
            if (count > 0) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("vip_card_title", level.get("vip_card_title").getAsString());
                item.put("vip_card_background_url", req.baseUrl() + level.get("vip_card_background_url").getAsString());
                item.put("vip_card_type", level.get("vip_card_type").getAsString());
                item.put("yield_rate", level.get("yield_rate").getAsString());
                item.put("same_card_count", String.valueOf(count));
                item.put("boon_list", level.get("boons"));
                items.add(item);
            }
        }
        return Answer.list(items);
    }

    /** vip_card_type: model.VipBusInfo per business where the user holds that card. */
    private static Object vipBusinesses(Request req) {
        String type = req.require("vip_card_type", "会员卡类型不能为空");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Account a : accounts(req).values()) {
            JsonObject level = level(req.store(), a.principal);
            if (level != null && type.equals(level.get("vip_card_type").getAsString())) {
                JsonObject business = req.store().seedById("businesses", a.businessId);
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("business_id", a.businessId);
                item.put("business_name", businessName(req.store(), a.businessId));
                item.put("url", business == null ? "" : req.baseUrl() + business.get("icon").getAsString());
                item.put("money", money(a.balance()));
                item.put("yield_money", money(a.earned));
                items.add(item);
            }
        }
        return Answer.list(items);
    }

    /** business_id, page: model.YieldInfo, the account's totals and its earning days, newest first. */
    private static Object yieldAccount(Request req) {
        String id = req.require("business_id", "商家不能为空");
        Account a = accounts(req).get(id);
        if (a == null) {
            a = new Account(id);
        }
        List<Map<String, Object>> days = new ArrayList<>();
        for (Map.Entry<LocalDate, BigDecimal[]> day : a.days.descendingMap().entrySet()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("yield_date", day.getKey().toString());
            row.put("yield_money", money(day.getValue()[0]));
            row.put("remarks", "收益");
            days.add(row);
        }
        JsonObject level = level(req.store(), a.principal);
        Map<String, Object> items = new LinkedHashMap<>();
        items.put("total_yield_money", money(a.earned));
        items.put("yield_corpus", money(a.principal));
        items.put("yield_rete", (level == null ? "0.00" : money(rate(level))) + "%");
        items.put("total_money", money(a.balance()));
        items.put("yield_explain_url", req.baseUrl() + "m/yield_explain");
        Map<String, Object> paged = page(req, days, new LinkedHashMap<>());
        items.put("yield_list", paged.containsKey("items") ? paged.get("items") : new ArrayList<>());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("count", String.valueOf(days.size()));
        answer.put("items", items);
        return answer;
    }
}
