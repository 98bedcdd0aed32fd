package com.android.star.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.util.Map;

/** The card bag's rules on the stand-in backend: a paid purchase gives one card; one card open at a time; expiry; renewal. */
public class CardServerRulesTest {
    private static final long DAY = 24L * 3600 * 1000;

    private StarServer server;
    private String token;
    private Store.User user;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
        server.store.now = 1_800_000_000_000L;
        token = "Bearer " + server.store.signIn("13900002222");
        user = server.store.userByMobile("13900002222");
    }

    @After
    public void stop() {
        server.stop();
    }

    private JsonObject call(String method, String path, Object body) throws IOException {
        return ServerCall.send(server, method, "app/" + path, token, body).json();
    }

    /** A card of this kind bought through Alipay and reported paid; its card's id. */
    private String boughtCard(String categoryId) throws IOException {
        String purchase = call("POST", "user/periodCardPurchase/createUserPeriodCardPurchase",
                Map.of("marketingPeriodCardCategoryId", categoryId, "payChannel", "ALIPAY"))
                .getAsJsonObject("data").get("userPeriodCardPurchaseId").getAsString();
        String trade = call("POST", "user/periodCard/alipayTradeAppPayForPeriodCardForApp/v450", Map.of("userPeriodCardPurchaseId", purchase))
                .getAsJsonObject("data").get("outTradeNo").getAsString();
        assertTrue(PayApi.payerPaid(user, trade));
        assertFalse(PayApi.payerPaid(user, trade));
        return purchase;
    }

    private JsonObject bag() throws IOException {
        return call("GET", "user/cardBag/listUserCardBag/v4_8_0", null).getAsJsonObject("data");
    }

    private int open(String id) throws IOException {
        return call("POST", "user/periodCard/open", Map.of("id", id)).get("status").getAsInt();
    }

    @Test
    public void anUnpaidPurchaseGivesNoCardAndAPaidOneExactlyOne() throws IOException {
        call("POST", "user/periodCardPurchase/createUserPeriodCardPurchase", Map.of("marketingPeriodCardCategoryId", "3", "payChannel", "ALIPAY"));
        assertEquals(0, bag().getAsJsonArray("toUse").size());
        boughtCard("3");
        JsonObject card = bag().getAsJsonArray("toUse").get(0).getAsJsonObject();
        assertEquals(1, bag().getAsJsonArray("toUse").size());
        assertEquals("SIX_STAR", card.get("type").getAsString());
        assertEquals("NOT_OPEN", card.get("status").getAsString());
        assertEquals(0, call("GET", "userUnlimitedCard/findCard/v4_8_5", null).getAsJsonObject("data").getAsJsonArray("toUse").size());
    }

    @Test
    public void oneCardIsOpenAtATimeAndEachOpensOnce() throws IOException {
        String first = boughtCard("1");
        String second = boughtCard("2");
        assertEquals(200, open(first));
        assertEquals(400, open(second));
        assertEquals(404, open(first));
        assertEquals(404, open("999999"));
        JsonObject opened = call("GET", "user/periodCard/findOpenedUserPeriodCard/v4_8_0", null).getAsJsonObject("data");
        assertEquals(first, opened.get("id").getAsString());
        assertEquals(server.store.now + 30 * DAY, opened.get("endDatetime").getAsLong());
        assertEquals(1, bag().getAsJsonArray("using").size());
    }

    @Test
    public void aCardPastItsEndIsUsedAndTheNextMayOpen() throws IOException {
        String first = boughtCard("1");
        String second = boughtCard("1");
        open(first);
        server.store.now += 30 * DAY + 1;
        token = "Bearer " + server.store.signIn("13900002222");
        assertEquals(0, call("GET", "user/periodCard/findOpenedUserPeriodCard/v4_8_0", null).getAsJsonObject("data").size());
        JsonObject used = bag().getAsJsonArray("used").get(0).getAsJsonObject();
        assertEquals("INVALID_BY_EXPIRE", used.get("status").getAsString());
        assertEquals(200, open(second));
    }

    @Test
    public void aRenewalIsPaidOnlyFromABalanceThatHoldsItAndOnlyOnce() throws IOException {
        String card = boughtCard("1");
        open(card);
        assertEquals(404, call("POST", "user/renewPeriodCardPurchase/createUserRenewPeriodCardPurchase", Map.of("periodCardId", "1", "payChannel", "STAR")).get("status").getAsInt());
        String renewal = call("POST", "user/renewPeriodCardPurchase/createUserRenewPeriodCardPurchase", Map.of("periodCardId", card, "payChannel", "STAR"))
                .getAsJsonObject("data").get("userRenewPeriodCardPurchaseId").getAsString();
        user.data.addProperty("starCoins", 298);
        Map<String, String> pay = Map.of("userRenewPeriodCardPurchaseId", renewal);
        assertEquals(400, call("POST", "user/renewPeriodCard/starCoinForRenewPeriodCard", pay).get("status").getAsInt());
        user.data.addProperty("starCoins", 300);
        assertEquals(200, call("POST", "user/renewPeriodCard/starCoinForRenewPeriodCard", pay).get("status").getAsInt());
        assertEquals(404, call("POST", "user/renewPeriodCard/starCoinForRenewPeriodCard", pay).get("status").getAsInt());
        assertEquals(1, user.data.get("starCoins").getAsInt());
        assertEquals(server.store.now + 60 * DAY, bag().getAsJsonArray("using").get(0).getAsJsonObject().get("endDatetime").getAsLong());
        assertEquals("YES", call("POST", "user/renewPeriodCard/showTipsAfterRenew", null).getAsJsonObject("data").get("showTips").getAsString());
        assertEquals("NO", call("POST", "user/renewPeriodCard/showTipsAfterRenew", null).getAsJsonObject("data").get("showTips").getAsString());
    }

    @Test
    public void aDepositIsWithdrawnOnlyFromAnEndedMonthCardAndOnce() throws IOException {
        String card = boughtCard("1");
        Map<String, String> withdraw = Map.of("userPeriodCardId", card);
        assertEquals(400, call("POST", "user/withdrawApply/starDelightfulCard", withdraw).get("status").getAsInt());
        JsonObject month = user.data.getAsJsonArray("cards").get(0).getAsJsonObject();
        month.addProperty("type", "STAR_DELIGHTFUL_CARD");
        month.addProperty("status", "INVALID_NOT_WITHDRAW_DEPOSIT");
        assertEquals(200, call("POST", "user/withdrawApply/starDelightfulCard", withdraw).get("status").getAsInt());
        assertEquals(400, call("POST", "user/withdrawApply/starDelightfulCard", withdraw).get("status").getAsInt());
    }
}
