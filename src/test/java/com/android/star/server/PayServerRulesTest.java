/*
 * Exercises the cashier endpoints end to end against a StarServer started before each test, with
 * one user signed in. The tests edit that user's Store.User data directly to set coin balances and
 * to seed orders, cards and trades, then read back the server's changes from the same objects.
 * Requests go through call, which adds the app prefix, sends the saved token and asserts the HTTP
 * status (200 unless given), so the envelope status in the body is checked separately. Payment
 * completion is simulated with PayApi.payerPaid after a trade is created. Reassigning token makes
 * later calls act as another user on the same server.
 */
package com.android.star.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The cashier's rules on the stand-in backend: star-coin balances, trades, settling, instalments. */
public class PayServerRulesTest {

    private StarServer server;
    /**
     * Kept with its "Bearer " prefix, so reassigning it switches every later call to another user.
     */
    private String token;
    /**
     * The live user record, shared with the server: a balance set here is what a payment sees, and
     * a payment's deductions show up here.
     */
    private Store.User user;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
        token = "Bearer " + server.store.signIn("13900001111");
        user = server.store.userByMobile("13900001111");
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String method, String path, Object body) throws IOException {
        return call(method, path, body, 200);
    }

    /**
     * Many refusals arrive as HTTP 200 with 400 or 404 in the body's status, so only calls
     * expecting an HTTP error pass a different httpStatus.
     */
    private JsonObject call(String method, String path, Object body, int httpStatus) throws IOException {
        ServerCall answer = ServerCall.send(server, method, "app/" + path, token, body);
        assertEquals(httpStatus, answer.status);
        return answer.json();
    }

    /**
     * Creates a star-coin card purchase for a seeded category and returns its id. The tests below
     * show category 1 costing 299, category 2 costing 599 and category 3 costing 899.
     */
    private String buyCard(String categoryId) throws IOException {
        JsonObject created = call("POST", "user/periodCardPurchase/createUserPeriodCardPurchase",
                Map.of("marketingPeriodCardCategoryId", categoryId, "payChannel", "STAR"));
        return created.getAsJsonObject("data").get("userPeriodCardPurchaseId").getAsString();
    }

    /**
     * Newest entry of a list in user.data. It fails if the list is missing or empty, so call it
     * only after an action that appends to that list.
     */
    private JsonObject last(String key) {
        JsonArray list = user.data.getAsJsonArray(key);
        return list.get(list.size() - 1).getAsJsonObject();
    }

    @Test
    public void starCoinsPayOnlyWhatTheBalanceHoldsAndOnlyOnce() throws IOException {
        // 298 is one short of category 1's price of 299. The payment is therefore refused, and
        // neither the balance nor the WAIT_PAY purchase changes.
        user.data.addProperty("starCoins", 298);
        String purchase = buyCard("1");
        Map<String, String> pay = Map.of("userPeriodCardPurchaseId", purchase);
        String path = "user/periodCard/starCoinTradeAppPayForPeriodCardForApp";
        JsonObject refused = call("POST", path, pay);
        assertEquals(400, refused.get("status").getAsInt());
        assertEquals(298, user.data.get("starCoins").getAsInt());
        assertEquals("WAIT_PAY", last("cardPurchases").get("status").getAsString());

        // With exactly the price in hand, the balance drops to 0 and the purchase turns PAID.
        user.data.addProperty("starCoins", 299);
        assertEquals(200, call("POST", path, pay).get("status").getAsInt());
        assertEquals(0, user.data.get("starCoins").getAsInt());
        assertEquals("PAID", last("cardPurchases").get("status").getAsString());
        // A paid purchase is not paid again.
        user.data.addProperty("starCoins", 1000);
        // The purchase no longer waits, so it is not found and the fresh balance of 1000 is left
        // untouched.
        assertEquals(404, call("POST", path, pay).get("status").getAsInt());
        assertEquals(1000, user.data.get("starCoins").getAsInt());
    }

    /** An unpaid rental order of the user, as the order screens leave it in user.data "orders". */
    private JsonObject order(double price) {
        JsonObject order = new JsonObject();
        order.addProperty("id", server.store.nextId());
        order.addProperty("status", "NEW_PURCHASE_WAIT_PAY");
        order.addProperty("price", price);
        // Creates the orders list on first use, so several orders can be added for one user.
        if (!user.data.has("orders")) user.data.add("orders", new JsonArray());
        user.data.getAsJsonArray("orders").add(order);
        return order;
    }

    @Test
    public void anOrderStaysUnpaidUntilThePayerReportsItsTrade() throws IOException {
        JsonObject order = order(520);
        String id = order.get("id").getAsString();
        String status = "purchase/findPurchaseStatus/" + id;

        // The Alipay answer carries the order string for the app, with the price 520 written with
        // two decimals.
        JsonObject alipay = call("POST", "purchase/alipayTradeAppPayForNewDepositPurchase/v450", Map.of("purchaseId", id));
        String outTradeNo = alipay.getAsJsonObject("data").get("outTradeNo").getAsString();
        assertTrue(alipay.getAsJsonObject("data").get("result").getAsString().contains("\"total_amount\":\"520.00\""));
        // Asked again (now WeChat): the same trade.
        JsonObject wechat = call("POST", "purchase/wechatPayForNewDepositPurchase/v450", Map.of("purchaseId", id));
        assertEquals(outTradeNo, wechat.getAsJsonObject("data").get("outTradeNo").getAsString());
        // The WeChat prepay id is the same trade number prefixed with "wx".
        assertEquals("wx" + outTradeNo, wechat.getAsJsonObject("data").get("prepayid").getAsString());

        String query = "user/periodCard/alipayTradeQueryForPeriodCard?outTradeNo=" + outTradeNo;
        // Until the payer reports, the trade stays WAIT_BUYER_PAY and the order keeps its unpaid
        // status.
        assertEquals("WAIT_BUYER_PAY", call("GET", query, null).get("tradeStatus").getAsString());
        assertEquals("NEW_PURCHASE_WAIT_PAY", call("GET", status, null).getAsJsonObject("data").get("puchaseStatus").getAsString());

        // Only the first report settles the trade and returns true; a second report for the same
        // trade returns false.
        assertTrue(PayApi.payerPaid(user, outTradeNo));
        assertFalse(PayApi.payerPaid(user, outTradeNo));
        assertEquals("TRADE_SUCCESS", call("GET", query, null).get("tradeStatus").getAsString());
        assertEquals("PURCHASE_PAY", call("GET", status, null).getAsJsonObject("data").get("puchaseStatus").getAsString());
        // A settled order is refused a new trade.
        assertEquals(400, call("POST", "purchase/alipayTradeAppPayForNewDepositPurchase/v450", Map.of("purchaseId", id)).get("status").getAsInt());

        // Another user sees neither the order nor the trade.
        token = "Bearer " + server.store.signIn("13900002222");
        // Another user gets an HTTP 404 for the order, while the trade query answers HTTP 200 with
        // 404 in the envelope.
        call("GET", status, null, 404);
        assertEquals(404, call("GET", query, null).get("status").getAsInt());
    }

    @Test
    public void theStarCoinPartOfAnOrderIsSpentWhenTheOrderIsPaid() throws IOException {
        JsonObject order = order(300);
        // 50 of the order's 300 is to be paid in star coins.
        order.addProperty("starCoinAmount", 50);
        String id = order.get("id").getAsString();
        // 49 coins cannot cover the 50-coin part, so the trade is refused.
        user.data.addProperty("starCoins", 49);
        String path = "purchase/alipayTradeAppPayForUserStarCoin";
        assertEquals(400, call("POST", path, Map.of("purchaseId", id, "userStarCoinPurchaseId", "1")).get("status").getAsInt());
        user.data.addProperty("starCoins", 80);
        JsonObject paying = call("POST", path, Map.of("purchaseId", id, "userStarCoinPurchaseId", "1"));
        // The Alipay total still reads 300.00, and making the trade takes no coins. The 50 coins
        // are spent only when the payer reports, taking 80 down to 30 and turning the order
        // PURCHASE_PAY.
        assertTrue(paying.getAsJsonObject("data").get("result").getAsString().contains("\"total_amount\":\"300.00\""));
        assertEquals(80, user.data.get("starCoins").getAsInt());
        assertTrue(PayApi.payerPaid(user, paying.getAsJsonObject("data").get("outTradeNo").getAsString()));
        assertEquals(30, user.data.get("starCoins").getAsInt());
        assertEquals("PURCHASE_PAY", order.get("status").getAsString());
    }

    @Test
    public void aRechargeAddsItsAmountOnceThePayerHasPaid() throws IOException {
        user.data.addProperty("starCoins", 5);
        // A recharge amount of 0 is refused.
        assertEquals(400, call("POST", "userStarCoinPurchase/createUserStarCoinPurchase/v4_9_0_1",
                Map.of("rechargeAmount", 0, "userPayChannel", "ALIPAY")).get("status").getAsInt());
        JsonObject created = call("POST", "userStarCoinPurchase/createUserStarCoinPurchase/v4_9_0_1",
                Map.of("rechargeAmount", 1000, "userPayChannel", "ALIPAY"));
        int id = created.getAsJsonObject("data").get("userStarCoinPurchaseId").getAsInt();
        JsonObject paying = call("POST", "userStarCoinPurchase/alipayTradeAppPayForUserStarCoin", Map.of("userStarCoinPurchaseId", id));
        // Creating the trade credits nothing. Settling it adds 1000 to the 5 already held, giving
        // 1005, and afterwards the settled recharge is not found for another trade.
        assertEquals(5, user.data.get("starCoins").getAsInt());
        assertTrue(PayApi.payerPaid(user, paying.getAsJsonObject("data").get("outTradeNo").getAsString()));
        assertEquals(1005, user.data.get("starCoins").getAsInt());
        assertEquals(404, call("POST", "userStarCoinPurchase/alipayTradeAppPayForUserStarCoin",
                Map.of("userStarCoinPurchaseId", id)).get("status").getAsInt());
    }

    @Test
    public void huabeiTakesThreeSixOrTwelvePeriodsThroughAlipayOnly() throws IOException {
        String purchase = buyCard("2");
        String alipay = "user/periodCard/alipayTradeAppPayForPeriodCardForApp/v450";
        // 5 is not an accepted number of periods, and the WeChat payer refuses instalments even
        // with 12.
        assertEquals(400, call("POST", alipay, Map.of("userPeriodCardPurchaseId", purchase, "hbFqNum", "5")).get("status").getAsInt());
        assertEquals(400, call("POST", "user/periodCard/weChatPayForPeriodCardForApp/v450",
                Map.of("userPeriodCardPurchaseId", purchase, "hbFqNum", "12")).get("status").getAsInt());
        // Twelve periods through Alipay go into the order string and into the trade saved under
        // payOrders, together with the card's total of 599.
        JsonObject ok = call("POST", alipay, Map.of("userPeriodCardPurchaseId", purchase, "hbFqNum", "12"));
        assertTrue(ok.getAsJsonObject("data").get("result").getAsString().contains("\"hb_fq_num\":\"12\""));
        assertTrue(ok.getAsJsonObject("data").get("result").getAsString().contains("\"total_amount\":\"599.00\""));
        assertEquals("12", last("payOrders").get("hbFqNum").getAsString());
    }

    @Test
    public void theCardListHoldsTheStarCardsOfTheSeedWithTheirDailyPrice() throws IOException {
        JsonArray cards = call("GET", "marketing/periodCardCategory/findMarketingPeriodCardCategoryList", null).getAsJsonArray("data");
        // Every type in the seed's card list ends in _STAR, and the list starts with TWO_STAR.
        assertEquals(3, cards.size());
        for (JsonElement card : cards) assertTrue(card.getAsJsonObject().get("type").getAsString().endsWith("_STAR"));
        JsonObject two = cards.get(0).getAsJsonObject();
        assertEquals("TWO_STAR", two.get("type").getAsString());
        assertEquals(9.97, two.get("priceOfDay").getAsDouble(), 0.001);
    }

    /** WeChat is asked for the store's price in a prepay order made from the trade, which waits for the payer's notice. */
    @Test
    public void weChatIsAskedForTheStoresPriceAndTheTradeWaitsForThePayer() throws IOException {
        String purchase = buyCard("3");
        String path = "user/periodCard/weChatPayForPeriodCardForApp/v450";
        // The client's price of 0.01 is ignored, and the trade amount is the card's 899 from the
        // store.
        JsonObject data = call("POST", path, Map.of("userPeriodCardPurchaseId", purchase, "price", "0.01")).getAsJsonObject("data");
        JsonObject trade = last("payOrders");
        assertEquals(899, trade.get("amount").getAsDouble(), 0);
        assertEquals("WEIXIN", trade.get("channel").getAsString());
        assertEquals("wx" + trade.get("outTradeNo").getAsString(), data.get("prepayid").getAsString());
        // Every field of the app-pay request the server returns must be present and non-empty.
        for (String key : new String[] {"appid", "partnerid", "noncestr", "timestamp", "sign"}) {
            assertFalse(key, data.get(key).getAsString().isEmpty());
        }
        assertEquals("WAIT_PAY", last("cardPurchases").get("status").getAsString());
        assertEquals("WAIT_BUYER_PAY", trade.get("tradeStatus").getAsString());

        assertTrue(PayApi.payerPaid(user, trade.get("outTradeNo").getAsString()));
        assertEquals("PAID", last("cardPurchases").get("status").getAsString());
        // Once paid, the purchase is no longer found for a WeChat trade.
        assertEquals(404, call("POST", path, Map.of("userPeriodCardPurchaseId", purchase)).get("status").getAsInt());
    }

    /** The user's opened card of this kind (seed id), ending in ten days. */
    private JsonObject openedCard(int categoryId, String type) {
        // The card goes into the cards list and, as a separate deep copy, under openedCard. The
        // copy is returned, so tests watch that object's end time change.
        JsonObject card = new JsonObject();
        card.addProperty("id", server.store.nextId());
        card.addProperty("marketingPeriodCardCategoryId", categoryId);
        card.addProperty("type", type);
        card.addProperty("status", "OPENED");
        // Ten days after the server's clock, in milliseconds.
        card.addProperty("endDatetime", server.store.time() + 10 * 86400000L);
        JsonArray cards = new JsonArray();
        cards.add(card);
        user.data.add("cards", cards);
        user.data.add("openedCard", card.deepCopy());
        return user.data.getAsJsonObject("openedCard");
    }

    /** The renewal's payers answer without the envelope: a renewal not waiting to be paid is an HTTP error. */
    @Test
    public void aRenewalIsPaidThroughAPayerOnlyWhileItWaits() throws IOException {
        JsonObject opened = openedCard(1, "TWO_STAR");
        long end = opened.get("endDatetime").getAsLong();
        String id = call("POST", "user/renewPeriodCardPurchase/createUserRenewPeriodCardPurchase",
                Map.of("periodCardId", opened.get("id").getAsString(), "payChannel", "ALIPAY")).getAsJsonObject("data").get("userRenewPeriodCardPurchaseId").getAsString();
        String alipay = "user/renewPeriodCard/alipayForRenewPeriodCard";
        // Here the HTTP status itself reports the refusal: id 0 matches no renewal (404), and 5
        // instalments is a bad request (400).
        call("POST", alipay, Map.of("userRenewPeriodCardPurchaseId", "0", "hbFqNum", ""), 404);
        call("POST", alipay, Map.of("userRenewPeriodCardPurchaseId", id, "hbFqNum", "5"), 400);
        JsonObject answer = call("POST", alipay, Map.of("userRenewPeriodCardPurchaseId", id, "hbFqNum", "3"));
        // Three periods are accepted, and renewing this category 1 card costs 299.
        assertTrue(answer.get("result").getAsString().contains("\"total_amount\":\"299.00\""));
        assertTrue(PayApi.payerPaid(user, answer.get("outTradeNo").getAsString()));
        // Settling the trade extends the opened card's end by exactly 30 days.
        assertEquals(end + 30 * 86400000L, opened.get("endDatetime").getAsLong());
        // The paid renewal no longer waits, so the WeChat payer cannot take it.
        call("POST", "user/renewPeriodCard/weChatPayForRenewPeriodCard", Map.of("userRenewPeriodCardPurchaseId", id), 404);
    }

    /** A star-month card opens (its deposit asked) only while no star card is in use, and only once. */
    @Test
    public void aMonthCardsDepositIsAskedOnlyForAWaitingCardWithNoStarCardInUse() throws IOException {
        // A NOT_OPEN month card in the user's cards, with no card in use, is the one case where
        // validate answers "true".
        JsonObject month = new JsonObject();
        month.addProperty("id", server.store.nextId());
        month.addProperty("type", "STAR_DELIGHTFUL_CARD");
        month.addProperty("price", 9999);
        month.addProperty("status", "NOT_OPEN");
        user.data.add("cards", new JsonArray());
        user.data.getAsJsonArray("cards").add(month);
        String id = month.get("id").getAsString();
        assertEquals("true", call("GET", "user/card/validate?id=" + id, null).getAsJsonObject("data").get("status").getAsString());
        // Any openedCard object, even an empty one, counts as a card in use.
        user.data.add("openedCard", new JsonObject());
        assertEquals("false", call("GET", "user/card/validate?id=" + id, null).getAsJsonObject("data").get("status").getAsString());
        user.data.remove("openedCard");

        JsonObject data = call("POST", "user/card/weChatPayForStarDelightfulCardDeposit", Map.of("periodCardCategoryId", id)).getAsJsonObject("data");
        // Settling the deposit opens the card. After that, validate finds no waiting card (404)
        // and the Alipay deposit is refused too.
        assertTrue(PayApi.payerPaid(user, data.get("outTradeNo").getAsString()));
        assertEquals("OPENED", month.get("status").getAsString());
        assertEquals(404, call("GET", "user/card/validate?id=" + id, null).get("status").getAsInt());
        assertEquals(404, call("POST", "user/card/aliPayForDelightfulCardDeposit", Map.of("periodCardCategoryId", id)).get("status").getAsInt());
    }

    /** A campaign offer renews the opened card of its kind or raises a lower one; paid with star coins, it takes effect at once. */
    @Test
    public void aCampaignOfferRenewsItsKindOrRaisesALowerCard() throws IOException {
        String create = "marketing/activity/record/createPurchase";
        // With no opened card, the 15999 offer is refused.
        assertEquals(400, call("POST", create, Map.of("payAmount", 15999)).get("status").getAsInt());
        JsonObject opened = openedCard(2, "FOUR_STAR");
        long end = opened.get("endDatetime").getAsLong();
        // For this FOUR_STAR card, 15998 matches no offer (404), while 7999 and 13998 are refused
        // (400).
        assertEquals(404, call("POST", create, Map.of("payAmount", 15998)).get("status").getAsInt());
        assertEquals(400, call("POST", create, Map.of("payAmount", 7999)).get("status").getAsInt());
        assertEquals(400, call("POST", create, Map.of("payAmount", 13998)).get("status").getAsInt());

        String id = call("POST", create, Map.of("payAmount", 15999)).getAsJsonObject("data").get("purchaseId").getAsString();
        String coins = "marketing/activity/record/starCoinTradeAppPay";
        // 15998 coins are one short of 15999, so the payment is refused and the card's end stays
        // put.
        user.data.addProperty("starCoins", 15998);
        assertEquals(400, call("POST", coins, Map.of("purchaseId", id)).get("status").getAsInt());
        assertEquals(end, opened.get("endDatetime").getAsLong());
        // 16000 coins pay 15999, leaving 1. The card runs 30 days longer with its type kept, with
        // no payer report needed.
        user.data.addProperty("starCoins", 16000);
        assertEquals(200, call("POST", coins, Map.of("purchaseId", id)).get("status").getAsInt());
        assertEquals(1, user.data.get("starCoins").getAsInt());
        assertEquals(end + 30 * 86400000L, opened.get("endDatetime").getAsLong());
        assertEquals("FOUR_STAR", opened.get("type").getAsString());
        // The paid offer is no longer found for a WeChat trade.
        assertEquals(404, call("POST", "marketing/activity/record/wechatPay", Map.of("purchaseId", id)).get("status").getAsInt());
    }
}
