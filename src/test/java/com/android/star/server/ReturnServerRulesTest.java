/*
 * Checks the return flow of a StarServer for one signed-in user, who is given a single address (id
 * 7) in area 440103. The flows covered are booking a return, calling it off, pricing the rent up
 * to the pickup, and the tracking view. Orders and the opened card are written straight into
 * user.data, and the server's changes to them are read back from the same objects. Every request
 * carries the token and the app/ prefix. Refusals are read from the body's message or status.
 */
package com.android.star.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The return rules of the stand-in backend: which orders may be booked or called off, the rent owed, the steward. */
public class ReturnServerRulesTest {
    /**
     * One day in milliseconds, the unit of the store's clock and of order times.
     */
    private static final long DAY = 86_400_000L;
    private StarServer server;
    private Store.User user;
    private String token;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
        token = server.store.signIn("13800138172");
        user = server.store.userByMobile("13800138172");
        // reserve always names this address, so the pickup area is 440103 rather than the order's
        // receive area of 310106.
        JsonObject address = new JsonObject();
        address.addProperty("id", 7);
        address.addProperty("areaCode", "440103");
        user.data.add("addresses", new JsonArray());
        user.data.getAsJsonArray("addresses").add(address);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String method, String path, Object body) throws IOException {
        return ServerCall.send(server, method, "app/" + path, "Bearer " + token, body).json();
    }

    /**
     * rentStart becomes createTime, from which the rent days are counted. Every order is for
     * commodity 5, with a daily rent of 129 and postage of 30.
     */
    private JsonObject order(String rentMethod, String status, int quota, long rentStart) {
        JsonObject o = new JsonObject();
        o.addProperty("id", server.store.nextId());
        o.addProperty("rentMethod", rentMethod);
        o.addProperty("status", status);
        o.addProperty("commodityId", 5);
        o.addProperty("quota", quota);
        o.addProperty("createTime", rentStart);
        o.addProperty("rentPrice", 129);
        o.addProperty("postage", 30);
        o.addProperty("price", 5933);
        o.addProperty("receiveAreaCode", "310106");
        if (!user.data.has("orders")) user.data.add("orders", new JsonArray());
        user.data.getAsJsonArray("orders").add(o);
        return o;
    }

    /**
     * Replaces any opened card. The booking and call-off rules move its usable and frozen quotas.
     */
    private JsonObject card(int usable, int frozen) {
        JsonObject card = new JsonObject();
        card.addProperty("usableQuota", usable);
        card.addProperty("freezedQuota", frozen);
        user.data.add("openedCard", card);
        return card;
    }

    private JsonObject reserve(JsonObject o, String start) throws IOException {
        // A HashMap rather than Map.of, because the pickup time may be null and Map.of rejects
        // null values.
        Map<String, Object> body = new java.util.HashMap<>();
        body.put("purchaseId", o.get("id").getAsString());
        body.put("userAddressId", 7);
        body.put("appointmentReturnStartDatetime", start);
        return call("POST", "purchase/reserveForReturn/v4_9_0", body);
    }

    @Test
    public void onlyAnOrderInUseIsBookedAndACardOrderNeedsAPickupTime() throws IOException {
        JsonObject card = card(3, 3);
        JsonObject sent = order("RENT_BY_PERIOD_CARD", "PREPARED_AND_DISPATCHING", 3, server.store.time());
        // A dispatching order is not yet in use, so booking it is refused with a message.
        assertEquals("该订单无法预约还货", reserve(sent, "2026-12-20 10:00:00").get("message").getAsString());
        JsonObject inUse = order("RENT_BY_PERIOD_CARD", "RECEIVED_AND_SIGNED", 3, server.store.time());
        // A card order with no pickup time is refused, and the order's status and the card's quota
        // stay as they were.
        assertEquals("请选择取件时间", reserve(inUse, null).get("message").getAsString());
        assertEquals("RECEIVED_AND_SIGNED", inUse.get("status").getAsString());
        assertEquals(3, card.get("usableQuota").getAsInt());
        // A rental needs no time and gives back no quota.
        JsonObject rental = order("RENT_BY_DEPOSIT", "RECEIVED_AND_SIGNED", 3, server.store.time());
        JsonObject booked = reserve(rental, null);
        assertEquals("200", booked.get("status").getAsString());
        assertEquals(0, booked.get("freezedQuota").getAsInt());
        assertEquals(3, card.get("usableQuota").getAsInt());
    }

    @Test
    public void aReturnIsNotCalledOffOnceItsQuotaIsSpentOnTheNextItem() throws IOException {
        JsonObject card = card(3, 3);
        JsonObject o = order("RENT_BY_PERIOD_CARD", "RECEIVED_AND_SIGNED", 3, server.store.time());
        // Booking the card order answers with its frozen quota of 3.
        assertEquals(3, reserve(o, "2026-12-20 10:00:00").get("freezedQuota").getAsInt());
        // Calling off takes the order's 3 back out of the usable quota. With only 2 usable it is
        // refused and the order stays RESERVED_FOR_RETURN; with 6 usable it succeeds and leaves 3.
        card.addProperty("usableQuota", 2);
        JsonObject refused = call("POST", "purchase/cancelReserveForReturn/v4_1_0", Map.of("purchaseId", o.get("id").getAsString()));
        assertEquals("400", refused.get("status").getAsString());
        assertEquals("RESERVED_FOR_RETURN", o.get("status").getAsString());
        card.addProperty("usableQuota", 6);
        assertEquals("200", call("POST", "purchase/cancelReserveForReturn/v4_1_0", Map.of("purchaseId", o.get("id").getAsString())).get("status").getAsString());
        assertEquals(3, card.get("usableQuota").getAsInt());
        assertEquals(3, card.get("freezedQuota").getAsInt());
        // Called off once: nothing is booked any more.
        assertEquals("400", call("POST", "purchase/cancelReserveForReturn/v4_1_0", Map.of("purchaseId", o.get("id").getAsString())).get("status").getAsString());
    }

    @Test
    public void daysBeyondTheRentedOnesAreOverdueAndAnUnlimitedCardPaysOnlyThose() throws IOException {
        long now = server.store.time();
        JsonObject rental = order("RENT_BY_DEPOSIT", "RECEIVED_AND_SIGNED", 0, now - 9 * DAY);
        // The pickup time is sent as epoch milliseconds in a string, one day from now, on an order
        // started nine days ago.
        JsonObject amount = call("POST", "purchase/reserveForReturn/calcRentAmount/v4_8_0",
                Map.of("purchaseId", rental.get("id").getAsString(), "appointmentReturnStartDatetime", String.valueOf(now + DAY))).getAsJsonObject("data");
        // Eleven days counted: eight of rent, three overdue at the daily rent, and the round trip.
        assertEquals(11, amount.get("useDays").getAsInt());
        assertEquals(8 * 129, amount.get("commodityUseAmount").getAsDouble(), 0.001);
        assertEquals(3 * 129, amount.get("timeoutMoney").getAsDouble(), 0.001);
        // The total adds postage to every counted day: 11 × 129 + 30 = 1449.
        assertEquals(11 * 129 + 30, amount.get("actuallyAmount").getAsDouble(), 0.001);
        rental.addProperty("rentMethod", "RENT_BY_INFINITE_CARD");
        amount = call("POST", "purchase/reserveForReturn/calcRentAmount/v4_8_0",
                Map.of("purchaseId", rental.get("id").getAsString(), "appointmentReturnStartDatetime", String.valueOf(now + DAY))).getAsJsonObject("data");
        // On an unlimited card only the 3 overdue days and the postage are charged: 3 × 129 + 30 =
        // 417.
        assertEquals(3 * 129 + 30, amount.get("actuallyAmount").getAsDouble(), 0.001);
    }

    @Test
    public void aBookedReturnIsTrackedWithTheStewardOfThePickupArea() throws IOException {
        JsonObject o = order("RENT_BY_PERIOD_CARD", "RECEIVED_AND_SIGNED", 1, server.store.time());
        // Before booking, tracking shows the steward of the order's receive area and four entries.
        JsonObject before = call("GET", "purchase/findPurchaseLogistics/v3_7?id=" + o.get("id").getAsString(), null).getAsJsonObject("data");
        assertEquals("李星管家", before.get("realName").getAsString());
        assertEquals(4, before.getAsJsonArray("purchaseOperateMapList").size());
        // Booking moves tracking to the pickup area's steward and puts the booking first in the
        // list, dated with the chosen pickup time.
        reserve(o, "2026-12-20 10:00:00");
        JsonObject after = call("GET", "purchase/findPurchaseLogistics/v3_7?id=" + o.get("id").getAsString(), null).getAsJsonObject("data");
        // Picked up in Guangzhou (no steward of its own): the one for everywhere else.
        assertEquals("周星管家", after.get("realName").getAsString());
        JsonObject newest = after.getAsJsonArray("purchaseOperateMapList").get(0).getAsJsonObject();
        assertEquals("已预约还货", newest.get("title").getAsString());
        assertEquals("2026-12-20 10:00:00", newest.get("createDatetime").getAsString());
    }
}
