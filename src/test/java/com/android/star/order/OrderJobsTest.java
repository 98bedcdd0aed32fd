/*
 * Robolectric tests drive the app's order screens against the in-process store that AppDriver
 * holds, seeding the signed-in user's addresses, bag, cards and orders through OrderFlow. They
 * then assert on views, toasts, started intents and the store's JSON afterwards. Each test gets a
 * fresh AppDriver in start and stops it in stop, and OrderFlow's constructor clears the user's
 * data, while store-wide seeds such as "postage" are shared and must be put back by the test that
 * edits them. A screen is opened either by ARouter navigation followed by flow.started, which
 * takes the queued intent and builds that activity, or by building the activity from a hand-made
 * Intent. rowInTheList and shownOrders find the visible order list by walking the view tree.
 */
package com.android.star.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.mine.EnjoyOrderListActivity;
import com.android.star.activity.mine.MineAddressActivity;
import com.android.star.activity.mine.OrderListActivity;
import com.android.star.activity.mine.adapter.OrderListAdapter;
import com.android.star.model.order.OrderItemDetailResponseModel;
import com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity;
import com.android.star.activity.order.CostBreakdownActivity;
import com.android.star.activity.order.CostDetailActivity;
import com.android.star.activity.order.OrderDetailActivity;
import com.android.star.activity.order.QRCodeActivity;
import com.android.star.activity.order.CostEstimateActivity;
import com.android.star.activity.order.CreateDepositPurchaseActivity;
import com.android.star.activity.order.CreateEnjoyOrderActivity;
import com.android.star.activity.order.EnjoyOrderRuleActivity;
import com.android.star.activity.order.SelectLifeCycleActivity;
import com.android.star.model.product.ShoppingBagResponseModel;
import com.android.star.start.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** O1…O13: confirming orders, their lists, detail, costs, cancelling, QR code and queue. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Rebuilt for every test in start; its server's store is what OrderFlow seeds and what the
     * assertions read back after each tap.
     */
    private AppDriver app;
    /**
     * Holds the user signed in with phone 13800138132, whose data OrderFlow emptied, so every list
     * a test reads starts with only what that test added.
     */
    private OrderFlow flow;

    /**
     * Runs before each test: the driver must exist before OrderFlow signs in, because the flow
     * reads its server and host configuration.
     */
    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        flow = new OrderFlow(app, "13800138132");
    }

    /**
     * Runs after each test, even a failing one, so the next test's AppDriver.start begins from a
     * stopped driver.
     */
    @After
    public void stop() {
        app.stop();
    }

    /**
     * Takes the intent off the application's started-activity queue, so a second call returns the
     * next one; peekNextStartedActivity, used in O6 and O12, leaves it there for flow.started.
     */
    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The address is refused first and then changed, and the order is checked after both steps:
     * the refusal must create no order, and the accepted one must use the chosen address and take
     * one of the card's quota.
     */
    @Test
    public void O1_starCardOrderFromTheBagIsPlacedOnTheCardsQuota() {
        // Six total and six usable gives freezedQuota 0 in openCard, so the asserts at the end
        // show one quota moved: usable 6 to 5, frozen 0 to 1.
        JsonObject card = flow.openCard(6, 6);
        // The default address is in 广州, outside the star-card cities; the one in 上海 is chosen after the refusal.
        OrderFlow.inGuangzhou(flow.address());
        // Added second and marked NO, so the Guangzhou address made just above stays the default
        // that the screen shows first.
        JsonObject address = flow.address();
        address.addProperty("defaultFlag", "NO");
        // The returned bag id goes into "userShoppingBagIds" with a trailing comma, as a one-entry
        // list.
        int scarf = flow.addToBag(8, "标准");
        // The extras ask for one of the card's six quota, with no provisional quota.
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmPeriodCardPurchaseActivity.class)
                .putExtra("userShoppingBagIds", scarf + ",").putExtra("SelectedUsableQuotas", 1).putExtra("totalQuota", 6)
                .putExtra("UsableProvisionalQuota", 0).putExtra("FreezedQuota", 0).putExtra("QuotaTime", "1970-01-01");
        ConfirmPeriodCardPurchaseActivity screen = Robolectric.buildActivity(ConfirmPeriodCardPurchaseActivity.class, confirm).setup().get();
        app.settle(2000);
        List<String> texts = AppDriver.texts(screen);
        // Product 8's name comes from the store's catalogue, and "天河路 1 号" shows that the default
        // Guangzhou address was loaded.
        assertTrue(texts.toString(), texts.toString().contains("羊绒格纹围巾") && texts.toString().contains("天河路 1 号"));
        // A return time is picked before the first submit, so the refusal below comes from the
        // region check alone.
        flow.tap(screen.findViewById(R.id.tv_appointment_return_time));
        flow.pickFirstTime();
        flow.tap(screen.findViewById(R.id.btn_ok));
        // Submitting with the Guangzhou address is refused by toast, and the orders list stays
        // empty.
        assertEquals("该地区暂未开通星卡会员服务，请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(0, flow.list("orders").size());
        // tv_add_address opens the address list; choose taps the 上海 row there and hands that
        // list's result back to this screen.
        flow.tap(screen.findViewById(R.id.tv_add_address));
        flow.choose(screen, flow.started(MineAddressActivity.class), "南京西路 1 号");
        // Another province: the time is asked again.
        flow.tap(screen.findViewById(R.id.tv_appointment_return_time));
        flow.pickFirstTime();
        // The label is a date, the 09:00-21:00 window and the same-day text, for example
        // "2024-05-03 09:00-21:00 送货当天…".
        String label = ((TextView) screen.findViewById(R.id.tv_appointment_return_time)).getText().toString();
        assertTrue(label, label.matches("\\d{4}-\\d\\d-\\d\\d 09:00-21:00 送货当天.*"));
        flow.tap(screen.findViewById(R.id.btn_ok));
        // The card pays, so the submit goes straight to the pay result with type "product" and no
        // pay screen.
        Intent result = nextStarted();
        assertEquals("com.android.star.activity.pay.PayResultActivity", result.getComponent().getClassName());
        assertEquals("product", result.getStringExtra("type"));
        // The one order is already PAYED_AND_PREPARING, it carries the chosen address's id, and
        // the bag entry is gone.
        JsonObject order = flow.list("orders").get(0).getAsJsonObject();
        assertEquals("PAYED_AND_PREPARING", order.get("status").getAsString());
        assertEquals(address.get("id").getAsInt(), order.get("addressId").getAsInt());
        assertEquals(0, flow.list("bag").size());
        assertEquals(5, card.get("usableQuota").getAsInt());
        assertEquals(1, card.get("freezedQuota").getAsInt());
    }

    /** The bag bean the product page's rent dialog hands on (id, size, warehouse code). */
    static ShoppingBagResponseModel.UserShoppingBagMapListBean rentBean(int id, String size, String code) {
        // Only id, size and warehouse code are set; the order screens get the product from these.
        ShoppingBagResponseModel.UserShoppingBagMapListBean bean = new ShoppingBagResponseModel.UserShoppingBagMapListBean();
        bean.setId(id);
        bean.setSize(size);
        bean.setCommodityCwmsCode(code);
        return bean;
    }

    /** The single-rental order as the product page's rent dialog opens it. */
    private CreateDepositPurchaseActivity depositOrder() {
        // Opens with orderType "单租", the value the single-rental path passes; O6 passes an empty
        // string instead.
        ARouter.getInstance().build("/order/CreateDepositPurchaseActivity")
                .withParcelable("userShoppingBagMapListBean", rentBean(2, "标准", "ST-B002-STD")).withString("orderType", "单租").navigation();
        app.settle(300);
        return flow.started(CreateDepositPurchaseActivity.class);
    }

    @Test
    public void O2_singleRentalOrderIsCreatedUnpaidAndOpensThePayScreen() {
        // With no address yet the order shows none chosen, asks for one and creates nothing.
        CreateDepositPurchaseActivity none = depositOrder();
        // With no address in the store, the address row keeps the Select_consignee_information
        // text.
        assertEquals(none.getString(R.string.Select_consignee_information), ((TextView) none.findViewById(R.id.tv_address)).getText().toString());
        flow.tap(none.findViewById(R.id.btn_Submit_Order));
        assertEquals("请选择送货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(0, flow.list("orders").size());
        // The address is added only after the first screen, so a second screen is opened to load
        // it as the default.
        flow.address();
        CreateDepositPurchaseActivity screen = depositOrder();
        // The order is confirmed once the default address has come: a loaded machine takes longer.
        // The page may have scrolled down as its rows came in: it is read from its top.
        View page = screen.findViewById(R.id.tv_address);
        while (!(page instanceof android.widget.ScrollView)) page = (View) page.getParent();
        // The loop runs at most 50 rounds of 200 ms; the page is put back at its top each round,
        // so the product row is in view when the texts are read.
        for (int i = 0; i < 50 && !AppDriver.texts(screen).contains("GG Marmont 单肩包"); i++) {
            app.settle(200);
            page.scrollTo(0, 0);
        }
        // 7 × 199 = 1393, and 12000 + 1393 = 13393, shown first as the star-coin amount.
        String texts = AppDriver.texts(screen).toString();
        // Deposit 12000 + 7 days at 199; paid in star coins by default, of which the user has none.
        assertTrue(texts, texts.contains("GG Marmont 单肩包") && texts.contains(screen.getString(R.string.Actually_paid_coins, "13393")));
        // tv_rent shows the per-cycle rent, 199.
        assertEquals(screen.getString(R.string.deposit_order_rent_price_cycle, "199"), ((TextView) screen.findViewById(R.id.tv_rent)).getText().toString());
        // Switching to online payment changes the amount's label from coins to cash and keeps
        // 13393.
        flow.tap(screen.findViewById(R.id.ll_online_pay));
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains(screen.getString(R.string.Actually_paid, "13393")));
        flow.tap(screen.findViewById(R.id.btn_Submit_Order));
        // The pay screen gets the store's new order id, the full 13393 and the type
        // RENT_BY_INFINITE_CARD. The order itself stays unpaid and is stored as RENT_BY_DEPOSIT.
        Intent pay = nextStarted();
        assertEquals("com.android.star.activity.pay.PayActivity", pay.getComponent().getClassName());
        JsonObject order = flow.list("orders").get(0).getAsJsonObject();
        assertEquals(order.get("id").getAsString(), pay.getStringExtra("purchaseId"));
        assertEquals(13393.0, pay.getDoubleExtra("price", 0), 0.001);
        assertEquals("RENT_BY_INFINITE_CARD", pay.getStringExtra("type"));
        assertEquals("NEW_PURCHASE_WAIT_PAY", order.get("status").getAsString());
        assertEquals("RENT_BY_DEPOSIT", order.get("rentMethod").getAsString());
    }

    @Test
    public void O3_unlimitedCardOrderPaidWithStarCoinsNeedsNoPayStep() {
        // The screen opens with the address, the unlimited card and 6000 coins already in the
        // store.
        CreateEnjoyOrderActivity screen = unlimitedCardOrderScreen();
        String texts = AppDriver.texts(screen).toString();
        // The card pays the rent: the deposit (5000) is all, and 6000 coins cover it.
        assertTrue(texts, texts.contains("真丝印花连衣裙") && texts.contains(screen.getString(R.string.Actually_paid_coins, "0")));
        // Because the coins cover the deposit, the submit goes to the pay result, not to the pay
        // screen.
        flow.tap(screen.findViewById(R.id.btn_Submit_Order));
        Intent result = nextStarted();
        assertEquals("com.android.star.activity.pay.PayResultActivity", result.getComponent().getClassName());
        // The order is paid at once, and 6000 − 5000 leaves 1000 coins in the store.
        JsonObject order = flow.list("orders").get(0).getAsJsonObject();
        assertEquals(order.get("id").getAsString(), result.getStringExtra("purchaseId"));
        assertEquals("RENT_BY_INFINITE_CARD", order.get("rentMethod").getAsString());
        assertEquals("PURCHASE_PAY", order.get("status").getAsString());
        assertEquals(1000, flow.user.data.get("starCoins").getAsInt());
    }

    @Test
    public void O3_coinsAFractionShortOfTheDepositLeaveItToThePayScreen() {
        // The screen has loaded the 6000 coins before the balance is lowered below.
        CreateEnjoyOrderActivity screen = unlimitedCardOrderScreen();
        // 6000 coins take the whole 5000 deposit off.
        assertEquals(screen.getString(R.string.sale_price, "5000"), ((TextView) screen.findViewById(R.id.tv_star_coin_rm)).getText().toString());
        // The store now holds 4999.5 coins, half a coin short of the 5000 deposit; tapping coin
        // payment makes the screen apply it again.
        flow.user.data.addProperty("starCoins", 4999.5);
        flow.tap(screen.findViewById(R.id.ll_star_coin_pay));
        flow.tap(screen.findViewById(R.id.btn_Submit_Order));
        // 5000 − 4999.5 = 0.5 is left for the pay screen, and the order waits unpaid.
        Intent pay = nextStarted();
        assertEquals("com.android.star.activity.pay.PayActivity", pay.getComponent().getClassName());
        assertEquals(0.5, pay.getDoubleExtra("price", 0), 0.001);
        assertEquals("NEW_PURCHASE_WAIT_PAY", flow.list("orders").get(0).getAsJsonObject().get("status").getAsString());
    }

    /** O3's screen for the silk dress (deposit 5000), for an unlimited-card holder with 6000 star coins. */
    private CreateEnjoyOrderActivity unlimitedCardOrderScreen() {
        // The default address is needed for the order screen to be submitted.
        flow.address();
        // An empty object is enough to mark the user as holding the unlimited card.
        flow.user.data.add("unlimitedCard", new JsonObject());
        flow.user.data.addProperty("starCoins", 6000);
        // No orderType extra is passed on this route.
        ARouter.getInstance().build("/order/CreateEnjoyOrderActivity")
                .withParcelable("userShoppingBagMapListBean", rentBean(5, "S", "ST-C001-S")).navigation();
        app.settle(300);
        return flow.started(CreateEnjoyOrderActivity.class);
    }

    /** O2's screen for GG Marmont (rent 199 a day), as the product page opens it. */
    private CreateDepositPurchaseActivity rentalScreen() {
        // The same route and bean as depositOrder, for tests that only need the screen open.
        ARouter.getInstance().build("/order/CreateDepositPurchaseActivity")
                .withParcelable("userShoppingBagMapListBean", rentBean(2, "标准", "ST-B002-STD")).withString("orderType", "单租").navigation();
        app.settle(300);
        return flow.started(CreateDepositPurchaseActivity.class);
    }

    @Test
    public void O4_costEstimateAddsTheAreasRoundTripPostageToTheRent() {
        // The address supplies area 310106, whose round-trip postage the estimate adds.
        flow.address();
        CreateDepositPurchaseActivity order = rentalScreen();
        flow.tap(order.findViewById(R.id.cost_estimate_layout));
        CostEstimateActivity estimate = flow.started(CostEstimateActivity.class);
        List<String> texts = AppDriver.texts(estimate);
        // 8 days at 199, and 30 for the area 310106 (seed "postage").
        assertTrue(texts.toString(), texts.containsAll(List.of("8天", "￥199/天")));
        assertEquals("¥30", ((TextView) estimate.findViewById(R.id.tv_Round_trip_logistics_fee)).getText().toString());
        assertTrue(((TextView) estimate.findViewById(R.id.tv_estimated_usage_fee)).getText().toString().contains("1622"));
    }

    @Test
    public void O4_withNoPostageForTheAreaTheEstimateIsTheRent() {
        // The first "postage" seed is the 上海 entry. The store outlives the test, so finally puts
        // 30 back even when an assert fails, and later tests see the seeded fee.
        JsonObject shanghai = app.server.store.list("postage").get(0).getAsJsonObject();
        shanghai.addProperty("postage", 0);
        try {
            // The address is added after the postage change, so the estimate reads 0 for its area:
            // 8 × 199 = 1592 with nothing added.
            flow.address();
            flow.tap(rentalScreen().findViewById(R.id.cost_estimate_layout));
            CostEstimateActivity estimate = flow.started(CostEstimateActivity.class);
            // 8 days at 199 and nothing for the round trip.
            assertEquals(estimate.getString(R.string.estimated_usage_fee_detail, "1592"), ((TextView) estimate.findViewById(R.id.tv_estimated_usage_fee)).getText().toString());
        } finally {
            // Restores the seeded 30 that O4's other test expects.
            shanghai.addProperty("postage", 30);
        }
    }

    @Test
    public void O5_unlimitedCardRulesShowTheStruckRentTheAreasPostageAndTheFeeTable() {
        // Only areaId is moved; the other codes stay in 上海, so the 60 asserted below follows from
        // areaId alone.
        JsonObject address = flow.address();
        address.addProperty("areaId", 440103);
        // No coins are set: only the fee table is checked here, not payment.
        flow.user.data.add("unlimitedCard", new JsonObject());
        ARouter.getInstance().build("/order/CreateEnjoyOrderActivity")
                .withParcelable("userShoppingBagMapListBean", rentBean(5, "S", "ST-C001-S")).navigation();
        app.settle(300);
        CreateEnjoyOrderActivity order = flow.started(CreateEnjoyOrderActivity.class);
        flow.tap(order.findViewById(R.id.cost_estimate_layout));
        EnjoyOrderRuleActivity rules = flow.started(EnjoyOrderRuleActivity.class);
        // What the rent would be (8 days at 129), struck through: the card pays it; 60 for a Guangzhou area.
        TextView rent = rules.findViewById(R.id.tv_deposit_order_usage_fee_content);
        // 8 × 129 = 1032, shown as the rent and wrapped in the double_price format.
        assertEquals(rules.getString(R.string.double_price, rules.getString(R.string.deposit_order_rent_price, "1032", "129", 8)), rent.getText().toString());
        assertTrue((rent.getPaintFlags() & android.graphics.Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("¥60", ((TextView) rules.findViewById(R.id.tv_Round_trip_logistics_fee)).getText().toString());
        // The estimated fee is the 60 postage alone, because the card covers the rent.
        assertEquals(rules.getString(R.string.estimated_usage_fee_detail, "60"), ((TextView) rules.findViewById(R.id.tv_estimated_usage_fee)).getText().toString());
        // Tapping the postage row opens the logistics explanation dialog.
        flow.tap(rules.findViewById(R.id.liYt_Round_trip_logistics_fee));
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog()).contains("物流费用说明"));
    }

    @Test
    public void O6_aDeliveryWindowPickedOnTheTimeScreenGoesWithTheRentalOrder() {
        JsonObject address = flow.address();
        ARouter.getInstance().build("/order/CreateDepositPurchaseActivity")
                .withParcelable("userShoppingBagMapListBean", rentBean(2, "标准", "ST-B002-STD")).withString("orderType", "").navigation();
        app.settle(300);
        CreateDepositPurchaseActivity order = flow.started(CreateDepositPurchaseActivity.class);
        // The time screen's request is peeked, not taken, so flow.started can still build it, and
        // the same intent is later used as the request when the result is returned.
        flow.tap(order.findViewById(R.id.liYt_receipt_time));
        Intent asked = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        // The request carries the default address's id, so the times offered can depend on it.
        assertEquals(address.get("id").getAsInt(), asked.getIntExtra("userAddressId", 0));
        SelectLifeCycleActivity times = flow.started(SelectLifeCycleActivity.class);
        // Three days of three windows; the second day (the day after tomorrow) is shown first.
        RecyclerView windows = times.findViewById(R.id.recyclerView_deposit_order_send);
        // The adapter holds three items, one per day.
        assertEquals(3, windows.getAdapter().getItemCount());
        // The first visible window is checked; per the comment above, it is on the day after
        // tomorrow.
        windows.getChildAt(0).findViewById(R.id.tv_date_check).performClick();
        flow.tap(times.findViewById(R.id.btn_deposit_order_confirm));
        Intent picked = Shadows.shadowOf(times).getResultIntent();
        assertEquals(android.app.Activity.RESULT_OK, Shadows.shadowOf(times).getResultCode());
        // The expected start is two days from now, formatted in Asia/Shanghai at 10:00:00, so the
        // test does not depend on the machine's zone.
        com.android.star.model.order.Time time = picked.getParcelableExtra("mTime");
        java.util.TimeZone shop = java.util.TimeZone.getTimeZone("Asia/Shanghai");
        java.util.Calendar day = java.util.Calendar.getInstance(shop);
        day.add(java.util.Calendar.DAY_OF_MONTH, 2);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(shop);
        assertEquals(format.format(day.getTime()) + " 10:00:00", com.android.star.utils.DateUtils.INSTANCE.formatTimestamp(time.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
        // The picked time is delivered to the order screen as the system would after the time
        // screen finishes.
        Shadows.shadowOf(order).receiveResult(asked, android.app.Activity.RESULT_OK, picked);
        app.settle(1500);
        // The receipt row shows the date with the 10:00-14:00 window.
        assertEquals(order.getString(R.string.time_of_receipt_content, format.format(day.getTime()), "10:00-14:00"), ((TextView) order.findViewById(R.id.tv_receipt_time)).getText().toString());
        flow.tap(order.findViewById(R.id.btn_Submit_Order));
        // The stored order carries the window as receiveStart and receiveEnd strings ending in
        // 10:00:00 and 14:00:00.
        JsonObject placed = flow.list("orders").get(0).getAsJsonObject();
        assertTrue(placed.get("receiveStart").getAsString(), placed.get("receiveStart").getAsString().endsWith(" 10:00:00"));
        assertTrue(placed.get("receiveEnd").getAsString().endsWith(" 14:00:00"));
    }

    /** The product names of the order list on screen. */
    static List<String> shownOrders(android.app.Activity screen) {
        // Searches breadth first from the decor view and returns the first shown RecyclerView with
        // an OrderListAdapter. The names come from the adapter's data, so rows scrolled out of
        // view still count, and lists on hidden pages are skipped by isShown.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(screen.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof OrderListAdapter) {
                List<String> names = new java.util.ArrayList<>();
                for (OrderItemDetailResponseModel o : ((OrderListAdapter) ((RecyclerView) v).getAdapter()).getData()) names.add(o.getCommodityName());
                return names;
            }
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        // Fails the test when no order list is visible anywhere in the window.
        throw new AssertionError("no order list shown");
    }

    @Test
    public void O7_theMineTabsOrderRowsOpenTheListsOfOrdersInThoseStates() {
        // Three orders: a card order being prepared for product 2, a reserved rental of product 5,
        // and a returned rental of product 8.
        flow.order(2, "RENT_BY_PERIOD_CARD", "PAYED_AND_PREPARING", 0);
        flow.order(5, "RENT_BY_DEPOSIT", "PURCHASE_PAY", 5933);
        flow.order(8, "RENT_BY_DEPOSIT", "RETURNED_AND_SUCCESS", 5933);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.settle(1500);
        // Switches to the mine tab; the extra second gives its rows time to load before the order
        // row is tapped.
        flow.tap(main.findViewById(R.id.item_mine));
        app.advance(1000);
        flow.tap(main.findViewById(R.id.tv_mine_order_unfinished));
        OrderListActivity orders = flow.started(OrderListActivity.class);
        app.advance(1000);
        String texts = AppDriver.texts(orders).toString();
        // Unfinished: the reserved rental and the card order being prepared, not the returned one.
        assertTrue(texts, texts.contains("真丝印花连衣裙") && texts.contains("已预约") && texts.contains("查看进度"));
        // The dress is listed before the bag, and the returned scarf is absent.
        assertEquals(List.of("真丝印花连衣裙", "GG Marmont 单肩包"), shownOrders(orders));

        // The reserved-orders row is tapped on the same main screen, which stays alive under the
        // started lists.
        flow.tap(main.findViewById(R.id.tv_mine_enjoy_order));
        EnjoyOrderListActivity reserved = flow.started(EnjoyOrderListActivity.class);
        app.advance(1000);
        // Only the PURCHASE_PAY rental counts as reserved.
        assertEquals(List.of("真丝印花连衣裙"), shownOrders(reserved));
    }

    @Test
    public void O7_theOrderListStillShowsItsOrdersAfterTheScreenTurns() {
        flow.order(5, "RENT_BY_DEPOSIT", "PURCHASE_PAY", 5933);
        // Navigates with no extras, then builds the activity from the queued intent.
        ARouter.getInstance().build("/mine/OrderListActivity").navigation();
        app.settle(300);
        org.robolectric.android.controller.ActivityController<OrderListActivity> orders =
                Robolectric.buildActivity(OrderListActivity.class, nextStarted()).setup();
        app.settle(2000);
        // Recreating the activity stands in for a rotation; the list must be filled again from the
        // same orders.
        orders.recreate();
        app.advance(1000);
        assertEquals(List.of("真丝印花连衣裙"), shownOrders(orders.get()));
    }

    /** The row of this product in all orders, opened as the pay result does. */
    private View rowInTheList(String name) {
        // Opens the full order list by route, as the pay result does, and waits a second for its
        // rows.
        OrderListActivity orders = flow.route("/mine/OrderListActivity", OrderListActivity.class);
        app.advance(1000);
        RecyclerView list = null;
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(orders.getWindow().getDecorView()));
        // Same search as shownOrders, but it keeps the RecyclerView itself so that a row view can
        // be tapped.
        while (list == null && !views.isEmpty()) {
            View v = views.poll();
            if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof OrderListAdapter) list = (RecyclerView) v;
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        return BagJobsTest.row(list, name);
    }

    /** Opens all orders and taps the order of this product. */
    private OrderDetailActivity detailFromTheList(String name) {
        // The tap opens the detail; the extra settle lets the start request be queued before
        // flow.started reads it.
        flow.tap(rowInTheList(name));
        app.settle(300);
        return flow.started(OrderDetailActivity.class);
    }

    @Test
    public void O8_anOrderTappedInTheListShowsItsDetailAndLikeProducts() {
        // The scarf card order is also in the store; only the dress is tapped.
        flow.order(8, "RENT_BY_PERIOD_CARD", "PAYED_AND_PREPARING", 0);
        JsonObject order = flow.order(5, "RENT_BY_DEPOSIT", "PURCHASE_PAY", 5933);
        OrderDetailActivity detail = detailFromTheList("真丝印花连衣裙");
        String texts = AppDriver.texts(detail).toString();
        assertTrue(texts, texts.contains("已预约") && texts.contains("真丝印花连衣裙") && texts.contains("上海市静安区南京西路 1 号"));
        // The order number shown is the purchaseNo that OrderFlow built from the order's id.
        assertEquals(detail.getString(R.string.order_number, order.get("purchaseNo").getAsString()), ((TextView) detail.findViewById(R.id.tv_Order_number)).getText().toString());
        // Like it: on shelf, same brand (GUCCI) or category (dresses: the other one is out).
        RecyclerView like = detail.findViewById(R.id.recyclerView_product);
        // The like list is read from its BaseQuickAdapter's data, not from the views on screen.
        List<?> liked = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) like.getAdapter()).getData();
        assertEquals(1, liked.size());
        assertEquals("GG Marmont 单肩包", ((com.android.star.model.product.ProductResponseModel.CommodityListBean) liked.get(0)).getName());
    }

    @Test
    public void O9_cancellingAReservedRentalTakesTwoConfirmationsAndKeepsTheFee() {
        // 6000 is paid; the seeded deposit is 5000.
        JsonObject order = flow.order(5, "RENT_BY_DEPOSIT", "PURCHASE_PAY", 6000);
        // tv_operation on the row opens the first cancel dialog.
        flow.tap(rowInTheList("真丝印花连衣裙").findViewById(R.id.tv_operation));
        Dialog first = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(first).contains("取消预约"));
        // btn_chat confirms in both dialogs; the second one asks again before anything changes.
        flow.tap(first.findViewById(R.id.btn_chat));
        Dialog second = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(second).contains("确认取消预约"));
        flow.tap(second.findViewById(R.id.btn_chat));
        assertEquals("取消订单成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("CANCELED", order.get("status").getAsString());
        // 1.5 % of the order's 5000 deposit, as both dialogs say, of the 6000 paid.
        assertEquals(75, order.get("cancelFee").getAsDouble(), 0.001);
        assertEquals(5925, order.get("refundAmount").getAsDouble(), 0.001);
    }

    @Test
    public void O10_aReturnedRentalsDetailOpensItsCostDetail() {
        // A returned rental, so the detail's action reads "查看明细".
        flow.order(5, "RENT_BY_DEPOSIT", "RETURNED_AND_SUCCESS", 5933);
        OrderDetailActivity detail = detailFromTheList("真丝印花连衣裙");
        TextView operation = detail.findViewById(R.id.tv_order_operation);
        assertEquals("查看明细", operation.getText().toString());
        flow.tap(operation);
        CostDetailActivity costs = flow.started(CostDetailActivity.class);
        // Only the cost list's texts are read: 7 × 129 = 903 rent, 30 postage, 933 in all.
        String texts = AppDriver.texts((View) costs.findViewById(R.id.recyclerView)).toString();
        // Rent of 7 days at 129 and the round trip; together what the rental cost.
        assertEquals("[租金, ¥903, 来回物流费, ¥30, 费用合计, ¥933]", texts);
    }

    @Test
    public void O11_theCostBreakdownSumsTheChargesAndShowsTheRefund() {
        JsonObject order = flow.order(5, "RENT_BY_DEPOSIT", "RETURNED_AND_SUCCESS", 5933);
        // A 50 discount is added, and it appears as the 优惠券 row.
        order.addProperty("discountAmount", 50);
        // The breakdown is opened by route with the order's id as a string extra.
        CostBreakdownActivity breakdown = flow.route("/order/CostBreakdownActivity", CostBreakdownActivity.class, "purchaseId", order.get("id").getAsString());
        // 903 + 30 - 50 charged, of the 5933 paid.
        assertEquals("¥883", ((TextView) breakdown.findViewById(R.id.tv_total_amount)).getText().toString());
        // 903 + 30 − 50 = 883 is charged, and 5933 − 883 = 5050 is refunded.
        assertEquals("¥5050", ((TextView) breakdown.findViewById(R.id.tv_Refund_amount)).getText().toString());
        String rows = AppDriver.texts((View) breakdown.findViewById(R.id.recyclerView)).toString();
        assertTrue(rows, rows.contains(breakdown.getString(R.string.double_price, breakdown.getString(R.string.deposit_order_rent_price, "903", "129", 7))) && rows.contains("优惠券"));
        // The use interval runs the 7 days from the order's start.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        // The order was created three days back; the interval must show that day and the day seven
        // days later, both formatted in Asia/Shanghai.
        long start = order.get("createTime").getAsLong();
        String interval = ((TextView) breakdown.findViewById(R.id.tv_Use_interval)).getText().toString();
        assertTrue(interval, interval.contains(day.format(start)) && interval.contains(day.format(start + 7 * 86_400_000L)));
    }

    @Test
    public void O12_aCardOrderOnItsWayShowsTheReceiptSigningCodeWithItsKindsTips() {
        // An order being dispatched, whose row action is "出示二维码".
        JsonObject order = flow.order(5, "RENT_BY_PERIOD_CARD", "PREPARED_AND_DISPATCHING", 0);
        View row = rowInTheList("真丝印花连衣裙");
        TextView operation = row.findViewById(R.id.tv_operation);
        assertEquals("出示二维码", operation.getText().toString());
        flow.tap(operation);
        // The request is peeked to check its extras: the order id and type "APPAREL".
        Intent asked = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(order.get("id").getAsString(), asked.getStringExtra("purchaseId"));
        assertEquals("APPAREL", asked.getStringExtra("type"));
        QRCodeActivity code = flow.started(QRCodeActivity.class);
        assertTrue(AppDriver.texts(code).containsAll(List.of(code.getString(R.string.Tips_1), code.getString(R.string.Tips_2))));
        shownQrCode(code);
        // A kind the screen has no tips for: the tips are hidden, the code stays.
        QRCodeActivity bare = flow.route("/order/QRCodeActivity", QRCodeActivity.class, "purchaseId", order.get("id").getAsString(), "type", "");
        assertEquals(View.GONE, bare.findViewById(R.id.liYt_QR_code).getVisibility());
        shownQrCode(bare);
    }

    /** The server's signing text, encoded by the app as a QR image, shown. */
    private static void shownQrCode(QRCodeActivity code) {
        // The image must hold a bitmap and every ancestor up to the root must be VISIBLE, so a
        // hidden parent also fails the check.
        android.widget.ImageView qr = code.findViewById(R.id.mQrCode);
        assertTrue(qr.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        for (View v = qr; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) assertEquals(View.VISIBLE, v.getVisibility());
    }

    @Test
    public void O13_theQueueProgressCountsTheReservationsAheadAndTheDaysUntilSent() {
        JsonObject earlier = flow.order(2, "RENT_BY_DEPOSIT", "PURCHASE_PAY", 13393);
        // The first order is moved a minute earlier, so it is ahead in the queue for the same
        // product.
        earlier.addProperty("createTime", earlier.get("createTime").getAsLong() - 60_000);
        flow.order(2, "RENT_BY_DEPOSIT", "PURCHASE_PAY", 13393);
        // The row found for "GG Marmont 单肩包" is the later order's.
        TextView progress = rowInTheList("GG Marmont 单肩包").findViewById(R.id.tv_logistics);
        assertEquals("查看进度", progress.getText().toString());
        flow.tap(progress);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog).contains("查看进度"));
        // Second in line for the one piece in stock: sent when it is back, 4 days after the first.
        assertEquals("2", ((TextView) dialog.findViewById(R.id.appointment_person_num)).getText().toString());
        assertEquals("4", ((TextView) dialog.findViewById(R.id.consignment_time)).getText().toString());
    }
}
