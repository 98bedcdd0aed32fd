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
        server.route("GET", "/app/userUnlimitedCard/buyOrRenewal", CardApi::unlimitedOffer);
        server.route("POST", "/app/userUnlimitedCardPurchase/createUserUnlimitedCardPurchase/v4_9_8", CardApi::createUnlimited);
        server.route("POST", "/app/userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/{version}", CardApi::payUnlimitedWithCoins);
        server.route("POST", "/app/userUnlimitedCardPurchase/alipayTradeAppPayForUserUnlimitedCard/{version}", call -> payUnlimited(call, "ALIPAY"));
        server.route("POST", "/app/userUnlimitedCardPurchase/wechatPayForUserUnlimitedCard/{version}", call -> payUnlimited(call, "WEIXIN"));
        server.route("POST", "/app/user/periodCardTransfer/transfer_v430", CardApi::transfer);
        server.route("POST", "/app/user/periodCardTransfer/transferInfo_v430", CardApi::transferInfo);
        server.route("POST", "/app/user/periodCardTransfer/acceptByTransfer_v430", CardApi::acceptTransfer);
        server.route("POST", "/app/user/upgradePeriodCard/upgradeInfo_v430", CardApi::upgradeInfo);
        server.route("POST", "/app/user/upgradePeriodCardPurchase/createUserUpgradePeriodCardPurchase", CardApi::createUpgrade);
        server.route("POST", "/app/user/upgradePeriodCardPurchase/starCoinPayForUpgradePeriodCard", CardApi::payUpgradeWithCoins);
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
        // Cards given to the user wait to be received among the cards to use.
        for (JsonObject gift : unlimited ? List.<JsonObject>of() : giftsWaiting(call.store, user)) {
            JsonObject card = new JsonObject();
            for (String key : new String[]{"id", "type", "name", "price", "invalidTime"}) card.add(key, gift.get(key));
            card.addProperty("status", "WAIT_RECEIVE");
            toUse.add(card);
        }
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
                JsonObject card = lengthenUnlimited(user, kind, call.store.nextId(), call.store.time(), days);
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

    /**
     * ShareReceiveIDResponseModel: the user gives an unopened star card to the owner of a phone
     * number (seed list "cardTransfers"); the card is in transfer until the friend receives it.
     */
    private static Object transfer(StarServer.Call call) {
        Store.User user = call.requireUser();
        String mobile = string(call.json(), "acceptUserMobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return StarServer.fail(400, "请输入正确的手机号码");
        if (mobile.equals(user.mobile)) return StarServer.fail(400, "不能赠送给自己");
        synchronized (call.store) {
            synchronized (user) {
                JsonObject card = null;
                for (JsonElement e : list(user, "cards")) {
                    JsonObject c = e.getAsJsonObject();
                    if (c.get("id").getAsString().equals(string(call.json(), "userPeriodCardId"))) card = c;
                }
                if (card == null || !"NOT_OPEN".equals(card.get("status").getAsString()) || !STARS.contains(card.get("type").getAsString())) {
                    return StarServer.fail(400, "该卡不能赠送");
                }
                JsonObject gift = new JsonObject();
                gift.addProperty("id", call.store.nextId());
                gift.addProperty("giverMobile", user.mobile);
                gift.addProperty("giverNickName", user.nickName);
                gift.addProperty("cardId", card.get("id").getAsInt());
                for (String key : new String[]{"type", "name", "price", "marketingPeriodCardCategoryId", "invalidTime"}) gift.add(key, card.get(key));
                gift.addProperty("acceptUserMobile", mobile);
                gift.addProperty("status", "WAIT_RECEIVE");
                call.store.list("cardTransfers").add(gift);
                card.addProperty("status", "IN_TRANSFERING");
                return StarServer.ok(Map.of("waitReceiveCardId", gift.get("id").getAsString()));
            }
        }
    }

    /** The cards given to the user's phone and not yet received (copies). */
    private static List<JsonObject> giftsWaiting(Store store, Store.User user) {
        List<JsonObject> waiting = new java.util.ArrayList<>();
        synchronized (store) {
            for (JsonElement e : store.list("cardTransfers")) {
                JsonObject gift = e.getAsJsonObject();
                if (user.mobile.equals(gift.get("acceptUserMobile").getAsString()) && "WAIT_RECEIVE".equals(gift.get("status").getAsString())) waiting.add(gift.deepCopy());
            }
        }
        return waiting;
    }

    /** HomeCardGivingResponseModel: the cards given to the user's phone and not yet received (MainActivity's popup). */
    private static Object transferInfo(StarServer.Call call) {
        List<Map<String, Object>> items = new java.util.ArrayList<>();
        for (JsonObject gift : giftsWaiting(call.store, call.requireUser())) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("waitReceiveCardId", gift.get("id").getAsString());
            for (String key : new String[]{"acceptUserMobile", "type", "name", "price"}) item.put(key, gift.get(key).getAsString());
            item.put("transferUserNickName", gift.get("giverNickName").getAsString());
            items.add(item);
        }
        return StarServer.ok(items);
    }

    /** UpgradesResponseModel: the user receives a card given to their phone: it leaves the giver's bag (given) and waits in the user's to be opened. */
    private static Object acceptTransfer(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (call.store) {
            JsonObject gift = null;
            for (JsonElement e : call.store.list("cardTransfers")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(string(call.json(), "id"))) gift = e.getAsJsonObject();
            }
            if (gift == null || !"WAIT_RECEIVE".equals(gift.get("status").getAsString()) || !user.mobile.equals(gift.get("acceptUserMobile").getAsString())) {
                return StarServer.fail(404, "没有待领取的卡");
            }
            Store.User giver = call.store.userByMobile(gift.get("giverMobile").getAsString());
            synchronized (giver) {
                for (JsonElement e : list(giver, "cards")) {
                    if (e.getAsJsonObject().get("id").equals(gift.get("cardId"))) e.getAsJsonObject().addProperty("status", "INVALID_BY_TRANSFER");
                }
            }
            synchronized (user) {
                JsonObject card = new JsonObject();
                card.addProperty("id", call.store.nextId());
                for (String key : new String[]{"type", "name", "price", "marketingPeriodCardCategoryId", "invalidTime"}) card.add(key, gift.get(key));
                card.addProperty("status", "NOT_OPEN");
                list(user, "cards").add(card);
            }
            gift.addProperty("status", "RECEIVED");
            return StarServer.ok(null);
        }
    }

    /** The user's type from the card they hold: UNLIMITED with an unlimited card in use, else the opened star card's kind, else COMMON. */
    static String userType(Store store, Store.User user) {
        synchronized (user) {
            if (unlimitedInUse(user, store.time()) != null) return "UNLIMITED";
            JsonObject opened = openedCard(user);
            return opened != null && opened.has("type") ? opened.get("type").getAsString() : "COMMON";
        }
    }

    /** The user's unlimited card in use at this time, or null. Caller holds the user's lock. */
    private static JsonObject unlimitedInUse(Store.User user, long now) {
        JsonObject card = null;
        for (JsonElement e : list(user, "cards")) {
            JsonObject c = e.getAsJsonObject();
            if ("UNLIMITED".equals(c.get("type").getAsString()) && "OPENED".equals(c.get("status").getAsString())) {
                if (c.get("endDatetime").getAsLong() >= now) card = c;
                else c.addProperty("status", "INVALID_BY_EXPIRE");
            }
        }
        return card;
    }

    /** The unlimited card in use runs this much longer, or a new one (of this id) runs this long from now. Caller holds the user's lock. */
    private static JsonObject lengthenUnlimited(Store.User user, JsonObject kind, int id, long now, long length) {
        JsonObject card = unlimitedInUse(user, now);
        if (card == null) {
            card = new JsonObject();
            card.addProperty("id", id);
            card.addProperty("marketingPeriodCardCategoryId", kind.get("id").getAsInt());
            card.addProperty("type", kind.get("type").getAsString());
            card.addProperty("name", kind.get("name").getAsString());
            card.addProperty("price", kind.get("price").getAsDouble());
            card.addProperty("status", "OPENED");
            card.addProperty("startDatetime", now);
            card.addProperty("endDatetime", now);
            list(user, "cards").add(card);
        }
        card.addProperty("endDatetime", card.get("endDatetime").getAsLong() + length);
        return card;
    }

    /** EnjoyBuyRenewResponseModel: buying the unlimited card, or renewing the one in use (at the renewal prices), with the periods of seed.json "unlimitedCardConfigs". */
    private static Object unlimitedOffer(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject card = unlimitedInUse(user, call.store.time());
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("enabledRenewal", card != null);
            data.put("userSimpleInfoResponse", Map.of("userId", user.id, "nickName", user.nickName == null ? "" : user.nickName, "headImage", user.headImage == null ? "" : user.headImage));
            data.put("unlimitedCardConfig", call.store.list("unlimitedCardConfigs"));
            data.put("endDatetime", card == null ? 0 : card.get("endDatetime").getAsLong());
            for (JsonElement e : call.store.list("unlimitedCardConfigs")) {
                JsonObject config = e.getAsJsonObject();
                if (!"YES".equals(config.get("defaultStatus").getAsString())) continue;
                data.put("defaultId", config.get("id").getAsInt());
                data.put("defaultPrice", config.get(card != null ? "renewalPrice" : "salePrice").getAsInt());
            }
            return StarServer.ok(data);
        }
    }

    /** BuyEnjoyCardResponseModel: an unlimited-card purchase of a period (user.data "unlimitedPurchases"), a renewal if a card is in use, to be paid. */
    private static Object createUnlimited(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject config = null;
        for (JsonElement e : call.store.list("unlimitedCardConfigs")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(string(call.json(), "unlimitedCardConfigId"))) config = e.getAsJsonObject();
        }
        if (config == null) return StarServer.fail(404, "没有这种畅享卡");
        synchronized (user) {
            boolean renewal = unlimitedInUse(user, call.store.time()) != null;
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", call.store.nextId());
            purchase.addProperty("cardId", config.get("cardId").getAsString());
            purchase.addProperty("renewal", renewal);
            purchase.addProperty("price", config.get(renewal ? "renewalPrice" : "salePrice").getAsDouble());
            purchase.addProperty("days", config.get("cycle").getAsInt() * 30);
            purchase.addProperty("createDatetime", call.store.time());
            purchase.addProperty("status", "WAIT_PAY");
            list(user, "unlimitedPurchases").add(purchase);
            return StarServer.ok(Map.of("userUnlimitedCardPurchaseId", purchase.get("id").getAsInt(), "status", true));
        }
    }

    /** The user's unpaid unlimited-card purchase of this id, if the pay path's version ("renewal" or a new card's) is its kind. */
    private static JsonObject unpaidUnlimited(StarServer.Call call, Store.User user) {
        String id = string(call.json(), "userUnlimitedCardPurchaseId");
        for (JsonElement e : list(user, "unlimitedPurchases")) {
            JsonObject purchase = e.getAsJsonObject();
            if (purchase.get("id").getAsString().equals(id) && "WAIT_PAY".equals(purchase.get("status").getAsString())
                    && purchase.get("renewal").getAsBoolean() == "renewal".equals(call.vars.get("version"))) return purchase;
        }
        return null;
    }

    /** A paid unlimited-card purchase (by its id): the card in use runs its days longer, or a new card runs from the order. Caller holds the user's lock. */
    static void settleUnlimited(Store.User user, String id) {
        for (JsonElement e : list(user, "unlimitedPurchases")) {
            JsonObject purchase = e.getAsJsonObject();
            if (!purchase.get("id").getAsString().equals(id)) continue;
            purchase.addProperty("status", "PAID");
            JsonObject kind = new JsonObject();
            kind.addProperty("id", purchase.get("cardId").getAsInt());
            kind.addProperty("type", "UNLIMITED");
            kind.addProperty("name", "无限畅享卡");
            kind.add("price", purchase.get("price"));
            lengthenUnlimited(user, kind, purchase.get("id").getAsInt(), purchase.get("createDatetime").getAsLong(), purchase.get("days").getAsInt() * DAY_MS);
        }
    }

    /** StarMonthPayResponseModel: the purchase's price comes off the star coins and it is settled. */
    private static Object payUnlimitedWithCoins(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject purchase = unpaidUnlimited(call, user);
            if (purchase == null) return StarServer.fail(404, "没有待支付的畅享卡订单");
            JsonElement balance = user.data.get("starCoins");
            double coins = balance == null || balance.isJsonNull() ? 0 : balance.getAsDouble();
            double price = purchase.get("price").getAsDouble();
            if (coins < price) return StarServer.fail(400, "星星币余额不足");
            user.data.addProperty("starCoins", coins - price);
            settleUnlimited(user, purchase.get("id").getAsString());
            return StarServer.ok(null);
        }
    }

    /** StarMonthPayResponseModel: the trade Alipay or WeChat Pay is asked to collect; it stays unpaid until the payer's service reports it (PayApi.payerPaid). */
    private static Object payUnlimited(StarServer.Call call, String channel) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject purchase = unpaidUnlimited(call, user);
            if (purchase == null) return StarServer.fail(404, "没有待支付的畅享卡订单");
            return StarServer.ok(PayApi.payAnswer(call, PayApi.trade(call.store, user, "UNLIMITED", purchase.get("id").getAsString(),
                    purchase.get("price").getAsDouble(), channel, null)));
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

    /** The user's opened star card, or null. */
    static JsonObject openedCard(Store.User user) {
        return user.data.get("openedCard") instanceof JsonObject ? user.data.getAsJsonObject("openedCard") : null;
    }

    /** The user's opened card if it is this one (by id), or null. */
    private static JsonObject opened(Store.User user, String id) {
        JsonObject card = openedCard(user);
        return card != null && id != null && card.get("id").getAsString().equals(id) ? card : null;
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
            JsonObject renewal = waitingPurchase(user, "renewal", string(call.json(), "userRenewPeriodCardPurchaseId"));
            if (renewal == null) {
                return StarServer.fail(404, "没有待支付的续费");
            }
            JsonObject opened = user.data.getAsJsonObject("openedCard");
            double coins = user.starCoins();
            double price = renewal.get("price").getAsDouble();
            if (coins < price) return StarServer.fail(400, "星星币余额不足");
            user.data.addProperty("starCoins", coins - price);
            renewed(user, call.store.find("cards", opened.get("marketingPeriodCardCategoryId").getAsString()).get("days").getAsInt());
            return StarServer.ok(null);
        }
    }

    /** The opened card's purchase under this key (renewal, upgrade) if it waits to be paid and has this id; else null. Caller holds the user's lock. */
    static JsonObject waitingPurchase(Store.User user, String key, String id) {
        JsonObject opened = openedCard(user);
        JsonObject purchase = opened == null ? null : opened.getAsJsonObject(key);
        return purchase != null && "WAIT_PAY".equals(purchase.get("status").getAsString()) && purchase.get("id").getAsString().equals(id) ? purchase : null;
    }

    /** The opened card's renewal is paid: the card (opened and in the bag) runs these days longer; the tips after it wait. Caller holds the user's lock. */
    static void renewed(Store.User user, int days) {
        JsonObject opened = user.data.getAsJsonObject("openedCard");
        JsonObject renewal = opened.getAsJsonObject("renewal");
        renewal.addProperty("status", "PAID");
        renewal.addProperty("tipsShown", false);
        lengthen(user, days);
    }

    /** The opened card (and its copy in the bag) runs these days longer. Caller holds the user's lock. */
    static void lengthen(Store.User user, int days) {
        JsonObject opened = user.data.getAsJsonObject("openedCard");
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
            JsonObject opened = openedCard(user);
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

    /** The star kinds from the lowest up: an opened card rises to a higher one. */
    private static final List<String> STARS = List.of("TWO_STAR", "FOUR_STAR", "SIX_STAR", "NINE_STAR");

    static JsonObject kind(Store store, String type) {
        for (JsonElement e : store.list("cards")) {
            if (e.getAsJsonObject().get("type").getAsString().equals(type)) return e.getAsJsonObject();
        }
        return null;
    }

    /** What rising from the card's kind to this one costs for the card's days left: the difference of their daily prices. */
    private static double upgradePrice(Store store, JsonObject card, JsonObject to) {
        JsonObject from = kind(store, card.get("type").getAsString());
        double perDay = to.get("price").getAsDouble() / to.get("days").getAsInt() - from.get("price").getAsDouble() / from.get("days").getAsInt();
        return Math.round(perDay * daysLeft(store, card) * 100) / 100.0;
    }

    private static long daysLeft(Store store, JsonObject card) {
        return Math.max(0, (card.get("endDatetime").getAsLong() - store.time() + DAY_MS - 1) / DAY_MS);
    }

    /** UpgradesResponseModel: the opened card's upgrades one and two kinds up (the top kind at most), priced for its days left. */
    private static Object upgradeInfo(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject card = opened(user, string(call.json(), "periodCardId"));
            int rank = card == null ? -1 : STARS.indexOf(card.get("type").getAsString());
            if (rank < 0 || rank == STARS.size() - 1) return StarServer.fail(400, "该卡不能升星");
            JsonArray upgrades = new JsonArray();
            for (int step = 1; step <= 2; step++) {
                JsonObject to = kind(call.store, STARS.get(Math.min(rank + step, STARS.size() - 1)));
                JsonObject from = kind(call.store, card.get("type").getAsString());
                JsonObject upgrade = new JsonObject();
                upgrade.addProperty("upgradeToCardType", to.get("type").getAsString());
                upgrade.addProperty("riseStar", String.valueOf(to.get("quota").getAsInt() - from.get("quota").getAsInt()));
                upgrade.addProperty("pricePreferential", upgradePrice(call.store, card, to));
                upgrade.addProperty("priceOriginal", String.format("%.2f", to.get("price").getAsDouble() / to.get("days").getAsInt()));
                upgrade.addProperty("priceOneDayForUpgrade", String.format("%.2f", to.get("price").getAsDouble() / to.get("days").getAsInt()
                        - from.get("price").getAsDouble() / from.get("days").getAsInt()));
                upgrades.add(upgrade);
            }
            JsonObject data = new JsonObject();
            data.addProperty("curValidDays", String.valueOf(daysLeft(call.store, card)));
            data.addProperty("curCardType", card.get("type").getAsString());
            data.add("curCardId", card.get("id"));
            data.add("upgrades", upgrades);
            return StarServer.ok(data);
        }
    }

    /** CreateUpgradePeriodCardPurchaseModel: rising the opened card to a higher kind, to be paid (the card's "upgrade"). */
    private static Object createUpgrade(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject card = opened(user, string(call.json(), "periodCardId"));
            String toType = string(call.json(), "upgradeToCardType");
            if (card == null || STARS.indexOf(toType) <= STARS.indexOf(card.get("type").getAsString())) return StarServer.fail(400, "该卡不能升星");
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("id", call.store.nextId());
            upgrade.addProperty("upgradeToCardType", toType);
            upgrade.addProperty("price", upgradePrice(call.store, card, kind(call.store, toType)));
            upgrade.addProperty("payChannel", string(call.json(), "payChannel"));
            upgrade.addProperty("status", "WAIT_PAY");
            card.add("upgrade", upgrade);
            return StarServer.ok(Map.of("userUpgradePeriodCardPurchaseId", upgrade.get("id").getAsInt(), "status", "WAIT_PAY"));
        }
    }

    /** BaseResponseModel: the upgrade's price comes off the star coins; the card (in the bag and opened) becomes the higher kind, its quota rising by the difference. */
    private static Object payUpgradeWithCoins(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject upgrade = waitingPurchase(user, "upgrade", string(call.json(), "userUpgradePeriodCardPurchaseId"));
            if (upgrade == null) {
                return StarServer.fail(404, "没有待支付的升星");
            }
            JsonObject opened = user.data.getAsJsonObject("openedCard");
            double coins = user.starCoins();
            double price = upgrade.get("price").getAsDouble();
            if (coins < price) return StarServer.fail(400, "星星币余额不足");
            user.data.addProperty("starCoins", coins - price);
            upgrade.addProperty("status", "PAID");
            upgraded(user, kind(call.store, opened.get("type").getAsString()), kind(call.store, upgrade.get("upgradeToCardType").getAsString()));
            return StarServer.ok(null);
        }
    }

    /** The opened card rises from one kind to another: the card (in the bag and opened) becomes it, its quota rising by the difference. Caller holds the user's lock. */
    static void upgraded(Store.User user, JsonObject from, JsonObject to) {
        JsonObject opened = user.data.getAsJsonObject("openedCard");
        int more = to.get("quota").getAsInt() - from.get("quota").getAsInt();
        for (String key : new String[]{"totalQuota", "usableQuota"}) {
            if (opened.has(key)) opened.addProperty(key, opened.get(key).getAsInt() + more);
        }
        for (JsonElement e : list(user, "cards")) {
            if (!e.getAsJsonObject().get("id").equals(opened.get("id"))) continue;
            for (JsonObject card : new JsonObject[]{e.getAsJsonObject(), opened}) {
                card.add("type", to.get("type"));
                card.add("name", to.get("name"));
                card.add("marketingPeriodCardCategoryId", to.get("id"));
            }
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
