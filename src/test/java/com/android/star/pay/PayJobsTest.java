/*
 * Drives the cashier (PayActivity) under Robolectric on a tall screen, from each place the app
 * opens it: a card bought from the card list, an unpaid order, a star-coin recharge, a card
 * renewal, a card deposit and a card upgrade. Each test signs in a random user, pays by star
 * coins, Alipay, Huabei instalments or WeChat, and checks the trade and purchase records the
 * server keeps in that user's data. Alipay's answer is queued ahead through PayTask.setNextResult.
 * A WeChat answer is played through the WeChat SDK into the app's pay callback. PayApi.payerPaid
 * marks a trade paid on the server, which the cashier needs before it opens the result screen.
 * Every screen is opened through opened, so the teardown can destroy it.
 */
package com.android.star.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.android.star.R;
import com.android.star.activity.mine.MineCardBagActivity;
import com.android.star.activity.mine.MineCardBagListActivity;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.mine.MineStarCardActivity;
import com.android.star.activity.mine.RisingStarActivity;
import com.android.star.activity.order.TransactionAnnualCardActivity;
import com.android.star.activity.pay.PayActivity;
import com.android.star.activity.pay.PayResultActivity;
import com.android.star.server.PayApi;
import com.android.star.server.Store;
import com.android.star.start.AppDriver;
import com.android.star.wxapi.WXEntryActivity;
import com.android.star.wxapi.WXPayEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Y1…Y4: the cashier, Huabei instalments, settling the outcome and the result screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PayJobsTest {
    /**
     * Runs the app and its server for one test.
     */
    private AppDriver app;
    /**
     * The signed-in user's server record; tests read the trades and purchases the server adds to
     * its data.
     */
    private Store.User user;
    /**
     * Every controller made by opened, in order; the teardown stops each one, and weChatPayAnswers
     * looks up the cashier here.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        // A random suffix from 1000 to 9998, so each test signs in with a fresh eleven-digit
        // number.
        String phone = "1390000" + (1000 + (int) (Math.random() * 8999));
        user = app.signIn(phone);
        app.hostConfig();
    }

    @After
    public void stop() {
        // Clears any Alipay answer a test queued but did not use, so the next test starts from the
        // default answer.
        PayTask.setNextResult(null);
        // Each screen is paused, stopped and destroyed in the order it was opened, before the app
        // itself stops.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        app.stop();
    }

    /** Sets the screen up; it is destroyed after the test (the pay outcome is a process-wide LiveData). */
    private <T extends Activity> T opened(ActivityController<T> controller) {
        // Recorded before setup, so the teardown reaches it even if the test fails afterwards.
        screens.add(controller);
        return controller.setup().get();
    }

    /** The activity the app started last (ARouter starts from the application). */
    private <T extends Activity> T next(Class<T> type) {
        app.settle(200);
        // Reading the intent also removes it, so a later nothingStarted sees only starts made
        // after this one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from that very intent, so the screen gets the extras the app put in it.
        return opened(Robolectric.buildActivity(type, intent));
    }

    /** The star-card list, then "buy" on the card of this row: the cashier it opens. */
    private PayActivity cashierForCard(int row) {
        TransactionAnnualCardActivity cards = opened(Robolectric.buildActivity(TransactionAnnualCardActivity.class));
        // Lets the card list load its cards.
        app.settle();
        RecyclerView list = cards.findViewById(R.id.recyclerView);
        // Measuring and laying out the list at a tall size creates view holders for its first
        // rows; without this, findViewHolderForAdapterPosition finds none.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_purchase).performClick();
        app.settle(200);
        // The buy button starts the cashier through ARouter, so it is read from the application's
        // started activities.
        PayActivity pay = next(PayActivity.class);
        app.settle();
        return pay;
    }

    private void choose(PayActivity pay, String channel) {
        Cashier.choose(app, pay, channel);
    }

    private JsonObject last(String key) {
        // The newest entry of that array; the key must already be in the data.
        return user.data.getAsJsonArray(key).get(user.data.getAsJsonArray(key).size() - 1).getAsJsonObject();
    }

    /** The cashier as the order detail screen opens it for an unpaid rental order of the store. */
    private PayActivity cashierForOrder(JsonObject order) {
        JsonArray orders = new JsonArray();
        orders.add(order);
        // Replaces any orders with only this one, so the cashier's purchaseId finds it.
        user.data.add("orders", orders);
        ARouter.getInstance().build("/pay/PayActivity").withString("purchaseId", order.get("id").getAsString()).navigation();
        PayActivity pay = next(PayActivity.class);
        app.settle();
        return pay;
    }

    private JsonObject order(double price) {
        JsonObject order = new JsonObject();
        // Id from the store's counter; the price is the amount the cashier asks for.
        order.addProperty("id", app.server.store.nextId());
        order.addProperty("status", "NEW_PURCHASE_WAIT_PAY");
        order.addProperty("price", price);
        return order;
    }

    private static Map<String, String> alipayAnswer(String status, String outTradeNo) {
        // Builds a result map in the Alipay SDK's shape: resultStatus is the code the app reads,
        // and result holds the trade number inside the response JSON, left empty where a test
        // doesn't need it.
        return Map.of("resultStatus", status, "memo", "",
                "result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + outTradeNo + "\"}}");
    }

    private void confirm(PayActivity pay) {
        pay.findViewById(R.id.btn_confirm_payment).performClick();
        app.settle();
    }

    private void nothingStarted() {
        // Gives any activity 200 ms to start before checking that none did.
        app.settle(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void Y1_buyATwoStarCardWithStarCoins() {
        // More than the ¥299 of the first card, so the coins cover it.
        user.data.addProperty("starCoins", 1000);
        PayActivity pay = cashierForCard(0);
        List<String> shown = AppDriver.texts(pay);
        assertTrue(shown.toString(), shown.containsAll(List.of(pay.getString(R.string.star_card, "二星"), "¥299", "星星币支付",
                pay.getString(R.string.wei_xin_payment), pay.getString(R.string.ali_pay_payment), pay.getString(R.string.hua_bei_payment))));
        choose(pay, "星星币支付");
        confirm(pay);

        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("star_card", result.type);
        assertTrue(AppDriver.texts(result).toString(), AppDriver.texts(result).contains(result.getString(R.string.payment_successful)));
        // 1000 − 299 = 701 left after the coin payment.
        assertEquals(701, user.data.get("starCoins").getAsInt());
        assertEquals("PAID", last("cardPurchases").get("status").getAsString());
        // Row 0 is the card of category 1.
        assertEquals("1", last("cardPurchases").get("categoryId").getAsString());
    }

    @Test
    public void Y2_huabeiInstalmentsGoWithTheAlipayRequest() {
        PayActivity pay = cashierForCard(0);
        choose(pay, pay.getString(R.string.hua_bei_payment));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String six = ((TextView) dialog.findViewById(R.id.radio_six)).getText().toString();
        // Six instalments of 299: 299 / 6 = 49.833…, shown as ¥49.83 each.
        assertTrue(six, six.startsWith("¥49.83×6期\n"));
        dialog.findViewById(R.id.radio_six).performClick();
        app.settle(200);
        // Once the dialog closes, the chosen plan is shown on the cashier itself.
        assertTrue(AppDriver.texts(pay).toString(), AppDriver.texts(pay).contains("¥49.83×6期"));

        confirm(pay);
        // The Alipay stand-in answers unpaid: the cashier stays, the purchase waits.
        nothingStarted();
        JsonObject trade = last("payOrders");
        // The trade sent for Alipay carries the six-instalment choice.
        assertEquals("6", trade.get("hbFqNum").getAsString());
        assertEquals("ALIPAY", trade.get("channel").getAsString());
        assertEquals("WAIT_BUYER_PAY", trade.get("tradeStatus").getAsString());
        assertEquals("WAIT_PAY", last("cardPurchases").get("status").getAsString());
    }

    @Test
    public void Y3_aPaidRentalOrderIsPolledUntilTheServerHasSettledIt() {
        JsonObject order = order(520);
        PayActivity pay = cashierForOrder(order);
        choose(pay, pay.getString(R.string.ali_pay_payment));
        // Cancelled at Alipay (its answer unless told otherwise), then failed: the user is told each.
        confirm(pay);
        // With nothing queued, the Alipay call answers as a cancel, and the app shows the cancel
        // toast.
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        // 4000 is the code that leads to the failure toast.
        PayTask.setNextResult(alipayAnswer("4000", ""));
        confirm(pay);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        // 9000 is the paid code, but the app still waits for the server's word.
        PayTask.setNextResult(alipayAnswer("9000", ""));
        confirm(pay);
        // Alipay said paid, but the backend has had no word of it: the cashier keeps asking.
        nothingStarted();
        assertEquals("NEW_PURCHASE_WAIT_PAY", order.get("status").getAsString());

        // Marks the trade paid on the server; payerPaid returns true here, as it does in each test
        // that checks it.
        assertTrue(PayApi.payerPaid(user, last("payOrders").get("outTradeNo").getAsString()));
        // The cashier's next check finds the paid trade and opens the result screen.
        app.settle();
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("product", result.type);
        assertEquals(order.get("id").getAsString(), result.purchaseId);
        // The server has moved the order to paid along with its trade.
        assertEquals("PURCHASE_PAY", order.get("status").getAsString());
    }

    @Test
    public void Y4_aStarCoinRechargeEndsOnItsResultScreen() {
        // Opened by route with the recharge type and amount, not from an order or a card.
        ARouter.getInstance().build("/pay/PayActivity").withString("type", "COINSPAYSUCCESS").withDouble("price", 3000.0).navigation();
        PayActivity pay = next(PayActivity.class);
        app.settle();
        choose(pay, pay.getString(R.string.ali_pay_payment));
        PayTask.setNextResult(alipayAnswer("9000", ""));
        confirm(pay);
        // Settling the 3000 recharge credits a balance the test never set, leaving exactly 3000.
        assertTrue(PayApi.payerPaid(user, last("payOrders").get("outTradeNo").getAsString()));
        assertEquals(3000, user.data.get("starCoins").getAsInt());

        PayResultActivity result = next(PayResultActivity.class);
        List<String> shown = AppDriver.texts(result);
        assertTrue(shown.toString(), shown.containsAll(List.of("充值成功", "回到首页", "查看余额")));
        result.findViewById(R.id.tv_back_to_the_homepage).performClick();
        // The back-to-homepage button finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void confirmingAsksForAChannelFirst() {
        // The row 1 card, confirmed before any channel is chosen.
        PayActivity pay = cashierForCard(1);
        confirm(pay);
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        // No card purchase was made: the key never reached the user's data.
        assertNull(user.data.get("cardPurchases"));
    }

    @Test
    public void tooFewStarCoinsKeepTheCashierAndTheBalance() {
        // 100 coins against the ¥299 card.
        user.data.addProperty("starCoins", 100);
        PayActivity pay = cashierForCard(0);
        choose(pay, "星星币支付");
        confirm(pay);
        assertEquals("星星币余额不足", ShadowToast.getTextOfLatestToast());
        nothingStarted();
        assertEquals(100, user.data.get("starCoins").getAsInt());
        // The purchase was still created and waits unpaid.
        assertEquals("WAIT_PAY", last("cardPurchases").get("status").getAsString());
    }

    @Test
    public void anUndecidedAlipayAnswerGoesByTheServersTradeQuery() {
        PayActivity pay = cashierForCard(2);
        choose(pay, pay.getString(R.string.ali_pay_payment));
        // With the default answer, this first confirm only makes the trade whose number the later
        // answers cite.
        confirm(pay);
        String outTradeNo = last("payOrders").get("outTradeNo").getAsString();
        // 8000 is the undecided code; the app then asks the server, which still has the trade
        // unpaid, so nothing opens.
        PayTask.setNextResult(alipayAnswer("8000", outTradeNo));
        confirm(pay);
        nothingStarted();

        // Once the server has the trade paid, the same undecided answer leads to the result
        // screen.
        PayApi.payerPaid(user, outTradeNo);
        PayTask.setNextResult(alipayAnswer("8000", outTradeNo));
        confirm(pay);
        assertEquals("star_card", next(PayResultActivity.class).type);
    }

    /**
     * Plays WeChat answering a payment: the SDK's own sender builds the intent WeChat sends to the
     * app's pay callback, which is then started with it. The cashier waits behind WeChat
     * meanwhile (stopped) and comes back to the front after the callback has finished.
     */
    private void weChatPayAnswers(int errCode, String prepayId) {
        ActivityController<?> cashier = null;
        // Keeps the last PayActivity among the opened screens; one must have been opened, or
        // cashier stays null.
        for (ActivityController<?> screen : screens) if (screen.get() instanceof PayActivity) cashier = screen;
        // Stopped, as it would be while WeChat is in front.
        cashier.pause().stop();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = prepayId;
        Bundle bundle = new Bundle();
        // The SDK's own serialisation of the response fills the bundle the callback reads.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.android.star";
        args.targetClassName = WXPayEntryActivity.class.getName();
        // The content names the app id the callback expects.
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = bundle;
        // The SDK reports whether it sent the intent; the test needs it to have done so.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        // The callback handles the answer and finishes at once.
        assertTrue(next(WXPayEntryActivity.class).isFinishing());
        // Brings the cashier back through restart, start and resume, the lifecycle order after a
        // stop.
        cashier.restart().start().resume();
        // Lets the cashier act on the answer it received.
        app.settle();
    }

    @Test
    public void Y1_payARentalOrderWithWeChat() {
        // An unpaid order of 88.
        JsonObject order = order(88);
        PayActivity pay = cashierForOrder(order);
        choose(pay, pay.getString(R.string.wei_xin_payment));
        confirm(pay);
        // WeChat isn't here: nothing answers on its own, the order waits.
        nothingStarted();
        // The trade records WeChat as its channel before anything answers.
        JsonObject trade = last("payOrders");
        assertEquals("WEIXIN", trade.get("channel").getAsString());
        assertEquals("NEW_PURCHASE_WAIT_PAY", order.get("status").getAsString());

        // The server learns of the payment first, then WeChat's answer arrives.
        assertTrue(PayApi.payerPaid(user, trade.get("outTradeNo").getAsString()));
        // The prepay id is the trade number with "wx" in front, built the same way in each WeChat
        // test here.
        weChatPayAnswers(BaseResp.ErrCode.ERR_OK, "wx" + trade.get("outTradeNo").getAsString());
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("product", result.type);
        assertEquals(order.get("id").getAsString(), result.purchaseId);
        assertEquals("PURCHASE_PAY", order.get("status").getAsString());
    }

    @Test
    public void Y1_buyAStarCardWithWeChat() {
        // The row 1 card, costing 599.
        PayActivity pay = cashierForCard(1);
        choose(pay, pay.getString(R.string.wei_xin_payment));
        confirm(pay);
        nothingStarted();
        JsonObject trade = last("payOrders");
        assertEquals("WEIXIN", trade.get("channel").getAsString());
        // The trade amount is that card's price.
        assertEquals(599, trade.get("amount").getAsInt());
        assertEquals("WAIT_PAY", last("cardPurchases").get("status").getAsString());

        assertTrue(PayApi.payerPaid(user, trade.get("outTradeNo").getAsString()));
        weChatPayAnswers(BaseResp.ErrCode.ERR_OK, "wx" + trade.get("outTradeNo").getAsString());
        PayResultActivity result = next(PayResultActivity.class);
        assertEquals("star_card", result.type);
        // The result screen carries the card's category, 2 for row 1.
        assertEquals("2", result.periodCardCategoryId);
        assertEquals("PAID", last("cardPurchases").get("status").getAsString());
    }

    @Test
    public void Y3_aCancelledOrFailedWeChatPaymentLeavesTheOrderUnpaid() {
        JsonObject order = order(88);
        PayActivity pay = cashierForOrder(order);
        choose(pay, pay.getString(R.string.wei_xin_payment));
        confirm(pay);
        String prepayId = "wx" + last("payOrders").get("outTradeNo").getAsString();
        // A user cancel and a communication error each get their own toast.
        weChatPayAnswers(BaseResp.ErrCode.ERR_USER_CANCEL, prepayId);
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        weChatPayAnswers(BaseResp.ErrCode.ERR_COMM, prepayId);
        assertEquals("支付失败！", ShadowToast.getTextOfLatestToast());
        // Neither answer opens the result screen, and the trade stays waiting.
        nothingStarted();
        assertEquals("WAIT_BUYER_PAY", last("payOrders").get("tradeStatus").getAsString());
        assertEquals("NEW_PURCHASE_WAIT_PAY", order.get("status").getAsString());
    }

    /** The user's opened four-star card (user.data "cards" and "openedCard"), ending in five days. */
    private JsonObject openedCard() {
        JsonObject card = new JsonObject();
        card.addProperty("id", app.server.store.nextId());
        card.addProperty("marketingPeriodCardCategoryId", 2);
        card.addProperty("type", "FOUR_STAR");
        card.addProperty("name", "四星卡");
        card.addProperty("price", 599);
        card.addProperty("status", "OPENED");
        // Ends five days from now, in milliseconds.
        card.addProperty("endDatetime", System.currentTimeMillis() + 5 * 86400000L);
        JsonArray cards = new JsonArray();
        cards.add(card);
        user.data.add("cards", cards);
        // A separate copy, so the list entry and the opened card are each checked.
        JsonObject opened = card.deepCopy();
        // Only the opened copy is marked renewable.
        opened.addProperty("canRenew", "YES");
        user.data.add("openedCard", opened);
        return opened;
    }

    /** K8's renewal by Alipay (its stand-in answers unpaid) and then WeChat, paid: back on the card's screen with its new end. */
    @Test
    public void Y1_renewTheStarCardByAlipayThenWeChat() {
        JsonObject opened = openedCard();
        long end = opened.get("endDatetime").getAsLong();
        ARouter.getInstance().build("/mine/MineStarCardActivity").navigation();
        MineStarCardActivity before = next(MineStarCardActivity.class);
        // Gives the card screen 600 ms to load before its renewal button is pressed.
        app.settle(600);
        before.findViewById(R.id.btn_renewal).performClick();
        PayActivity pay = next(PayActivity.class);
        app.settle();
        choose(pay, pay.getString(R.string.ali_pay_payment));
        confirm(pay);
        // With no Alipay answer queued, nothing follows.
        nothingStarted();
        JsonObject trade = last("payOrders");
        assertEquals("ALIPAY", trade.get("channel").getAsString());
        // The renewal costs the card's 599.
        assertEquals(599, trade.get("amount").getAsInt());

        // Another channel on the same cashier makes a new trade.
        choose(pay, pay.getString(R.string.wei_xin_payment));
        confirm(pay);
        // The renewal waits unpaid, and the end date has not moved.
        assertEquals("WAIT_PAY", opened.getAsJsonObject("renewal").get("status").getAsString());
        assertEquals(end, opened.get("endDatetime").getAsLong());
        trade = last("payOrders");
        assertEquals("WEIXIN", trade.get("channel").getAsString());
        assertTrue(PayApi.payerPaid(user, trade.get("outTradeNo").getAsString()));
        weChatPayAnswers(BaseResp.ErrCode.ERR_OK, "wx" + trade.get("outTradeNo").getAsString());
        MineStarCardActivity card = next(MineStarCardActivity.class);
        app.settle();
        assertEquals(4, card.status);
        // The renewed card's screen stays under the pay-success dialog it shows.
        assertTrue(!card.isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // 30 days, 30 × 86,400,000 = 2,592,000,000 ms, is added to the old end on both copies.
        assertEquals(end + 30 * 86400000L, opened.get("endDatetime").getAsLong());
        assertEquals(end + 30 * 86400000L, user.data.getAsJsonArray("cards").get(0).getAsJsonObject().get("endDatetime").getAsLong());
    }

    /** K5: the star-month card's "open immediately" in the card list asks its deposit; paid by Alipay, the card holds it and runs a month. */
    @Test
    public void Y1_payTheStarMonthCardsDepositByAlipay() {
        JsonObject card = new JsonObject();
        card.addProperty("id", app.server.store.nextId());
        card.addProperty("marketingPeriodCardCategoryId", 1);
        card.addProperty("type", "STAR_DELIGHTFUL_CARD");
        card.addProperty("name", "星悦卡");
        card.addProperty("price", 9999);
        // A card not yet opened, whose deposit the list's button asks for.
        card.addProperty("status", "NOT_OPEN");
        card.addProperty("invalidTime", "2027-03-16");
        JsonArray cards = new JsonArray();
        cards.add(card);
        user.data.add("cards", cards);
        // Opens the card bag list on its pending tab, in the star-card section.
        ARouter.getInstance().build("/mine/MineCardBagListActivity").withString("title", "待使用").withString("index", "星卡").navigation();
        MineCardBagListActivity list = next(MineCardBagListActivity.class);
        app.settle();
        RecyclerView rows = list.findViewById(R.id.recycler);
        // Laid out so that the first row's view holder exists.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        app.settle(600);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_star_enable).performClick();
        PayActivity pay = next(PayActivity.class);
        app.settle();
        assertTrue(AppDriver.texts(pay).toString(), AppDriver.texts(pay).contains("¥9999"));
        choose(pay, pay.getString(R.string.ali_pay_payment));
        PayTask.setNextResult(alipayAnswer("9000", ""));
        confirm(pay);
        JsonObject trade = last("payOrders");
        assertEquals(9999, trade.get("amount").getAsInt());
        // Alipay answered paid, but the server has not settled the trade, so the card is
        // unchanged.
        assertEquals("NOT_OPEN", card.get("status").getAsString());
        assertTrue(PayApi.payerPaid(user, trade.get("outTradeNo").getAsString()));

        PayResultActivity result = next(PayResultActivity.class);
        // The result screen's open button leads to the card bag; by the time it has loaded, the
        // card is opened.
        result.findViewById(R.id.tv_open_star_card).performClick();
        MineCardBagActivity bag = next(MineCardBagActivity.class);
        app.settle();
        assertEquals("OPENED", card.get("status").getAsString());
        assertEquals(9999, card.get("deposit").getAsInt());
        // The card runs exactly 30 days from its start.
        assertEquals(30 * 86400000L, card.get("endDatetime").getAsLong() - card.get("startDatetime").getAsLong());
        List<String> shown = AppDriver.texts(bag);
        // The pending section now shows only its empty text.
        assertEquals(shown.toString(), List.of("待使用", "暂无"), shown.subList(shown.indexOf("待使用"), shown.indexOf("待使用") + 2));
        // The in-use section lists the card, with its end time two texts below the heading.
        assertTrue(shown.toString(), shown.get(shown.indexOf("使用中") + 2).startsWith(bag.getString(R.string.end_time, "")));
    }

    /** K10: the upgrade chosen on the rising-star screen, paid by WeChat: the card becomes a four-star one with its quota; the app goes to the main screen. */
    @Test
    public void Y1_upgradeTheStarCardByWeChat() {
        JsonObject opened = openedCard();
        // The opened card and its list entry both become a two-star card of category 1 ending in
        // ten days, so the upgrade finds the same card either way.
        for (JsonObject card : new JsonObject[]{opened, user.data.getAsJsonArray("cards").get(0).getAsJsonObject()}) {
            card.addProperty("type", "TWO_STAR");
            card.addProperty("name", "二星卡");
            card.addProperty("marketingPeriodCardCategoryId", 1);
            card.addProperty("endDatetime", System.currentTimeMillis() + 10 * 86400000L);
        }
        // Two stars of quota before the upgrade.
        opened.addProperty("totalQuota", 2);
        ARouter.getInstance().build("/main/RisingStarActivity").withString("id", opened.get("id").getAsString()).navigation();
        RisingStarActivity rising = next(RisingStarActivity.class);
        app.settle(600);
        // The rising-star screen's confirm opens the cashier.
        rising.findViewById(R.id.btn_confirm_payment).performClick();
        PayActivity pay = next(PayActivity.class);
        app.settle();
        choose(pay, pay.getString(R.string.wei_xin_payment));
        confirm(pay);
        nothingStarted();
        JsonObject trade = last("payOrders");
        // The upgrade costs 100.
        assertEquals(100, trade.get("amount").getAsInt());
        // The card stays two-star until the trade is paid.
        assertEquals("TWO_STAR", opened.get("type").getAsString());

        assertTrue(PayApi.payerPaid(user, trade.get("outTradeNo").getAsString()));
        weChatPayAnswers(BaseResp.ErrCode.ERR_OK, "wx" + trade.get("outTradeNo").getAsString());
        // After the callback, the app goes to the main screen.
        next(MainActivity.class);
        assertEquals("FOUR_STAR", user.data.getAsJsonArray("cards").get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("FOUR_STAR", opened.get("type").getAsString());
        // The quota becomes four, matching the four-star type.
        assertEquals(4, opened.get("totalQuota").getAsInt());
        assertEquals("PAID", opened.getAsJsonObject("upgrade").get("status").getAsString());
    }
}
