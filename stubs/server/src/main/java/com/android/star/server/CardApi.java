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
import java.util.List;
import java.util.Map;

public final class CardApi {
    private static final long DAY_MS = 24L * 3600 * 1000;
    /** A bought card must be opened within this many days. */
    private static final int OPEN_WITHIN_DAYS = 90;
    /** A star-month card runs this many days once its deposit is paid. */
    private static final int MONTH_DAYS = 30;

    private CardApi() {
    }

    static void register(StarServer server) {
        server.route("GET", "/app/user/cardBag/listUserCardBag/v4_8_0", call -> bag(call, false));
        server.route("GET", "/app/userUnlimitedCard/findCard/v4_8_5", call -> bag(call, true));
        server.route("POST", "/app/user/periodCard/open", CardApi::open);
        // The user's opened star card, {} for none.
        server.route("GET", "/app/user/periodCard/findOpenedUserPeriodCard/v4_8_0", call -> {
            Store.User user = call.requireUser();
            synchronized (user) {
                for (JsonElement e : list(user, "cards")) expire(call.store, user, e.getAsJsonObject());
                JsonElement card = user.data.get("openedCard");
                if (card != null && card.isJsonObject()) return StarServer.ok(card);
                // With none opened, a star-month card waiting to be opened (MainActivity's popup).
                for (JsonElement e : list(user, "cards")) {
                    JsonObject c = e.getAsJsonObject();
                    if ("STAR_DELIGHTFUL_CARD".equals(c.get("type").getAsString()) && "NOT_OPEN".equals(c.get("status").getAsString())) return StarServer.ok(c);
                }
                return StarServer.ok(new JsonObject());
            }
        });
        server.route("GET", "/app/user/periodCard/findUserPeriodCardList_v301", CardApi::cardOrders);
        server.route("POST", "/app/userUnlimitedCard/activedCard/v4_8_5", CardApi::activate);
        server.route("POST", "/app/user/withdrawApply/starDelightfulCard", CardApi::withdrawDeposit);
        server.route("DELETE", "/app/user/periodCardPurchase/{purchaseType}/{id}", CardApi::deletePurchase);
        server.route("POST", "/app/user/renewPeriodCard/showRenewPeriodCardPromotionInfo", CardApi::renewInfo);
        server.route("POST", "/app/user/renewPeriodCardPurchase/createUserRenewPeriodCardPurchase", CardApi::createRenewal);
        server.route("POST", "/app/user/renewPeriodCard/starCoinForRenewPeriodCard", CardApi::payRenewalWithCoins);
        server.route("POST", "/app/user/renewPeriodCard/showTipsAfterRenew", CardApi::tipsAfterRenewal);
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
            // A card holding a deposit (a star-month card's) waits for it to be withdrawn.
            card.addProperty("status", card.has("deposit") ? "INVALID_NOT_WITHDRAW_DEPOSIT" : "INVALID_BY_EXPIRE");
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
            opened.addProperty("canRenew", "YES");
            user.data.add("openedCard", opened);
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("startDateTime", day.format(new Date(now)));
            data.put("endDateTime", day.format(new Date(card.get("endDatetime").getAsLong())));
            data.put("totalQuota", kind.get("quota").getAsInt());
            return StarServer.ok(data);
        }
    }

    /** FindUserPeriodCardListResponseModel: the star-card purchases to pay and paid (user.data "cardPurchases"), the cards to open and the used ones. */
    private static Object cardOrders(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonArray toPay = new JsonArray(), paid = new JsonArray(), toUse = new JsonArray(), used = new JsonArray();
        synchronized (user) {
            for (JsonElement e : list(user, "cardPurchases")) {
                JsonObject purchase = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                for (String key : new String[]{"id", "type", "name", "price", "payChannel"}) item.add(key, purchase.get(key));
                item.add("marketingPeriodCardCategoryId", purchase.get("categoryId"));
                boolean waiting = "WAIT_PAY".equals(purchase.get("status").getAsString());
                item.addProperty("status", waiting ? "NEW_PURCHASE_WAIT_PAY" : "PAY_AND_SUCCESS");
                (waiting ? toPay : paid).add(item);
            }
            for (JsonElement e : list(user, "cards")) {
                JsonObject card = e.getAsJsonObject();
                if ("UNLIMITED".equals(card.get("type").getAsString())) continue;
                String status = expire(call.store, user, card);
                ("NOT_OPEN".equals(status) || "WAIT_RECEIVE".equals(status) ? toUse : used).add(card);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("toPayPurchaseList", toPay);
        data.put("toUseCardList", toUse);
        data.put("payedPurchaseList", paid);
        data.put("usedCardList", used);
        return StarServer.ok(data);
    }

    /**
     * UserActivationCardResponseModel: a code of seed.json "activationCodes", usable once, adds its
     * days to the user's unlimited card in use, or opens a new one from now.
     */
    private static Object activate(StarServer.Call call) {
        Store.User user = call.requireUser();
        String code = string(call.json(), "activedCode");
        synchronized (call.store) {
            JsonObject entry = null;
            for (JsonElement e : call.store.list("activationCodes")) {
                if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(String.valueOf(code))) entry = e.getAsJsonObject();
            }
            if (entry == null || entry.has("usedBy")) return StarServer.fail(400, "激活码无效或已使用");
            JsonObject kind = call.store.find("cards", entry.get("cardId").getAsString());
            long days = entry.get("days").getAsInt() * DAY_MS;
            synchronized (user) {
                JsonObject card = null;
                for (JsonElement e : list(user, "cards")) {
                    JsonObject c = e.getAsJsonObject();
                    if ("UNLIMITED".equals(c.get("type").getAsString()) && "OPENED".equals(expire(call.store, user, c))) card = c;
                }
                if (card == null) {
                    card = new JsonObject();
                    card.addProperty("id", call.store.nextId());
                    card.addProperty("marketingPeriodCardCategoryId", kind.get("id").getAsInt());
                    card.addProperty("type", kind.get("type").getAsString());
                    card.addProperty("name", kind.get("name").getAsString());
                    card.addProperty("price", kind.get("price").getAsDouble());
                    card.addProperty("status", "OPENED");
                    card.addProperty("startDatetime", call.store.time());
                    card.addProperty("endDatetime", call.store.time());
                    list(user, "cards").add(card);
                }
                card.addProperty("endDatetime", card.get("endDatetime").getAsLong() + days);
                entry.addProperty("usedBy", user.id);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", card.get("id").getAsInt());
                data.put("activeCode", entry.get("code").getAsString());
                data.put("unlimitedCardConfigId", kind.get("id").getAsInt());
                data.put("userId", user.id);
                data.put("status", "USED");
                data.put("endDatetime", card.get("endDatetime").getAsLong());
                return StarServer.ok(data);
            }
        }
    }

    /** PutMoneyResponseModel: the deposit of the user's ended star-month card is asked back, once. */
    private static Object withdrawDeposit(StarServer.Call call) {
        Store.User user = call.requireUser();
        String id = string(call.json(), "userPeriodCardId");
        synchronized (user) {
            for (JsonElement e : list(user, "cards")) {
                JsonObject card = e.getAsJsonObject();
                if (card.get("id").getAsString().equals(id) && "STAR_DELIGHTFUL_CARD".equals(card.get("type").getAsString())
                        && "INVALID_NOT_WITHDRAW_DEPOSIT".equals(card.get("status").getAsString())) {
                    card.addProperty("status", "INVALID_APPLY_WITHDRAW_DEPOSIT");
                    return StarServer.ok(null);
                }
            }
            return StarServer.fail(400, "该卡没有可提现的押金");
        }
    }

    /** DeleteUpgradePeriodCardModel: an unpaid star-card purchase of the user is dropped. */
    private static Object deletePurchase(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonArray purchases = list(user, "cardPurchases");
            for (int i = 0; i < purchases.size(); i++) {
                JsonObject purchase = purchases.get(i).getAsJsonObject();
                if (purchase.get("id").getAsString().equals(call.vars.get("id")) && "WAIT_PAY".equals(purchase.get("status").getAsString())) {
                    purchases.remove(i);
                    return StarServer.ok(null);
                }
            }
            return StarServer.fail(404, "没有待支付的订单");
        }
    }

    /** The user's opened card if it is this one (by id), or null. */
    private static JsonObject opened(Store.User user, String id) {
        JsonElement card = user.data.get("openedCard");
        return card instanceof JsonObject && id != null && ((JsonObject) card).get("id").getAsString().equals(id) ? (JsonObject) card : null;
    }

    /** RenewPeriodCardMOdel: what renewing the opened card gives: its kind's days from its present end. */
    private static Object renewInfo(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject card = opened(user, string(call.json(), "periodCardId"));
            if (card == null) return StarServer.fail(404, "没有使用中的星卡");
            JsonObject kind = call.store.find("cards", card.get("marketingPeriodCardCategoryId").getAsString());
            long end = card.get("endDatetime").getAsLong();
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("remainDaysDesc", "剩余" + Math.max(0, (end - call.store.time()) / DAY_MS) + "天");
            item.put("validDays", kind.get("days").getAsString());
            item.put("validDaysDesc", "续费" + kind.get("days").getAsInt() + "天，有效期至" + day(end + kind.get("days").getAsInt() * DAY_MS));
            item.put("rewardDesc", "¥" + kind.get("price").getAsString());
            item.put("hasRight", "YES");
            return StarServer.ok(List.of(item));
        }
    }

    /** CreateUserRenewPeriodCardPurchaseModel: a renewal of the opened card, to be paid (the card's "renewal"). */
    private static Object createRenewal(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject card = opened(user, string(call.json(), "periodCardId"));
            if (card == null) return StarServer.fail(404, "没有使用中的星卡");
            JsonObject renewal = new JsonObject();
            renewal.addProperty("id", call.store.nextId());
            renewal.addProperty("price", call.store.find("cards", card.get("marketingPeriodCardCategoryId").getAsString()).get("price").getAsDouble());
            renewal.addProperty("payChannel", string(call.json(), "payChannel"));
            renewal.addProperty("status", "WAIT_PAY");
            card.add("renewal", renewal);
            return StarServer.ok(Map.of("userRenewPeriodCardPurchaseId", renewal.get("id").getAsInt(), "status", "WAIT_PAY"));
        }
    }

    /** BaseResponseModel: the renewal's price comes off the star coins and the card runs its kind's days longer. */
    private static Object payRenewalWithCoins(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject opened = user.data.get("openedCard") instanceof JsonObject ? user.data.getAsJsonObject("openedCard") : null;
            JsonObject renewal = opened == null ? null : opened.getAsJsonObject("renewal");
            if (renewal == null || !"WAIT_PAY".equals(renewal.get("status").getAsString())
                    || !renewal.get("id").getAsString().equals(string(call.json(), "userRenewPeriodCardPurchaseId"))) {
                return StarServer.fail(404, "没有待支付的续费");
            }
            double coins = user.starCoins();
            double price = renewal.get("price").getAsDouble();
            if (coins < price) return StarServer.fail(400, "星星币余额不足");
            user.data.addProperty("starCoins", coins - price);
            renewed(user, call.store.find("cards", opened.get("marketingPeriodCardCategoryId").getAsString()).get("days").getAsInt());
            return StarServer.ok(null);
        }
    }

    /** The opened card's renewal is paid: the card (opened and in the bag) runs these days longer; the tips after it wait. Caller holds the user's lock. */
    static void renewed(Store.User user, int days) {
        JsonObject opened = user.data.getAsJsonObject("openedCard");
        JsonObject renewal = opened.getAsJsonObject("renewal");
        renewal.addProperty("status", "PAID");
        renewal.addProperty("tipsShown", false);
        long end = opened.get("endDatetime").getAsLong() + days * DAY_MS;
        opened.addProperty("endDatetime", end);
        for (JsonElement e : list(user, "cards")) {
            if (e.getAsJsonObject().get("id").equals(opened.get("id"))) e.getAsJsonObject().addProperty("endDatetime", end);
        }
    }

    /** A star-month card's deposit is paid: the card holds it and runs a month from then (its "expire" the time left). Caller holds the user's lock. */
    static void depositPaid(Store.User user, String cardId, double deposit, long from) {
        for (JsonElement e : list(user, "cards")) {
            JsonObject card = e.getAsJsonObject();
            if (!card.get("id").getAsString().equals(cardId)) continue;
            card.addProperty("status", "OPENED");
            card.addProperty("deposit", deposit);
            card.addProperty("startDatetime", from);
            card.addProperty("endDatetime", from + MONTH_DAYS * DAY_MS);
            card.addProperty("expire", MONTH_DAYS * DAY_MS);
        }
    }

    /** ShowTipsAfterRenewModel: once after a paid renewal, the card's new end. */
    private static Object tipsAfterRenewal(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject opened = user.data.get("openedCard") instanceof JsonObject ? user.data.getAsJsonObject("openedCard") : null;
            JsonObject renewal = opened == null ? null : opened.getAsJsonObject("renewal");
            Map<String, Object> data = new LinkedHashMap<>();
            boolean show = renewal != null && renewal.has("tipsShown") && !renewal.get("tipsShown").getAsBoolean();
            data.put("showTips", show ? "YES" : "NO");
            if (show) {
                renewal.addProperty("tipsShown", true);
                data.put("cardName", opened.get("name").getAsString());
                data.put("endTime", opened.get("endDatetime").getAsLong());
                data.put("rewardDesc", "");
            }
            return StarServer.ok(data);
        }
    }

    private static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }

    private static JsonArray list(Store.User user, String key) {
        return user.list(key);
    }
}
