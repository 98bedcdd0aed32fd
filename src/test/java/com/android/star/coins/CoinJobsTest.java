/*
 * Drives the star-coin screens end to end under Robolectric. Each test signs in a freshly numbered
 * user through AppDriver and seeds that user's stored data: the balance under "starCoins" and the
 * records under "coinRecords". It then walks the screens by taps and checks both what they show
 * and what the fake server kept. Every screen is built from the intent the app really started,
 * through next(), and its controller is kept in screens so that back() can unwind the stack and
 * stop() can destroy what is left. Taps wait out the double-tap guard first, and Alipay's answer
 * is queued on PayTask before the payment button is pressed.
 */
package com.android.star.coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.android.star.R;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.mine.star_coins.StarCoinActivationActivity;
import com.android.star.activity.mine.star_coins.StarCoinSuccessflyActivity;
import com.android.star.activity.mine.star_coins.StarCoinsActivity;
import com.android.star.activity.mine.star_coins.StarCoinsDetailActivity;
import com.android.star.activity.mine.star_coins.StarCoinsWithdrawalActivity;
import com.android.star.activity.pay.PayActivity;
import com.android.star.activity.pay.PayResultActivity;
import com.android.star.fragment.main.MineFragment;
import com.android.star.fragment.star_coins.StarCoinsUseFragment;
import com.android.star.pay.Cashier;
import com.android.star.server.PayApi;
import com.android.star.server.Store;
import com.android.star.start.AppDriver;
import com.android.star.utils.broadcast.PersonInfoIntentService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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

/** C1…C5: the star-coin wallet, its records, withdrawal, activation codes and explanations. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CoinJobsTest {
    /**
     * Harness started fresh for each test and stopped in stop(); its settle and advance calls give
     * the screens' posted work time to run.
     */
    private AppDriver app;
    /**
     * The signed-in user: tests write its data before the screens fetch it, then read it back to
     * see what the server kept.
     */
    private Store.User user;
    /**
     * Every controller built, oldest first; the last entry is the screen on top, which next()
     * stops and back() unwinds to.
     */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        // The suffix runs from 1000 to 9998 (Math.random()*8999 truncates to 0..8998), so tests
        // are unlikely to share a user or its records.
        String phone = "1370000" + (1000 + (int) (Math.random() * 8999));
        user = app.signIn(phone);
        app.hostConfig();
    }

    @After
    public void stop() {
        // Clears the queued Alipay result so that a payment in a later test does not receive it.
        PayTask.setNextResult(null);
        for (ActivityController<?> screen : screens) {
            // The home tab's image loader outlives its MainActivity (stopped under the wallet): kept.
            if (!screen.get().isDestroyed() && !(screen.get() instanceof MainActivity)) screen.destroy();
        }
        app.stop();
    }

    private <T extends Activity> T opened(ActivityController<T> controller) {
        // Recorded before setup, so stop() still tears the screen down if setup throws.
        screens.add(controller);
        return controller.setup().get();
    }

    /** The activity the app started last (ARouter starts from the application); the one under it stops. */
    private <T extends Activity> T next(Class<T> type) {
        // Gives the click's posted work time to start the activity before its intent is looked up.
        app.settle(200);
        // The screen below is paused and stopped as the system would do, so restart().resume() in
        // back() later brings it forward properly.
        if (!screens.isEmpty()) screens.get(screens.size() - 1).pause().stop();
        // Takes the next start not yet consumed, so every start must be picked up in order; a null
        // here means the step started nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the started intent so that its extras, such as the starCoins that ARouter
        // passes, reach the screen.
        T screen = opened(Robolectric.buildActivity(type, intent));
        app.settle();
        return screen;
    }

    /** The signed-in user's info fetched and kept, as the app's user-info service does after sign-in. */
    private void userInfo() {
        // Creates the service and sends it one command (flags 0, start id 1); the settle
        // afterwards lets its fetch finish.
        Robolectric.buildService(PersonInfoIntentService.class, new Intent()).create().startCommand(0, 1);
        app.settle();
    }

    /** The mine tab of the signed-in user (its user info fetched), then its star-coins row. */
    private StarCoinsActivity wallet() {
        MainActivity main = opened(Robolectric.buildActivity(MainActivity.class));
        // Lets the main screen's start-up finish before the user info is fetched and the mine tab
        // is chosen.
        app.settle(2000);
        userInfo();
        main.findViewById(R.id.item_mine).performClick();
        app.advance(2500);
        // Only the mine tab's fragment holds the star-coins row, and its view must already exist
        // after the advance above.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) f.getView().findViewById(R.id.ll_mine_star_coins).performClick();
        }
        return next(StarCoinsActivity.class);
    }

    /** Back on this screen once those above it have finished. */
    private void back(Activity screen) {
        // Walks down from the top and destroys each screen above the given one; if that screen is
        // not in the list, the index drops below zero and the call throws.
        for (int i = screens.size() - 1; screens.get(i).get() != screen; i--) screens.remove(i).destroy();
        // Restarts and resumes the screen now on top; C1 reads the new balance only after this.
        screens.get(screens.size() - 1).restart().resume();
        app.settle();
    }

    /** The wallet's recharge of this preset through Alipay, paid by the payer's notice. */
    private PayResultActivity recharge(StarCoinsActivity wallet, int preset) {
        // preset is the view id of one of the wallet's amount tiles, such as R.id.layout_coin_3.
        tap(wallet, preset);
        tap(wallet, R.id.btn_instant_recharge);
        PayActivity pay = next(PayActivity.class);
        Cashier.choose(app, pay, pay.getString(R.string.ali_pay_payment));
        // Queued before the confirm tap, since that tap is what calls into PayTask.
        PayTask.setNextResult(alipayPaid());
        tap(pay, R.id.btn_confirm_payment);
        app.settle();
        // The latest payOrders entry is the order just placed, and the payer's notice for it must
        // be accepted before the result screen is awaited.
        assertTrue(PayApi.payerPaid(user, last("payOrders").get("outTradeNo").getAsString()));
        return next(PayResultActivity.class);
    }

    /** A tap after the screens' guard against double taps (500 ms) has passed. */
    private void tap(Activity screen, int id) {
        // 600 ms clears the 500 ms guard; the 200 ms afterwards lets the click's posted work run.
        app.settle(600);
        screen.findViewById(id).performClick();
        app.settle(200);
    }

    private String shown(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Map<String, String> alipayPaid() {
        // The map that the stubbed PayTask hands back on the confirm tap, which the app reads as a
        // paid order.
        return Map.of("resultStatus", "9000", "memo", "",
                "result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"\"}}");
    }

    private JsonObject last(String key) {
        // Fails if the key is absent or its array is empty, so call this only after a record was
        // written.
        JsonArray list = user.data.getAsJsonArray(key);
        return list.get(list.size() - 1).getAsJsonObject();
    }

    @Test
    public void C1_rechargeThroughTheCashierGrowsTheBalance() {
        // 200 coins held before; preset 3 adds 3000, so 3200 is expected both on screen and on the
        // server.
        user.data.addProperty("starCoins", 200);
        StarCoinsActivity wallet = wallet();
        assertEquals("200", shown(wallet, R.id.tv_star_coins));

        PayResultActivity result = recharge(wallet, R.id.layout_coin_3);
        // type tells which flow reached the result screen: COINSPAYSUCCESS here, WITHDRAWAL in C3.
        assertEquals("COINSPAYSUCCESS", result.type);
        tap(result, R.id.tv_back_to_the_homepage);
        back(wallet);
        assertEquals("3200", shown(wallet, R.id.tv_star_coins));
        assertEquals(3200, user.data.get("starCoins").getAsInt());
        JsonObject record = last("coinRecords");
        assertEquals("RECHARGE", record.get("type").getAsString());
        assertEquals("ALIPAY", record.get("userPayChannel").getAsString());
        assertEquals(3000, record.get("sum").getAsInt());
    }

    @Test
    public void C2_recordsListRechargesAndWithdrawalsAndWhatCoinsPaid() {
        user.data.addProperty("starCoins", 1000);
        StarCoinsActivity wallet = wallet();
        // Seeded after the wallet opens but before the records screen does, so only that screen's
        // fetch sees them.
        user.data.add("coinRecords", new com.google.gson.JsonParser().parse("["
                + "{id:1,category:RECHARGE,type:RECHARGE,sum:1299,userPayChannel:WEIXIN,status:YES,createDatetime:1700000000000},"
                + "{id:2,category:CONSUME,type:PURCHASE_PERIOD_CARD,sum:299,userPayChannel:STAR,status:YES,createDatetime:1700000000000,"
                + "purchaseResponse:{cardType:TWO_STAR,purchaseRentStartDatetime:1700000000000}}]"));
        tap(wallet, R.id.textView6);
        StarCoinsDetailActivity detail = next(StarCoinsDetailActivity.class);
        app.advance(2000);
        List<String> recharges = AppDriver.texts(detail);
        assertTrue(recharges.toString(), recharges.containsAll(List.of("+1299", "已完成", "账户累计充值 1299元，已完成提现 0元")));

        ((ViewPager) detail.findViewById(R.id.viewpager)).setCurrentItem(1, false);
        app.advance(2000);
        List<String> spent = null;
        // spent stays null if no such fragment is attached, and the assertion below then throws.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof StarCoinsUseFragment) spent = AppDriver.texts(f.getView());
        }
        assertTrue(spent.toString(), spent.containsAll(List.of("-299星星币", "账户累计消费  299星星币")));
    }

    @Test
    public void C3_withdrawalGoesBackToTheAccountsThatPaid() {
        // 1500 held, all of it paid for: 1000 through WEIXIN and 500 through ALIPAY.
        user.data.addProperty("starCoins", 1500);
        user.data.add("coinRecords", new com.google.gson.JsonParser().parse("["
                + "{id:1,category:RECHARGE,type:RECHARGE,sum:1000,userPayChannel:WEIXIN,status:YES,createDatetime:1700000000000},"
                + "{id:2,category:RECHARGE,type:RECHARGE,sum:500,userPayChannel:ALIPAY,status:YES,createDatetime:1700000000000}]"));
        StarCoinsActivity wallet = wallet();
        tap(wallet, R.id.tv_withdraw);
        // The withdraw tap opens a dialog first; its btn_recharge button leads on to the
        // withdrawal screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_recharge).performClick();
        StarCoinsWithdrawalActivity withdrawal = next(StarCoinsWithdrawalActivity.class);
        assertTrue(AppDriver.texts(withdrawal).toString(), AppDriver.texts(withdrawal).stream().anyMatch(t -> t.contains("1500")));

        ((EditText) withdrawal.findViewById(R.id.et_coins)).setText("1200");
        tap(withdrawal, R.id.btn_sure);
        app.settle();
        Dialog split = ShadowDialog.getLatestDialog();
        List<String> shown = AppDriver.texts(split);
        assertTrue(shown.toString(), shown.contains("您的提现金额将分别原路退还至您原充值账户。"));
        split.findViewById(R.id.btn_confirm).performClick();
        app.settle();
        assertEquals("WITHDRAWAL", next(PayResultActivity.class).type);
        // 1500 − 1200 leaves 300.
        assertEquals(300, user.data.get("starCoins").getAsInt());
        // The checks expect the last record to be the ALIPAY share of 200, that is 1200 less the
        // 1000 paid through WEIXIN, still unpaid (status NO).
        JsonObject alipay = last("coinRecords");
        assertEquals("WITHDRAWAL", alipay.get("category").getAsString());
        assertEquals("ALIPAY", alipay.get("userPayChannel").getAsString());
        assertEquals(200, alipay.get("sum").getAsInt());
        assertEquals("NO", alipay.get("status").getAsString());
    }

    /** The activation screen as a deep link or push tap reaches it (its route), with this code typed. */
    private StarCoinActivationActivity activate(String code) {
        // Navigated by route from the application context, so next() finds the start without any
        // screen being clicked.
        ARouter.getInstance().build("/mine/StarCoinActivationActivity").navigation();
        StarCoinActivationActivity screen = next(StarCoinActivationActivity.class);
        ((EditText) screen.findViewById(R.id.edit_registration_code)).setText(code);
        tap(screen, R.id.Immediate_activation);
        app.settle();
        return screen;
    }

    @Test
    public void C4_anActivationCodeAddsItsCoins() {
        user.data.addProperty("starCoins", 100);
        // The user info is fetched here directly, since no wallet is opened to do it.
        userInfo();
        activate("STAR2026B");
        // 100 held plus the 1000 from STAR2026B gives the 1100 checked below.
        assertEquals("激活成功，1000星星币已到账", ShadowToast.getTextOfLatestToast());
        StarCoinSuccessflyActivity success = next(StarCoinSuccessflyActivity.class);
        assertEquals(1100, user.data.get("starCoins").getAsInt());
        assertEquals("ACTIVATION", last("coinRecords").get("type").getAsString());

        tap(success, R.id.tv_see_details);
        // The success screen's details link opens the wallet, which must show the new balance.
        assertEquals("1100", shown(next(StarCoinsActivity.class), R.id.tv_star_coins));
    }

    @Test
    public void anUnknownOrUsedCodeIsRefusedAndAddsNothing() {
        // No starting balance is set here; the final checks show that only the single accepted use
        // of STAR2026A wrote anything.
        activate("NOSUCHCODE");
        assertEquals("激活码无效", ShadowToast.getTextOfLatestToast());
        nothingStarted();
        activate("STAR2026A");
        // Consumes the success screen's start so that the next nothingStarted() checks only the
        // second use.
        next(StarCoinSuccessflyActivity.class);
        activate("STAR2026A");
        assertEquals("激活码已被使用", ShadowToast.getTextOfLatestToast());
        nothingStarted();
        // 500 coins and one record: STAR2026A counted once, while the unknown and repeated codes
        // counted not at all.
        assertEquals(500, user.data.get("starCoins").getAsInt());
        assertEquals(1, user.data.getAsJsonArray("coinRecords").size());
    }

    private void nothingStarted() {
        // Waits as next() does, so a start posted by a refused activation would still be seen.
        app.settle(200);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void C5_theHintExplainsWhereReturnedDepositsGo() {
        StarCoinsActivity wallet = wallet();
        // With no pending withdrawal, textView5 shows the plain hint, in contrast to the frozen
        // case below.
        assertEquals(wallet.getString(R.string.star_coins_hint), shown(wallet, R.id.textView5));
        tap(wallet, R.id.textView5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog).toString(), AppDriver.texts(dialog).stream().anyMatch(t -> t.contains("押金将第一时间退回到您的星星币余额账户")));
        dialog.findViewById(R.id.btn_i_know).performClick();
        // btn_i_know must dismiss the dialog.
        assertTrue(!dialog.isShowing());
    }

    /** Coins in a withdrawal not yet paid out are frozen: the wallet shows them instead of the hint. */
    @Test
    public void aPendingWithdrawalIsFrozenAndNoLongerUsable() {
        user.data.addProperty("starCoins", 300);
        user.data.add("coinRecords", new com.google.gson.JsonParser().parse("["
                + "{id:1,category:RECHARGE,type:RECHARGE,sum:500,userPayChannel:ALIPAY,status:YES,createDatetime:1700000000000},"
                + "{id:2,category:WITHDRAWAL,type:WITHDRAWAL,sum:200,userPayChannel:ALIPAY,status:NO,createDatetime:1700000000000}]"));
        StarCoinsActivity wallet = wallet();
        assertEquals("300", shown(wallet, R.id.tv_star_coins));
        // The pending 200 (status NO) fills the freezed format in place of the hint, while the
        // balance stays at 300.
        assertEquals(wallet.getString(R.string.freezed, "200"), shown(wallet, R.id.textView5));
    }

    /** Coins from activation codes were paid by no account: they can't be withdrawn, nor more than the balance. */
    @Test
    public void aWithdrawalBeyondWhatWasPaidOrHeldIsRefused() {
        user.data.addProperty("starCoins", 800);
        user.data.add("coinRecords", new com.google.gson.JsonParser().parse("["
                + "{id:1,category:RECHARGE,type:RECHARGE,sum:300,userPayChannel:WEIXIN,status:YES,createDatetime:1700000000000},"
                + "{id:2,category:RECHARGE,type:ACTIVATION,sum:500,userPayChannel:'',status:YES,createDatetime:1700000000000}]"));
        // Opened by route with the balance passed as starCoins, so no wallet is needed.
        ARouter.getInstance().build("/mine/StarCoinsWithdrawalActivity").withInt("starCoins", 800).navigation();
        StarCoinsWithdrawalActivity withdrawal = next(StarCoinsWithdrawalActivity.class);
        ((EditText) withdrawal.findViewById(R.id.et_coins)).setText("900");
        tap(withdrawal, R.id.btn_sure);
        app.settle();
        assertEquals("提现金额不能大于可用星星币", ShadowToast.getTextOfLatestToast());
        ((EditText) withdrawal.findViewById(R.id.et_coins)).setText("400");
        tap(withdrawal, R.id.btn_sure);
        app.settle();
        assertEquals("可提现金额不足", ShadowToast.getTextOfLatestToast());
        // Neither refusal changed the balance or wrote a record.
        assertEquals(800, user.data.get("starCoins").getAsInt());
        assertEquals(2, user.data.getAsJsonArray("coinRecords").size());
    }
}
