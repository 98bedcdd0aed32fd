/*
 * Checks product-side endpoints of a StarServer with one user signed in. The rules covered are
 * adding pieces to the shopping bag, back-in-stock reminders, the queue position and wait before
 * ordering, and the posts listed for a product. Paths are passed in full, including the app/
 * prefix. Each reply records the HTTP status under "http" next to the envelope status, so a test
 * can tell a malformed request (HTTP 400) from a rule refusal (envelope 400). Some tests also seed
 * or inspect the store directly through server.store.
 */
package com.android.star.server;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The stand-in backend's product rules: the bag, reminders, the order queue and a product's posts. */
public class ProductServerRulesTest {
    /**
     * Turns Java maps into JSON trees for seeding orders and posts into the store.
     */
    private static final Gson GSON = new Gson();
    private StarServer server;
    private String token;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
        token = "Bearer " + server.store.signIn("13800138200");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The HTTP status, then the envelope's status (or the error body's). */
    private JsonObject call(String method, String path, String auth, Object body) throws IOException {
        ServerCall answer = ServerCall.send(server, method, path, auth, body);
        JsonObject json = answer.json();
        json.addProperty("http", answer.status);
        return json;
    }

    /**
     * Sends the commodity id as given (string or number), the size, and the stock code that should
     * belong to that size.
     */
    private JsonObject bag(Object id, String size, String code) throws IOException {
        return call("POST", "app/user/shoppingBag/createUserShoppingBagCommodity", token,
                Map.of("commodityId", id, "size", size, "commodityCwmsCode", code));
    }

    @Test
    public void bagTakesAPieceOnTheShelfOncePerSize() throws IOException {
        // Commodity 5 takes S and M, but not L, and rejects an unknown size or a code that belongs
        // to another size.
        assertEquals(200, bag("5", "S", "ST-C001-S").get("status").getAsInt());
        assertEquals(400, bag("5", "S", "ST-C001-S").get("status").getAsInt()); // already in the bag
        assertEquals(400, bag("5", "L", "ST-C001-L").get("status").getAsInt()); // none in stock
        assertEquals(400, bag("5", "XL", "ST-C001-XL").get("http").getAsInt()); // no such size
        assertEquals(400, bag("5", "M", "ST-C001-S").get("http").getAsInt()); // code of another size
        assertEquals(200, bag("5", "M", "ST-C001-M").get("status").getAsInt());
        // Without a token the add is refused at HTTP level.
        assertEquals(401, call("POST", "app/user/shoppingBag/createUserShoppingBagCommodity", null,
                Map.of("commodityId", "5", "size", "M", "commodityCwmsCode", "ST-C001-M")).get("http").getAsInt());
        // The bag ends with exactly the two accepted pieces, one per size.
        String bag = server.store.userByMobile("13800138200").data.get("bag").toString();
        assertEquals(2, server.store.userByMobile("13800138200").data.getAsJsonArray("bag").size());
        assertEquals(true, bag.contains("\"size\":\"M\"") && bag.contains("\"size\":\"S\""));
    }

    @Test
    public void remindersShowInTheDetailAndTheList() throws IOException {
        // Asking twice stores the commodity id only once, as a string.
        call("POST", "app/sms/push/createPushMessage", token, Map.of("commodityId", "3", "appType", "ANDROID", "deviceToken", ""));
        call("POST", "app/sms/push/createPushMessage", token, Map.of("commodityId", "3", "appType", "ANDROID", "deviceToken", ""));
        assertEquals("[\"3\"]", server.store.userByMobile("13800138200").data.get("notifies").toString());
        JsonObject detail = call("GET", "app/commodity/3", token, null).getAsJsonObject("data");
        assertEquals("NOTIFIED", detail.get("commodityBackShelveNotifyStatus").getAsString());
        call("POST", "app/sms/push/cancelPushMessage", token, Map.of("commodityId", "3"));
        detail = call("GET", "app/commodity/3", token, null).getAsJsonObject("data");
        // After cancelling, the reminder status is either absent or JSON null.
        assertEquals(false, detail.has("commodityBackShelveNotifyStatus") && !detail.get("commodityBackShelveNotifyStatus").isJsonNull());
        // An unknown commodity is an HTTP 404.
        assertEquals(404, call("POST", "app/sms/push/createPushMessage", token, Map.of("commodityId", "99")).get("http").getAsInt());
    }

    @Test
    public void queueWaitsForAPieceOutOfStockAndHoldsAnUnlimitedMemberToOnePiece() throws IOException {
        // Commodity 5's S piece is in stock, so the user is sort 0 with a one-day wait. Commodity
        // 6's M is out, so the user is placed at position 1.
        JsonObject inStock = call("POST", "app/userPreorder/queryNumAndDayByCommodityId", token,
                Map.of("commodityId", "5", "orderId", "", "commodityVersionId", "ST-C001-S")).getAsJsonObject("data");
        assertEquals(0, inStock.get("sort").getAsInt());
        assertEquals(1, inStock.get("day").getAsInt());
        JsonObject out = call("POST", "app/userPreorder/queryNumAndDayByCommodityId", token,
                Map.of("commodityId", "6", "orderId", "", "commodityVersionId", "ST-C002-M")).getAsJsonObject("data");
        assertEquals(1, out.get("sort").getAsInt());

        Store.User user = server.store.userByMobile("13800138200");
        // An UNLIMITED card is limited to one piece at a time. A returned order does not count,
        // but an order waiting to be received makes the same request fail.
        JsonObject card = new JsonObject();
        card.addProperty("type", "UNLIMITED");
        user.data.add("openedCard", card);
        user.data.add("orders", GSON.toJsonTree(new Object[] {Map.of("id", 1, "status", "RETURNED_AND_SUCCESS", "price", 0)}));
        Map<String, String> ask = Map.of("commodityId", "5", "orderId", "", "commodityVersionId", "ST-C001-S");
        assertEquals(200, call("POST", "app/userPreorder/queryNumAndDayByCommodityId", token, ask).get("status").getAsInt());
        user.data.getAsJsonArray("orders").add(GSON.toJsonTree(Map.of("id", 2, "status", "WAIT_RECEIVE", "price", 0)));
        assertEquals(400, call("POST", "app/userPreorder/queryNumAndDayByCommodityId", token, ask).get("status").getAsInt());
    }

    @Test
    public void productPostsAreTheAuditedOnesOfThatProductNewestFirst() throws IOException {
        // Of the two posts added for commodity 5, only the audited one is listed, first, followed
        // by a seeded post with id 2. The post id comes back as communityId, and page 1 is empty.
        server.store.list("posts").add(GSON.toJsonTree(Map.of("id", 50, "commodityId", 5, "nickName", "Ann", "content", "新的", "status", "AUDITED")));
        server.store.list("posts").add(GSON.toJsonTree(Map.of("id", 51, "commodityId", 5, "nickName", "Bob", "content", "待审", "status", "WAIT_AUDIT")));
        JsonObject page = call("GET", "app/community/commodityPost/findCommunityCommodityPostList?commodityId=5&pageNo=0", token, null)
                .getAsJsonObject("data");
        assertEquals(2, page.getAsJsonArray("content").size());
        assertEquals(50, page.getAsJsonArray("content").get(0).getAsJsonObject().get("communityId").getAsInt());
        assertEquals(2, page.getAsJsonArray("content").get(1).getAsJsonObject().get("communityId").getAsInt());
        JsonObject next = call("GET", "app/community/commodityPost/findCommunityCommodityPostList?commodityId=5&pageNo=1", token, null)
                .getAsJsonObject("data");
        assertEquals(0, next.getAsJsonArray("content").size());
    }
}
