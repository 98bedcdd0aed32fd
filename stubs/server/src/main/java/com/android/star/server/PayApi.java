// Stand-in for the app's backend: the cashier. Star-card purchases (user.data "cardPurchases"),
// coin recharges and the pay orders (trades) that Alipay and WeChat Pay are asked to collect
// (user.data "payOrders"), payment from the user's star-coin balance (user.data "starCoins"), and
// the trade-status queries. Alipay and WeChat Pay themselves can't be had: a trade stays unpaid
// until the payer's service reports it paid (payerPaid, called by tests only, as the notice the
// real services send the backend); the backend then settles what the trade paid for.
package com.android.star.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PayApi {
    static final String UNPAID = "WAIT_BUYER_PAY";
    static final String PAID = "TRADE_SUCCESS";
    private static final Set<String> INSTALMENTS = Set.of("3", "6", "12");
    private static final long DAY_MS = 24L * 3600 * 1000;

    private PayApi() {
    }

    static void register(StarServer server) {
        // The star cards on sale (the buy-card screen), from seed.json "cards"; a kind reached only by an upgrade is marked "forSale": false.
        server.route("GET", "/app/marketing/periodCardCategory/findMarketingPeriodCardCategoryList", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : call.store.list("cards")) {
                JsonObject card = e.getAsJsonObject();
                if (!card.get("type").getAsString().endsWith("_STAR") || card.has("forSale") && !card.get("forSale").getAsBoolean()) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", card.get("id").getAsString());
                item.put("type", card.get("type").getAsString());
                item.put("price", card.get("price").getAsDouble());
                item.put("priceOfDay", Math.round(card.get("price").getAsDouble() * 100 / card.get("days").getAsInt()) / 100.0);
                item.put("quota", card.get("quota").getAsInt());
                list.add(item);
            }
            return StarServer.ok(list);
        });
        server.route("POST", "/app/user/periodCard/cardEndTime", PayApi::cardEndTime);
        server.route("POST", "/app/user/periodCardPurchase/createUserPeriodCardPurchase", PayApi::createCardPurchase);
        server.route("POST", "/app/user/periodCard/alipayTradeAppPayForPeriodCardForApp/v450", call -> payCard(call, "ALIPAY"));
        server.route("POST", "/app/user/periodCard/weChatPayForPeriodCardForApp/v450", call -> payCard(call, "WEIXIN"));
        server.route("POST", "/app/user/periodCard/starCoinTradeAppPayForPeriodCardForApp", PayApi::payCardWithCoins);
        server.route("POST", "/app/userStarCoinPurchase/createUserStarCoinPurchase/v4_9_0_1", PayApi::createCoinPurchase);
        server.route("POST", "/app/userStarCoinPurchase/alipayTradeAppPayForUserStarCoin", call -> payCoins(call, "ALIPAY"));
        server.route("POST", "/app/userStarCoinPurchase/wechatPayForUserStarCoin", call -> payCoins(call, "WEIXIN"));
        server.route("POST", "/app/purchase/alipayTradeAppPayForNewDepositPurchase/v450", call -> payOrder(call, "ALIPAY"));
        server.route("POST", "/app/purchase/wechatPayForNewDepositPurchase/v450", call -> payOrder(call, "WEIXIN"));
        server.route("POST", "/app/purchase/alipayTradeAppPayForUserStarCoin", call -> payOrder(call, "ALIPAY"));
        server.route("POST", "/app/purchase/wechatPayForUserStarCoin", call -> payOrder(call, "WEIXIN"));
        server.route("POST", "/app/user/renewPeriodCard/alipayForRenewPeriodCard", call -> payRenewal(call, "ALIPAY"));
        server.route("POST", "/app/user/renewPeriodCard/weChatPayForRenewPeriodCard", call -> payRenewal(call, "WEIXIN"));
        // also needed by cards (K5): whether a star-month card may be opened (its deposit paid).
        server.route("GET", "/app/user/card/validate", PayApi::validateMonthCard);
        server.route("POST", "/app/user/card/aliPayForDelightfulCardDeposit", call -> payDeposit(call, "ALIPAY"));
        server.route("POST", "/app/user/card/weChatPayForStarDelightfulCardDeposit", call -> payDeposit(call, "WEIXIN"));
        server.route("POST", "/app/user/upgradePeriodCardPurchase/alipayForUpgradePeriodCard", call -> payUpgrade(call, "ALIPAY"));
        server.route("POST", "/app/user/upgradePeriodCardPurchase/weChatPayForUpgradePeriodCard", call -> payUpgrade(call, "WEIXIN"));
        server.route("POST", "/app/marketing/activity/record/createPurchase", PayApi::createCampaignPurchase);
        server.route("POST", "/app/marketing/activity/record/alipayTradeAppPay", call -> payCampaign(call, "ALIPAY"));
        server.route("POST", "/app/marketing/activity/record/wechatPay", call -> payCampaign(call, "WEIXIN"));
        server.route("POST", "/app/marketing/activity/record/starCoinTradeAppPay", PayApi::payCampaignWithCoins);
        server.route("GET", "/app/purchase/findPurchaseStatus/{purchaseId}", PayApi::purchaseStatus);
        server.route("GET", "/app/user/periodCard/alipayTradeQueryForPeriodCard", PayApi::tradeQuery);
        // The server time: the result screen of a product order, the share and card screens ask it.
        server.route("GET", "/app/timeselect/systemtime", call -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 200);
            answer.put("data", call.store.time());
            return answer;
        });
    }

    /**
     * The payer's service reports this trade paid (in production Alipay's or WeChat's notice to the
     * backend); the backend settles it. Only tests call this. False when the user has no unpaid
     * trade of this number.
     */
    public static boolean payerPaid(Store.User user, String outTradeNo) {
        synchronized (user) {
            JsonObject trade = findBy(list(user, "payOrders"), "outTradeNo", outTradeNo);
            if (trade == null || !UNPAID.equals(trade.get("tradeStatus").getAsString())) return false;
            settle(user, trade);
            return true;
        }
    }

    /** Marks the trade paid and what it paid for: a card purchase, a coin recharge or a rental order. */
    private static void settle(Store.User user, JsonObject trade) {
        trade.addProperty("tradeStatus", PAID);
        String ref = trade.get("refId").getAsString();
        switch (trade.get("kind").getAsString()) {
            case "CARD":
                JsonObject purchase = findBy(list(user, "cardPurchases"), "id", ref);
                purchase.addProperty("status", "PAID");
                CardApi.addCard(user, purchase);
                break;
            case "UNLIMITED":
                CardApi.settleUnlimited(user, ref);
                break;
            case "COIN":
                user.data.addProperty("starCoins", coins(user) + trade.get("amount").getAsDouble());
                CoinApi.record(user, "RECHARGE", "RECHARGE", trade.get("amount").getAsDouble(), trade.get("channel").getAsString(), null);
                break;
            case "RENEWAL":
                CardApi.renewed(user, trade.get("days").getAsInt());
                break;
            case "UPGRADE":
                user.data.getAsJsonObject("openedCard").getAsJsonObject("upgrade").addProperty("status", "PAID");
                CardApi.upgraded(user, trade.getAsJsonObject("from"), trade.getAsJsonObject("to"));
                break;
            case "CAMPAIGN":
                campaignPaid(user, findBy(list(user, "campaignPurchases"), "id", ref));
                break;
            case "DEPOSIT":
                CardApi.depositPaid(user, ref, trade.get("amount").getAsDouble(), trade.get("time").getAsLong());
                break;
            default:
                JsonObject order = findBy(list(user, "orders"), "id", ref);
                order.addProperty("status", "PURCHASE_PAY");
                // The part of the order paid in star coins is spent with it.
                user.data.addProperty("starCoins", coins(user) - Math.min(coins(user), coinPart(order)));
                if (coinPart(order) > 0) CoinApi.record(user, "CONSUME", "PURCHASE_DEPOSIT_DEDUCTION_COMMODITY_USE", coinPart(order), "STAR", order.deepCopy());
        }
    }

    /** CreateEndTimeModel: a new card runs from today; an opened card (renewal, upgrade) from its end. */
    private static Object cardEndTime(StarServer.Call call) {
        Store.User user = call.requireUser();
        long now = call.store.time();
        long old = now;
        JsonElement opened = user.data.get("openedCard");
        if (string(call.json(), "userPeriodCardId") != null && opened != null && opened.isJsonObject()
                && opened.getAsJsonObject().has("endDatetime")) {
            old = opened.getAsJsonObject().get("endDatetime").getAsLong();
        }
        int days = call.store.list("cards").get(0).getAsJsonObject().get("days").getAsInt();
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("endTime", old + days * DAY_MS);
        data.put("oldEndTime", old);
        return StarServer.ok(data);
    }

    private static Object createCardPurchase(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        String categoryId = String.valueOf(string(body, "marketingPeriodCardCategoryId"));
        JsonObject card = call.store.find("cards", categoryId);
        if (card == null) return StarServer.fail(404, "星卡不存在：" + categoryId);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", call.store.nextId());
        purchase.addProperty("categoryId", categoryId);
        purchase.addProperty("type", card.get("type").getAsString());
        purchase.addProperty("name", card.get("name").getAsString());
        purchase.addProperty("createDatetime", call.store.time());
        purchase.addProperty("price", card.get("price").getAsDouble());
        purchase.addProperty("payChannel", string(body, "payChannel"));
        purchase.addProperty("status", "WAIT_PAY");
        synchronized (user) {
            list(user, "cardPurchases").add(purchase);
        }
        return StarServer.ok(Map.of("userPeriodCardPurchaseId", purchase.get("id").getAsString()));
    }

    /** An unpaid card purchase of this user, or null. */
    private static JsonObject unpaidCardPurchase(Store.User user, String id) {
        JsonObject purchase = findBy(list(user, "cardPurchases"), "id", id);
        return purchase != null && "WAIT_PAY".equals(purchase.get("status").getAsString()) ? purchase : null;
    }

    private static Object payCard(StarServer.Call call, String channel) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        synchronized (user) {
            JsonObject purchase = unpaidCardPurchase(user, string(body, "userPeriodCardPurchaseId"));
            if (purchase == null) return StarServer.fail(404, "没有待支付的星卡订单");
            String hbFqNum = string(body, "hbFqNum");
            if (badInstalments(channel, hbFqNum)) return StarServer.fail(400, "花呗分期只能为3、6或12期");
            return StarServer.ok(payAnswer(call, trade(call.store, user, "CARD", purchase.get("id").getAsString(),
                    purchase.get("price").getAsDouble(), channel, hbFqNum)));
        }
    }

    private static boolean badInstalments(String channel, String hbFqNum) {
        return hbFqNum != null && !hbFqNum.isEmpty() && (!"ALIPAY".equals(channel) || !INSTALMENTS.contains(hbFqNum));
    }

    /**
     * AlipayCreateRenewModel / WeChatCreateRenewModel, read without the envelope (a refusal is an
     * HTTP error): the trade for the opened card's unpaid renewal (CardApi), which once paid runs
     * the card its kind's days longer.
     */
    private static Object payRenewal(StarServer.Call call, String channel) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        synchronized (user) {
            JsonObject renewal = CardApi.waitingPurchase(user, "renewal", string(body, "userRenewPeriodCardPurchaseId"));
            if (renewal == null) {
                throw new StarServer.HttpError(404, "没有待支付的续费");
            }
            JsonObject opened = user.data.getAsJsonObject("openedCard");
            String hbFqNum = string(body, "hbFqNum");
            if (badInstalments(channel, hbFqNum)) throw new StarServer.HttpError(400, "花呗分期只能为3、6或12期");
            JsonObject trade = trade(call.store, user, "RENEWAL", renewal.get("id").getAsString(), renewal.get("price").getAsDouble(), channel, hbFqNum);
            trade.addProperty("days", call.store.find("cards", opened.get("marketingPeriodCardCategoryId").getAsString()).get("days").getAsInt());
            return payAnswer(call, trade);
        }
    }

    /** AlipayCreateRenewModel / WeChatCreateRenewModel in the envelope: the trade for the opened card's unpaid upgrade (CardApi), which once paid raises the card. */
    private static Object payUpgrade(StarServer.Call call, String channel) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject upgrade = CardApi.waitingPurchase(user, "upgrade", string(call.json(), "userUpgradePeriodCardPurchaseId"));
            if (upgrade == null) {
                return StarServer.fail(404, "没有待支付的升星");
            }
            JsonObject opened = user.data.getAsJsonObject("openedCard");
            JsonObject trade = trade(call.store, user, "UPGRADE", upgrade.get("id").getAsString(), upgrade.get("price").getAsDouble(), channel, null);
            trade.add("from", CardApi.kind(call.store, opened.get("type").getAsString()).deepCopy());
            trade.add("to", CardApi.kind(call.store, upgrade.get("upgradeToCardType").getAsString()).deepCopy());
            return StarServer.ok(payAnswer(call, trade));
        }
    }

    /**
     * Activity11ResponseModel: a purchase of the H5 campaign's offer of this amount (seed.json
     * "campaignOffers": a renewal of the user's opened card of its kind, or an upgrade of it to a
     * higher kind), to be paid (user.data "campaignPurchases").
     */
    private static Object createCampaignPurchase(StarServer.Call call) {
        Store.User user = call.requireUser();
        String amount = string(call.json(), "payAmount");
        JsonObject offer = null;
        for (JsonElement e : call.store.list("campaignOffers")) {
            if (e.getAsJsonObject().get("payAmount").getAsString().equals(amount)) offer = e.getAsJsonObject();
        }
        if (offer == null) return StarServer.fail(404, "活动已结束");
        synchronized (user) {
            JsonObject opened = CardApi.openedCard(user);
            if (opened == null) return StarServer.fail(400, "没有使用中的星卡");
            String type = offer.get("cardType").getAsString();
            JsonObject from = CardApi.kind(call.store, opened.get("type").getAsString());
            JsonObject to = CardApi.kind(call.store, type);
            boolean renew = "RENEW".equals(offer.get("give").getAsString());
            if (renew ? !type.equals(from.get("type").getAsString()) : to.get("quota").getAsInt() <= from.get("quota").getAsInt()) {
                return StarServer.fail(400, renew ? "只能续费同类星卡" : "该卡不能升星");
            }
            JsonObject purchase = new JsonObject();
            purchase.addProperty("id", call.store.nextId());
            purchase.addProperty("payAmount", offer.get("payAmount").getAsDouble());
            purchase.addProperty("give", offer.get("give").getAsString());
            purchase.add("from", from.deepCopy());
            purchase.add("to", to.deepCopy());
            purchase.addProperty("status", "WAIT_PAY");
            list(user, "campaignPurchases").add(purchase);
            return StarServer.ok(Map.of("purchaseId", purchase.get("id").getAsString()));
        }
    }

    /** An unpaid campaign purchase of this user, or null. */
    private static JsonObject unpaidCampaign(Store.User user, String id) {
        JsonObject purchase = findBy(list(user, "campaignPurchases"), "id", id);
        return purchase != null && "WAIT_PAY".equals(purchase.get("status").getAsString()) ? purchase : null;
    }

    private static Object payCampaign(StarServer.Call call, String channel) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject purchase = unpaidCampaign(user, string(call.json(), "purchaseId"));
            if (purchase == null) return StarServer.fail(404, "没有待支付的活动订单");
            return StarServer.ok(payAnswer(call, trade(call.store, user, "CAMPAIGN", purchase.get("id").getAsString(),
                    purchase.get("payAmount").getAsDouble(), channel, null)));
        }
    }

    /** BaseResponseModel: the campaign purchase paid from the star-coin balance. */
    private static Object payCampaignWithCoins(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject purchase = unpaidCampaign(user, string(call.json(), "purchaseId"));
            if (purchase == null) return StarServer.fail(404, "没有待支付的活动订单");
            double price = purchase.get("payAmount").getAsDouble();
            if (coins(user) < price) return StarServer.fail(400, "星星币余额不足");
            user.data.addProperty("starCoins", coins(user) - price);
            campaignPaid(user, purchase);
            return StarServer.ok(null);
        }
    }

    /** A paid campaign purchase: the opened card runs its kind's days longer, or rises to the offer's kind. */
    private static void campaignPaid(Store.User user, JsonObject purchase) {
        purchase.addProperty("status", "PAID");
        JsonObject to = purchase.getAsJsonObject("to");
        if ("RENEW".equals(purchase.get("give").getAsString())) CardApi.lengthen(user, to.get("days").getAsInt());
        else CardApi.upgraded(user, purchase.getAsJsonObject("from"), to);
    }

    /** The user's star-month card of this id waiting to be opened, or null. The caller holds the user's lock. */
    private static JsonObject monthCardToOpen(Store.User user, String id) {
        JsonObject card = findBy(list(user, "cards"), "id", id);
        return card != null && "STAR_DELIGHTFUL_CARD".equals(card.get("type").getAsString())
                && "NOT_OPEN".equals(card.get("status").getAsString()) ? card : null;
    }

    /** StarMonthCardModel: "true" when the star-month card may be opened, "false" while the user has a star card in use. */
    private static Object validateMonthCard(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            if (monthCardToOpen(user, call.param("id", "")) == null) return StarServer.fail(404, "没有可开启的星悦卡");
            return StarServer.ok(Map.of("status", String.valueOf(!(user.data.get("openedCard") instanceof JsonObject))));
        }
    }

    /** StarMonthPayResponseModel: the trade for the star-month card's deposit (its price); once paid the card opens (CardApi). */
    private static Object payDeposit(StarServer.Call call, String channel) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject card = monthCardToOpen(user, string(call.json(), "periodCardCategoryId"));
            if (card == null) return StarServer.fail(404, "没有可开启的星悦卡");
            JsonObject trade = trade(call.store, user, "DEPOSIT", card.get("id").getAsString(), card.get("price").getAsDouble(), channel, null);
            trade.addProperty("time", call.store.time());
            return StarServer.ok(payAnswer(call, trade));
        }
    }

    /** BaseResponseModel: the card's price comes off the star-coin balance, which can't go below zero. */
    private static Object payCardWithCoins(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject purchase = unpaidCardPurchase(user, string(call.json(), "userPeriodCardPurchaseId"));
            if (purchase == null) return StarServer.fail(404, "没有待支付的星卡订单");
            double price = purchase.get("price").getAsDouble();
            if (coins(user) < price) return StarServer.fail(400, "星星币余额不足");
            user.data.addProperty("starCoins", coins(user) - price);
            CoinApi.record(user, "CONSUME", "PURCHASE_PERIOD_CARD", price, "STAR", purchase.deepCopy()).getAsJsonObject("purchaseResponse").addProperty("cardType", purchase.get("type").getAsString());
            JsonObject trade = trade(call.store, user, "CARD", purchase.get("id").getAsString(), price, "STAR", null);
            settle(user, trade);
            return StarServer.ok(null);
        }
    }

    /** StarCoinsPurchaseResponseModel: a recharge waiting to be paid; its trade is its id. */
    private static Object createCoinPurchase(StarServer.Call call) {
        Store.User user = call.requireUser();
        JsonObject body = call.json();
        double amount = body.has("rechargeAmount") && !body.get("rechargeAmount").isJsonNull() ? body.get("rechargeAmount").getAsDouble() : 0;
        if (amount <= 0) return StarServer.fail(400, "请输入大于0的金额");
        String channel = string(body, "userPayChannel");
        JsonObject trade;
        synchronized (user) {
            trade = trade(call.store, user, "COIN", "", amount, channel, null);
            trade.addProperty("refId", trade.get("id").getAsString());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("starCoinConfigInfoId", 0);
        data.put("userStarCoinPurchaseId", trade.get("id").getAsInt());
        data.put("userPayChannel", channel);
        return StarServer.ok(data);
    }

    private static Object payCoins(StarServer.Call call, String channel) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject trade = findBy(list(user, "payOrders"), "id", string(call.json(), "userStarCoinPurchaseId"));
            if (trade == null || !"COIN".equals(trade.get("kind").getAsString()) || !UNPAID.equals(trade.get("tradeStatus").getAsString())) {
                return StarServer.fail(404, "没有待支付的充值");
            }
            trade.addProperty("channel", channel);
            return StarServer.ok(payAnswer(call, trade));
        }
    }

    /** A rental order of user.data "orders" (made by the order screens), paid through a payer's service. */
    private static Object payOrder(StarServer.Call call, String channel) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject order = findBy(list(user, "orders"), "id", string(call.json(), "purchaseId"));
            if (order == null) return StarServer.fail(404, "订单不存在");
            if (!"NEW_PURCHASE_WAIT_PAY".equals(order.get("status").getAsString())) return StarServer.fail(400, "订单无需支付");
            if (coins(user) < coinPart(order)) return StarServer.fail(400, "星星币余额不足");
            return StarServer.ok(payAnswer(call, trade(call.store, user, "ORDER", order.get("id").getAsString(),
                    order.get("price").getAsDouble(), channel, null)));
        }
    }

    private static Object purchaseStatus(StarServer.Call call) {
        Store.User user = call.requireUser();
        synchronized (user) {
            JsonObject order = findBy(list(user, "orders"), "id", call.vars.get("purchaseId"));
            if (order == null) throw new StarServer.HttpError(404, "订单不存在");
            return StarServer.ok(Map.of("puchaseStatus", order.get("status").getAsString()));
        }
    }

    /** AliPayTradeQueryForPeriodCardResponseModel (its fields beside status and message). */
    private static Object tradeQuery(StarServer.Call call) {
        Store.User user = call.requireUser();
        String outTradeNo = call.param("outTradeNo", "");
        synchronized (user) {
            JsonObject trade = findBy(list(user, "payOrders"), "outTradeNo", outTradeNo);
            if (trade == null) return StarServer.fail(404, "交易不存在");
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("status", 200);
            answer.put("message", "success");
            // Alipay assigns the trade_no itself once a trade is paid, whereas this stub makes it
            // by putting "AP" before the outTradeNo.
            answer.put("tradeNo", PAID.equals(trade.get("tradeStatus").getAsString()) ? "AP" + outTradeNo : null);
            answer.put("outTradeNo", outTradeNo);
            answer.put("tradeStatus", trade.get("tradeStatus").getAsString());
            return answer;
        }
    }

    /**
     * The user's unpaid trade for this purchase (asked again: the same trade, now through this
     * channel), or a new one. The caller holds the user's lock.
     */
    static JsonObject trade(Store store, Store.User user, String kind, String refId, double amount, String channel, String hbFqNum) {
        JsonArray trades = list(user, "payOrders");
        JsonObject trade = null;
        for (JsonElement e : trades) {
            JsonObject t = e.getAsJsonObject();
            if (kind.equals(t.get("kind").getAsString()) && !refId.isEmpty() && refId.equals(t.get("refId").getAsString())
                    && UNPAID.equals(t.get("tradeStatus").getAsString())) trade = t;
        }
        if (trade == null) {
            trade = new JsonObject();
            int id = store.nextId();
            trade.addProperty("id", id);
            trade.addProperty("outTradeNo", String.format("STAR%d%06d", store.time() / 1000, id));
            trade.addProperty("kind", kind);
            trade.addProperty("refId", refId);
            trade.addProperty("amount", amount);
            trade.addProperty("tradeStatus", UNPAID);
            trades.add(trade);
        }
        trade.addProperty("channel", channel);
        trade.addProperty("hbFqNum", hbFqNum == null ? "" : hbFqNum);
        return trade;
    }

    /** PayResponseModel: Alipay's order string, or the fields of WeChat's PayReq. */
    static Map<String, Object> payAnswer(StarServer.Call call, JsonObject trade) {
        String outTradeNo = trade.get("outTradeNo").getAsString();
        String amount = String.format("%.2f", trade.get("amount").getAsDouble());
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("outTradeNo", outTradeNo);
        if ("WEIXIN".equals(trade.get("channel").getAsString())) {
            answer.put("appid", "star-app");
            answer.put("partnerid", "star-merchant");
            // WeChat Pay issues the prepayid from its own order-creation call, whereas this stub
            // builds it from "wx" and the trade's outTradeNo, so it never reaches WeChat.
            answer.put("prepayid", "wx" + outTradeNo);
            answer.put("noncestr", Integer.toHexString(trade.get("id").getAsInt()));
            answer.put("timestamp", String.valueOf(call.store.time() / 1000));
            // WeChat Pay's sign is a signature over the PayReq fields made with the merchant's
            // key, whereas here it is only the hex of Java's hashCode of outTradeNo plus amount,
            // so WeChat's SDK would not accept it.
            answer.put("sign", Integer.toHexString((outTradeNo + amount).hashCode()));
        } else {
            String hb = trade.get("hbFqNum").getAsString();
            // An Alipay app-pay order string also needs charset, sign_type, timestamp, version and
            // sign, and its values URL-encoded; this stub sends only app_id, method and an
            // unencoded biz_content.
            answer.put("result", "app_id=star-app&method=alipay.trade.app.pay&biz_content={\"out_trade_no\":\"" + outTradeNo
                    + "\",\"total_amount\":\"" + amount + "\""
                    + (hb.isEmpty() ? "" : ",\"extend_params\":{\"hb_fq_num\":\"" + hb + "\"}") + "}");
        }
        return answer;
    }

    /** What the order screens put on an order to be paid in star coins (user.data "orders" "starCoinAmount"). */
    private static double coinPart(JsonObject order) {
        JsonElement part = order.get("starCoinAmount");
        return part == null || part.isJsonNull() ? 0 : part.getAsDouble();
    }

    private static double coins(Store.User user) {
        return user.starCoins();
    }

    private static JsonArray list(Store.User user, String key) {
        return user.list(key);
    }

    private static JsonObject findBy(JsonArray items, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : items) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    private static String string(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull() ? json.get(key).getAsString() : null;
    }
}
