package com.android.star.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity;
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

import java.util.List;

/** O1…O13: confirming orders, their lists, detail, costs, cancelling, QR code and queue. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    private AppDriver app;
    private OrderFlow flow;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        flow = new OrderFlow(app, "13800138132");
    }

    @After
    public void stop() {
        app.stop();
    }

    private static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Picks the first time of the shown time dialog and confirms it. */
    private void pickFirstTime() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView times = dialog.findViewById(R.id.recyclerView);
        times.getChildAt(0).findViewById(R.id.tv_date_check).performClick();
        flow.tap(dialog.findViewById(R.id.tv_carry_out));
    }

    @Test
    public void O1_starCardOrderFromTheBagIsPlacedOnTheCardsQuota() {
        JsonObject card = flow.openCard(6, 6);
        JsonObject address = flow.address();
        int scarf = flow.addToBag(8, "标准");
        Intent confirm = new Intent(RuntimeEnvironment.getApplication(), ConfirmPeriodCardPurchaseActivity.class)
                .putExtra("userShoppingBagIds", scarf + ",").putExtra("SelectedUsableQuotas", 1).putExtra("totalQuota", 6)
                .putExtra("UsableProvisionalQuota", 0).putExtra("FreezedQuota", 0).putExtra("QuotaTime", "1970-01-01");
        ConfirmPeriodCardPurchaseActivity screen = Robolectric.buildActivity(ConfirmPeriodCardPurchaseActivity.class, confirm).setup().get();
        app.settle(2000);
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.toString().contains("羊绒格纹围巾") && texts.toString().contains("南京西路 1 号"));
        flow.tap(screen.findViewById(R.id.tv_appointment_return_time));
        pickFirstTime();
        String label = ((TextView) screen.findViewById(R.id.tv_appointment_return_time)).getText().toString();
        assertTrue(label, label.matches("\\d{4}-\\d\\d-\\d\\d 09:00-21:00 送货当天.*"));
        flow.tap(screen.findViewById(R.id.btn_ok));
        Intent result = nextStarted();
        assertEquals("com.android.star.activity.pay.PayResultActivity", result.getComponent().getClassName());
        assertEquals("product", result.getStringExtra("type"));
        JsonObject order = flow.list("orders").get(0).getAsJsonObject();
        assertEquals("PAYED_AND_PREPARING", order.get("status").getAsString());
        assertEquals(address.get("id").getAsInt(), order.get("addressId").getAsInt());
        assertEquals(0, flow.list("bag").size());
        assertEquals(5, card.get("usableQuota").getAsInt());
        assertEquals(1, card.get("freezedQuota").getAsInt());
    }
}
