/*
 * Checks the backend replacement's rules for the mine area by sending real HTTP calls to it.
 * Before each test a new StarServer is started and one mobile number is signed in, and that user's
 * Store.User record is kept. Each test calls endpoints through ServerCall with the current bearer
 * token and asserts on the status and the JSON envelope. Some tests set up state by writing
 * straight into user.data while holding the user's lock, move the store's clock, or swap the token
 * to act as another user. After each test the server is stopped.
 */
package com.android.star.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.star.server.ServerCall;
import com.android.star.server.StarServer;
import com.android.star.server.Store;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The backend replacement's rules for the mine area: addresses, coupons, deposit, points, FAQ. */
public class MineServerRulesTest {
    private StarServer server;
    private String token;
    private Store.User user;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
        // The token field is read by every call, so reassigning it later in a test makes all
        // following calls act as that other user.
        token = "Bearer " + server.store.signIn("13800138150");
        // The same number that was signed in, so user is the record behind the token.
        user = server.store.userByMobile("13800138150");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The JSON answer; an HTTP error status fails the test unless expected. */
    private JsonObject call(String method, String path, Object body, int expectCode) throws IOException {
        // Every path is put under "app/", and the current token is sent with each call.
        ServerCall answer = ServerCall.send(server, method, "app/" + path, token, body);
        // The status is checked before the body is parsed, so an unexpected HTTP code fails here
        // rather than in a later JSON read.
        assertEquals(expectCode, answer.status);
        return answer.json();
    }

    private JsonObject call(String method, String path, Object body) throws IOException {
        // Refusals by rule still come back as HTTP 200, with their own code in the envelope's
        // status field, so this default covers them too.
        return call(method, path, body, 200);
    }

    private JsonArray addresses() throws IOException {
        return call("GET", "user/address/findUserAddressList_V301?rentMethod=RENT_BY_DEPOSIT", null).getAsJsonArray("data");
    }

    private static Map<String, Object> address(String name, String mobile, int areaId, String flag) {
        // Map.of rejects null values, so every field must be given, and the street text is the
        // same for all addresses.
        return Map.of("name", name, "mobile", mobile, "address", "1号", "commonAreaId", areaId, "defaultFlag", flag);
    }

    @Test
    public void addressesKeepOneDefaultAndRefuseBadInputInTheEnvelope() throws IOException {
        // Both of the first two addresses are sent with defaultFlag "NO", yet the next assertions
        // expect the first one to become the default.
        call("POST", "user/address/v450", address("甲", "13900000001", 310106, "NO"));
        call("POST", "user/address/v450", address("乙", "13900000002", 440305, "NO"));
        JsonArray list = addresses();
        // The first address is the default; the region names come from the area tree.
        assertEquals("YES", list.get(0).getAsJsonObject().get("defaultFlag").getAsString());
        assertEquals("NO", list.get(1).getAsJsonObject().get("defaultFlag").getAsString());
        assertEquals("深圳市", list.get(1).getAsJsonObject().get("cityName").getAsString());
        // A third address asks to be the default; afterwards exactly one entry is "YES", and it is
        // the one at index 2, so the list keeps the order of creation.
        call("POST", "user/address/v450", address("丙", "13900000003", 110105, "YES"));
        list = addresses();
        int defaults = 0;
        for (int i = 0; i < list.size(); i++) if ("YES".equals(list.get(i).getAsJsonObject().get("defaultFlag").getAsString())) defaults++;
        assertEquals(1, defaults);
        assertEquals("YES", list.get(2).getAsJsonObject().get("defaultFlag").getAsString());

        // Refusals: HTTP 200 with the reason in the envelope, nothing kept.
        assertEquals(400, call("POST", "user/address/v450", address("丁", "12345", 310106, "NO")).get("status").getAsInt());
        assertEquals(400, call("POST", "user/address/v450", address("丁", "13900000004", 999, "NO")).get("status").getAsInt());
        assertEquals(3, addresses().size());
        // Another user's address is not found.
        String other = list.get(0).getAsJsonObject().get("id").getAsString();
        // The id was read while signed in as the first user; from here on the calls run as a
        // different user, who starts with no addresses.
        token = "Bearer " + server.store.signIn("13800138151");
        call("DELETE", "user/address/v450/" + other, null, 404);
        assertEquals(0, addresses().size());
    }

    @Test
    public void couponsExpireByTheStoreClockAndUsedOnesMove() throws IOException {
        // The first request for coupon rights hands out the coupons, three of them usable.
        JsonObject rights = call("GET", "user/activityRights/v4_1_0?rightsType=COUPON", null).getAsJsonObject("data");
        assertEquals(3, rights.getAsJsonArray("usableResult").size());
        // The user record is changed under its own lock, the same lock couponId takes.
        synchronized (user) {
            user.data.getAsJsonArray("coupons").get(0).getAsJsonObject().addProperty("used", true);
        }
        // Past the 15 days of the second kind, within the 30 of the first (which is used).
        server.store.now = System.currentTimeMillis() + 20L * 24 * 3600 * 1000;
        // A fresh token is taken after the clock has moved, and the rights call below uses it.
        token = "Bearer " + server.store.signIn("13800138150");
        rights = call("GET", "user/activityRights/v4_1_0?rightsType=COUPON", null).getAsJsonObject("data");
        assertEquals("升星券", rights.getAsJsonArray("usableResult").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("新人立减", rights.getAsJsonArray("usedResult").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("TIMEOUT", rights.getAsJsonArray("timeoutResult").get(0).getAsJsonObject().get("status").getAsString());
        // Given once: asking again makes no new ones.
        assertEquals(3, user.data.getAsJsonArray("coupons").size());
    }

    /**
     * Reads the stored id of the coupon at this index. The coupons exist only after a rights
     * request has given them out.
     */
    private String couponId(int index) {
        synchronized (user) {
            return user.data.getAsJsonArray("coupons").get(index).getAsJsonObject().get("id").getAsString();
        }
    }

    @Test
    public void aRisingStarVoucherActivatesOnceAndNotWhenTimedOut() throws IOException {
        // The rights request runs first so that couponId(2) has a coupon to read.
        call("GET", "user/activityRights/v4_1_0?rightsType=COUPON", null);
        JsonObject first = call("POST", "user/activityRights/activate", Map.of("id", couponId(2))).getAsJsonObject("data");
        assertEquals("true", first.get("isSuccess").getAsString());
        // A second activation is answered with HTTP 200 and isSuccess "false", not with an error
        // status.
        JsonObject again = call("POST", "user/activityRights/activate", Map.of("id", couponId(2))).getAsJsonObject("data");
        assertEquals("false", again.get("isSuccess").getAsString());
        // A cash voucher is used at checkout, not activated; another user's voucher is not found.
        assertEquals(400, call("POST", "user/activityRights/activate", Map.of("id", couponId(0))).get("status").getAsInt());
        // The first user's coupon id is kept before the token changes, so it can be tried as the
        // other user.
        String mine = couponId(2);
        token = "Bearer " + server.store.signIn("13800138152");
        // The other user gets a coupon whose end time of 1000 is, as the test expects, already
        // past.
        server.store.userByMobile("13800138152").data.add("coupons", new JsonParser().parse(
                "[{\"id\":\"r1\",\"couponId\":3,\"start\":0,\"end\":1000,\"used\":false}]"));
        call("POST", "user/activityRights/activate", Map.of("id", mine), 404);
        JsonObject late = call("POST", "user/activityRights/activate", Map.of("id", "r1")).getAsJsonObject("data");
        assertEquals("false", late.get("isSuccess").getAsString());
        // The failed late activation leaves the coupon's used flag at false.
        assertEquals(false, server.store.userByMobile("13800138152").data.getAsJsonArray("coupons").get(0).getAsJsonObject().get("used").getAsBoolean());
    }

    @Test
    public void depositTotalLeavesOutRefundedAndPointsPageNewestFirst() throws IOException {
        synchronized (user) {
            // Total = 100 (FREEZE) + 50.5 (REFUND) = 150.5. The 900 in REFUNDED is left out and
            // comes back under its own REFUNDED key.
            user.data.add("deposit", new JsonParser().parse("[{\"state\":\"FREEZE\",\"depositAmount\":100},"
                    + "{\"state\":\"REFUND\",\"depositAmount\":50.5},{\"state\":\"REFUNDED\",\"depositAmount\":900}]"));
            JsonArray points = new JsonArray();
            // Twelve records r1 to r12. Their createDateTime rises with i, so r12 is the newest,
            // and only r12 subtracts.
            for (int i = 1; i <= 12; i++) {
                points.add(new JsonParser().parse("{\"description\":\"r" + i + "\",\"operateType\":\"" + (i == 12 ? "-" : "+")
                        + "\",\"operateIntegral\":10,\"createDateTime\":" + (1700000000000L + i) + "}"));
            }
            user.data.add("points", points);
        }
        JsonObject deposit = call("GET", "user/deposit/findUserDeposit/v2_6_0", null).getAsJsonObject("data");
        assertEquals(150.5, deposit.get("totalDeposit").getAsDouble(), 0.001);
        assertEquals(1, deposit.getAsJsonArray("REFUNDED").size());

        // Pages are counted from 0 and hold 10 records, newest first: page 0 is r12 to r3, and
        // page 1 is r2 then r1.
        JsonArray first = call("GET", "user/integral/findUserIntegral/v450?pageNum=0", null).getAsJsonArray("data");
        JsonArray second = call("GET", "user/integral/findUserIntegral/v450?pageNum=1", null).getAsJsonArray("data");
        assertEquals(10, first.size());
        assertEquals("r12", first.get(0).getAsJsonObject().get("description").getAsString());
        assertEquals(2, second.size());
        assertEquals("r1", second.get(1).getAsJsonObject().get("description").getAsString());
        // 11 records add 10, one takes 10: the profile's total.
        assertEquals(100, call("GET", "user/findUserInfo", null).getAsJsonObject("data").get("totalIntegral").getAsInt());
    }

    @Test
    public void faqQuestionsBelongToTheirCategory() throws IOException {
        JsonArray questions = call("GET", "common/question/findCommonQuestionList?commonQuestionCategoryId=3", null).getAsJsonArray("data");
        assertEquals(1, questions.size());
        assertTrue(questions.get(0).getAsJsonObject().get("question").getAsString().contains("押金"));
        // An unknown category is answered with HTTP 404, not with an empty list.
        call("GET", "common/question/findCommonQuestionList?commonQuestionCategoryId=9", null, 404);
    }
}
