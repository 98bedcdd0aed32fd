/*
 * Robolectric tests for the app's star cards: buying them, the card bag and its lists, card
 * details, opening, renewing and upgrading cards, orders, activation codes, deposits and gifts
 * between users. start() signs in a fresh user through AppDriver, and each test seeds that user's
 * JsonObject data (cards, purchases, star coins, openedCard). The test then drives screens by
 * clicks or ARouter routes and checks both the texts shown and the changes the app's server calls
 * write back into those same JsonObjects. next() picks up each activity the app starts and builds
 * it, and opened() records every controller so stop() can tear it down after the test.
 */
package com.android.star.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.star.R;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.mine.MineCardBagActivity;
import com.android.star.activity.mine.MineCardBagDetailActivity;
import com.android.star.activity.mine.MineCardBagListActivity;
import com.android.star.activity.mine.MineStarCardActivity;
import com.android.star.activity.mine.MineStarCardOrderActivity;
import com.android.star.activity.order.TransactionAnnualCardActivity;
import com.android.star.activity.pay.PayActivity;
import com.android.star.activity.pay.PayResultActivity;
import com.android.star.model.mine.FindUserPeriodCardListResponseModel;
import com.android.star.pay.Cashier;
import com.android.star.server.Store;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.daimajia.swipe.SwipeLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

import java.util.ArrayList;
import java.util.List;

/** K1…K5: buying a star card, the card bag, its lists, a card's detail and opening a card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CardJobsTest {
    /**
     * Driver for the app under test; its server's store holds the users, their card transfers and
     * the ids handed out to seeded records.
     */
    private AppDriver app;
    /**
     * The signed-in user; tests put cards, purchases and star coins into its data and later read
     * back the statuses the app's requests changed there.
     */
    private Store.User user;
    /**
     * Every controller built during a test, in build order, so stop() can pause, stop and destroy
     * each one.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        // The phone number is "1391000" followed by four digits from 1000 to 9998, since the
        // random value in [0, 1) times 8999 truncates to 0 through 8998.
        String phone = "1391000" + (1000 + (int) (Math.random() * 8999));
        user = app.signIn(phone);
        app.hostConfig();
    }

    @After
    public void stop() {
        // Screens are torn down before the driver stops, so no activity outlives the app it ran
        // in.
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
        app.stop();
    }

    /**
     * Records the controller before setup() runs it through create, start and resume, then hands
     * back the live activity.
     */
    private <T extends Activity> T opened(ActivityController<T> controller) {
        screens.add(controller);
        return controller.setup().get();
    }

    /** The activity the app started last (ARouter starts from the application). */
    private <T extends Activity> T next(Class<T> type) {
        // Lets pending work run first, so that a start queued by a click or a route has been
        // issued before the started-activity queue is read.
        app.settle(200);
        // getNextStartedActivity takes the oldest start not yet read and removes it from the
        // queue. Each call to next() therefore consumes exactly one start, and the class check
        // fails if an earlier unread start is still waiting.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built with the started intent, so the extras the app put on it reach the
        // screen.
        T screen = opened(Robolectric.buildActivity(type, intent));
        app.settle();
        return screen;
    }

    /**
     * Measures the list at exactly 1080 px wide and at most 4000 px tall, then lays it out. Only
     * then does the RecyclerView bind rows, so findViewHolderForAdapterPosition finds the first
     * rows instead of returning null.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A card of this kind in the user's bag, as a paid purchase leaves it. */
    private JsonObject card(String status) {
        // Every field is fixed except the id, taken from the store's counter, and the status. The
        // invalidTime is the date that K3 expects in the remaining-open-time text, and callers
        // override type, name or category where they need another kind.
        JsonObject card = new JsonObject();
        card.addProperty("id", app.server.store.nextId());
        card.addProperty("marketingPeriodCardCategoryId", 1);
        card.addProperty("type", "TWO_STAR");
        card.addProperty("name", "二星卡");
        card.addProperty("price", 299);
        card.addProperty("status", status);
        card.addProperty("invalidTime", "2027-03-16");
        // The cards array is created on first use. The card returned is the same object held in
        // the array, so assertions on it see whatever the app's requests wrote there.
        if (!user.data.has("cards")) user.data.add("cards", new JsonArray());
        user.data.getAsJsonArray("cards").add(card);
        return card;
    }

    /** The star-card tab of the card bag, as the app routes to it. */
    private MineCardBagActivity cardBag() {
        // Opens the bag the way the app routes to it, by its ARouter path; next() then builds the
        // activity that route started.
        ARouter.getInstance().build("/mine/MineCardBagActivity").navigation();
        return next(MineCardBagActivity.class);
    }

    @Test
    public void K1_aCardBoughtWithStarCoinsWaitsInTheBag() {
        // 300 star coins covers the 299 price of the card that card() describes, which is the kind
        // the purchase is checked against below.
        user.data.addProperty("starCoins", 300);
        TransactionAnnualCardActivity cards = opened(Robolectric.buildActivity(TransactionAnnualCardActivity.class));
        app.settle();
        RecyclerView shop = laidOut(cards.findViewById(R.id.recyclerView));
        // The kinds the shop sells, each under its name.
        assertEquals(3, shop.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            assertTrue(((android.widget.TextView) shop.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_title)).getText().length() > 0);
        }
        // Buying from the first row leads to the cashier, and paying there leads to the pay result
        // screen.
        shop.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_purchase).performClick();
        PayActivity pay = next(PayActivity.class);
        Cashier.pay(app, pay, "星星币支付");
        next(PayResultActivity.class);

        // The purchase itself is checked through the user's data: a new, not-yet-opened two-star
        // card is the first card in the bag.
        JsonObject card = user.data.getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("NOT_OPEN", card.get("status").getAsString());
        assertEquals("TWO_STAR", card.get("type").getAsString());
        List<String> shown = AppDriver.texts(cardBag());
        // The bag's "view all" text is formatted with a count of 1, the single card now waiting.
        assertTrue(shown.toString(), shown.contains(text(R.string.view_all, 1)));
    }

    @Test
    public void K2_theStarCardTabShowsTheCardsByState() {
        // One card in use that ends a day from now, plus two cards waiting to be opened.
        card("OPENED").addProperty("endDatetime", System.currentTimeMillis() + 86400000L);
        card("NOT_OPEN");
        card("NOT_OPEN");
        List<String> shown = AppDriver.texts(cardBag());
        // Each section label must appear, and the "view all" of the waiting cards must carry the
        // count 2.
        assertTrue(shown.toString(), shown.containsAll(List.of("星卡", "畅享卡", "使用中", "查看", "待使用", text(R.string.view_all, 2), "已使用", "暂无")));
    }

    /** A paid unlimited card reloads the star-card tab with the star cards, its to-use section kept. */
    @Test
    public void K2_theStarCardTabKeepsItsCardsAfterAnUnlimitedCardIsPaid() {
        // One waiting card, plus enough star coins to pay for the unlimited card.
        card("NOT_OPEN");
        user.data.addProperty("starCoins", 2000);
        // The bag is opened before the purchase and its texts are read afterwards. The check is
        // therefore on the reloaded tab of this same screen, which must still show its to-use
        // section with a count of 1.
        MineCardBagActivity bag = cardBag();
        ARouter.getInstance().build("/mine/ActEnjoyCardDetail").navigation();
        next(com.android.star.activity.mine.ActEnjoyCardDetail.class).findViewById(R.id.btn_buy).performClick();
        payWith("星星币支付");
        next(PayResultActivity.class);
        List<String> shown = AppDriver.texts(bag);
        assertTrue(shown.toString(), shown.containsAll(List.of("待使用", text(R.string.view_all, 1))));
    }

    /** K3, K5: "view all" of the cards to use lists them; "开启" (enable) opens one and it becomes the user's card. */
    @Test
    public void K3_K5_theListOfCardsToUseOpensACard() {
        JsonObject card = card("NOT_OPEN");
        MineCardBagActivity bag = cardBag();
        // The bag's "view all" with count 1 leads to the list of cards to use.
        clickText(bag.getWindow().getDecorView(), text(R.string.view_all, 1));
        MineCardBagListActivity list = next(MineCardBagListActivity.class);
        List<String> shown = AppDriver.texts(list);
        // The list row must show the card's kind, its remaining-open-time text built from the
        // card's invalidTime, and the Enable button.
        assertTrue(shown.toString(), shown.containsAll(List.of("待使用", text(R.string.two_star_card), text(R.string.remaining_open_time, "2027-03-16"), text(R.string.Enable))));

        // Enable returns to the bag, marks this card as opened and makes it the user's openedCard.
        // A two-star card gets a totalQuota of 2.
        clickText(list.getWindow().getDecorView(), text(R.string.Enable));
        next(MineCardBagActivity.class);
        assertEquals("OPENED", card.get("status").getAsString());
        assertEquals(card.get("id"), user.data.getAsJsonObject("openedCard").get("id"));
        assertEquals(2, user.data.getAsJsonObject("openedCard").get("totalQuota").getAsInt());
    }

    /** K4, K5: a card of the list opens its detail, whose "Enable" opens it; refused while another card is in use. */
    @Test
    public void K4_K5_aCardOfTheListOpensItsDetailWhichEnablesIt() {
        JsonObject card = card("NOT_OPEN");
        MineCardBagDetailActivity detail = firstCardsDetail();
        List<String> shown = AppDriver.texts(detail);
        assertTrue(shown.toString(), shown.contains(text(R.string.two_star_card)));

        // With any openedCard object present, the user counts as having a card in use, so the next
        // Enable must be refused and must leave the card unopened.
        user.data.add("openedCard", new JsonObject());
        detail.findViewById(R.id.btn_Enable).performClick();
        app.settle();
        android.app.Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal dialog's first text is the title "未能开启".
        assertEquals("未能开启", AppDriver.texts(refused).get(0));
        assertEquals("NOT_OPEN", card.get("status").getAsString());
        // Its second button only closes it, and says so.
        android.widget.Button again = refused.findViewById(R.id.btn_again);
        assertEquals("再看看", again.getText().toString());
        again.performClick();
        assertFalse(refused.isShowing());
        // Once the card in use is removed, the same Enable button succeeds: it returns to the bag
        // and the card becomes the opened one.
        user.data.remove("openedCard");
        app.settle(1000);
        detail.findViewById(R.id.btn_Enable).performClick();
        next(MineCardBagActivity.class);
        assertEquals("OPENED", card.get("status").getAsString());
        assertEquals(card.get("id"), user.data.getAsJsonObject("openedCard").get("id"));
    }

    /** The card's detail leads to its star-card screen; renewing it with star coins moves its end on by its kind's days. */
    @Test
    public void K8_theOpenedCardIsRenewedWithStarCoins() {
        // 700 coins are enough for the ¥599 renewal, leaving 101 afterwards.
        user.data.addProperty("starCoins", 700);
        // The card's end is five days from now, as a timestamp in milliseconds.
        long end = System.currentTimeMillis() + 5 * 86400000L;
        JsonObject card = card("OPENED");
        card.addProperty("type", "FOUR_STAR");
        card.addProperty("name", "四星卡");
        card.addProperty("marketingPeriodCardCategoryId", 2);
        card.addProperty("endDatetime", end);
        // openedCard is a separate deep copy marked renewable. The renewal must therefore update
        // both the bag's card and the opened card, as the last assertions check.
        JsonObject opened = card.deepCopy();
        opened.addProperty("canRenew", "YES");
        user.data.add("openedCard", opened);

        ARouter.getInstance().build("/mine/MineStarCardActivity").navigation();
        MineStarCardActivity screen = next(MineStarCardActivity.class);
        List<String> shown = AppDriver.texts(screen);
        // With the end five days away, the screen is expected to show 4 remaining days, the
        // four-star price ¥599 and the renewal button.
        assertTrue(shown.toString(), shown.containsAll(List.of("剩余4天", "¥599", text(R.string.I_renewal))));
        screen.findViewById(R.id.btn_renewal).performClick();
        PayActivity pay = next(PayActivity.class);
        Cashier.pay(app, pay, "星星币支付");
        next(MineStarCardActivity.class);

        // 700 - 599 = 101 coins remain.
        assertEquals(101, user.data.get("starCoins").getAsInt());
        // Renewing a four-star card moves its end on by 30 days of 86400000 ms, both in the bag
        // and on the opened card.
        assertEquals(end + 30 * 86400000L, card.get("endDatetime").getAsLong());
        assertEquals(end + 30 * 86400000L, opened.get("endDatetime").getAsLong());
        // After the renewal, a dialog is expected to be showing on the card screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private JsonObject purchase(String status) {
        // Seeds a four-star card order at 599 with the given status into the user's cardPurchases
        // list. It returns the stored object, so removal can be checked by identity.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("id", app.server.store.nextId());
        purchase.addProperty("categoryId", "2");
        purchase.addProperty("type", "FOUR_STAR");
        purchase.addProperty("name", "四星卡");
        purchase.addProperty("price", 599);
        purchase.addProperty("status", status);
        if (!user.data.has("cardPurchases")) user.data.add("cardPurchases", new JsonArray());
        user.data.getAsJsonArray("cardPurchases").add(purchase);
        return purchase;
    }

    /** The star-card orders: to pay (paid again through the cashier, or deleted), to open, paid. */
    @Test
    public void K9_theStarCardOrdersByState() {
        // One order waiting for payment, one paid order and one card waiting to be opened, so each
        // section of the orders screen has an entry.
        JsonObject unpaid = purchase("WAIT_PAY");
        purchase("PAID");
        card("NOT_OPEN");
        ARouter.getInstance().build("/mine/MineStarCardOrderActivity").navigation();
        MineStarCardOrderActivity orders = next(MineStarCardOrderActivity.class);
        List<String> shown = AppDriver.texts(orders);
        assertTrue(shown.toString(), shown.containsAll(List.of(text(R.string.to_make_pay), text(R.string.to_make), text(R.string.pay_money),
                "四星卡", "二星卡", text(R.string.item_star_card_price, "599"))));

        RecyclerView list = laidOut(orders.findViewById(R.id.recyclerView));
        // The row at adapter position 1 is taken to be the unpaid order. Tapping its swipe surface
        // opens the cashier for ¥599.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        ((com.daimajia.swipe.SwipeLayout) row.findViewById(R.id.swipe_layout)).getSurfaceView().performClick();
        PayActivity pay = next(PayActivity.class);
        assertTrue(AppDriver.texts(pay).toString(), AppDriver.texts(pay).contains("¥599"));

        // The cancel button on the same row deletes the unpaid order, leaving only the paid one in
        // cardPurchases.
        row.findViewById(R.id.tv_cancel).performClick();
        app.settle();
        assertEquals(1, user.data.getAsJsonArray("cardPurchases").size());
        assertTrue(!user.data.getAsJsonArray("cardPurchases").contains(unpaid));
    }

    /** Orders to pay as the server may list them, below many unpaid ones: each row, a recycled one, shows only its own order. */
    @Test
    public void K9_aCancelledOrAPendingUpgradeOrderShowsNoStaleState() {
        ARouter.getInstance().build("/mine/MineStarCardOrderActivity").navigation();
        MineStarCardOrderActivity orders = next(MineStarCardOrderActivity.class);
        // Thirty new orders waiting for payment come first, so the last two rows are bound to
        // views recycled from those orders.
        JsonArray toPay = new JsonArray();
        for (int i = 1; i <= 30; i++) {
            toPay.add(new JsonParser().parse("{\"id\": " + i + ", \"type\": \"FOUR_STAR\", \"name\": \"四星卡\", \"price\": 599, \"status\": \"NEW_PURCHASE_WAIT_PAY\"}"));
        }
        toPay.add(new JsonParser().parse("{\"id\": 31, \"type\": \"TWO_STAR\", \"name\": \"二星卡\", \"price\": 299, \"status\": \"PAY_CANCELRD\"}"));
        // An upgrade waiting for payment, listed with the card's price and no amount to pay yet.
        toPay.add(new JsonParser().parse("{\"id\": 32, \"type\": \"TWO_STAR\", \"name\": \"二星卡\", \"price\": 299, \"status\": \"UPGRADE_PURCHASE_WAIT_PAY\", \"upgradeType\": \"FOUR_STAR\"}"));
        JsonObject reply = new JsonObject();
        reply.add("toPayPurchaseList", toPay);
        // The reply is fed straight to showCardList, parsed into the response model by Gson,
        // without going through the server.
        orders.showCardList(new Gson().fromJson(reply, FindUserPeriodCardListResponseModel.class));
        app.settle();
        RecyclerView list = orders.findViewById(R.id.recyclerView);
        // Scrolls by 600 px, up to 40 times, until adapter position 32 is bound. The list uses the
        // activity's own layout at the configured screen size rather than laidOut().
        for (int i = 0; i < 40 && list.findViewHolderForAdapterPosition(32) == null; i++) {
            list.scrollBy(0, 600);
            app.settle(100);
        }
        // The assertions take adapter positions 31 and 32 as the cancelled order and the pending
        // upgrade, one past their indices in the array.
        View cancelled = list.findViewHolderForAdapterPosition(31).itemView;
        SwipeLayout swipe = cancelled.findViewById(R.id.swipe_layout);
        // A cancelled order's row must not swipe, its surface must not be clickable, and its start
        // text must carry no compound drawables, whatever the recycled row held before.
        assertFalse(swipe.isSwipeEnabled());
        assertFalse(swipe.getSurfaceView().isClickable());
        for (Drawable mark : ((TextView) cancelled.findViewById(R.id.tv_start)).getCompoundDrawables()) assertNull(mark);
        // The pending upgrade shows the price formatted from 299, the card's own price.
        assertEquals(text(R.string.item_star_card_price, "299"), ((TextView) list.findViewHolderForAdapterPosition(32).itemView.findViewById(R.id.tv_star_card_price)).getText().toString());
    }

    /** A star-month card waiting to be opened pops up on the main screen; a tap opens its detail. */
    @Test
    public void K14_theStarMonthCardPopupOpensTheCardsDetail() {
        // A star-month card waiting to be opened is what the main screen's popup is expected to
        // show.
        JsonObject card = card("NOT_OPEN");
        card.addProperty("type", "STAR_DELIGHTFUL_CARD");
        card.addProperty("name", "星悦卡");
        opened(Robolectric.buildActivity(MainActivity.class));
        // Waits 2000 after the main screen opens, so the popup has appeared before the latest
        // dialog is read.
        app.settle(2000);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup != null && popup.isShowing());
        // Climbs from the close button's parent up to the view directly under the window's
        // android.R.id.content frame, which is the popup's own root view, and taps that.
        View content = ((android.view.ViewGroup) popup.findViewById(R.id.btn_close).getParent());
        while (content.getParent() instanceof View && !(content.getParent() instanceof android.widget.FrameLayout && ((View) content.getParent()).getId() == android.R.id.content)) {
            content = (View) content.getParent();
        }
        content.performClick();
        MineCardBagDetailActivity detail = next(MineCardBagDetailActivity.class);
        // After the tap, the cached value isOpenUserPeriodCard is expected to be 3, the popup
        // closed and the card's detail open.
        assertEquals(3, (int) SPCache.Companion.readValue("isOpenUserPeriodCard", 0));
        assertTrue(!popup.isShowing());
        assertNotNull(detail);
    }

    /** The card screen's activation code gives an unlimited card in use; the same code again is refused. */
    @Test
    public void K12_anActivationCodeGivesAnUnlimitedCardOnce() {
        ARouter.getInstance().build("/mine/MineEnjoyNoCardAct").navigation();
        com.android.star.activity.mine.MineEnjoyNoCardAct cards = next(com.android.star.activity.mine.MineEnjoyNoCardAct.class);
        List<List<String>> results = new ArrayList<>();
        // The same code is entered twice. The first entry must succeed and the second must be
        // refused.
        for (String typed : new String[]{"star30a", "star30a"}) {
            cards.findViewById(R.id.btn_enjoy_activation).performClick();
            // The latest dialog here is the code-entry dialog opened by the activation button;
            // submitting it must close it.
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            ((android.widget.EditText) dialog.findViewById(R.id.edit_activation_code)).setText(typed);
            dialog.findViewById(R.id.btn_activation).performClick();
            app.settle();
            assertTrue(!dialog.isShowing());
            // The first text of the dialog that follows is kept as that entry's result title.
            results.add(AppDriver.texts(ShadowDialog.getLatestDialog()));
            if (results.size() == 1) {
                // The success dialog, as drawn: its confirm button shows below the card panel, inside the window.
                android.app.Dialog success = ShadowDialog.getLatestDialog();
                // The button and panel bounds come from the dialog as laid out. The button must
                // have height, sit no higher than the panel's bottom and end within the window's
                // height.
                android.graphics.Rect button = AppDriver.bounds(success.findViewById(R.id.btn_activation_success));
                android.graphics.Rect panel = AppDriver.bounds(success.findViewById(R.id.activation_success_img));
                assertTrue(button + " " + panel, button.height() > 0 && button.top >= panel.bottom
                        && button.bottom <= success.getWindow().getDecorView().getHeight());
            }
        }
        assertEquals("激活成功", results.get(0).get(0));
        assertEquals("激活失败", results.get(1).get(0));
        // Only one card results from the two entries: an unlimited card, already opened.
        JsonArray owned = user.data.getAsJsonArray("cards");
        assertEquals(1, owned.size());
        assertEquals("UNLIMITED", owned.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals("OPENED", owned.get(0).getAsJsonObject().get("status").getAsString());
    }

    /** An ended star-month card's detail asks its deposit back; the card then waits for the refund. */
    @Test
    public void K13_theDepositOfAnEndedMonthCardIsWithdrawn() {
        // An ended star-month card whose deposit has not been withdrawn. On its detail, the same
        // btn_Enable button asks for the deposit back.
        JsonObject card = card("INVALID_NOT_WITHDRAW_DEPOSIT");
        card.addProperty("type", "STAR_DELIGHTFUL_CARD");
        card.addProperty("name", "星悦卡");
        MineCardBagDetailActivity detail = firstCardsDetail();
        detail.findViewById(R.id.btn_Enable).performClick();
        next(MineCardBagActivity.class);
        // The request moves the card to INVALID_APPLY_WITHDRAW_DEPOSIT, returns to the bag and
        // shows the success toast.
        assertEquals("INVALID_APPLY_WITHDRAW_DEPOSIT", card.get("status").getAsString());
        assertEquals("申请提现成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The detail of the opened two-star card rises it to four stars, paid with star coins; the bag then holds a four-star card. */
    @Test
    public void K10_anOpenedCardRisesToFourStarsPaidWithStarCoins() {
        // 1000 coins; the upgrade costs 100 below, leaving 900.
        user.data.addProperty("starCoins", 1000);
        JsonObject card = card("OPENED");
        // An opened two-star card with ten days left. Its openedCard copy has a quota of 2, which
        // the upgrade must raise to 4.
        card.addProperty("endDatetime", System.currentTimeMillis() + 10 * 86400000L);
        JsonObject opened = card.deepCopy();
        opened.addProperty("totalQuota", 2);
        user.data.add("openedCard", opened);
        // The detail is opened with a model built here, carrying this card's id and kind, instead
        // of being reached through the bag's list.
        ARouter.getInstance().build("/mine/MineCardBagDetailActivity").withParcelable("mCardBagDetailResponseModel",
                new com.android.star.model.mine.CardBagDetailResponseModel("TWO_STAR", 299.0, card.get("id").getAsInt(), "YES", "YES",
                        new com.android.star.model.mine.UpgradePurchaseInfoInfo(), "", 0L, "二星卡", "OPENED")).navigation();
        MineCardBagDetailActivity detail = next(MineCardBagDetailActivity.class);
        detail.findViewById(R.id.btn_confirm_rising_star).performClick();
        com.android.star.activity.mine.RisingStarActivity rising = next(com.android.star.activity.mine.RisingStarActivity.class);
        List<String> shown = AppDriver.texts(rising);
        // For 10 days left at a daily difference of 10.00, the screen must show a total of 100.0
        // and a validity of 10 days.
        assertTrue(shown.toString(), shown.containsAll(List.of(text(R.string.daily_membership_fee_prices_add, "10.00"), "100.0",
                text(R.string.term_of_validity_day, 10))));
        rising.findViewById(R.id.btn_confirm_payment).performClick();
        PayActivity pay = next(PayActivity.class);
        RecyclerView rows = pay.findViewById(R.id.payment_recyclerView);
        // Selects the star-coin channel by the text of a row currently attached to the list, then
        // confirms the payment.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).contains("星星币支付")) rows.getChildAt(i).findViewById(R.id.liYt_payment).performClick();
        }
        app.settle(200);
        pay.findViewById(R.id.btn_confirm_payment).performClick();
        app.settle();
        // After paying for the upgrade, the app returns to the main screen rather than a pay
        // result screen.
        next(MainActivity.class);

        // 1000 - 100 = 900 coins. The bag's card and the opened card both now count as four-star,
        // and the opened card's quota is 4.
        assertEquals(900, user.data.get("starCoins").getAsInt());
        assertEquals("FOUR_STAR", card.get("type").getAsString());
        assertEquals(4, opened.get("totalQuota").getAsInt());
        android.app.Dialog success = ShadowDialog.getLatestDialog();
        assertTrue(success.isShowing() && success.findViewById(R.id.tv_pick_up_goods) != null);
        // The bag's small-star entry opens the card's detail, which must now name it a four-star
        // card.
        cardBag().findViewById(R.id.Rl_small_star).performClick();
        List<String> upgraded = AppDriver.texts(next(MineCardBagDetailActivity.class));
        assertTrue(upgraded.toString(), upgraded.contains(text(R.string.four_star_card)));
    }

    private PayActivity payWith(String channel) {
        // Takes the cashier the app just started, taps the row whose texts include the channel
        // label, then confirms. Only rows attached to the list are searched, so the channel must
        // be among the rows laid out.
        PayActivity pay = next(PayActivity.class);
        RecyclerView rows = pay.findViewById(R.id.payment_recyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).contains(channel)) rows.getChildAt(i).findViewById(R.id.liYt_payment).performClick();
        }
        // Lets the channel choice settle before the confirm button is tapped.
        app.settle(200);
        pay.findViewById(R.id.btn_confirm_payment).performClick();
        app.settle();
        return pay;
    }

    /** The unlimited card: three months bought with star coins from the card screen, then a month's renewal through Alipay, counted once Alipay reports it paid. */
    @Test
    public void K11_theUnlimitedCardIsBoughtThenRenewed() {
        // 2000 coins buys the three-month offer at 1899, leaving 101.
        user.data.addProperty("starCoins", 2000);
        ARouter.getInstance().build("/mine/MineEnjoyNoCardAct").navigation();
        next(com.android.star.activity.mine.MineEnjoyNoCardAct.class).findViewById(R.id.btn_enjoy_layout).performClick();
        com.android.star.activity.mine.ActEnjoyCardDetail offer = next(com.android.star.activity.mine.ActEnjoyCardDetail.class);
        List<String> shown = AppDriver.texts(offer);
        // The offer lists one month at ¥699 and three months at ¥1899, with the pay button showing
        // 699 until another option is picked.
        assertTrue(shown.toString(), shown.containsAll(List.of("1个月", "3个月", "¥699元", "¥1899元", text(R.string.enjoy_pay, "699"))));
        ((RecyclerView) offer.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        offer.findViewById(R.id.btn_buy).performClick();
        payWith("星星币支付");
        next(PayResultActivity.class);
        JsonObject card = user.data.getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("UNLIMITED", card.get("type").getAsString());
        assertEquals(90 * 86400000L, card.get("endDatetime").getAsLong() - card.get("startDatetime").getAsLong());
        assertEquals(101, user.data.get("starCoins").getAsInt());

        ARouter.getInstance().build("/mine/ActEnjoyCardDetail").navigation();
        com.android.star.activity.mine.ActEnjoyCardDetail renewal = next(com.android.star.activity.mine.ActEnjoyCardDetail.class);
        // Once the user owns an unlimited card, the same screen offers the month's renewal at
        // ¥599.
        assertTrue(AppDriver.texts(renewal).toString(), AppDriver.texts(renewal).contains("¥599元"));
        renewal.findViewById(R.id.btn_buy).performClick();
        payWith(text(R.string.ali_pay_payment));
        // The end is read after checkout but before the payer confirms, so it is the end from
        // before the renewal.
        long end = card.get("endDatetime").getAsLong();
        JsonArray trades = user.data.getAsJsonArray("payOrders");
        // The newest entry in payOrders holds the trade number that the Alipay checkout opened.
        String trade = trades.get(trades.size() - 1).getAsJsonObject().get("outTradeNo").getAsString();
        // payerPaid reports the trade paid for this user. Only then must the end move on by 30
        // days, and the renewal must extend the existing card rather than add a second one.
        assertTrue(com.android.star.server.PayApi.payerPaid(user, trade));
        assertEquals(end + 30 * 86400000L, card.get("endDatetime").getAsLong());
        assertEquals(1, user.data.getAsJsonArray("cards").size());
    }

    /** The detail of an unopened card gives it to a friend's phone and shares the friend's page to WeChat; WeChat's answer returns to the bag. */
    @Test
    public void K7_aCardIsGivenToAFriendThroughWeChat() {
        // A card waiting to be opened, which its detail's gift button can give away.
        JsonObject card = card("NOT_OPEN");
        MineCardBagDetailActivity detail = firstCardsDetail();
        detail.findViewById(R.id.btn_Gift_giving).performClick();
        android.app.Dialog share = ShadowDialog.getLatestDialog();
        ((android.widget.EditText) share.findViewById(R.id.edit_phone_num)).setText("13922223333");
        // Sharing closes the dialog and puts the card in transfer. A transfer record naming the
        // friend's phone and this card's id is stored with the server.
        share.findViewById(R.id.flYt_share).performClick();
        app.settle();
        assertTrue(!share.isShowing());
        assertEquals("IN_TRANSFERING", card.get("status").getAsString());
        JsonArray gifts = app.server.store.list("cardTransfers");
        JsonObject gift = gifts.get(gifts.size() - 1).getAsJsonObject();
        assertEquals("13922223333", gift.get("acceptUserMobile").getAsString());
        assertEquals(card.get("id"), gift.get("cardId"));

        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp shared = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        // ERR_OK is the answer WeChat gives after a successful share.
        shared.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        weChatAnswers(shared);
        // The answer leads back to the bag, which still lists one card to use, since the card in
        // transfer still counts there.
        List<String> bag = AppDriver.texts(next(MineCardBagActivity.class));
        assertTrue(bag.toString(), bag.contains(text(R.string.view_all, 1)));
    }

    /** A card of this kind given to the user's phone by another user, waiting to be received; returns the giver's card. */
    private JsonObject gift(String type) {
        // The giver is signed in by phone through the store, not through the app.
        app.server.store.signIn("13922224444");
        Store.User giver = app.server.store.userByMobile("13922224444");
        // The card is made through card(), so it gets a fresh id and default fields. It is then
        // taken out of the user's bag and put into a new cards array for the giver, which leaves
        // the user's cards array empty.
        JsonObject given = card("IN_TRANSFERING");
        given.addProperty("type", type);
        user.data.getAsJsonArray("cards").remove(given);
        giver.data.add("cards", new JsonArray());
        giver.data.getAsJsonArray("cards").add(given);
        // The transfer record copies the card's fields under its own id, points to the giver's
        // card through cardId, names both sides and waits to be received.
        JsonObject gift = given.deepCopy();
        gift.addProperty("id", app.server.store.nextId());
        gift.addProperty("cardId", given.get("id").getAsInt());
        gift.addProperty("giverMobile", giver.mobile);
        gift.addProperty("giverNickName", giver.nickName);
        gift.addProperty("acceptUserMobile", user.mobile);
        gift.addProperty("status", "WAIT_RECEIVE");
        app.server.store.list("cardTransfers").add(gift);
        return given;
    }

    /** A card given to the user pops up on the main screen; receiving it moves it from the giver's bag into the user's. */
    @Test
    public void K6_aGivenCardIsReceivedFromTheMainPopup() {
        // A two-star card waiting for this user, given by the other user.
        JsonObject given = gift("TWO_STAR");

        opened(Robolectric.buildActivity(MainActivity.class));
        app.settle(2000);
        android.app.Dialog popup = ShadowDialog.getLatestDialog();
        // The main screen must show the gift popup once it has settled.
        assertTrue(popup != null && popup.isShowing());
        android.widget.TextView receive = popup.findViewById(R.id.tv_Receive_immediately);
        // Receiving turns the popup's button into "查看星卡". It ends the giver's card with
        // INVALID_BY_TRANSFER and adds a new, unopened two-star card as the user's first card.
        receive.performClick();
        app.settle();
        assertEquals("查看星卡", receive.getText().toString());
        assertEquals("INVALID_BY_TRANSFER", given.get("status").getAsString());
        JsonObject received = user.data.getAsJsonArray("cards").get(0).getAsJsonObject();
        assertEquals("NOT_OPEN", received.get("status").getAsString());
        assertEquals("TWO_STAR", received.get("type").getAsString());
        // A second tap on the same button opens the bag, which must show one card to use, and
        // closes the popup.
        receive.performClick();
        List<String> bag = AppDriver.texts(next(MineCardBagActivity.class));
        assertTrue(bag.toString(), bag.contains(text(R.string.view_all, 1)));
        assertTrue(!popup.isShowing());
    }

    /** A six-star card given to the user shows as one in its detail, whose "Receive" takes it into the user's bag. */
    @Test
    public void K6_aGivenSixStarCardIsReceivedFromItsDetail() {
        JsonObject given = gift("SIX_STAR");
        // The gift counts as the user's single card to use, so firstCardsDetail opens the given
        // card's detail.
        MineCardBagDetailActivity detail = firstCardsDetail();
        List<String> shown = AppDriver.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of(text(R.string.six_star_card), text(R.string.Receive))));
        // On a given card's detail, btn_Enable receives it: the giver's card ends and the user's
        // first card is the six-star one.
        detail.findViewById(R.id.btn_Enable).performClick();
        app.settle();
        assertEquals("INVALID_BY_TRANSFER", given.get("status").getAsString());
        assertEquals("SIX_STAR", user.data.getAsJsonArray("cards").get(0).getAsJsonObject().get("type").getAsString());
    }

    /** The card bag's "view all" list, then the detail of its first card. */
    private MineCardBagDetailActivity firstCardsDetail() {
        // Clicks a "view all" with count 1, so the user must have exactly one card to use counted
        // there, or the text is not found.
        clickText(cardBag().getWindow().getDecorView(), text(R.string.view_all, 1));
        MineCardBagListActivity list = next(MineCardBagListActivity.class);
        // The list is laid out first so its first row is bound before it is tapped.
        laidOut(list.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(MineCardBagDetailActivity.class);
    }

    /** Plays WeChat answering the app: the SDK's sender builds the intent for the app's callback activity, which is started with it. */
    private void weChatAnswers(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
        // The answer is serialized into a bundle the way the SDK reads it back, along with the
        // token key the sender expects.
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // The message targets the app's own package and its WXEntryActivity, with a content URI
        // carrying the app's WeChat app id.
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = "com.android.star";
        args.targetClassName = com.android.star.wxapi.WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + com.android.star.wxapi.WXEntryActivity.APP_ID;
        args.bundle = bundle;
        // Drains every start not yet read, so the next start seen is the one that send() issues.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        // send() must accept the message and start the callback activity, which next() then builds
        // with the intent send() produced.
        assertTrue(com.tencent.mm.opensdk.channel.MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        next(com.android.star.wxapi.WXEntryActivity.class);
    }

    private static String text(int id, Object... args) {
        // Formats the string resource with the given arguments, the same way the app fills in
        // counts, dates and prices.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    private void clickText(View root, String text) {
        // A missing text fails the test with all the texts shown under the root, then the click is
        // given 200 to settle.
        View view = find(root, text);
        assertNotNull(text + " not shown in " + AppDriver.texts(root), view);
        view.performClick();
        app.settle(200);
    }

    private static View find(View view, String text) {
        // Depth-first search in child order for the first TextView that is shown and whose text
        // equals the given one exactly. It returns null when no view matches.
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString()) && view.isShown()) return view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
