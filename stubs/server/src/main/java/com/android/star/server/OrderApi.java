// Stand-in for the app's backend: the shopping bag (user.data "bag"), the opened star card
// (user.data "openedCard"), orders (user.data "orders"), their costs, time slots and queue.
package com.android.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {
    private OrderApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/user/shoppingBag/findCommodityListInUserShoppingBag", OrderApi::bag);
        server.route("DELETE", "/app/user/shoppingBag", OrderApi::deleteFromBag);
        // The default one of the addresses that MineApi keeps. With none, a failure: the order
        // screens read it as no address chosen.
        server.route("GET", "/app/user/address/findUserDefaultAddress", call -> {
            JsonObject address = defaultAddress(call.requireUser());
            return address == null ? StarServer.fail(404, "没有默认地址") : StarServer.ok(address);
        });
        server.route("GET", "/app/timeselect/receivetime", OrderApi::receiveTime);
        server.route("GET", "/app/common/postage", call -> {
            call.requireUser();
            return StarServer.ok(postage(call.store, call.param("areaId", "")));
        });
        server.route("GET", "/app/marketing/activity/findActivityByType", call -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (JsonObject a : ProductApi.objects(call.store, "marketingActivities")) {
                if (ProductApi.str(a, "type").equals(call.param("type", ""))) found.add(Map.of("name", ProductApi.str(a, "name")));
            }
            return StarServer.ok(found);
        });
        server.route("GET", "/app/purchase/confirmPeriodCardPurchase/v2_6_0", OrderApi::confirmCardOrder);
        server.route("POST", "/app/purchase/createPeriodCardPurchase/v4_1_0", OrderApi::createCardOrder);
        server.route("POST", "/app/purchase/confirmDepositPurchase/v4_9_0", call -> StarServer.ok(depositCosts(call.store, call.requireUser(), call.json())));
        server.route("POST", "/app/purchase/createDepositPurchase/v4_9_0", OrderApi::createDepositOrder);
        server.route("GET", "/app/purchase/findPurchaseByStatus/v4_1_0", OrderApi::ordersByStatus);
        server.route("GET", "/app/purchase/purchaseDetail/v4_1_0", call ->
                StarServer.ok(detail(call.store, order(call.requireUser(), call.param("id", "")))));
        server.route("GET", "/app/commodity/guessLikeCommodityList", OrderApi::guessLike);
        server.route("POST", "/app/purchase/cancelPeriodCardPurchase/v2_6_0", OrderApi::cancelCardOrder);
        server.route("POST", "/app/purchase/cancelDepositPurchaseForApp/v2_6_0", OrderApi::cancelDepositOrder);
        server.route("GET", "/app/purchase/findPurchaseFinance/V4_8_0/{purchaseId}", call ->
                StarServer.ok(finance(call.store, order(call.requireUser(), call.vars.get("purchaseId")), true)));
        server.route("GET", "/app/purchase/findPurchaseFinanceV3.8.0/{purchaseId}", call ->
                StarServer.ok(finance(call.store, order(call.requireUser(), call.vars.get("purchaseId")), false)));
        server.route("GET", "/app/purchase/generateReceiveSignQrCodeForApp", OrderApi::receiveSignCode);
        server.route("POST", "/app/userPreorder/findWaitDayByFinalDate", OrderApi::queue);
    }

    /** The share of a reserved rental's deposit kept when it is cancelled. */
    static final double CANCEL_FEE_RATE = 0.015;
    /** Days a deposit rental runs (the app sends 7 as rentCycleNumber). */
    static final int DEFAULT_CYCLE = 7;
    /** The delivery windows of a day, as hours. */
    static final int[][] WINDOWS = {{10, 14}, {14, 18}, {18, 21}};
    private static final Map<String, String> STATUS_TEXT = new LinkedHashMap<>();

    static {
        String[] pairs = {"NEW_PURCHASE_WAIT_PAY", "待付款", "PURCHASE_PAY", "下单成功", "PAYED_AND_PREPARING", "备货中",
                "PREPARED_AND_DISPATCHING", "配送中", "WAIT_SIGN", "待签收", "RECEIVED_AND_SIGNED", "使用中",
                "RESERVED_FOR_RETURN", "已预约还货", "RESERVED_FOR_RETURN_CONFIRM", "还货确认中", "RETURN_ON_THE_WAY", "归还途中",
                "RETURNED_AND_SUCCESS", "已归还", "CANCELED", "已取消", "PAY_TIMEOUT", "支付超时", "WAIT_COMPENSATE", "待赔付",
                "DEPOSIT_WAIT_RETURN_SUCCESS", "押金待退还", "DEPOSIT_WAIT_RETURN_CANCEL", "费用计算中"};
        for (int i = 0; i < pairs.length; i += 2) STATUS_TEXT.put(pairs[i], pairs[i + 1]);
    }

    // ---------------------------------------------------------------- user data

    /** The user's list under this key of user.data (made empty when absent). */
    static JsonArray data(Store.User user, String key) {
        return user.list(key);
    }

    /** The default one of user.data "addresses" (defaultFlag YES), else the first, else null. */
    static JsonObject defaultAddress(Store.User user) {
        synchronized (user) {
            JsonObject first = null;
            for (JsonElement a : data(user, "addresses")) {
                if ("YES".equals(ProductApi.str(a.getAsJsonObject(), "defaultFlag"))) return a.getAsJsonObject();
                if (first == null) first = a.getAsJsonObject();
            }
            return first;
        }
    }

    /** The usable star-coin balance, user.data "starCoins" (0 when none), as UserStarCoinsResponseModel. */
    static Map<String, Object> starCoin(Store.User user) {
        double usable = user.starCoins();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("text", null);
        m.put("total", usable);
        m.put("usable", usable);
        m.put("freezed", 0);
        return m;
    }

    // ---------------------------------------------------------------- bag

    /** ShoppingBagResponseModel.UserShoppingBagMapListBean of one bag entry. */
    static Map<String, Object> bagBean(Store store, Store.User user, JsonObject entry) {
        JsonObject product = ProductApi.product(store, ProductApi.str(entry, "commodityId"));
        JsonObject brand = ProductApi.brandOf(store, product);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("commodityCategoryName", ProductApi.str(ProductApi.categoryOf(store, product), "name"));
        bean.put("commodityCwmsCode", ProductApi.str(entry, "commodityCwmsCode"));
        bean.put("description", ProductApi.str(product, "description"));
        bean.put("freezedQuota", ProductApi.integer(product, "freezedQuota"));
        bean.put("id", ProductApi.integer(product, "id"));
        bean.put("introduction", ProductApi.str(product, "introduction"));
        bean.put("marketPrice", ProductApi.number(product, "marketPrice"));
        bean.put("name", ProductApi.str(product, "name"));
        bean.put("nameCn", ProductApi.str(brand, "nameCn"));
        bean.put("nameEn", ProductApi.str(brand, "nameEn"));
        bean.put("no", ProductApi.str(product, "no"));
        bean.put("minimumRentNum", ProductApi.integer(product, "minimumRentNum"));
        bean.put("rentCycle", ProductApi.str(product, "rentCycle"));
        bean.put("rentPrice", ProductApi.number(product, "rentPrice"));
        bean.put("shelveStatus", ProductApi.shelveStatus(product));
        bean.put("size", ProductApi.str(entry, "size"));
        bean.put("src", ProductApi.firstPhoto(product));
        bean.put("thumbnail", ProductApi.str(product, "thumbnail"));
        bean.put("userShoppingBagId", ProductApi.integer(entry, "id"));
        bean.put("commodityBackShelveNotifyStatus", ProductApi.notifyStatus(user, product));
        return bean;
    }

    private static Object bag(StarServer.Call call) {
        Store.User user = call.requireUser();
        List<Map<String, Object>> beans = new ArrayList<>();
        synchronized (user) {
            for (JsonElement entry : data(user, "bag")) beans.add(bagBean(call.store, user, entry.getAsJsonObject()));
        }
        Map<String, Object> bag = new LinkedHashMap<>();
        bag.put("isUnResetViewData", false);
        bag.put("userShoppingBagMapList", beans);
        return StarServer.ok(bag);
    }

    /** The bag entries whose ids a comma list (a trailing comma allowed) names. */
    static List<JsonObject> bagEntries(Store.User user, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<JsonObject> found = new ArrayList<>();
        synchronized (user) {
            for (JsonElement entry : data(user, "bag")) {
                if (wanted.contains(ProductApi.str(entry.getAsJsonObject(), "id"))) found.add(entry.getAsJsonObject());
            }
        }
        return found;
    }

    /** Removes the listed entries; an id not in the user's bag is refused and nothing is removed. */
    private static Object deleteFromBag(StarServer.Call call) {
        Store.User user = call.requireUser();
        String ids = call.param("ids", "");
        synchronized (user) {
            List<JsonObject> entries = bagEntries(user, ids);
            if (entries.isEmpty() || entries.size() != ids.replaceAll("^,+|,+$", "").split(",+").length) {
                throw new StarServer.HttpError(400, "购物袋中没有这些商品：" + ids);
            }
            for (JsonObject entry : entries) data(user, "bag").remove(entry);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", true);
        return StarServer.ok(status);
    }

    // ---------------------------------------------------------------- time slots, postage

    private static Map<String, Object> slot(long dayStart, int from, int to, String type) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("start", String.format("%02d:00", from));
        t.put("end", String.format("%02d:00", to));
        t.put("startTime", dayStart + from * 3600_000L);
        t.put("endTime", dayStart + to * 3600_000L);
        t.put("timeType", type);
        return t;
    }

    /** The shop's time zone, which the app also formats its dates in. */
    static final java.util.TimeZone ZONE = java.util.TimeZone.getTimeZone("Asia/Shanghai");

    /** Day `offset` days after today (the shop's time), with the windows given. */
    static Map<String, Object> day(long now, int offset, String type, int[][] windows) {
        java.util.Calendar c = java.util.Calendar.getInstance(ZONE);
        c.setTimeInMillis(now);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        c.add(java.util.Calendar.DAY_OF_MONTH, offset);
        long start = c.getTimeInMillis();
        List<Map<String, Object>> times = new ArrayList<>();
        for (int[] w : windows) times.add(slot(start, w[0], w[1], type));
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(ZONE);
        String date = format.format(new java.util.Date(start));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("canSelect", true);
        d.put("dayName", offset == 1 ? "明天" : offset == 2 ? "后天" : date.substring(5));
        d.put("defaultFlag", offset == 1);
        d.put("desc", "");
        d.put("formatDay", date);
        d.put("times", times);
        d.put("title", date);
        d.put("type", type);
        return d;
    }

    /**
     * OrderTimeResponseModel for the user's address: "random" (any time of the next two days) and
     * "optional" (a chosen window of the next three days), counted from the server's clock.
     */
    private static Object receiveTime(StarServer.Call call) {
        Store.User user = call.requireUser();
        if (address(user, call.intParam("userAddressId", 0)) == null) throw new StarServer.HttpError(400, "请先选择地址");
        long now = call.store.time();
        int[][] wholeDay = {{9, 21}};
        Map<String, Object> random = new LinkedHashMap<>();
        random.put("day0", day(now, 1, "RANDOM", wholeDay));
        random.put("day1", day(now, 2, "RANDOM", wholeDay));
        Map<String, Object> optional = new LinkedHashMap<>();
        optional.put("day0", day(now, 1, "OPTIONAL", WINDOWS));
        optional.put("day1", day(now, 2, "OPTIONAL", WINDOWS));
        optional.put("day2", day(now, 3, "OPTIONAL", WINDOWS));
        optional.put("extreme", null);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("optional", optional);
        answer.put("random", random);
        answer.put("serverTime", now);
        return StarServer.ok(answer);
    }

    static JsonObject address(Store.User user, int id) {
        synchronized (user) {
            for (JsonElement a : data(user, "addresses")) if (ProductApi.integer(a.getAsJsonObject(), "id") == id) return a.getAsJsonObject();
        }
        return null;
    }

    /** CommonPostageBean rows of seed "postage" that list the area; else the rows for everywhere else (no list). */
    static List<JsonObject> postage(Store store, String areaId) {
        List<JsonObject> listed = new ArrayList<>();
        List<JsonObject> rest = new ArrayList<>();
        for (JsonObject row : ProductApi.objects(store, "postage")) {
            String areas = ProductApi.str(row, "areaIdList");
            if (areas.isEmpty()) rest.add(row);
            else if (Arrays.asList(areas.split(",")).contains(areaId)) listed.add(row);
        }
        return listed.isEmpty() ? rest : listed;
    }

    static double postageOf(Store store, JsonObject address) {
        List<JsonObject> rows = postage(store, address == null ? "" : ProductApi.str(address, "areaId"));
        return rows.isEmpty() ? 0 : ProductApi.number(rows.get(0), "postage");
    }

    // ---------------------------------------------------------------- orders

    /** An amount as the app's "needPayTotalAmount" text: "0", "6693", "12.5". */
    static String amountText(double amount) {
        return java.math.BigDecimal.valueOf(Math.round(amount * 100) / 100.0).stripTrailingZeros().toPlainString();
    }

    static JsonObject order(Store.User user, String id) {
        synchronized (user) {
            for (JsonElement o : data(user, "orders")) if (ProductApi.str(o.getAsJsonObject(), "id").equals(id)) return o.getAsJsonObject();
        }
        throw new StarServer.HttpError(404, "订单不存在：" + id);
    }

    /** A new order of one product for the user, with its address and times copied in. */
    private static JsonObject newOrder(Store store, Store.User user, JsonObject product, String size, String rentMethod,
                                       JsonObject address, String receiveStart, String receiveEnd) {
        JsonObject o = new JsonObject();
        int id = store.nextId();
        long now = store.time();
        o.addProperty("id", id);
        o.addProperty("purchaseNo", "ST" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(now)) + id);
        o.addProperty("rentMethod", rentMethod);
        o.addProperty("commodityId", ProductApi.integer(product, "id"));
        o.addProperty("size", size);
        o.addProperty("quota", ProductApi.integer(product, "freezedQuota"));
        o.addProperty("createTime", now);
        o.addProperty("addressId", ProductApi.integer(address, "id"));
        o.addProperty("receiveName", ProductApi.str(address, "name"));
        o.addProperty("receiveMobile", ProductApi.str(address, "mobile"));
        o.addProperty("receiveAddress", ProductApi.str(address, "provinceName") + ProductApi.str(address, "cityName")
                + ProductApi.str(address, "areaName") + ProductApi.str(address, "address"));
        o.addProperty("receiveCityCode", ProductApi.str(address, "cityCode"));
        o.addProperty("receiveAreaCode", ProductApi.str(address, "areaCode"));
        o.addProperty("receiveStart", receiveStart);
        o.addProperty("receiveEnd", receiveEnd);
        data(user, "orders").add(o);
        return o;
    }

    private static JsonObject requireAddress(Store.User user, JsonObject body) {
        JsonObject address = body.has("userAddressId") && !body.get("userAddressId").isJsonNull()
                ? address(user, body.get("userAddressId").getAsInt()) : null;
        if (address == null) throw new StarServer.HttpError(400, "请选择送货地址");
        return address;
    }

    /** PeriodCardOrderItemResponseModel of each named bag entry. */
    private static Object confirmCardOrder(StarServer.Call call) {
        Store.User user = call.requireUser();
        List<Map<String, Object>> items = new ArrayList<>();
        for (JsonObject entry : bagEntries(user, call.param("userShoppingBagIds", ""))) {
            JsonObject product = ProductApi.product(call.store, ProductApi.str(entry, "commodityId"));
            JsonObject brand = ProductApi.brandOf(call.store, product);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("commodityCwmsCode", ProductApi.str(entry, "commodityCwmsCode"));
            item.put("marketPrice", ProductApi.number(product, "marketPrice"));
            item.put("commoditySize", ProductApi.str(entry, "size"));
            item.put("src", ProductApi.firstPhoto(product));
            item.put("thumbnail", ProductApi.str(product, "thumbnail"));
            item.put("minimumRentNum", ProductApi.integer(product, "minimumRentNum"));
            item.put("freezedQuota", ProductApi.integer(product, "freezedQuota"));
            item.put("weight", 0);
            item.put("shelveStatusDescription", "ON_SHELVE".equals(ProductApi.shelveStatus(product)) ? "在架" : "待回架");
            item.put("series", "");
            item.put("name", ProductApi.str(product, "name"));
            item.put("brandNameEn", ProductApi.str(brand, "nameEn"));
            item.put("model", ProductApi.str(product, "no"));
            item.put("rentCycleDescription", ProductApi.str(product, "rentCycle"));
            item.put("id", ProductApi.integer(product, "id"));
            item.put("rentPrice", ProductApi.number(product, "rentPrice"));
            item.put("shelveStatus", ProductApi.shelveStatus(product));
            item.put("commodityCategoryName", ProductApi.str(ProductApi.categoryOf(call.store, product), "name"));
            item.put("brandNameCn", ProductApi.str(brand, "nameCn"));
            items.add(item);
        }
        return StarServer.ok(items);
    }

    /**
     * One order per bag entry, paid with the star card's quota (no payment step): the card must be
     * opened and its usable quota cover the items; the quota is frozen and the entries leave the bag.
     */
    private static Object createCardOrder(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        synchronized (user) {
            JsonObject address = requireAddress(user, body);
            List<JsonObject> entries = bagEntries(user, ProductApi.str(body, "shoppingBagIdsStr"));
            if (entries.isEmpty()) throw new StarServer.HttpError(400, "请选择商品");
            JsonElement cardElement = user.data.get("openedCard");
            JsonObject card = cardElement != null && cardElement.isJsonObject() ? cardElement.getAsJsonObject() : null;
            if (card == null || !"OPENED".equals(ProductApi.str(card, "status"))) throw new StarServer.HttpError(400, "请先开通星卡");
            int quota = 0;
            for (JsonObject entry : entries) {
                JsonObject product = ProductApi.product(call.store, ProductApi.str(entry, "commodityId"));
                if (!"ON_SHELVE".equals(ProductApi.shelveStatus(product))) throw new StarServer.HttpError(400, ProductApi.str(product, "name") + " 已下架");
                quota += ProductApi.integer(product, "freezedQuota");
            }
            if (quota > ProductApi.integer(card, "usableQuota")) throw new StarServer.HttpError(400, "可用额度不足");
            for (JsonObject entry : entries) {
                JsonObject product = ProductApi.product(call.store, ProductApi.str(entry, "commodityId"));
                JsonObject o = newOrder(call.store, user, product, ProductApi.str(entry, "size"), "RENT_BY_PERIOD_CARD", address,
                        ProductApi.str(body, "appointmentReceiveStartDatetimeStr"), ProductApi.str(body, "appointmentReceiveEndDatetimeStr"));
                o.addProperty("status", "PAYED_AND_PREPARING");
                o.addProperty("price", 0);
                o.addProperty("timeType", ProductApi.str(body, "timeType"));
                data(user, "bag").remove(entry);
            }
            card.addProperty("usableQuota", ProductApi.integer(card, "usableQuota") - quota);
            card.addProperty("freezedQuota", ProductApi.integer(card, "freezedQuota") + quota);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("msg", "下单成功");
        answer.put("status", "200");
        return StarServer.ok(answer);
    }

    /** A card order still being prepared goes back: cancelled, its quota unfrozen. */
    private static Object cancelCardOrder(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject o = order(user, ProductApi.str(call.json(), "purchaseId"));
            if (!"RENT_BY_PERIOD_CARD".equals(ProductApi.str(o, "rentMethod")) || !"PAYED_AND_PREPARING".equals(ProductApi.str(o, "status"))) {
                throw new StarServer.HttpError(400, "订单已发货，无法取消");
            }
            o.addProperty("status", "CANCELED");
            JsonElement card = user.data.get("openedCard");
            if (card != null && card.isJsonObject()) {
                JsonObject c = card.getAsJsonObject();
                c.addProperty("usableQuota", ProductApi.integer(c, "usableQuota") + ProductApi.integer(o, "quota"));
                c.addProperty("freezedQuota", ProductApi.integer(c, "freezedQuota") - ProductApi.integer(o, "quota"));
            }
        }
        return StarServer.ok("取消成功");
    }

    /** The user's coupon of this id in user.data "coupons" (MineApi keeps them), or null. */
    static JsonObject coupon(Store.User user, String id) {
        if (id == null || id.isEmpty()) return null;
        synchronized (user) {
            for (JsonElement c : data(user, "coupons")) if (ProductApi.str(c.getAsJsonObject(), "id").equals(id)) return c.getAsJsonObject();
        }
        return null;
    }

    /**
     * ConfirmDepositPurchaseResponseModel: the deposit plus rent for the cycle, less a coupon (when its
     * minimum is met); an unlimited-card holder (user.data "unlimitedCard") pays no rent. In star coins
     * the same amount, of which the user's balance covers what it can.
     */
    static Map<String, Object> depositCosts(Store store, Store.User user, JsonObject body) {
        JsonObject product = ProductApi.product(store, ProductApi.str(body, "commodityId"));
        int cycle = body.has("rentCycleNumber") && !body.get("rentCycleNumber").isJsonNull() ? body.get("rentCycleNumber").getAsInt() : DEFAULT_CYCLE;
        double rentPrice = Math.max(0, ProductApi.number(product, "rentPrice"));
        boolean unlimited = user.data.has("unlimitedCard");
        double rent = unlimited ? 0 : rentPrice * cycle;
        double deposit = ProductApi.number(product, "deposit");
        JsonObject coupon = coupon(user, ProductApi.str(body, "userActivityRightsId"));
        double discount = coupon != null && rent + deposit >= ProductApi.number(coupon, "minAmount") ? Math.min(rent, ProductApi.number(coupon, "amount")) : 0;
        double amount = deposit + rent - discount;
        double coins = (Double) starCoin(user).get("usable");
        JsonObject brand = ProductApi.brandOf(store, product);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("depositAmount", amount);
        m.put("commodityRentCycle", ProductApi.str(product, "rentCycle"));
        m.put("commodityMarketPrice", ProductApi.number(product, "marketPrice"));
        m.put("commodityRentCycleDescription", ProductApi.str(product, "rentCycle"));
        m.put("commodityRentPrice", rentPrice);
        m.put("depositActuallyAmount", deposit);
        m.put("totalPayRentAmount", rent - discount);
        m.put("commodityThumbnail", ProductApi.str(product, "thumbnail"));
        m.put("commodityBrandNameEn", ProductApi.str(brand, "nameEn"));
        m.put("discountAmount", discount);
        m.put("discountStarCoinAmount", "YES".equals(ProductApi.str(body, "useStarCoinFlag")) ? Math.min(coins, amount) : 0);
        m.put("starCoinUsabelAmount", coins);
        m.put("depositDiscountAmount", List.of());
        m.put("commodityName", ProductApi.str(product, "name"));
        m.put("commodityCategoryName", ProductApi.str(ProductApi.categoryOf(store, product), "name"));
        m.put("commodityFreezedQuota", String.valueOf(ProductApi.integer(product, "freezedQuota")));
        m.put("receivedWaitDay", String.valueOf(Math.max(1, ProductApi.waitDays(product))));
        m.put("starCoinDepositAmount", amount);
        return m;
    }

    /** A rental order (deposit, or unlimited card), unpaid: the cashier (PayApi) settles it. */
    private static Object createDepositOrder(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (user) {
            JsonObject address = requireAddress(user, body);
            JsonObject product = ProductApi.product(call.store, ProductApi.str(body, "commodityId"));
            if (ProductApi.stock(product) <= 0) throw new StarServer.HttpError(400, ProductApi.str(product, "name") + " 暂无库存");
            Map<String, Object> costs = depositCosts(call.store, user, body);
            String size = "";
            for (Map.Entry<String, JsonElement> s : product.getAsJsonObject("sizes").entrySet()) {
                if (ProductApi.cwmsCode(product, s.getKey()).equals(ProductApi.str(body, "commodityVersionId"))) size = s.getKey();
            }
            JsonObject o = newOrder(call.store, user, product, size, user.data.has("unlimitedCard") ? "RENT_BY_INFINITE_CARD" : "RENT_BY_DEPOSIT",
                    address, ProductApi.str(body, "appointmentReceiveStartDatetimeStr"), ProductApi.str(body, "appointmentReceiveEndDatetimeStr"));
            double amount = (Double) costs.get("depositAmount");
            double coins = (Double) costs.get("discountStarCoinAmount");
            o.addProperty("status", "NEW_PURCHASE_WAIT_PAY");
            o.addProperty("deposit", (Double) costs.get("depositActuallyAmount"));
            o.addProperty("rentPrice", (Double) costs.get("commodityRentPrice"));
            o.addProperty("rentCycleNumber", body.has("rentCycleNumber") ? body.get("rentCycleNumber").getAsInt() : DEFAULT_CYCLE);
            o.addProperty("rentAmount", (Double) costs.get("totalPayRentAmount") + (Double) costs.get("discountAmount"));
            o.addProperty("discountAmount", (Double) costs.get("discountAmount"));
            o.addProperty("couponId", ProductApi.str(body, "userActivityRightsId"));
            o.addProperty("starCoinAmount", coins);
            o.addProperty("postage", postageOf(call.store, address));
            o.addProperty("price", amount - coins);
            if (amountText(amount - coins).equals("0")) {
                // Star coins cover it all: nothing is left for the pay screen, the balance is spent now.
                user.data.addProperty("starCoins", (Double) starCoin(user).get("usable") - coins);
                o.addProperty("status", "PURCHASE_PAY");
            }
            if ("YES".equals(ProductApi.str(body, "useStarCoinFlag"))) o.addProperty("userStarCoinPurchaseId", String.valueOf(call.store.nextId()));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("needPayTotalAmount", amountText(amount - coins));
            data.put("purchaseId", ProductApi.str(o, "id"));
            data.put("userStarCoinPurchaseId", o.has("userStarCoinPurchaseId") ? ProductApi.str(o, "userStarCoinPurchaseId") : null);
            data.put("msg", null);
            answer.put("status", 200);
            answer.put("message", "success");
            answer.put("data", data);
        }
        return answer;
    }

    /**
     * Cancels a rental: unpaid, at no cost; reserved (paid, not sent), keeping CANCEL_FEE_RATE of
     * the order's deposit and refunding the rest of what was paid. Anything already sent can't be
     * cancelled.
     */
    private static Object cancelDepositOrder(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject o = order(user, ProductApi.str(call.json(), "purchaseId"));
            String status = ProductApi.str(o, "status");
            double paid = "PURCHASE_PAY".equals(status) ? ProductApi.number(o, "price") + ProductApi.number(o, "starCoinAmount") : 0;
            if (!"NEW_PURCHASE_WAIT_PAY".equals(status) && !"PURCHASE_PAY".equals(status)) throw new StarServer.HttpError(400, "订单无法取消");
            double fee = paid > 0 ? Math.round(ProductApi.number(o, "deposit") * CANCEL_FEE_RATE * 100) / 100.0 : 0;
            o.addProperty("cancelFee", fee);
            o.addProperty("refundAmount", paid - fee);
            o.addProperty("status", "CANCELED");
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("status", "200");
        answer.put("message", "取消成功");
        return answer;
    }

    /** OrderItemDetailResponseModel / OrderDetailResponseModel of a stored order. */
    static Map<String, Object> detail(Store store, JsonObject o) {
        JsonObject product = ProductApi.product(store, ProductApi.str(o, "commodityId"));
        JsonObject brand = ProductApi.brandOf(store, product);
        JsonObject category = ProductApi.categoryOf(store, product);
        String status = ProductApi.str(o, "status");
        long created = o.get("createTime").getAsLong();
        long rentStart = o.has("rentStart") ? o.get("rentStart").getAsLong() : created;
        boolean rental = !"RENT_BY_PERIOD_CARD".equals(ProductApi.str(o, "rentMethod"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", ProductApi.integer(o, "id"));
        d.put("purchaseNo", ProductApi.str(o, "purchaseNo"));
        d.put("status", status);
        d.put("statusDescription", STATUS_TEXT.getOrDefault(status, status));
        d.put("rentMethod", ProductApi.str(o, "rentMethod"));
        d.put("orderType", "APP");
        d.put("payChannel", o.has("payChannel") ? ProductApi.str(o, "payChannel") : null);
        d.put("brandNameCn", ProductApi.str(brand, "nameCn"));
        d.put("brandNameEn", ProductApi.str(brand, "nameEn"));
        d.put("commodityId", ProductApi.integer(product, "id"));
        d.put("commodityName", ProductApi.str(product, "name"));
        d.put("commodityQuota", ProductApi.integer(o, "quota"));
        d.put("newCommodity", List.of(ProductApi.integer(product, "id")));
        d.put("minimumRentNum", ProductApi.integer(product, "minimumRentNum"));
        d.put("rentStartFromNow", (int) ((store.time() - rentStart) / 86_400_000L));
        d.put("deposit", ProductApi.number(o, "deposit"));
        d.put("discountAmount", ProductApi.number(o, "discountAmount"));
        d.put("evaluateStatus", "NO");
        d.put("payTotalAmount", rental ? ProductApi.number(o, "price") : null);
        d.put("actullyAmount", rental ? ProductApi.number(o, "rentAmount") + ProductApi.number(o, "postage") - ProductApi.number(o, "discountAmount") : null);
        d.put("purchaseCreateTime", created);
        d.put("receiveAddress", ProductApi.str(o, "receiveAddress"));
        d.put("receiveAreaCode", ProductApi.str(o, "receiveAreaCode"));
        d.put("receiveCityCode", ProductApi.str(o, "receiveCityCode"));
        d.put("receiveDateTime", ProductApi.str(o, "receiveStart"));
        d.put("receivedWaitDay", Math.max(1, ProductApi.waitDays(product)));
        d.put("receiveMobile", ProductApi.str(o, "receiveMobile"));
        d.put("receiveName", ProductApi.str(o, "receiveName"));
        d.put("rentCycleDescription", ProductApi.str(product, "rentCycle"));
        d.put("rentEndDatetime", o.has("rentEnd") ? o.get("rentEnd").getAsLong() : null);
        d.put("rentPrice", rental ? ProductApi.number(o, "rentPrice") : ProductApi.number(product, "rentPrice"));
        d.put("rentStartDatetime", rentStart);
        d.put("earlyRentDay", rentStart + ProductApi.integer(product, "minimumRentNum") * 86_400_000L);
        d.put("returnCityCode", ProductApi.str(o, "receiveCityCode"));
        d.put("size", ProductApi.str(o, "size"));
        d.put("categoryName", ProductApi.str(category, "name"));
        // The kind of goods the app's receipt tips are written for (BAG …): the category's subject.
        JsonObject subject = store.find("subjects", ProductApi.str(category, "subjectId"));
        d.put("categoryCode", subject == null ? "" : ProductApi.str(subject, "code"));
        d.put("thumbnail", ProductApi.str(product, "thumbnail"));
        d.put("marketPrice", ProductApi.number(product, "marketPrice"));
        return d;
    }

    /** The user's orders whose status is in the comma list (all when it is empty), newest first. */
    private static Object ordersByStatus(StarServer.Call call) {
        Store.User user = call.requireUser();
        List<String> wanted = Arrays.asList(call.param("status", "").split(","));
        boolean all = call.param("status", "").replace(",", "").isEmpty();
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (user) {
            JsonArray orders = data(user, "orders");
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (all || wanted.contains(ProductApi.str(o, "status"))) found.add(detail(call.store, o));
            }
        }
        return StarServer.ok(found);
    }

    /** Products on shelf like the named ones (same category or brand), the named ones left out. */
    private static Object guessLike(StarServer.Call call) {
        Store.User user = call.requireUser();
        List<String> ids = Arrays.asList(call.param("ids", "").split(","));
        List<JsonObject> like = new ArrayList<>();
        for (JsonObject p : ProductApi.objects(call.store, "products")) {
            if (ids.contains(ProductApi.str(p, "id")) || !"ON_SHELVE".equals(ProductApi.shelveStatus(p))) continue;
            for (String id : ids) {
                JsonObject named = call.store.find("products", id);
                if (named != null && (ProductApi.str(named, "categoryId").equals(ProductApi.str(p, "categoryId"))
                        || ProductApi.str(named, "brandId").equals(ProductApi.str(p, "brandId")))) {
                    like.add(p);
                    break;
                }
            }
        }
        return StarServer.ok(ProductApi.listBeans(call.store, like, user));
    }

    private static Map<String, Object> amount(String title, double price, boolean red, String content) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("isRed", red ? "YES" : "NO");
        row.put("price", price);
        row.put("title", title);
        row.put("couponCode", null);
        row.put("couponName", null);
        row.put("last", "NO");
        row.put("isLine", "NO");
        row.put("content", content);
        return row;
    }

    /**
     * CostBreakdownResponseModel: rent for the days, round-trip postage, less coupon and star coins;
     * a cancelled reservation is charged its fee instead; what is left of the deposit is refunded.
     * The detail (cost detail screen) writes each amount as text and ends with the total; the
     * breakdown leaves the sums to the app.
     */
    static Map<String, Object> finance(Store store, JsonObject o, boolean detail) {
        JsonObject product = ProductApi.product(store, ProductApi.str(o, "commodityId"));
        boolean canceled = "CANCELED".equals(ProductApi.str(o, "status"));
        List<Map<String, Object>> rows = new ArrayList<>();
        double charged;
        if (canceled) {
            rows.add(amount("取消手续费", ProductApi.number(o, "cancelFee"), false, "押金的1.5%"));
            charged = ProductApi.number(o, "cancelFee");
        } else {
            rows.add(amount("租金", ProductApi.number(o, "rentAmount"), false, ""));
            rows.add(amount("来回物流费", ProductApi.number(o, "postage"), false, ""));
            if (ProductApi.number(o, "discountAmount") > 0) rows.add(amount("优惠券", ProductApi.number(o, "discountAmount"), true, ""));
            charged = ProductApi.number(o, "rentAmount") + ProductApi.number(o, "postage") - ProductApi.number(o, "discountAmount");
        }
        if (ProductApi.number(o, "starCoinAmount") > 0) rows.add(amount("星币抵扣", ProductApi.number(o, "starCoinAmount"), true, ""));
        if (detail) {
            for (Map<String, Object> row : rows) {
                row.put("content", ("YES".equals(row.get("isRed")) ? "-¥" : "¥") + amountText((Double) row.get("price")));
            }
            Map<String, Object> total = amount("费用合计", charged, false, "¥" + amountText(charged));
            total.put("last", "YES");
            rows.add(total);
        }
        long start = o.has("rentStart") ? o.get("rentStart").getAsLong() : o.get("createTime").getAsLong();
        int days = Math.max(ProductApi.integer(o, "rentCycleNumber"), 0);
        double paid = ProductApi.number(o, "price") + ProductApi.number(o, "starCoinAmount");
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("rentMethod", ProductApi.str(o, "rentMethod"));
        f.put("commodityBrandNameEn", ProductApi.str(ProductApi.brandOf(store, product), "nameEn"));
        f.put("commodityMarketPrice", ProductApi.number(product, "marketPrice"));
        f.put("commodityName", ProductApi.str(product, "name"));
        f.put("commodityRentCycle", ProductApi.str(product, "rentCycle"));
        f.put("commodityRentCycleDescription", ProductApi.str(product, "rentCycle"));
        f.put("commodityRentPrice", ProductApi.number(o, "rentPrice"));
        f.put("commodityThumbnail", ProductApi.str(product, "thumbnail"));
        f.put("commodityUseAmount", charged);
        f.put("discountAmount", ProductApi.number(o, "discountAmount"));
        f.put("payTotalAmount", ProductApi.number(o, "price"));
        f.put("postageAmount", ProductApi.number(o, "postage"));
        f.put("purchaseRentDays", days);
        f.put("purchaseRentEndDatetime", o.has("rentEnd") ? o.get("rentEnd").getAsLong() : start + days * 86_400_000L);
        f.put("purchaseRentPrice", ProductApi.number(o, "rentPrice"));
        f.put("purchaseRentStartDatetime", start);
        f.put("refundAmount", o.has("refundAmount") ? ProductApi.number(o, "refundAmount") : Math.max(0, paid - charged));
        f.put("thumbnail", ProductApi.str(product, "thumbnail"));
        f.put("amountMap", rows);
        return f;
    }

    /** The text the courier's scanner reads to sign the delivery: only for an order being delivered. */
    private static Object receiveSignCode(StarServer.Call call) {
        JsonObject o = order(call.requireUser(), call.param("purchaseId", ""));
        String status = ProductApi.str(o, "status");
        if (!"PREPARED_AND_DISPATCHING".equals(status) && !"WAIT_SIGN".equals(status)) throw new StarServer.HttpError(400, "订单未在配送中");
        return StarServer.ok("STAR-RECEIVE-SIGN:" + ProductApi.str(o, "purchaseNo") + ":" + ProductApi.str(o, "id"));
    }

    /**
     * NumDayResponseModel of a reserved rental: its place among the reservations of the same product
     * (earliest first) and the days until it can be sent (a piece comes back for each one ahead).
     */
    private static Object queue(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject o = order(user, ProductApi.str(call.json(), "orderId"));
        JsonObject product = ProductApi.product(call.store, ProductApi.str(o, "commodityId"));
        int sort = 0;
        synchronized (user) {
            for (JsonElement e : data(user, "orders")) {
                JsonObject other = e.getAsJsonObject();
                if ("PURCHASE_PAY".equals(ProductApi.str(other, "status")) && ProductApi.str(other, "commodityId").equals(ProductApi.str(o, "commodityId"))
                        && other.get("createTime").getAsLong() <= o.get("createTime").getAsLong()) sort++;
            }
        }
        int stock = ProductApi.stock(product);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("sort", sort);
        answer.put("day", sort <= stock ? 1 : (sort - stock) * Math.max(1, ProductApi.integer(product, "returnDays")));
        return StarServer.ok(answer);
    }
}
