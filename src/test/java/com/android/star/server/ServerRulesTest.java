/*
 * Tests the rules of an in-process StarServer by sending real HTTP requests to it. start() gives
 * each test a fresh server on a free port and stop() shuts it down, so the store's outbox, users
 * and products never carry over from one test to the next. Requests go through call(), which keeps
 * only the HTTP status and the parsed JSON body. The sign-in helpers chain: sendCode requests a
 * code and reads it back from the store's outbox, register posts it, and signIn returns the token.
 * Several tests change server.store directly (its clock, a user's data, stock) and then check that
 * later answers follow.
 */
package com.android.star.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The stand-in backend's rules: SMS-code sign-in, tokens, the profile, the host config, stock and filters. */
public class ServerRulesTest {

    /**
     * A number the server accepts as a valid phone, unlike the five-digit one refused in
     * invalidPhoneIsRefusedAndKnownPhonesAreTold.
     */
    private static final String PHONE = "13800138000";

    /**
     * Made again in start() before every test, so each test begins with the server's initial data.
     */
    private StarServer server;

    /** An answer: its HTTP status and JSON body. */
    private static final class Answer {
        /**
         * The HTTP status, which is distinct from the "status" field many answers carry inside
         * their JSON; the tests check that field on its own.
         */
        final int code;
        /**
         * An empty object, never null, when the body holds no JSON, as ServerCall.json returns it.
         */
        final JsonObject json;

        Answer(int code, JsonObject json) {
            this.code = code;
            this.json = json;
        }
    }

    @Before
    public void start() throws IOException {
        // Port 0 lets the system pick a free port; the server's url() then names the one chosen.
        server = StarServer.start(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The token is sent as the whole Authorization value, so callers add the "Bearer " prefix
     * themselves; null sends no header.
     */
    private Answer call(String method, String path, String token, Object body) throws IOException {
        ServerCall answer = ServerCall.send(server, method, path, token, body);
        return new Answer(answer.status, answer.json());
    }

    /** Asks for a code and reads it back from the SMS outbox. */
    private String sendCode(String phone) throws IOException {
        // The request must succeed before the outbox is read, or the last entry could belong to an
        // earlier request.
        assertEquals(200, call("GET", "app/user/getVerificationCode?mobile=" + phone, null, null).code);
        // Takes the newest SMS, so each repeated call returns the latest code for this phone.
        String sms = server.store.outbox.get(server.store.outbox.size() - 1);
        assertTrue(sms, sms.startsWith(phone + ": "));
        // The code is the message's last six characters; for example, a message ending in "482913"
        // yields "482913".
        return sms.substring(sms.length() - 6);
    }

    private Answer register(String phone, String code) throws IOException {
        return call("POST", "app/user/register", null, Map.of("mobile", phone, "verificationCode", code));
    }

    private String signIn() throws IOException {
        Answer answer = register(PHONE, sendCode(PHONE));
        // Sign-in success shows in the JSON status, which holds the string "200".
        assertEquals("200", answer.json.get("status").getAsString());
        return answer.json.get("token").getAsString();
    }

    @Test
    public void signInNeedsTheRightUnusedUnexpiredCode() throws IOException {
        String code = sendCode(PHONE);
        // Picks a six-digit code that is certain to differ from the real one, even when the real
        // one is "000000".
        String wrong = code.equals("000000") ? "111111" : "000000";
        Answer refused = register(PHONE, wrong);
        assertEquals("400", refused.json.get("status").getAsString());
        assertEquals("验证码错误", refused.json.get("message").getAsString());

        Answer ok = register(PHONE, code);
        assertEquals("200", ok.json.get("status").getAsString());
        assertFalse(ok.json.get("token").getAsString().isEmpty());
        // The same correct code is refused a second time, so each code can be used only once.
        Answer again = register(PHONE, code);
        assertEquals("400", again.json.get("status").getAsString());

        // The store reads time from its now field. Fixing it here sets the send time of the next
        // code, and moving it to one millisecond past CODE_LIFETIME_MS makes that code just
        // expired.
        server.store.now = System.currentTimeMillis();
        String expiring = sendCode(PHONE);
        server.store.now += Store.CODE_LIFETIME_MS + 1;
        Answer expired = register(PHONE, expiring);
        assertEquals("400", expired.json.get("status").getAsString());
        assertEquals("验证码已过期", expired.json.get("message").getAsString());
    }

    @Test
    public void invalidPhoneIsRefusedAndKnownPhonesAreTold() throws IOException {
        Answer invalid = call("GET", "app/user/getVerificationCode?mobile=12345", null, null);
        assertEquals(400, invalid.code);
        assertEquals("手机号格式不正确", invalid.json.get("message").getAsString());
        // A refused number must not queue any SMS.
        assertTrue(server.store.outbox.isEmpty());

        String validate = "app/user/validateUserByMobile?mobile=" + PHONE;
        // validateUserByMobile reports data.status false before the account exists. It becomes
        // true once register has created it, and stays false for any other number.
        assertFalse(call("GET", validate, null, null).json.getAsJsonObject("data").get("status").getAsBoolean());
        signIn();
        assertTrue(call("GET", validate, null, null).json.getAsJsonObject("data").get("status").getAsBoolean());
        assertFalse(call("GET", "app/user/validateUserByMobile?mobile=13900139000", null, null)
                .json.getAsJsonObject("data").get("status").getAsBoolean());
    }

    @Test
    public void profileNeedsTheTokenAndShowsUpdates() throws IOException {
        String token = signIn();
        // Both a missing header and an altered token are refused with HTTP 401.
        assertEquals(401, call("GET", "app/user/findUserInfo", null, null).code);
        assertEquals(401, call("GET", "app/user/findUserInfo", "Bearer not-" + token, null).code);
        Answer profile = call("GET", "app/user/findUserInfo", "Bearer " + token, null);
        assertEquals(200, profile.code);
        assertEquals(PHONE, profile.json.getAsJsonObject("data").get("mobile").getAsString());
        // Makes sure "Nova" is not already the default, so the later check proves the update took
        // effect.
        assertNotEquals("Nova", profile.json.getAsJsonObject("data").get("nickName").getAsString());

        // Updating the profile also needs the token.
        assertEquals(401, call("PUT", "app/user/updateUser", null, Map.of("nickName", "Nova")).code);
        assertEquals(200, call("PUT", "app/user/updateUser", "Bearer " + token, Map.of("nickName", "Nova")).code);
        Answer updated = call("GET", "app/user/findUserInfo", "Bearer " + token, null);
        assertEquals("Nova", updated.json.getAsJsonObject("data").get("nickName").getAsString());
    }

    /** The profile's type is the card held: COMMON with none, the opened star card's kind, UNLIMITED while an unlimited card runs. */
    @Test
    public void profileTypeFollowsTheCardHeld() throws IOException {
        String token = "Bearer " + signIn();
        assertEquals("COMMON", call("GET", "app/user/findUserInfo", token, null).json.getAsJsonObject("data").get("type").getAsString());
        JsonObject star = new JsonObject();
        star.addProperty("type", "SIX_STAR");
        // The user's data is edited in the store itself, with no endpoint involved, and
        // findUserInfo picks the change up on its next answer.
        server.store.userByMobile(PHONE).data.add("openedCard", star);
        assertEquals("SIX_STAR", call("GET", "app/user/findUserInfo", token, null).json.getAsJsonObject("data").get("type").getAsString());
        JsonObject unlimited = new JsonObject();
        unlimited.addProperty("type", "UNLIMITED");
        unlimited.addProperty("status", "OPENED");
        // 86400000 ms is one day, so this unlimited card is still running.
        unlimited.addProperty("endDatetime", System.currentTimeMillis() + 86400000L);
        com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
        cards.add(unlimited);
        server.store.userByMobile(PHONE).data.add("cards", cards);
        assertEquals("UNLIMITED", call("GET", "app/user/findUserInfo", token, null).json.getAsJsonObject("data").get("type").getAsString());
        // The card object already sits in the stored array, so changing it here expires that card.
        // The type then falls back to the opened card's SIX_STAR.
        unlimited.addProperty("endDatetime", System.currentTimeMillis() - 1);
        assertEquals("SIX_STAR", call("GET", "app/user/findUserInfo", token, null).json.getAsJsonObject("data").get("type").getAsString());
    }

    /** Passport verification takes two uploaded photos, puts the account under review, and is refused once verified. */
    @Test
    public void passportNeedsBothPagesUploadedAndAnUnverifiedAccount() throws IOException {
        String token = "Bearer " + signIn();
        // An upload to the oss path needs no token. Only the passport page is stored here, so
        // verification is still refused below.
        assertEquals(200, call("PUT", "oss/star/venus/resource/user/1/page", null, Map.of()).code);
        Map<String, String> unstored = Map.of("passportImageSrc", "/venus/resource/user/1/page", "visaImageSrc", "/venus/resource/user/1/visa");
        assertEquals(400, call("POST", "app/user/validate/passport", token, unstored).json.get("status").getAsInt());
        // The failed request leaves the account's status unchanged at NO_AUTH.
        assertEquals("NO_AUTH", call("GET", "app/user/findUserInfo", token, null).json.getAsJsonObject("data").get("realNameAuthStatus").getAsString());

        assertEquals(200, call("PUT", "oss/star/venus/resource/user/1/visa", null, Map.of()).code);
        // The same request succeeds once both image paths name uploaded objects.
        assertEquals(200, call("POST", "app/user/validate/passport", token, unstored).json.get("status").getAsInt());
        JsonObject profile = call("GET", "app/user/findUserInfo", token, null).json.getAsJsonObject("data");
        assertEquals("IN_AUTH", profile.get("realNameAuthStatus").getAsString());
        assertEquals("PASSPORT", profile.get("userAuthTypeCode").getAsString());

        JsonObject verified = new JsonObject();
        verified.addProperty("status", "AUTH_SUCCESS");
        // Marks the account as verified directly in the store; after this, a further verification
        // request is refused.
        server.store.userByMobile(PHONE).data.add("realName", verified);
        assertEquals(400, call("POST", "app/user/validate/passport", token, unstored).json.get("status").getAsInt());
    }

    @Test
    public void hostConfigNamesTheServersOwnUrls() throws IOException {
        // hostConfigUrl() is absolute while call() adds server.url() itself, so the prefix is cut
        // off to leave the path.
        Answer config = call("GET", server.hostConfigUrl().substring(server.url().length()), null, null);
        assertEquals(200, config.json.get("status").getAsInt());
        JsonObject data = config.json.getAsJsonObject("data");
        assertEquals(server.url() + "app/", data.get("appservice").getAsString());
        assertEquals(server.url() + "auth/", data.get("authenticationservice").getAsString());
        // The h5 address is the only one built without a trailing slash.
        assertEquals(server.url() + "h5", data.get("h5").getAsString());
    }

    @Test
    public void stockDecidesShelveStatusAndTheListFiltersAndPages() throws IOException {
        // Filters on WAIT_BACK_SHELVE, which in the initial data matches two products.
        Map<String, Object> outOfStock = Map.of("shelveStatusList", java.util.List.of("WAIT_BACK_SHELVE"), "page", 1, "pageSize", 15);
        JsonObject waiting = call("POST", "app/commodity/findCommodityPage/v4_8_0", null, outOfStock).json.getAsJsonObject("data");
        assertEquals(2, waiting.get("count").getAsInt());

        // Gives product 3 one unit of stock. It leaves the waiting list (count 2 becomes 1) and
        // its detail shows ON_SHELVE, so the shelve status follows the stock.
        server.store.find("products", "3").getAsJsonObject("sizes").addProperty("标准", 1);
        waiting = call("POST", "app/commodity/findCommodityPage/v4_8_0", null, outOfStock).json.getAsJsonObject("data");
        assertEquals(1, waiting.get("count").getAsInt());
        assertEquals("ON_SHELVE", call("GET", "app/commodity/3", null, null).json.getAsJsonObject("data").get("shelveStatus").getAsString());

        // Without a status filter all eight products match. A page size of 5 gives 5 on page 1 and
        // the remaining 3 (8 - 5) on page 2.
        JsonObject first = call("POST", "app/commodity/findCommodityPage/v4_8_0", null, Map.of("page", 1, "pageSize", 5)).json.getAsJsonObject("data");
        JsonObject second = call("POST", "app/commodity/findCommodityPage/v4_8_0", null, Map.of("page", 2, "pageSize", 5)).json.getAsJsonObject("data");
        assertEquals(8, first.get("count").getAsInt());
        assertEquals(5, first.getAsJsonArray("list").size());
        assertEquals(3, second.getAsJsonArray("list").size());
        // An id that matches no product answers HTTP 404.
        assertEquals(404, call("GET", "app/commodity/99", null, null).code);
    }
}
