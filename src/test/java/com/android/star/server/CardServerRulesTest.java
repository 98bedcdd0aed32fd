/*
 * Exercises the period-card and unlimited-card endpoints of a freshly started StarServer over
 * HTTP, checking the JSON status codes and the card lists each user sees. start fixes the store's
 * clock at store.now and signs one user in. Tests then move that clock forward and sign in again
 * so that cards expire or lose days. Cards come from boughtCard, which creates a purchase, starts
 * a trade and has PayApi report it paid. Star coins and stored cards are set directly on the
 * store's user record, and the next request reads that record.
 */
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
    /**
     * One day in milliseconds, the unit of store.now and of every endDatetime compared below.
     */
    private static final long DAY = 24L * 3600 * 1000;

    private StarServer server;
    private String token;
    /**
     * The store's own record for the signed-in phone; writes to user.data are seen by the server's
     * next request.
     */
    private Store.User user;

    @Before
    public void start() throws IOException {
        server = StarServer.start(0);
        // The server's clock is a plain field, so every expected end time is derived from it, and
        // tests move it forward instead of waiting.
        server.store.now = 1_800_000_000_000L;
        // signIn gives a bare token, and call sends it with the Bearer prefix as the Authorization
        // value.
        token = "Bearer " + server.store.signIn("13900002222");
        user = server.store.userByMobile("13900002222");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Every path is under app/. The token field is read on each call, so reassigning it switches
     * the acting user.
     */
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
        // The first report of the trade succeeds and a repeat returns false, so a trade is paid
        // exactly once.
        assertTrue(PayApi.payerPaid(user, trade));
        assertFalse(PayApi.payerPaid(user, trade));
        // The purchase id is returned and is then used as the card's own id by open, renewal,
        // upgrade and transfer.
        return purchase;
    }

    private JsonObject bag() throws IOException {
        return call("GET", "user/cardBag/listUserCardBag/v4_8_0", null).getAsJsonObject("data");
    }

    private int open(String id) throws IOException {
        // This reads the status field of the JSON body, which carries the 200, 400 and 404 codes
        // asserted in the tests.
        return call("POST", "user/periodCard/open", Map.of("id", id)).get("status").getAsInt();
    }

    /**
     * A purchase that was created but not paid leaves toUse empty. Category 3 then yields one
     * unopened SIX_STAR card, and the unlimited-card list stays empty.
     */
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

    /**
     * With the first card open, opening another returns 400. Reopening the first returns 404
     * because it is no longer unopened, and an unknown id also returns 404. A category 1 card runs
     * 30 days from opening.
     */
    @Test
    public void oneCardIsOpenAtATimeAndEachOpensOnce() throws IOException {
        String first = boughtCard("1");
        String second = boughtCard("2");
        assertEquals(200, open(first));
        assertEquals(400, open(second));
        // A card already opened no longer counts as openable, so it gets the same 404 as an id
        // that matches no card.
        assertEquals(404, open(first));
        assertEquals(404, open("999999"));
        JsonObject opened = call("GET", "user/periodCard/findOpenedUserPeriodCard/v4_8_0", null).getAsJsonObject("data");
        assertEquals(first, opened.get("id").getAsString());
        assertEquals(server.store.now + 30 * DAY, opened.get("endDatetime").getAsLong());
        assertEquals(1, bag().getAsJsonArray("using").size());
    }

    /**
     * Moving the clock to 1 ms past the 30-day end makes the open card INVALID_BY_EXPIRE under
     * used. No card is reported open, so the second card may then open.
     */
    @Test
    public void aCardPastItsEndIsUsedAndTheNextMayOpen() throws IOException {
        String first = boughtCard("1");
        String second = boughtCard("1");
        open(first);
        server.store.now += 30 * DAY + 1;
        // A fresh token issued at the moved clock is used for the calls that follow.
        token = "Bearer " + server.store.signIn("13900002222");
        assertEquals(0, call("GET", "user/periodCard/findOpenedUserPeriodCard/v4_8_0", null).getAsJsonObject("data").size());
        JsonObject used = bag().getAsJsonArray("used").get(0).getAsJsonObject();
        assertEquals("INVALID_BY_EXPIRE", used.get("status").getAsString());
        assertEquals(200, open(second));
    }

    /**
     * A renewal purchase is accepted only for the user's own card id. Paying it with star coins
     * fails at 298 and succeeds at 300, leaving 1, so it costs 299. A repeat payment returns 404.
     * The card's end grows from 30 to 60 days, and the tip shows YES once, then NO.
     */
    @Test
    public void aRenewalIsPaidOnlyFromABalanceThatHoldsItAndOnlyOnce() throws IOException {
        String card = boughtCard("1");
        open(card);
        // An id that names none of this user's cards is refused with 404.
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

    /** A card rises only to a higher kind, priced by the days it has left, and the nine-star card no further. */
    @Test
    public void anUpgradeRisesOnlyUpwardsAndIsPricedForTheDaysLeft() throws IOException {
        // Category 2 yields a FOUR_STAR card, as asserted further down.
        String card = boughtCard("2");
        open(card);
        // 20 of the 30 days pass, so curValidDays below is 30 - 20 = 10.
        server.store.now += 20 * DAY;
        token = "Bearer " + server.store.signIn("13900002222");
        JsonObject info = call("POST", "user/upgradePeriodCard/upgradeInfo_v430", Map.of("periodCardId", card)).getAsJsonObject("data");
        assertEquals("10", info.get("curValidDays").getAsString());
        assertEquals(100.0, info.getAsJsonArray("upgrades").get(0).getAsJsonObject().get("pricePreferential").getAsDouble(), 0.001);
        assertEquals("NINE_STAR", info.getAsJsonArray("upgrades").get(1).getAsJsonObject().get("upgradeToCardType").getAsString());
        Map<String, String> down = Map.of("periodCardId", card, "payChannel", "STAR", "upgradeToCardType", "TWO_STAR");
        assertEquals(400, call("POST", "user/upgradePeriodCardPurchase/createUserUpgradePeriodCardPurchase", down).get("status").getAsInt());
        String upgrade = call("POST", "user/upgradePeriodCardPurchase/createUserUpgradePeriodCardPurchase",
                Map.of("periodCardId", card, "payChannel", "STAR", "upgradeToCardType", "NINE_STAR")).getAsJsonObject("data").get("userUpgradePeriodCardPurchaseId").getAsString();
        // With 10 days left the NINE_STAR upgrade costs 234 coins: 233 is refused with 400, and
        // the card keeps its FOUR_STAR type.
        user.data.addProperty("starCoins", 233);
        Map<String, String> pay = Map.of("userUpgradePeriodCardPurchaseId", upgrade);
        assertEquals(400, call("POST", "user/upgradePeriodCardPurchase/starCoinPayForUpgradePeriodCard", pay).get("status").getAsInt());
        assertEquals("FOUR_STAR", bag().getAsJsonArray("using").get(0).getAsJsonObject().get("type").getAsString());
        user.data.addProperty("starCoins", 234);
        assertEquals(200, call("POST", "user/upgradePeriodCardPurchase/starCoinPayForUpgradePeriodCard", pay).get("status").getAsInt());
        assertEquals(404, call("POST", "user/upgradePeriodCardPurchase/starCoinPayForUpgradePeriodCard", pay).get("status").getAsInt());
        assertEquals("NINE_STAR", bag().getAsJsonArray("using").get(0).getAsJsonObject().get("type").getAsString());
        // The upgrade also rewrites the opened card's usableQuota on the user record to 9.
        assertEquals(9, user.data.getAsJsonObject("openedCard").get("usableQuota").getAsInt());
        // A NINE_STAR card has no higher kind, so asking for upgrade info returns 400.
        assertEquals(400, call("POST", "user/upgradePeriodCard/upgradeInfo_v430", Map.of("periodCardId", card)).get("status").getAsInt());
    }

    /** An unlimited card is bought on the new-card path and renewed, at the renewal price, only on the renewal path; a purchase is paid once. */
    @Test
    public void anUnlimitedCardIsRenewedOnlyWhileInUseAndEachPurchasePaidOnce() throws IOException {
        Map<String, String> month = Map.of("unlimitedCardConfigId", "51");
        // With no unlimited card yet, only buying is offered.
        assertFalse(call("GET", "userUnlimitedCard/buyOrRenewal", null).getAsJsonObject("data").get("enabledRenewal").getAsBoolean());
        String buy = call("POST", "userUnlimitedCardPurchase/createUserUnlimitedCardPurchase/v4_9_8", month).getAsJsonObject("data").get("userUnlimitedCardPurchaseId").getAsString();
        Map<String, String> pay = Map.of("userUnlimitedCardPurchaseId", buy);
        user.data.addProperty("starCoins", 1000);
        // A purchase created on the new-card path cannot be paid on the renewal path (404).
        assertEquals(404, call("POST", "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/renewal", pay).get("status").getAsInt());
        assertEquals(200, call("POST", "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/v4_9_8", pay).get("status").getAsInt());
        assertEquals(404, call("POST", "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/v4_9_8", pay).get("status").getAsInt());
        // The monthly config 51 costs 1000 - 301 = 699 coins when bought new.
        assertEquals(301, user.data.get("starCoins").getAsInt());
        JsonObject offer = call("GET", "userUnlimitedCard/buyOrRenewal", null).getAsJsonObject("data");
        assertTrue(offer.get("enabledRenewal").getAsBoolean());
        assertEquals(599, offer.get("defaultPrice").getAsInt());
        // The same create call now yields a renewal purchase, priced at the defaultPrice of 599.
        String renew = call("POST", "userUnlimitedCardPurchase/createUserUnlimitedCardPurchase/v4_9_8", month).getAsJsonObject("data").get("userUnlimitedCardPurchaseId").getAsString();
        // 301 coins fall short of the 599 renewal price, so the star-coin renewal is refused with
        // 400.
        assertEquals(400, call("POST", "userUnlimitedCardPurchase/starCoinPayForUserUnlimitedCard/renewal", Map.of("userUnlimitedCardPurchaseId", renew)).get("status").getAsInt());
        String trade = call("POST", "userUnlimitedCardPurchase/wechatPayForUserUnlimitedCard/renewal", Map.of("userUnlimitedCardPurchaseId", renew)).getAsJsonObject("data").get("outTradeNo").getAsString();
        // Starting a trade does not extend the card; the end stays at 30 days until the payer
        // reports it paid.
        assertEquals(server.store.now + 30 * DAY, call("GET", "userUnlimitedCard/findCard/v4_8_5", null).getAsJsonObject("data").getAsJsonArray("using").get(0).getAsJsonObject().get("endDatetime").getAsLong());
        assertTrue(PayApi.payerPaid(user, trade));
        JsonObject bag = call("GET", "userUnlimitedCard/findCard/v4_8_5", null).getAsJsonObject("data");
        assertEquals(1, bag.getAsJsonArray("using").size());
        // Paying extends the existing card to 60 days instead of adding a second card in using.
        assertEquals(server.store.now + 60 * DAY, bag.getAsJsonArray("using").get(0).getAsJsonObject().get("endDatetime").getAsLong());
    }

    /** An unopened card is given to another phone only; only that phone's owner receives it, once, and it then leaves the giver's cards to use. */
    @Test
    public void aGivenCardIsReceivedOnlyByTheFriendAndOnce() throws IOException {
        // Giving fails for the giver's own phone, a seven-digit number and an opened card. A valid
        // gift is then pending and cannot be given again. A third phone neither sees it nor can
        // accept it. The recipient sees it as WAIT_RECEIVE, accepts it once, and holds it as
        // NOT_OPEN. It leaves the giver's toUse and appears under used as INVALID_BY_TRANSFER.
        String card = boughtCard("1");
        String opened = boughtCard("1");
        open(opened);
        assertEquals(400, call("POST", "user/periodCardTransfer/transfer_v430", Map.of("userPeriodCardId", card, "acceptUserMobile", "13900002222")).get("status").getAsInt());
        assertEquals(400, call("POST", "user/periodCardTransfer/transfer_v430", Map.of("userPeriodCardId", card, "acceptUserMobile", "1390000")).get("status").getAsInt());
        assertEquals(400, call("POST", "user/periodCardTransfer/transfer_v430", Map.of("userPeriodCardId", opened, "acceptUserMobile", "13900003333")).get("status").getAsInt());
        String gift = call("POST", "user/periodCardTransfer/transfer_v430", Map.of("userPeriodCardId", card, "acceptUserMobile", "13900003333"))
                .getAsJsonObject("data").get("waitReceiveCardId").getAsString();
        assertEquals(400, call("POST", "user/periodCardTransfer/transfer_v430", Map.of("userPeriodCardId", card, "acceptUserMobile", "13900004444")).get("status").getAsInt());
        // The giver's token is kept so the giver's bag can be checked after the recipient accepts.
        String giver = token;
        token = "Bearer " + server.store.signIn("13900004444");
        assertEquals(0, call("POST", "user/periodCardTransfer/transferInfo_v430", Map.of()).getAsJsonArray("data").size());
        assertEquals(404, call("POST", "user/periodCardTransfer/acceptByTransfer_v430", Map.of("id", gift)).get("status").getAsInt());
        token = "Bearer " + server.store.signIn("13900003333");
        assertEquals(gift, call("POST", "user/periodCardTransfer/transferInfo_v430", Map.of()).getAsJsonArray("data").get(0).getAsJsonObject().get("waitReceiveCardId").getAsString());
        assertEquals("WAIT_RECEIVE", bag().getAsJsonArray("toUse").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(200, call("POST", "user/periodCardTransfer/acceptByTransfer_v430", Map.of("id", gift)).get("status").getAsInt());
        assertEquals(404, call("POST", "user/periodCardTransfer/acceptByTransfer_v430", Map.of("id", gift)).get("status").getAsInt());
        assertEquals("NOT_OPEN", bag().getAsJsonArray("toUse").get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(1, bag().getAsJsonArray("toUse").size());
        token = giver;
        // The giver's other card is open, so it sits in using, and toUse is empty once the gift is
        // received.
        assertEquals(0, bag().getAsJsonArray("toUse").size());
        assertEquals("INVALID_BY_TRANSFER", bag().getAsJsonArray("used").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void aDepositIsWithdrawnOnlyFromAnEndedMonthCardAndOnce() throws IOException {
        // An ordinary unopened card gets 400. The first card on the user record is then rewritten
        // in place as a STAR_DELIGHTFUL_CARD ended with its deposit not withdrawn, which lets one
        // withdrawal succeed and refuses the next.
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
