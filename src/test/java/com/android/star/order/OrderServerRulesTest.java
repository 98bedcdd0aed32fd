/*
 * Checks the server's order rules over HTTP, with no app in between. Each test signs a user in,
 * seeds that user's data directly, sends calls through ServerCall, and then reads both the answer
 * and the same data objects back. The test and the server share those Gson objects. A field the
 * server changes, such as a card's quota or an order's status, is visible right after the call,
 * and a field the test changes is what the next call sees. Every test starts from a fresh server
 * holding one default address with id 7, and the server is stopped afterwards.
 */
package com.android.star.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.star.server.ServerCall;
import com.android.star.server.StarServer;
import com.android.star.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The backend replacement's rules for the bag, orders, their costs, cancelling and time slots. */
public class OrderServerRulesTest {
    /**
     * Started anew before each test and stopped after it, so no user data carries over from one
     * test to the next.
     */
    private StarServer server;
    private Store.User user;
    private String token;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
        // The header value sent with every call; setting it to null makes later calls go without a
        // token, as the last test does.
        token = "Bearer " + server.store.signIn("13800138133");
        // The live record the server reads and writes; the tests change its data to set up each
        // case.
        user = server.store.userByMobile("13800138133");
        JsonObject address = new JsonObject();
        address.addProperty("id", 7);
        address.addProperty("areaId", 310106);
        address.addProperty("defaultFlag", "YES");
        // Address 7 is the userAddressId every order call in this class names, and its areaId is
        // the first area in the postage check.
        list("addresses").add(address);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Creates the array on first use, then always returns the array held in the user's data, so
     * entries added to it are the ones the server sees.
     */
    private JsonArray list(String key) {
        if (!user.data.has(key)) user.data.add(key, new JsonArray());
        return user.data.getAsJsonArray(key);
    }

    /** The HTTP status and the JSON body of a call as the user. */
    private Object[] call(String method, String path, Object body) throws IOException {
        // Paths are relative to the app prefix; body is null for the GET and DELETE calls here.
        ServerCall answer = ServerCall.send(server, method, "app/" + path, token, body);
        // Index 0 holds the status code and index 1 the parsed JSON, which callers cast as they
        // need.
        return new Object[]{answer.status, answer.json()};
    }

    /**
     * Puts one standard-size entry for the commodity straight into the bag and returns its id,
     * taken from the store's counter like the ids the server hands out.
     */
    private int bag(int commodityId) {
        JsonObject entry = new JsonObject();
        int id = server.store.nextId();
        entry.addProperty("id", id);
        entry.addProperty("commodityId", commodityId);
        entry.addProperty("size", "标准");
        list("bag").add(entry);
        return id;
    }

    /**
     * Replaces the opened card with one of six stars in all, usable and frozen always summing to
     * six: card(3) gives 3 usable and 3 frozen.
     */
    private JsonObject card(int usable) {
        JsonObject card = new JsonObject();
        card.addProperty("status", "OPENED");
        card.addProperty("totalQuota", 6);
        card.addProperty("usableQuota", usable);
        card.addProperty("freezedQuota", 6 - usable);
        user.data.add("openedCard", card);
        return card;
    }

    @Test
    public void cardOrdersNeedAnOpenedCardWithTheQuotaAndCancellingGivesTheQuotaBack() throws IOException {
        int bagId = bag(2); // 4 stars
        Map<String, Object> order = Map.of("shoppingBagIdsStr", bagId + ",", "userAddressId", 7);
        // No opened card yet, so the order is refused.
        assertEquals(400, call("POST", "purchase/createPeriodCardPurchase/v4_1_0", order)[0]);
        JsonObject card = card(3);
        // Three usable stars don't cover the four needed, so it is refused again, and the refusal
        // leaves the bag entry and the order list untouched.
        assertEquals(400, call("POST", "purchase/createPeriodCardPurchase/v4_1_0", order)[0]);
        assertEquals(1, list("bag").size());
        assertEquals(0, list("orders").size());

        // Raising only the usable quota to 4 makes it exactly enough; the order then takes all of
        // it, 4 − 4 = 0.
        card.addProperty("usableQuota", 4);
        assertEquals(200, call("POST", "purchase/createPeriodCardPurchase/v4_1_0", order)[0]);
        assertEquals(0, card.get("usableQuota").getAsInt());
        String id = list("orders").get(0).getAsJsonObject().get("id").getAsString();
        // Cancelling puts the four stars back into usable, and freezedQuota ends at the 3 it held
        // before the order.
        assertEquals(200, call("POST", "purchase/cancelPeriodCardPurchase/v2_6_0", Map.of("purchaseId", id))[0]);
        assertEquals(4, card.get("usableQuota").getAsInt());
        assertEquals(3, card.get("freezedQuota").getAsInt());
        // Once cancelled (or sent) it can't be cancelled again.
        assertEquals(400, call("POST", "purchase/cancelPeriodCardPurchase/v2_6_0", Map.of("purchaseId", id))[0]);
    }

    @Test
    public void deletingFromTheBagRefusesIdsNotInItAndRemovesNothingThen() throws IOException {
        // The ids parameter is a comma list ending in a comma.
        int kept = bag(8);
        // One unknown id fails the whole request: the known entry is not removed either.
        assertEquals(400, call("DELETE", "user/shoppingBag/?ids=" + kept + ",999999,", null)[0]);
        assertEquals(1, list("bag").size());
        assertEquals(200, call("DELETE", "user/shoppingBag/?ids=" + kept + ",", null)[0]);
        assertEquals(0, list("bag").size());
    }

    @Test
    public void rentalCostsTakeACouponOnlyOverItsMinimumAndCoinsOnlyWhenAsked() throws IOException {
        JsonObject coupon = new JsonObject();
        coupon.addProperty("id", "c1");
        coupon.addProperty("amount", 50);
        coupon.addProperty("minAmount", 300);
        list("coupons").add(coupon);
        // A balance larger than the deposit, so only the flag decides whether coins are used.
        user.data.addProperty("starCoins", 1000);
        // Scarf: deposit 2000, rent 39 a day.
        JsonObject costs = (JsonObject) call("POST", "purchase/confirmDepositPurchase/v4_9_0",
                Map.of("commodityId", 8, "rentCycleNumber", 7, "userActivityRightsId", "c1"))[1];
        // 7 days × 39 = 273 of rent on top of the 2000 deposit gives 2273, which passes the 300
        // minimum, so the 50 coupon brings it to 2223; without the flag no coins are taken.
        assertEquals(2000 + 273 - 50, costs.getAsJsonObject("data").get("depositAmount").getAsDouble(), 0.001);
        assertEquals(0, costs.getAsJsonObject("data").get("discountStarCoinAmount").getAsDouble(), 0.001);
        // Raising the minimum above 2273 makes the same coupon no longer apply.
        coupon.addProperty("minAmount", 3000);
        JsonObject dear = (JsonObject) call("POST", "purchase/confirmDepositPurchase/v4_9_0",
                Map.of("commodityId", 8, "rentCycleNumber", 7, "userActivityRightsId", "c1", "useStarCoinFlag", "YES"))[1];
        assertEquals(2273, dear.getAsJsonObject("data").get("depositAmount").getAsDouble(), 0.001);
        // With the flag, the whole 1000-coin balance is offered as a discount, while depositAmount
        // stays at the full 2273.
        assertEquals(1000, dear.getAsJsonObject("data").get("discountStarCoinAmount").getAsDouble(), 0.001);

        // Coins that don't cover it: the order waits for the rest to be paid, the balance untouched.
        JsonObject created = (JsonObject) call("POST", "purchase/createDepositPurchase/v4_9_0",
                Map.of("commodityId", 8, "rentCycleNumber", 7, "userAddressId", 7, "useStarCoinFlag", "YES"))[1];
        // 2273 − 1000 coins leaves 1273 to pay; no coupon is named in this request.
        assertEquals("1273", created.getAsJsonObject("data").get("needPayTotalAmount").getAsString());
        JsonObject order = list("orders").get(0).getAsJsonObject();
        assertEquals("NEW_PURCHASE_WAIT_PAY", order.get("status").getAsString());
        assertEquals(1000, user.data.get("starCoins").getAsInt());
        // Unpaid: cancelled at no cost.
        assertEquals(200, call("POST", "purchase/cancelDepositPurchaseForApp/v2_6_0", Map.of("purchaseId", order.get("id").getAsString()))[0]);
        assertEquals(0, order.get("cancelFee").getAsDouble(), 0.001);
    }

    @Test
    public void postageListsTimesQueueAndSigningCodeFollowTheStore() throws IOException {
        JsonObject near = (JsonObject) call("GET", "common/postage?areaId=310106", null)[1];
        JsonObject far = (JsonObject) call("GET", "common/postage?areaId=650102", null)[1];
        // Postage follows the address's area: the first area is charged 30 and the second 90.
        assertEquals(30, near.getAsJsonArray("data").get(0).getAsJsonObject().get("postage").getAsInt());
        assertEquals(90, far.getAsJsonArray("data").get(0).getAsJsonObject().get("postage").getAsInt());

        // This user has no address 8, so the time list is refused.
        assertEquals(400, call("GET", "timeselect/receivetime?rentMethod=RENT_BY_DEPOSIT&userAddressId=8", null)[0]);
        server.store.now = 1_700_000_000_000L; // 2023-11-15 06:13 in Shanghai
        JsonObject times = (JsonObject) call("GET", "timeselect/receivetime?rentMethod=RENT_BY_DEPOSIT&userAddressId=7", null)[1];
        JsonObject first = times.getAsJsonObject("data").getAsJsonObject("optional").getAsJsonObject("day0");
        assertEquals("2023-11-16", first.get("formatDay").getAsString());
        // The first offered day is the day after the fixed clock, with three time slots.
        assertEquals(3, first.getAsJsonArray("times").size());

        bag(8);
        card(6);
        // Card order for the scarf, whose bag id is sent without a trailing comma; the order read
        // next is the one this call creates.
        call("POST", "purchase/createPeriodCardPurchase/v4_1_0", Map.of("shoppingBagIdsStr", list("bag").get(0).getAsJsonObject().get("id").getAsString(), "userAddressId", 7));
        JsonObject order = list("orders").get(0).getAsJsonObject();
        String id = order.get("id").getAsString();
        // A freshly created card order is not yet on its way, so no signing code is issued.
        assertEquals(400, call("GET", "purchase/generateReceiveSignQrCodeForApp?purchaseId=" + id, null)[0]);
        // Moving the order on by hand is enough for the code to be issued.
        order.addProperty("status", "PREPARED_AND_DISPATCHING");
        assertEquals(200, call("GET", "purchase/generateReceiveSignQrCodeForApp?purchaseId=" + id, null)[0]);
        // The status parameter takes a comma list, and an order is listed only when its status is
        // one of them.
        JsonObject sent = (JsonObject) call("GET", "purchase/findPurchaseByStatus/v4_1_0?status=PURCHASE_PAY,PREPARED_AND_DISPATCHING", null)[1];
        JsonObject none = (JsonObject) call("GET", "purchase/findPurchaseByStatus/v4_1_0?status=PURCHASE_PAY", null)[1];
        assertEquals(1, sent.getAsJsonArray("data").size());
        assertEquals(0, none.getAsJsonArray("data").size());
        // Without a token, the same listing is refused with 401.
        token = null;
        assertEquals(401, call("GET", "purchase/findPurchaseByStatus/v4_1_0?status=", null)[0]);
    }
}
