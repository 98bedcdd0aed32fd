// Stand-in for the app's backend: the mine area. The user's addresses (user.data "addresses", on the
// region tree of seed.json "areas"), liked products (user.data "likes", kept by ProductApi), coupons
// (user.data "coupons", made from the seed's coupon kinds), deposits (user.data "deposit"), points
// (user.data "points"), the FAQ (seed "faq") and the server time.
package com.android.star.server;

import static com.android.star.server.ProductApi.integer;
import static com.android.star.server.ProductApi.number;
import static com.android.star.server.ProductApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

final class MineApi {
    private static final Pattern PHONE = Pattern.compile("1[3-9]\\d{9}");
    /** Points records a page of user/integral/findUserIntegral holds. */
    static final int POINTS_PAGE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    private MineApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/user/address/findUserAddressList_V301", call -> StarServer.ok(array(call.requireUser(), "addresses")));
        server.route("POST", "/app/user/address/v450", call -> saveAddress(call, false));
        server.route("PUT", "/app/user/address/update/v450", call -> saveAddress(call, true));
        server.route("DELETE", "/app/user/address/v450/{id}", MineApi::deleteAddress);
        server.route("PUT", "/app/user/address/setDefaultUserAddress/v450", MineApi::setDefaultAddress);
        server.route("GET", "/app/common/area/all_V301", call -> StarServer.ok(call.store.list("areas")));
        server.route("GET", "/app/user/commodityCollection/findUserCollectionCommodityInfoList/v4_8_0", MineApi::likedProducts);
        server.route("GET", "/app/user/activityRights/v4_1_0", MineApi::activityRights);
        server.route("POST", "/app/user/activityRights/activate", MineApi::activate);
        server.route("GET", "/app/user/deposit/findUserDeposit/v2_6_0", MineApi::deposit);
        server.route("GET", "/app/user/integral/findUserIntegral/v450", MineApi::points);
        server.route("GET", "/app/common/questionCategory/findCommonQuestionCategoryList", MineApi::questionCategories);
        server.route("GET", "/app/common/question/findCommonQuestionList", MineApi::questions);
    }

    /** The JsonArray under this key of the user's data, made when absent. */
    static JsonArray array(Store.User user, String key) {
        return user.list(key);
    }

    private static JsonObject byId(JsonArray list, String id) {
        for (JsonElement item : list) {
            if (str(item.getAsJsonObject(), "id").equals(id)) return item.getAsJsonObject();
        }
        throw new StarServer.HttpError(404, "地址不存在：" + id);
    }

    /** The district of the region tree with this id, with its city and province, or null. */
    private static JsonObject[] region(Store store, int areaId) {
        synchronized (store) {
            for (JsonElement province : store.list("areas")) {
                for (JsonElement city : province.getAsJsonObject().getAsJsonArray("children")) {
                    for (JsonElement area : city.getAsJsonObject().getAsJsonArray("children")) {
                        if (integer(area.getAsJsonObject(), "id") == areaId) {
                            return new JsonObject[]{province.getAsJsonObject(), city.getAsJsonObject(), area.getAsJsonObject()};
                        }
                    }
                }
            }
        }
        return null;
    }

    /** Creates or (update) changes an address from UserAddressListBean; "YES" makes it the only default. */
    private static Object saveAddress(StarServer.Call call, boolean update) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        String name = str(body, "name").trim();
        String mobile = str(body, "mobile").trim();
        String detail = str(body, "address").trim();
        // Refusals go in the envelope (handleFailure shows them); an HTTP error would sign the user out.
        if (name.isEmpty() || detail.isEmpty()) return StarServer.fail(400, "请填写完整的收货信息");
        if (!PHONE.matcher(mobile).matches()) return StarServer.fail(400, "手机号格式不正确");
        JsonObject[] region = region(call.store, integer(body, "commonAreaId"));
        if (region == null) return StarServer.fail(400, "请选择所在地区");
        synchronized (user) {
            JsonArray addresses = array(user, "addresses");
            JsonObject address;
            if (update) {
                address = byId(addresses, str(body, "id"));
            } else {
                address = new JsonObject();
                address.addProperty("id", call.store.nextId());
                address.addProperty("userId", user.id);
                addresses.add(address);
            }
            address.addProperty("name", name);
            address.addProperty("mobile", mobile);
            address.addProperty("address", detail);
            String[] levels = {"province", "city", "area"};
            for (int i = 0; i < 3; i++) {
                address.addProperty(levels[i] + "Id", integer(region[i], "id"));
                address.addProperty(levels[i] + "Name", str(region[i], "name"));
                address.addProperty(levels[i] + "Code", str(region[i], "id"));
            }
            address.addProperty("commonAreaName", str(region[2], "name"));
            address.addProperty("commonAreaNameId", integer(region[2], "id"));
            // The first address is the default; "YES" moves the default to this one.
            boolean makeDefault = "YES".equals(str(body, "defaultFlag")) || addresses.size() == 1;
            if (makeDefault) {
                for (JsonElement other : addresses) other.getAsJsonObject().addProperty("defaultFlag", "NO");
            }
            address.addProperty("defaultFlag", makeDefault ? "YES" : update ? str(address, "defaultFlag") : "NO");
        }
        return StarServer.ok(null);
    }

    private static Object deleteAddress(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonArray addresses = array(user, "addresses");
            addresses.remove(byId(addresses, call.vars.get("id")));
        }
        return StarServer.ok(null);
    }

    private static Object setDefaultAddress(StarServer.Call call) {
        Store.User user = call.requireUser();
        String id = str(call.json(), "id");
        synchronized (user) {
            JsonArray addresses = array(user, "addresses");
            JsonObject chosen = byId(addresses, id);
            for (JsonElement other : addresses) other.getAsJsonObject().addProperty("defaultFlag", "NO");
            chosen.addProperty("defaultFlag", "YES");
        }
        return StarServer.ok(null);
    }

    /** ProductResponseModel.CommodityListBean of each liked product, newest like first. */
    private static Object likedProducts(StarServer.Call call) {
        Store.User user = call.requireUser();
        List<JsonObject> products = new ArrayList<>();
        synchronized (user) {
            for (JsonElement id : ProductApi.likes(user)) {
                JsonObject product = call.store.find("products", id.getAsString());
                if (product != null) products.add(product);
            }
        }
        return StarServer.ok(ProductApi.listBeans(call.store, products, user));
    }

    private static String day(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(time));
    }

    /**
     * The user's coupons (the seed's coupon kinds, given to an account the first time it asks:
     * cash vouchers, or the kind's "code", valid for their "days"), as UserActivityRightsResponseModel:
     * usable, used ("used": true, set where one is spent or activated) and timed out (past their end
     * by the store's clock).
     */
    private static Object activityRights(StarServer.Call call) {
        Store.User user = call.requireUser();
        long now = call.store.time();
        List<Object> usable = new ArrayList<>();
        List<Object> used = new ArrayList<>();
        List<Object> timeout = new ArrayList<>();
        synchronized (user) {
            boolean fresh = !user.data.has("coupons");
            JsonArray coupons = array(user, "coupons");
            if (fresh) {
                for (JsonObject kind : ProductApi.objects(call.store, "coupons")) {
                    JsonObject coupon = new JsonObject();
                    coupon.addProperty("id", call.store.nextId());
                    coupon.addProperty("couponId", integer(kind, "id"));
                    coupon.addProperty("start", now);
                    coupon.addProperty("end", now + integer(kind, "days") * DAY);
                    coupon.addProperty("used", false);
                    coupons.add(coupon);
                }
            }
            String type = call.param("rightsType", "COUPON");
            for (JsonElement element : coupons) {
                JsonObject coupon = element.getAsJsonObject();
                JsonObject kind = call.store.find("coupons", str(coupon, "couponId"));
                if (kind == null || !"COUPON".equals(type)) continue;
                boolean isUsed = coupon.has("used") && coupon.get("used").getAsBoolean();
                boolean over = !isUsed && now > coupon.get("end").getAsLong();
                String status = isUsed ? "USED" : over ? "TIMEOUT" : "USABLE";
                Map<String, Object> rule = new LinkedHashMap<>();
                rule.put("childId", integer(kind, "id"));
                rule.put("startDatetime", day(coupon.get("start").getAsLong()));
                rule.put("endDatetime", day(coupon.get("end").getAsLong()));
                rule.put("limitQuota", null);
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("code", kind.has("code") ? str(kind, "code") : "CASH_VOUCHER");
                bean.put("name", str(kind, "name"));
                bean.put("description", kind.has("description") ? str(kind, "description")
                        : "满" + integer(kind, "minAmount") + "减" + integer(kind, "amount"));
                bean.put("rule", rule);
                bean.put("id", str(coupon, "id"));
                bean.put("status", status);
                (isUsed ? used : over ? timeout : usable).add(bean);
            }
        }
        Map<String, Object> rights = new LinkedHashMap<>();
        rights.put("usedResult", used);
        rights.put("timeoutResult", timeout);
        rights.put("usableResult", usable);
        return StarServer.ok(rights);
    }

    /**
     * Activates a usable rising-star voucher of the user's ({id}), once: it becomes used. The answer is
     * AscendingStarResponseModel, isSuccess "false" with the reason for one used or timed out.
     */
    private static Object activate(StarServer.Call call) {
        Store.User user = call.requireUser();
        String id = str(call.json(), "id");
        Map<String, Object> answer = new LinkedHashMap<>();
        synchronized (user) {
            JsonObject coupon = null;
            for (JsonElement element : array(user, "coupons")) {
                if (str(element.getAsJsonObject(), "id").equals(id)) coupon = element.getAsJsonObject();
            }
            if (coupon == null) throw new StarServer.HttpError(404, "优惠券不存在：" + id);
            JsonObject kind = call.store.find("coupons", str(coupon, "couponId"));
            if (kind == null || !"RISING_STAR_VOUCHER".equals(str(kind, "code"))) return StarServer.fail(400, "该券无需激活");
            if (coupon.has("used") && coupon.get("used").getAsBoolean()) {
                answer.put("isSuccess", "false");
                answer.put("msg", "该升星券已激活");
            } else if (call.store.time() > coupon.get("end").getAsLong()) {
                answer.put("isSuccess", "false");
                answer.put("msg", "该升星券已过期");
            } else {
                coupon.addProperty("used", true);
                coupon.addProperty("activated", call.store.time());
                answer.put("isSuccess", "true");
                answer.put("msg", str(kind, "name") + "已激活：" + str(kind, "description"));
            }
        }
        return StarServer.ok(answer);
    }

    /**
     * UserTotalDepositResponseModel from user.data "deposit" (one entry per deposit paid: amount,
     * rent start, product name and thumbnail, purchaseStatus, and "state" FREEZE, REFUND or
     * REFUNDED); the total is what the user still has paid in (frozen and being refunded).
     */
    private static Object deposit(StarServer.Call call) {
        Store.User user = call.requireUser();
        Map<String, List<Object>> states = new LinkedHashMap<>();
        for (String state : new String[]{"FREEZE", "REFUND", "REFUNDED"}) states.put(state, new ArrayList<>());
        double total = 0;
        synchronized (user) {
            for (JsonElement element : array(user, "deposit")) {
                JsonObject entry = element.getAsJsonObject();
                List<Object> list = states.get(str(entry, "state"));
                if (list == null) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("depositAmount", number(entry, "depositAmount"));
                bean.put("rentStartDatetime", entry.has("rentStartDatetime") ? entry.get("rentStartDatetime").getAsLong() : 0);
                bean.put("thumbnail", str(entry, "thumbnail"));
                bean.put("purchaseStatus", str(entry, "purchaseStatus"));
                bean.put("commodityName", str(entry, "commodityName"));
                list.add(bean);
                if (!"REFUNDED".equals(str(entry, "state"))) total += number(entry, "depositAmount");
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>(states);
        answer.put("totalDeposit", total);
        return StarServer.ok(answer);
    }

    /** The user's points: what the "+" records of user.data "points" add less what the "-" ones take. */
    static int totalPoints(Store.User user) {
        int total = 0;
        synchronized (user) {
            for (JsonElement element : array(user, "points")) {
                JsonObject record = element.getAsJsonObject();
                total += ("-".equals(str(record, "operateType")) ? -1 : 1) * integer(record, "operateIntegral");
            }
        }
        return total;
    }

    /** UserIntegralRecordItemResponseModel pages (pageNum from 0), newest first. */
    private static Object points(StarServer.Call call) {
        Store.User user = call.requireUser();
        List<JsonObject> records = new ArrayList<>();
        synchronized (user) {
            for (JsonElement element : array(user, "points")) records.add(0, element.getAsJsonObject());
        }
        int from = Math.max(0, call.intParam("pageNum", 0)) * POINTS_PAGE;
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
        List<Object> page = new ArrayList<>();
        for (JsonObject record : records.subList(Math.min(from, records.size()), Math.min(from + POINTS_PAGE, records.size()))) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("description", str(record, "description"));
            item.put("createDateTime", iso.format(new Date(record.get("createDateTime").getAsLong())));
            item.put("operateType", "-".equals(str(record, "operateType")) ? "-" : "+");
            item.put("operateIntegral", integer(record, "operateIntegral"));
            page.add(item);
        }
        return StarServer.ok(page);
    }

    /** CommonProblemOneLevelModel of each FAQ category, in the seed's order (the app asks by position + 1). */
    private static Object questionCategories(StarServer.Call call) {
        List<Object> categories = new ArrayList<>();
        for (JsonObject category : ProductApi.objects(call.store, "faq")) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("id", integer(category, "id"));
            bean.put("description", str(category, "description"));
            categories.add(bean);
        }
        return StarServer.ok(categories);
    }

    /** CommonProblemTwoLevelModel of the questions of one category. */
    private static Object questions(StarServer.Call call) {
        JsonObject category = call.store.find("faq", call.param("commonQuestionCategoryId", ""));
        if (category == null) throw new StarServer.HttpError(404, "no question category " + call.param("commonQuestionCategoryId", ""));
        return StarServer.ok(category.getAsJsonArray("questions"));
    }
}
