// Stand-in for the app's backend: returns of rented orders (user.data "orders") and their logistics.
// A return booked moves a signed-for order to RESERVED_FOR_RETURN and gives a star-card order's
// quota back to the opened card (user.data "openedCard"); cancelling it reverts both. The tracking
// of an order is the seed's "logistics" steps up to the order's state, with the steward of its area.
package com.android.star.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReturnApi {
    private ReturnApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/timeselect/returntime", ReturnApi::returnTime);
        server.route("POST", "/app/purchase/reserveForReturn/calcRentAmount/v4_8_0", call -> {
            Store.User user = call.requireUser();
            JsonObject body = call.json();
            synchronized (user) {
                JsonObject o = OrderApi.order(user, ProductApi.str(body, "purchaseId"));
                String start = ProductApi.str(body, "appointmentReturnStartDatetime");
                return StarServer.ok(rentAmount(call.store, o, start.isEmpty() ? call.store.time() : Long.parseLong(start)));
            }
        });
        server.route("POST", "/app/purchase/reserveForReturn/v4_9_0", ReturnApi::reserve);
        server.route("POST", "/app/purchase/cancelReserveForReturn/v4_1_0", ReturnApi::cancel);
        server.route("GET", "/app/purchase/findPurchaseLogistics/v3_7", ReturnApi::logistics);
    }

    /** Days a deposit rental's rent is counted for; the days beyond are overdue. */
    static final int RENT_DAYS = OrderApi.DEFAULT_CYCLE + 1;

    /** OrderTimeResponseModel: the pickup windows of the next three days at the user's address. */
    private static Object returnTime(StarServer.Call call) {
        Store.User user = call.requireUser();
        if (OrderApi.address(user, call.intParam("userAddressId", 0)) == null) throw new StarServer.HttpError(400, "请先选择地址");
        long now = call.store.time();
        Map<String, Object> optional = new LinkedHashMap<>();
        for (int i = 0; i < 3; i++) optional.put("day" + i, OrderApi.day(now, i + 1, "OPTIONAL", OrderApi.WINDOWS));
        optional.put("extreme", null);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("optional", optional);
        answer.put("random", null);
        answer.put("serverTime", now);
        return StarServer.ok(answer);
    }

    /** Calendar days (the shop's) from the rent's start to the return, both counted. */
    static int useDays(long start, long end) {
        Calendar from = Calendar.getInstance(OrderApi.ZONE);
        from.setTimeInMillis(start);
        Calendar to = Calendar.getInstance(OrderApi.ZONE);
        to.setTimeInMillis(end);
        int days = 1;
        while (from.get(Calendar.YEAR) < to.get(Calendar.YEAR) || from.get(Calendar.DAY_OF_YEAR) < to.get(Calendar.DAY_OF_YEAR)) {
            from.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    /**
     * DepositOrderRentAmountResponseModel of a rental returned at this time: rent for the days used
     * up to RENT_DAYS (an unlimited card pays it), each day beyond at the daily rent as overdue fee,
     * the round-trip postage, less the coupon; what is left of the payment is refunded.
     */
    static Map<String, Object> rentAmount(Store store, JsonObject o, long returnTime) {
        JsonObject product = ProductApi.product(store, ProductApi.str(o, "commodityId"));
        long start = o.has("rentStart") ? o.get("rentStart").getAsLong() : o.get("createTime").getAsLong();
        int days = useDays(start, returnTime);
        double rentPrice = ProductApi.number(o, "rentPrice");
        double rent = rentPrice * Math.min(days, RENT_DAYS);
        double overdue = rentPrice * Math.max(0, days - RENT_DAYS);
        double paid = ProductApi.number(o, "price") + ProductApi.number(o, "starCoinAmount");
        boolean card = "RENT_BY_INFINITE_CARD".equals(ProductApi.str(o, "rentMethod"));
        double actually = (card ? 0 : rent) + overdue + ProductApi.number(o, "postage") - ProductApi.number(o, "discountAmount");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("amountPayable", actually);
        m.put("brandNameEn", ProductApi.str(ProductApi.brandOf(store, product), "nameEn"));
        m.put("commodityName", ProductApi.str(product, "name"));
        m.put("commodityUseAmount", rent);
        m.put("currentDatetime", store.time());
        m.put("discountAmount", ProductApi.number(o, "discountAmount"));
        m.put("marketPrice", ProductApi.number(product, "marketPrice"));
        m.put("postAgeAmount", ProductApi.number(o, "postage"));
        m.put("refundAmount", Math.max(0, paid - actually));
        m.put("actuallyAmount", actually);
        m.put("rentPrice", rentPrice);
        m.put("thumbnail", ProductApi.str(product, "thumbnail"));
        m.put("useDays", days);
        m.put("couponCode", null);
        m.put("couponName", null);
        m.put("timeoutMoney", overdue);
        m.put("timeoutFineScale", rentPrice);
        m.put("payTotalAmount", paid);
        return m;
    }

    /** The opened card's quotas moved by `freed` (usable up, frozen down). */
    private static void free(Store.User user, int freed) {
        JsonElement card = user.data.get("openedCard");
        if (card == null || !card.isJsonObject()) return;
        JsonObject c = card.getAsJsonObject();
        c.addProperty("usableQuota", ProductApi.integer(c, "usableQuota") + freed);
        c.addProperty("freezedQuota", ProductApi.integer(c, "freezedQuota") - freed);
    }

    /** AppointmentReturnResponseModel (status as text): a refusal carries the message the app toasts. */
    private static Map<String, Object> answer(String status, String message, int freedQuota) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("status", status);
        a.put("message", message);
        a.put("switch", "NO");
        a.put("msg", null);
        a.put("freezedQuota", freedQuota);
        return a;
    }

    /**
     * Books the pickup of an order in use at one of the user's addresses; a star-card order needs a
     * time and gives its quota back to the card at once, so the next item can be picked.
     */
    private static Object reserve(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        synchronized (user) {
            JsonObject o = OrderApi.order(user, ProductApi.str(body, "purchaseId"));
            boolean card = "RENT_BY_PERIOD_CARD".equals(ProductApi.str(o, "rentMethod"));
            JsonObject address = body.has("userAddressId") && !body.get("userAddressId").isJsonNull()
                    ? OrderApi.address(user, body.get("userAddressId").getAsInt()) : null;
            String start = ProductApi.str(body, "appointmentReturnStartDatetime");
            if (!"RECEIVED_AND_SIGNED".equals(ProductApi.str(o, "status"))) return answer("400", "该订单无法预约还货", 0);
            if (address == null) return answer("400", "请选择取件地址", 0);
            if (card && start.isEmpty()) return answer("400", "请选择取件时间", 0);
            o.addProperty("status", "RESERVED_FOR_RETURN");
            o.addProperty("returnAddressId", ProductApi.integer(address, "id"));
            o.addProperty("returnAreaCode", ProductApi.str(address, "areaCode"));
            o.addProperty("appointmentReturnStart", start);
            o.addProperty("appointmentReturnEnd", ProductApi.str(body, "appointmentReturnEndDatetime"));
            o.addProperty("returnBookedTime", call.store.time());
            int freed = card ? ProductApi.integer(o, "quota") : 0;
            free(user, freed);
            return answer("200", "预约成功", freed);
        }
    }

    /** BaseResponseModel: a booked return is called off, unless the quota it gave back is in use again. */
    private static Object cancel(StarServer.Call call) {
        Store.User user = call.requireUser();
        Map<String, Object> a = new LinkedHashMap<>();
        synchronized (user) {
            JsonObject o = OrderApi.order(user, ProductApi.str(call.json(), "purchaseId"));
            int quota = "RENT_BY_PERIOD_CARD".equals(ProductApi.str(o, "rentMethod")) ? ProductApi.integer(o, "quota") : 0;
            JsonElement card = user.data.get("openedCard");
            int usable = card != null && card.isJsonObject() ? ProductApi.integer(card.getAsJsonObject(), "usableQuota") : 0;
            if (!"RESERVED_FOR_RETURN".equals(ProductApi.str(o, "status"))) {
                a.put("status", "400");
                a.put("message", "该订单未预约还货");
            } else if (quota > usable) {
                a.put("status", "400");
                a.put("message", "额度已用于新的订单，无法取消预约还货");
            } else {
                o.addProperty("status", "RECEIVED_AND_SIGNED");
                for (String key : new String[]{"returnAddressId", "returnAreaCode", "appointmentReturnStart", "appointmentReturnEnd", "returnBookedTime"}) o.remove(key);
                free(user, -quota);
                a.put("status", "200");
                a.put("message", "取消成功");
            }
        }
        return a;
    }

    /** An order's field as a time text: a stored time (ms) formatted, a text as it is, else "". */
    private static String timeText(JsonObject o, String key) {
        JsonElement value = o.get(key);
        if (value == null || value.isJsonNull()) return "";
        if (!value.getAsJsonPrimitive().isNumber()) return value.getAsString();
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(OrderApi.ZONE);
        return format.format(new java.util.Date(value.getAsLong()));
    }

    /**
     * LogisticsDetailModel: the seed's steps up to the order's state, newest first, each timed by the
     * order field it names; the steward is the one of the area the goods go to or come from.
     */
    private static Object logistics(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject seed = call.store.seed.getAsJsonObject("logistics");
        Map<String, Object> m = new LinkedHashMap<>();
        synchronized (user) {
            JsonObject o = OrderApi.order(user, call.param("id", ""));
            String status = ProductApi.str(o, "status");
            boolean returning = o.has("returnAreaCode");
            String area = ProductApi.str(o, returning ? "returnAreaCode" : "receiveAreaCode");
            JsonObject steward = null;
            for (JsonElement s : seed.getAsJsonArray("stewards")) {
                String stewardArea = ProductApi.str(s.getAsJsonObject(), "areaCode");
                if (stewardArea.equals(area) || stewardArea.isEmpty() && steward == null) steward = s.getAsJsonObject();
            }
            List<Map<String, Object>> steps = new ArrayList<>();
            boolean reached = false;
            for (JsonElement e : seed.getAsJsonArray("steps")) {
                if (ProductApi.str(e.getAsJsonObject(), "status").equals(status)) reached = true;
            }
            for (JsonElement e : seed.getAsJsonArray("steps")) {
                JsonObject step = e.getAsJsonObject();
                if (!reached) break;
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("title", ProductApi.str(step, "title"));
                row.put("createDatetime", timeText(o, ProductApi.str(step, "time")));
                row.put("description", ProductApi.str(step, "description").replace("{steward}", steward == null ? "" : ProductApi.str(steward, "realName")));
                steps.add(0, row);
                if (ProductApi.str(step, "status").equals(status)) break;
            }
            m.put("purchaseOperateMapList", steps);
            m.put("status", status);
            m.put("realName", steward == null ? null : ProductApi.str(steward, "realName"));
            m.put("mobile", steward == null ? "" : ProductApi.str(steward, "mobile"));
        }
        return StarServer.ok(m);
    }
}
