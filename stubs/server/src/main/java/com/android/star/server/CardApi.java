// Stand-in for the app's backend: the card bag. The user's cards (user.data "cards", one object a
// card in the shape of UserCardBagListResonseModel's items) come from paid star-card purchases;
// opening one makes it the user's opened star card (user.data "openedCard").
package com.android.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CardApi {
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** A bought card must be opened within this many days. */
    private static final int OPEN_WITHIN_DAYS = 90;

    private CardApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/user/cardBag/listUserCardBag/v4_8_0", call -> bag(call, false));
        server.route("GET", "/app/userUnlimitedCard/findCard/v4_8_5", call -> bag(call, true));
        server.route("POST", "/app/user/periodCard/open", CardApi::open);
    }

    /** A paid star-card purchase: its card (of the purchase's id) goes into the user's bag, not yet opened. Caller holds the user's lock. */
    static void addCard(Store.User user, JsonObject purchase) {
        long bought = purchase.get("createDatetime").getAsLong();
        JsonObject card = new JsonObject();
        card.addProperty("id", purchase.get("id").getAsInt());
        card.addProperty("userPeriodCardPurchaseId", purchase.get("id").getAsInt());
        card.addProperty("marketingPeriodCardCategoryId", purchase.get("categoryId").getAsInt());
        for (String key : new String[]{"type", "name", "price", "createDatetime"}) card.add(key, purchase.get(key));
        card.addProperty("status", "NOT_OPEN");
        card.addProperty("invalidTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(bought + OPEN_WITHIN_DAYS * DAY_MS)));
        list(user, "cards").add(card);
    }

    /** UserCardBagListResonseModel: the star cards (or the unlimited ones) in use, to use and used. */
    private static Object bag(StarServer.Call call, boolean unlimited) {
        Store.User user = call.requireUser();
        JsonArray using = new JsonArray(), toUse = new JsonArray(), used = new JsonArray();
        synchronized (user) {
            for (JsonElement e : list(user, "cards")) {
                JsonObject card = e.getAsJsonObject();
                if (unlimited != "UNLIMITED".equals(card.get("type").getAsString())) continue;
                String status = expire(call.store, user, card);
                if ("OPENED".equals(status)) using.add(card);
                else if (status.startsWith("INVALID")) used.add(card);
                else toUse.add(card);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("using", using);
        data.put("toUse", toUse);
        data.put("used", used);
        return StarServer.ok(data);
    }

    /** The card's status, an opened card past its end turning INVALID_BY_EXPIRE. */
    private static String expire(Store store, Store.User user, JsonObject card) {
        if ("OPENED".equals(card.get("status").getAsString()) && card.get("endDatetime").getAsLong() < store.time()) {
            card.addProperty("status", "INVALID_BY_EXPIRE");
            if (user.data.get("openedCard") instanceof JsonObject
                    && card.get("id").equals(user.data.getAsJsonObject("openedCard").get("id"))) user.data.remove("openedCard");
        }
        return card.get("status").getAsString();
    }

    /** UserPeriodCardResponseModel: an unopened card of the user runs from now, if no other card is in use. */
    private static Object open(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonElement id = call.json().get("id");
        synchronized (user) {
            JsonObject card = null;
            for (JsonElement e : list(user, "cards")) {
                JsonObject c = e.getAsJsonObject();
                expire(call.store, user, c);
                if (id != null && c.get("id").getAsString().equals(id.getAsString())) card = c;
            }
            if (card == null || !"NOT_OPEN".equals(card.get("status").getAsString())) return StarServer.fail(404, "没有可开启的卡");
            if (user.data.get("openedCard") instanceof JsonObject) return StarServer.fail(400, "已有使用中的星卡");
            JsonObject kind = call.store.find("cards", card.get("marketingPeriodCardCategoryId").getAsString());
            long now = call.store.time();
            card.addProperty("status", "OPENED");
            card.addProperty("startDatetime", now);
            card.addProperty("endDatetime", now + kind.get("days").getAsInt() * DAY_MS);
            JsonObject opened = card.deepCopy();
            opened.addProperty("totalQuota", kind.get("quota").getAsInt());
            opened.addProperty("usableQuota", kind.get("quota").getAsInt());
            opened.addProperty("freezedQuota", 0);
            user.data.add("openedCard", opened);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("startDateTime", day.format(new Date(now)));
            data.put("endDateTime", day.format(new Date(card.get("endDatetime").getAsLong())));
            data.put("totalQuota", kind.get("quota").getAsInt());
            return StarServer.ok(data);
        }
    }

    private static JsonArray list(Store.User user, String key) {
        JsonElement element = user.data.get(key);
        if (element == null || !element.isJsonArray()) {
            element = new JsonArray();
            user.data.add(key, element);
        }
        return element.getAsJsonArray();
    }
}
