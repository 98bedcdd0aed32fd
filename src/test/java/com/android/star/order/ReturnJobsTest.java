/*
 * Drives the return and logistics screens of the app under Robolectric against its local server.
 * OrderFlow seeds the signed-in user's addresses, cards and orders, and opens and taps screens.
 * Each test then opens the order list or a screen by route, acts on it as a user would, and checks
 * both what the screens show and the order and card objects the server has changed. A card order
 * moves stars between the card's usable and frozen quota when its return is booked or cancelled,
 * while a rental's return shows the rent it costs and gives back no stars.
 */
package com.android.star.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.activity.logistics.AppointmentReturnActivity;
import com.android.star.activity.logistics.LogisticsDetailActivity;
import com.android.star.activity.mine.MineAddressActivity;
import com.android.star.activity.mine.OrderListActivity;
import com.android.star.activity.mine.adapter.OrderListAdapter;
import com.android.star.activity.order.OrderExchangeGoodsStatusActivity;
import com.android.star.start.AppDriver;
import com.android.star.widget.span.CenterAlignImageSpan;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** R1…R4: booking a return from the order list, cancelling it, the next item after it, and logistics. */
@RunWith(RobolectricTestRunner.class)
public class ReturnJobsTest {
    /**
     * Runs the app and its server for one test; stopped after it.
     */
    private AppDriver app;
    /**
     * Bound to one user; every seeding, routing and tapping call in these tests goes through it.
     */
    private OrderFlow flow;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        flow = new OrderFlow(app, "13800138171");
    }

    @After
    public void stop() {
        app.stop();
    }

    /** All orders, opened as the mine tab does, and the row of this product in them. */
    private View rowInTheList(String name) {
        // Opened by route as the mine tab opens it; advancing 1000 ms gives the list time to load
        // its orders.
        OrderListActivity orders = flow.route("/mine/OrderListActivity", OrderListActivity.class);
        app.advance(1000);
        // Breadth-first walk of the whole window, because the order list sits inside nested view
        // groups.
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(List.of(orders.getWindow().getDecorView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            // Only a shown list with the order adapter counts, so hidden lists are skipped; the
            // first match is the one searched for the product's row.
            if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() instanceof OrderListAdapter) return BagJobsTest.row((RecyclerView) v, name);
            if (v instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) views.add(((android.view.ViewGroup) v).getChildAt(i));
            }
        }
        // Reached only when the walk finds no such list.
        throw new AssertionError("no order list shown");
    }

    /** A star-card order of the silk dress (3 stars) in use, the card's quota frozen for it. */
    private JsonObject cardOrderInUse(String status) {
        // Seeds an address first, for the order to point to.
        flow.address();
        JsonObject order = flow.order(5, "RENT_BY_PERIOD_CARD", status, 0);
        // Three is the number of stars a booked return gives back and a cancelled return freezes
        // again.
        order.addProperty("quota", 3);
        return order;
    }

    @Test
    public void R1_aCardOrdersReturnIsBookedForAPickedSlotAndGivesItsStarsBack() {
        // Six stars in all; returning the order's three brings the usable count to six.
        JsonObject card = flow.openCard(6, 3);
        // The default address is in 广州, outside the star-card cities: refused, then the one in 上海 is chosen.
        OrderFlow.inGuangzhou(flow.address());
        JsonObject order = cardOrderInUse("RECEIVED_AND_SIGNED");
        // The address that cardOrderInUse adds is made non-default, so the first one, moved to
        // Guangzhou above, is the address the return screen opens with.
        flow.list("addresses").get(1).getAsJsonObject().addProperty("defaultFlag", "NO");
        TextView operation = rowInTheList("真丝印花连衣裙").findViewById(R.id.tv_operation);
        assertEquals("预约还货", operation.getText().toString());
        // A signed-for order's row offers booking its return, which opens the return screen.
        flow.tap(operation);
        AppointmentReturnActivity screen = flow.started(AppointmentReturnActivity.class);
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).toString().contains("天河路 1 号"));
        flow.tap(screen.findViewById(R.id.btn_confirm_appointment));
        assertEquals("该地区暂未开通星卡会员服务，请重新选择", ShadowToast.getTextOfLatestToast());
        // The refusal changes nothing on the order.
        assertEquals("RECEIVED_AND_SIGNED", order.get("status").getAsString());
        flow.tap(screen.findViewById(R.id.tv_address_appointment_return));
        // Picking the other address on the address screen carries the choice back to the return
        // screen.
        flow.choose(screen, flow.started(MineAddressActivity.class), "南京西路 1 号");
        flow.tap(screen.findViewById(R.id.tv_appointment_return_time_annual_card));
        Dialog times = ShadowDialog.getLatestDialog();
        RecyclerView slots = times.findViewById(R.id.recyclerView);
        assertEquals(3, slots.getAdapter().getItemCount());
        // The second of the three slots, which the label check below shows is the 14:00–18:00 one.
        slots.getChildAt(1).findViewById(R.id.tv_date_check).performClick();
        flow.tap(times.findViewById(R.id.tv_carry_out));
        String label = ((TextView) screen.findViewById(R.id.tv_appointment_return_time_annual_card)).getText().toString();
        // The label is the slot's day, written as year-month-day, followed by its time range.
        assertTrue(label, label.matches("\\d{4}-\\d\\d-\\d\\d 14:00-18:00"));
        flow.tap(screen.findViewById(R.id.btn_confirm_appointment));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(OrderExchangeGoodsStatusActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("RESERVED_FOR_RETURN", order.get("status").getAsString());
        // The first ten characters of the label are the day, and the booked start is that day at
        // the slot's start hour.
        assertEquals(label.substring(0, 10) + " 14:00:00", order.get("appointmentReturnStart").getAsString());
        // The dress's three stars are the card's again.
        assertEquals(6, card.get("usableQuota").getAsInt());
        // Booking the return frees the order's three stars: usable rises from 3 to 6, and frozen
        // falls to 0.
        assertEquals(0, card.get("freezedQuota").getAsInt());
        // The exchange screen reports the freed quota in its text as image spans, counted below.
        OrderExchangeGoodsStatusActivity exchange = flow.started(OrderExchangeGoodsStatusActivity.class);
        CharSequence content = ((TextView) exchange.findViewById(R.id.tv_content)).getText();
        // The answer's freed quota, shown as one star each.
        assertEquals(3, ((Spanned) content).getSpans(0, content.length(), CenterAlignImageSpan.class).length);
    }

    @Test
    public void R2_cancellingABookedReturnKeepsTheItemInUseAndFreezesItsStarsAgain() {
        // All six stars start usable.
        JsonObject card = flow.openCard(6, 6);
        JsonObject order = cardOrderInUse("RESERVED_FOR_RETURN");
        TextView operation = rowInTheList("真丝印花连衣裙").findViewById(R.id.tv_operation);
        // A row already booked for return offers to cancel the booking instead.
        assertEquals("取消预约还货", operation.getText().toString());
        flow.tap(operation);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog).contains("确认取消预约还货可继续使用商品"));
        // Choosing to keep using the item confirms the cancel.
        flow.tap(dialog.findViewById(R.id.btn_continue_to_use));
        assertEquals("取消预约还货成功！", ShadowToast.getTextOfLatestToast());
        assertEquals("RECEIVED_AND_SIGNED", order.get("status").getAsString());
        // The order's three stars leave the usable quota again: 6 − 3 = 3 usable and 3 frozen.
        assertEquals(3, card.get("usableQuota").getAsInt());
        assertEquals(3, card.get("freezedQuota").getAsInt());
    }

    @Test
    public void R3_aRentalsReturnShowsItsRentThenTheNextItemCanBePicked() {
        flow.address();
        // A rental of the same dress, paid by deposit and already received.
        JsonObject order = flow.order(5, "RENT_BY_DEPOSIT", "RECEIVED_AND_SIGNED", 5933);
        // Opened straight by route with its extras, not through the list.
        AppointmentReturnActivity screen = flow.route("/logistics/AppointmentReturnActivity", AppointmentReturnActivity.class,
                "purchaseId", order.get("id").getAsString(), "rentMethod", "RENT_BY_DEPOSIT", "timeType", "2020-01-01");
        // Rented three days ago: four days of 129 and the round trip, returned today.
        assertEquals(screen.getString(R.string.double_price, screen.getString(R.string.deposit_order_rent_price, "516", "129", 4)), ((TextView) screen.findViewById(R.id.tv_Commodity_usage_fee)).getText().toString());
        // ¥546 is the 516 of rent plus 30, the total the user pays.
        assertEquals("¥546", ((TextView) screen.findViewById(R.id.tv_the_amount_actually_paid)).getText().toString());
        // Confirming books the return; a rental has no quota to move.
        flow.tap(screen.findViewById(R.id.btn_confirm_appointment));
        assertEquals("RESERVED_FOR_RETURN", order.get("status").getAsString());
        OrderExchangeGoodsStatusActivity exchange = flow.started(OrderExchangeGoodsStatusActivity.class);
        CharSequence content = ((TextView) exchange.findViewById(R.id.tv_content)).getText();
        // A rental gives back no stars.
        assertEquals(0, ((Spanned) content).getSpans(0, content.length(), CenterAlignImageSpan.class).length);
        RecyclerView products = exchange.findViewById(R.id.recycler);
        // The exchange screen offers eight products to pick next.
        assertEquals(8, products.getAdapter().getItemCount());
        products.getChildAt(0).performClick();
        // Lets the tap's navigation run before the started activity is read.
        app.settle(500);
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.star.activity.product.NewProductDetailActivity", detail.getComponent().getClassName());
        // The id extra names one of the eight products shown.
        assertTrue(detail.getStringExtra("id").matches("[1-8]"));
    }

    @Test
    public void R4_trackingAnOrderOnItsWayShowsItsStepsAndTheAreasSteward() {
        JsonObject order = cardOrderInUse("PREPARED_AND_DISPATCHING");
        // The area code decides which steward the logistics screen shows and whose number the
        // contact button dials.
        order.addProperty("receiveAreaCode", "310106");
        // The receive start becomes the time shown on the newest step.
        order.addProperty("receiveStart", "2026-12-20 10:00:00");
        flow.tap(rowInTheList("真丝印花连衣裙").findViewById(R.id.tv_logistics));
        LogisticsDetailActivity logistics = flow.started(LogisticsDetailActivity.class);
        assertEquals("李星管家", ((TextView) logistics.findViewById(R.id.tv_name)).getText().toString());
        List<String> steps = AppDriver.texts((View) logistics.findViewById(R.id.recyclerView));
        // Steps are listed newest first: the dispatching step with its time, the steward's line,
        // then the placed order.
        assertEquals("配送中 2026-12-20 10:00:00", steps.get(0));
        assertEquals("星管家李星管家正在为您配送", steps.get(1));
        // The placed-order text starts with its label, and the list holds four texts in all.
        assertTrue(steps.toString(), steps.get(2).startsWith("已下单 ") && steps.size() == 4);
        flow.tap(logistics.findViewById(R.id.tv_contact));
        // The contact button starts a dial intent carrying the steward's number.
        Intent dial = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:13900001106", dial.getData().toString());
    }
}
