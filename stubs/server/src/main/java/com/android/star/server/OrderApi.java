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
        server.route("GET", "/app/user/periodCard/findOpenedUserPeriodCard/v4_8_0", call -> {
            Store.User user = call.requireUser();
            synchronized (user) {
                JsonElement card = user.data.get("openedCard");
                return StarServer.ok(card != null && card.isJsonObject() ? card : new JsonObject());
            }
        });
        // also needed by mine (issue 15 owns "addresses")
        server.route("GET", "/app/user/address/findUserDefaultAddress", call -> StarServer.ok(defaultAddress(call.requireUser())));
        server.route("GET", "/app/user/starCoin", call -> StarServer.ok(starCoin(call.requireUser())));
    }

    // ---------------------------------------------------------------- user data

    /** The user's list under this key of user.data (made empty when absent). */
    static JsonArray data(Store.User user, String key) {
        synchronized (user) {
            JsonElement list = user.data.get(key);
            if (list == null || !list.isJsonArray()) {
                list = new JsonArray();
                user.data.add(key, list);
            }
            return list.getAsJsonArray();
        }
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

    /** UserStarCoinsResponseModel: a plain read of user.data "starCoin" (0 when none). */
    static Map<String, Object> starCoin(Store.User user) {
        double usable;
        synchronized (user) {
            JsonElement coins = user.data.get("starCoin");
            usable = coins != null && coins.isJsonPrimitive() ? coins.getAsDouble() : 0;
        }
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
                throw new StarServer.HttpError(400, "no such bag items: " + ids);
            }
            for (JsonObject entry : entries) data(user, "bag").remove(entry);
        }
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("status", true);
        return StarServer.ok(status);
    }
}
