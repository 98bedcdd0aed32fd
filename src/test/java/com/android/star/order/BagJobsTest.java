/*
 * Drives the shopping bag screens under Robolectric against the backend replacement. Before each
 * test AppDriver starts the app and an OrderFlow signs in one number. Each test opens a star card,
 * adds items to the bag on the backend, and routes to ShoppingBagActivity. It then taps views and
 * checks the shown texts, the adapter's rows, the intent that is started next, and the backend's
 * lists through flow.list. The row helpers find an item by its text, and scrollDownAndBack makes
 * the rows bind again. In the L15 test keepProfile waits for the app's cached verification state
 * before the bag is opened again.
 */
package com.android.star.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.activity.mine.AuthenticationActivity;
import com.android.star.activity.mine.EditUserAddressActivity;
import com.android.star.activity.mine.MineAddressActivity;
import com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity;
import com.android.star.activity.product.ShoppingBagActivity;
import com.android.star.activity.product.adapter.ShoppingBagAdapter;
import com.android.star.model.product.ShoppingBagItemSection;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.google.gson.JsonParser;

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

import java.util.ArrayList;
import java.util.List;

/** B1…B3: the shopping bag against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class BagJobsTest {
    private AppDriver app;
    private OrderFlow flow;

    @Before
    public void start() throws Exception {
        // A fresh app and signed-in flow for every test; app.stop() in stop() ends it.
        app = AppDriver.start();
        flow = new OrderFlow(app, "13800138131");
    }

    @After
    public void stop() {
        app.stop();
    }

    /** The bag's row that shows this text. */
    static View row(Activity bag, String text) {
        return row((RecyclerView) bag.findViewById(R.id.recyclerView), text);
    }

    /** The row of a list that shows this text. */
    static View row(RecyclerView list, String text) {
        // getChildCount only covers the children that are laid out, so a row scrolled off screen
        // is not found; tests scroll to it first.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).toString().contains(text)) return list.getChildAt(i);
        }
        // The failure lists every text the list shows, so a missing row can be told apart from a
        // wrong label.
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    @Test
    public void B1_bagShowsItsItemsAndTheStarQuota() {
        // The first value matches the six star views and the total quota of 6 checked in these
        // tests.
        flow.openCard(6, 4);
        flow.addToBag(2, "标准");
        flow.addToBag(6, "M");
        ShoppingBagActivity bag = flow.route("/product/ShoppingBagActivity", ShoppingBagActivity.class);
        List<String> texts = AppDriver.texts(bag);
        // On shelf first, then the header of what is out of stock and its items.
        assertTrue(texts.toString(), texts.containsAll(List.of(bag.getString(R.string.shop_num, 2, 6), "GUCCI 古驰 GG Marmont 单肩包", "清空失效商品",
                bag.getString(R.string.Goods_Count, 0))));
        // On shelf, the header, then what is out of stock.
        List<ShoppingBagItemSection> rows = ((ShoppingBagAdapter) ((RecyclerView) bag.findViewById(R.id.recyclerView)).getAdapter()).getData();
        // One item on shelf, then the header of the out-of-stock group, then its one item.
        assertEquals(3, rows.size());
        assertTrue(rows.get(1).isHeader);
        assertEquals("黑色小礼服", rows.get(2).t.getName());
        LinearLayout stars = bag.findViewById(R.id.liYt_star);
        assertEquals(6, stars.getChildCount());
        // Star 1 is lit and star 2 is not, which matches the 2 of 6 in the shop_num text.
        assertTrue(stars.getChildAt(1).isSelected() && !stars.getChildAt(2).isSelected());

        // A bag longer than the screen: scrolled down and back up, each row shows its own item.
        for (int id : new int[]{1, 3, 4, 5, 7, 8}) flow.addToBag(id, "标准");
        ShoppingBagActivity longer = flow.route("/product/ShoppingBagActivity", ShoppingBagActivity.class);
        RecyclerView list = longer.findViewById(R.id.recyclerView);
        scrollDownAndBack(list);
        rows = ((ShoppingBagAdapter) list.getAdapter()).getData();
        for (int i = 0; i < list.getChildCount(); i++) {
            // After scrolling, a child's index no longer equals its data index, so each child is
            // mapped back through its adapter position.
            ShoppingBagItemSection item = rows.get(list.getChildAdapterPosition(list.getChildAt(i)));
            List<String> shown = AppDriver.texts(list.getChildAt(i));
            // Header rows carry no item, so only item rows are compared against their item's name.
            if (!item.isHeader) assertTrue(shown + " for " + item.t.getName(), shown.toString().contains(item.t.getName()));
        }
    }

    @Test
    public void B3_editModeDeletesTheSelectedItemAndClearsTheExpiredOnes() {
        flow.openCard(6, 6);
        flow.addToBag(2, "标准");
        // The id of the item added first is kept, to check later that it stays at the head of the
        // backend's bag list.
        int kept = flow.addToBag(8, "标准");
        flow.addToBag(6, "M");
        for (int id : new int[]{1, 3, 4, 5, 7}) flow.addToBag(id, "标准");
        ShoppingBagActivity bag = flow.route("/product/ShoppingBagActivity", ShoppingBagActivity.class);
        // Entering edit mode turns the submit button into the delete button.
        flow.tap(bag.findViewById(R.id.tv_operating));
        assertEquals(bag.getString(R.string.delete), ((TextView) bag.findViewById(R.id.btn_submit)).getText().toString());
        // Scrolled down and back up, the top row is its own item's again.
        RecyclerView list = bag.findViewById(R.id.recyclerView);
        scrollDownAndBack(list);
        row(bag, "GG Marmont 单肩包").findViewById(R.id.img_btn_check).performClick();
        flow.tap(bag.findViewById(R.id.btn_submit));
        // Eight items were added and one was deleted, which leaves seven.
        assertEquals(7, flow.list("bag").size());
        assertEquals(kept, flow.list("bag").get(0).getAsJsonObject().get("id").getAsInt());
        // The expired ones (黑色小礼服, Re-Edition) under their header at the end.
        List<ShoppingBagItemSection> rows = ((ShoppingBagAdapter) list.getAdapter()).getData();
        // Scrolls to the header's position (the last one found) so that its row is laid out and
        // row() can find it.
        for (int i = 0; i < rows.size(); i++) if (rows.get(i).isHeader) list.scrollToPosition(i);
        app.settle(300);
        flow.tap(row(bag, "清空失效商品").findViewById(R.id.tv_clean_up_expired_goods));
        List<String> texts = AppDriver.texts(bag);
        assertFalse(texts.toString(), texts.toString().contains("黑色小礼服") || texts.contains("清空失效商品"));
        // Clearing takes out the two expired items, so 7 becomes 5.
        assertEquals(5, flow.list("bag").size());
        assertEquals(kept, flow.list("bag").get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void B2_submitOpensTheStarCardOrderWithTheSelectedItemsAndQuotas() {
        flow.openCard(6, 5);
        int scarf = flow.addToBag(8, "标准");
        flow.addToBag(2, "标准");
        ShoppingBagActivity bag = flow.route("/product/ShoppingBagActivity", ShoppingBagActivity.class);
        flow.tap(row(bag, "羊绒格纹围巾").findViewById(R.id.img_btn_check));
        assertTrue(AppDriver.texts(bag).contains(bag.getString(R.string.shop_num, 2, 6)));
        flow.tap(bag.findViewById(R.id.btn_submit));
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ConfirmPeriodCardPurchaseActivity.class.getName(), next.getComponent().getClassName());
        // The selected bag ids are joined with a trailing comma, even when only one is selected.
        assertEquals(scarf + ",", next.getStringExtra("userShoppingBagIds"));
        assertEquals(1, next.getIntExtra("SelectedUsableQuotas", -1));
        assertEquals(6, next.getIntExtra("totalQuota", -1));
        assertEquals(1, next.getIntExtra("FreezedQuota", -1));
        // The user has no address yet: the order shows the items and asks for one.
        ConfirmPeriodCardPurchaseActivity confirm = Robolectric.buildActivity(ConfirmPeriodCardPurchaseActivity.class, next).setup().get();
        // Gives the screen's loading work time to finish before its texts are read.
        app.settle(2000);
        assertTrue(AppDriver.texts(confirm).toString().contains("羊绒格纹围巾"));
        flow.tap(confirm.findViewById(R.id.btn_ok));
        assertEquals("请选择送货地址", ShadowToast.getTextOfLatestToast());
        // One is made in the app's editor, at the region picker's first place (上海市 静安区), and takes the order.
        flow.tap(confirm.findViewById(R.id.tv_add_address));
        MineAddressActivity list = flow.started(MineAddressActivity.class);
        flow.tap(list.findViewById(R.id.btn_new_shipping_address));
        EditUserAddressActivity edit = flow.started(EditUserAddressActivity.class);
        ((EditText) edit.findViewById(R.id.edit_receiver)).setText("王小星");
        ((EditText) edit.findViewById(R.id.edit_telephone)).setText("13800138000");
        ((EditText) edit.findViewById(R.id.edit_address_detail)).setText("南京西路 1 号");
        // Opens the region picker as a dialog; its OK button is then found by the platform's "OK"
        // text in that dialog's views.
        flow.tap(edit.findViewById(R.id.tv_address));
        ArrayList<View> ok = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, edit.getString(android.R.string.ok), View.FIND_VIEWS_WITH_TEXT);
        flow.tap(ok.get(0));
        flow.tap(edit.findViewById(R.id.btn_save));
        // The address saved from the picker's first place is stored with city code 310100.
        assertEquals("310100", flow.list("addresses").get(0).getAsJsonObject().get("cityCode").getAsString());
        flow.choose(confirm, list, "南京西路 1 号");
        flow.tap(confirm.findViewById(R.id.tv_appointment_return_time));
        flow.pickFirstTime();
        flow.tap(confirm.findViewById(R.id.btn_ok));
        // With an address and a return time chosen, confirming creates exactly one order on the
        // backend.
        assertEquals(1, flow.list("orders").size());
    }

    /** Leaving edit mode counts the selection again and keeps only what fits the usable quota. */
    @Test
    public void B3_leavingEditModeKeepsTheSelectionWithinTheUsableQuota() {
        flow.openCard(6, 5);
        flow.addToBag(2, "标准");
        flow.addToBag(5, "M");
        ShoppingBagActivity bag = flow.route("/product/ShoppingBagActivity", ShoppingBagActivity.class);
        // One item is selected before edit mode, and another is checked inside edit mode.
        flow.tap(row(bag, "GG Marmont").findViewById(R.id.img_btn_check));
        flow.tap(bag.findViewById(R.id.tv_operating));
        flow.tap(row(bag, "真丝印花连衣裙").findViewById(R.id.img_btn_check));
        // Leaving edit mode recounts the selection; the texts then show 5 of 6 used and 1 item
        // selected.
        flow.tap(bag.findViewById(R.id.tv_operating));
        List<String> texts = AppDriver.texts(bag);
        assertTrue(texts.toString(), texts.containsAll(List.of(bag.getString(R.string.shop_num, 5, 6), bag.getString(R.string.Goods_Count, 1))));
    }

    /** Scrolls the list far down and back to its top, so that its rows are bound again. */
    private void scrollDownAndBack(RecyclerView list) {
        // 5000 px down and the same back, each followed by a settle so that layout and binding
        // run.
        list.scrollBy(0, 5000);
        app.settle(300);
        list.scrollBy(0, -5000);
        app.settle(300);
    }

    /** The profile as the app keeps it, loaded by the service that its sign-in and main screen start. */
    private void keepProfile(String code) {
        // Waits until the cached real-name state equals the expected code, so the bag opened next
        // reads that state.
        app.syncProfileUntil(() -> code.equals(SPCache.Companion.readValue("RealNameAuthCode", "")));
    }

    /** L15: the bag's gate follows the verification the kept profile holds: unverified, in review, failed. */
    @Test
    public void B2_L15_rules_aSelectionBeyondTheUsableQuotaIsRefusedAndAnUnverifiedUserIsSentToVerify() {
        // With this card the item's quota does not fit: the check is refused with a toast, and
        // nothing is selected.
        flow.openCard(6, 3);
        flow.addToBag(2, "标准");
        ShoppingBagActivity bag = flow.route("/product/ShoppingBagActivity", ShoppingBagActivity.class);
        flow.tap(row(bag, "GG Marmont").findViewById(R.id.img_btn_check));
        assertEquals("可用额度不足", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(bag).contains(bag.getString(R.string.Goods_Count, 0)));
        // A card with more quota, so that selecting succeeds and submit reaches the verification
        // gate.
        flow.openCard(6, 6);
        Dialog gate = null;
        // First no record at all (NO_AUTH), then a passport record in review, then a failed
        // real-name record; each is added on top of the one before.
        for (String[] state : new String[][]{{"NO_AUTH", null}, {"IN_AUTH", "passport"}, {"AUTH_FAIL", "realName"}}) {
            if (state[1] != null) flow.user.data.add(state[1], new JsonParser().parse("{\"status\":\"" + state[0] + "\"}"));
            keepProfile(state[0]);
            ShoppingBagActivity again = flow.route("/product/ShoppingBagActivity", ShoppingBagActivity.class);
            flow.tap(row(again, "GG Marmont").findViewById(R.id.img_btn_check));
            flow.tap(again.findViewById(R.id.btn_submit));
            // Robolectric's getNextStartedActivity also takes the intent off its queue; null here
            // means submit started no screen.
            assertNull(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            gate = ShadowDialog.getLatestDialog();
            assertTrue(state[0], gate.isShowing());
            TextView content = gate.findViewById(R.id.tv_Check_content);
            if (state[0].equals("NO_AUTH")) assertEquals(bag.getString(R.string.user_auth_content), content.getText().toString());
            // The in-review dialog has no content text, only an OK button.
            if (state[0].equals("IN_AUTH")) assertTrue(content == null && gate.findViewById(R.id.tv_ok) != null);
            if (state[0].equals("AUTH_FAIL")) assertEquals(bag.getString(R.string.user_auth_error), content.getText().toString());
        }
        // After the loop, gate is the dialog for the failed verification, and its button leads to
        // verification.
        gate.findViewById(R.id.btn_go_to_Auth).performClick();
        app.settle(300);
        assertEquals(AuthenticationActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Going to verification from the bag also caches "shop" under this key.
        assertEquals("shop", SPCache.Companion.readValue("STAR_ACTIVITY_AROUTER", ""));
    }
}
