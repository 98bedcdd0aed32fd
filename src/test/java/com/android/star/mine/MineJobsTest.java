/*
 * Covers the mine area's screens: addresses, likes, coupons, deposit, points, customer service,
 * FAQ and sharing. Each is reached the way the app reaches it, by a tap on MainActivity's mine tab
 * or by an ARouter route, and then built from the application's started-activity queue by open().
 * Before each test AppDriver starts the server, applies the host config and signs in a new user.
 * Tests seed that user's JSON data with put() and read it back with data(), both under the user's
 * monitor, so the checks are on what the server stored and not only on what the screen shows. The
 * class-level shadow replaces PNG encoding for the share tests, and stop() resets the store's
 * clock override.
 */
package com.android.star.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.activity.main.MainActivity;
import com.android.star.server.StarServer;
import com.android.star.server.Store;
import com.android.star.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The mine area's jobs M1-M9, each from the screen that opens it, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
// M9's share thumbnail is a PNG, deflated as Android does, within what the WeChat SDK takes.
@org.robolectric.annotation.Config(shadows = com.android.star.host.ShadowDeflatedPngBitmap.class)
public class MineJobsTest {
    private AppDriver app;
    private Store.User user;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        app.hostConfig();
        // The store's next id is padded to eight digits, so for ids below 100000000 the phone has
        // eleven characters; id 42 gives 13900000042.
        String phone = "139" + String.format("%08d", app.server.store.nextId());
        user = app.signIn(phone);
    }

    @After
    public void stop() {
        // The server outlives the test: its clock back to the real one.
        app.server.store.now = -1;
        app.stop();
    }

    /** MainActivity on its mine tab. */
    private MainActivity mineTab() {
        // Settles 1500 ms for the main screen's loads, taps the mine tab, then advances the clock
        // so the mine fragment is on screen before views such as tv_mine_address are looked up on
        // the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.settle(1500);
        main.findViewById(R.id.item_mine).performClick();
        app.advance(1500);
        return main;
    }

    /** Taps a view, then opens the screen the app started (ARouter starts it from the application). */
    private Activity tapAndOpen(View view) {
        // The 300 ms settle gives ARouter time to start the screen; if nothing was started, the
        // test fails here instead of on a null intent in open().
        view.performClick();
        app.settle(300);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return open(next);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) {
        try {
            // The class is loaded by the name in the intent's component, so any routed screen can
            // be built; an unknown class becomes an AssertionError and fails the test.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Each opened screen gets 1500 ms to load its server data before the caller reads its
            // views.
            app.settle(1500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler);
        // findViewByPosition returns null for a position that is not laid out, so callers only use
        // positions visible in the first screenful or scroll first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private JsonArray data(String key) {
        synchronized (user) {
            JsonElement list = user.data.get(key);
            // A missing key gives an empty array rather than null; otherwise a deep copy is
            // returned, so the server's later edits to the user do not change it.
            return list == null ? new JsonArray() : list.deepCopy().getAsJsonArray();
        }
    }

    private void put(String key, String json) {
        synchronized (user) {
            // Replaces the whole key in the user's data with the parsed JSON, under the same lock
            // data() takes.
            user.data.add(key, new JsonParser().parse(json));
        }
    }

    private static String address(int id, String name, String flag) {
        // Builds one address object with fixed contact and region fields (areaId 310106) plus the
        // given id, name and defaultFlag; tests move it elsewhere by string replacement on this
        // text.
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"mobile\":\"13900000000\",\"address\":\"1号\","
                + "\"provinceName\":\"上海市\",\"cityName\":\"上海市\",\"areaName\":\"静安区\",\"areaId\":310106,\"defaultFlag\":\"" + flag + "\"}";
    }

    @Test
    public void M1_addressListSetsTheDefaultAndDeletes() {
        put("addresses", "[" + address(1, "张三", "YES") + "," + address(2, "李四", "NO") + "]");
        Activity list = tapAndOpen(mineTab().findViewById(R.id.tv_mine_address));
        List<String> texts = AppDriver.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("张三", "李四")));

        ((CheckBox) row(list, 1).findViewById(R.id.check_address)).setChecked(true);
        app.settle();
        // Checking the second row's box must make it the default on the server and clear the
        // first, so exactly one address keeps YES.
        assertEquals("NO", data("addresses").get(0).getAsJsonObject().get("defaultFlag").getAsString());
        assertEquals("YES", data("addresses").get(1).getAsJsonObject().get("defaultFlag").getAsString());

        // Deleting the first row must remove it on the server, leaving only the second address,
        // and the list must redraw without it.
        row(list, 0).findViewById(R.id.tv_del).performClick();
        app.settle();
        assertEquals(1, data("addresses").size());
        assertEquals("李四", data("addresses").get(0).getAsJsonObject().get("name").getAsString());
        texts = AppDriver.texts(list);
        assertFalse(texts.toString(), texts.contains("张三"));
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void M2_newAddressWithTheRegionPickerThenEditIt() {
        Activity list = tapAndOpen(mineTab().findViewById(R.id.tv_mine_address));
        // The new-address form opens over the list, which stays alive so its refresh after saving
        // can be checked.
        Activity edit = tapAndOpen(list.findViewById(R.id.btn_new_shipping_address));
        type(edit, R.id.edit_receiver, "王五");
        type(edit, R.id.edit_telephone, "13912345678");
        type(edit, R.id.edit_address_detail, "天河路 1 号");
        // The region picker: 广东省 / 广州市 / 天河区 of seed.json's areas.
        edit.findViewById(R.id.tv_address).performClick();
        app.settle(300);
        // The region picker is the latest dialog; its NumberPickers are collected depth-first from
        // the decor view, and the first wheel is checked to hold the three seeded provinces.
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = wheels(picker.getWindow().getDecorView(), new java.util.ArrayList<>());
        assertEquals(List.of("上海市", "北京市", "广东省"), List.of(wheels.get(0).getDisplayedValues()));
        // setValue alone does not fire the change listener, so the recorded OnValueChangeListener
        // is called by hand with 0 to 2; that must refill the second wheel with the chosen
        // province's two cities.
        wheels.get(0).setValue(2);
        shadowOf(wheels.get(0)).getOnValueChangeListener().onValueChange(wheels.get(0), 0, 2);
        assertEquals(List.of("广州市", "深圳市"), List.of(wheels.get(1).getDisplayedValues()));
        // The confirm button is found by the platform's own ok string, not by an id.
        clickText(picker.getWindow().getDecorView(), RuntimeEnvironment.getApplication().getString(android.R.string.ok));
        app.settle(300);
        assertTrue(AppDriver.texts(edit).toString(), AppDriver.texts(edit).stream().anyMatch(t -> t.contains("天河区")));
        edit.findViewById(R.id.btn_save).performClick();
        app.settle();
        // Saving must finish the form; the first address of a new user is stored as the default
        // (YES), with the areaId the test expects from the picked district.
        assertTrue(edit.isFinishing());
        JsonObject saved = data("addresses").get(0).getAsJsonObject();
        assertEquals("王五", saved.get("name").getAsString());
        assertEquals(440106, saved.get("areaId").getAsInt());
        assertEquals("YES", saved.get("defaultFlag").getAsString());
        assertTrue(AppDriver.texts(list).contains("王五"));

        // Edit it from its row: the form comes filled in, the change is kept.
        Activity change = tapAndOpen(row(list, 0).findViewById(R.id.tv_edit));
        assertTrue(AppDriver.texts(change).toString(), AppDriver.texts(change).stream().anyMatch(t -> t.contains("天河区")));
        type(change, R.id.edit_receiver, "王六");
        change.findViewById(R.id.btn_save).performClick();
        app.settle();
        // Still one address: saving from the edit form updates the entry instead of adding one,
        // and keeps its areaId.
        assertEquals(1, data("addresses").size());
        assertEquals("王六", data("addresses").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(440106, data("addresses").get(0).getAsJsonObject().get("areaId").getAsInt());
        assertTrue(AppDriver.texts(list).contains("王六"));
    }

    /** M2: editing only the name keeps the district, though a city of another province has one of that name. */
    @Test
    public void M2_editingKeepsTheDistrictThatAnotherProvinceAlsoNames() {
        // Adds a province whose only city has a district with the same name as the address's
        // district, so a lookup by district name alone could resolve to this province's id
        // instead.
        JsonObject jilin = new JsonParser().parse("{\"id\":220000,\"name\":\"吉林省\",\"children\":[{\"id\":220100,\"name\":\"长春市\","
                + "\"children\":[{\"id\":220102,\"name\":\"南关区\"},{\"id\":220104,\"name\":\"朝阳区\"}]}]}").getAsJsonObject();
        JsonArray areas = app.server.store.list("areas");
        // The areas list is shared across all users of the store, so it is changed under the
        // store's lock and the added province is removed in finally, leaving later tests on the
        // seed areas.
        synchronized (app.server.store) {
            areas.add(jilin);
        }
        try {
            // The address is moved to a district in another province by replacing the seed names
            // and the areaId 310106 with 110105; after an edit of the name only, the saved areaId
            // must still be 110105.
            put("addresses", "[" + address(1, "张三", "YES").replace("上海市", "北京市").replace("静安区", "朝阳区").replace("310106", "110105") + "]");
            Activity list = tapAndOpen(mineTab().findViewById(R.id.tv_mine_address));
            Activity change = tapAndOpen(row(list, 0).findViewById(R.id.tv_edit));
            type(change, R.id.edit_receiver, "张四");
            change.findViewById(R.id.btn_save).performClick();
            app.settle();
            assertEquals("张四", data("addresses").get(0).getAsJsonObject().get("name").getAsString());
            assertEquals(110105, data("addresses").get(0).getAsJsonObject().get("areaId").getAsInt());
        } finally {
            synchronized (app.server.store) {
                areas.remove(jilin);
            }
        }
    }

    @Test
    public void M3_likedProductsListAndOpenTheDetail() {
        // Likes are commodity ids stored as strings; row 1 is the second liked product, whose
        // detail intent must carry id "1".
        put("likes", "[\"5\", \"1\"]");
        Activity likes = tapAndOpen(mineTab().findViewById(R.id.tv_mine_like));
        List<String> texts = AppDriver.texts(likes);
        assertTrue(texts.toString(), texts.contains("Classic Flap 手提包"));
        assertEquals(View.GONE, likes.findViewById(R.id.like_empty_view).getVisibility());
        // Tapping the row must start the product detail screen, and the intent is read without
        // building it.
        row(likes, 1).performClick();
        app.settle(300);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(detail.getComponent().getClassName().endsWith("NewProductDetailActivity"));
        assertEquals("1", detail.getStringExtra("id"));
        // Its title bar, as BaseActivity sets it up: the screen's title and the back arrow.
        assertEquals(likes.getString(R.string.main_like), ((TextView) likes.findViewById(R.id.toolbar_title)).getText().toString());
        likes.findViewById(R.id.back_button).performClick();
        assertTrue(likes.isFinishing());
    }

    @Test
    public void M4_couponsInTheirTabsAndUseOneOnTheProductTab() {
        Activity coupons = tapAndOpen(mineTab().findViewById(R.id.tv_mine_coupon));
        // The seed's three coupon kinds, given to the new account.
        assertEquals(3, data("coupons").size());
        List<String> texts = AppDriver.texts(coupons);
        assertTrue(texts.toString(), texts.containsAll(List.of(coupons.getString(R.string.use_able_size, 3), coupons.getString(R.string.used_size, 0),
                coupons.getString(R.string.time_out_size, 0), "新人立减", "会员满减")));
        androidx.viewpager.widget.ViewPager pager = coupons.findViewById(R.id.viewPager_discount_coupon);
        // The pager's first child is taken as the usable list; using the first coupon must start
        // MainActivity and post page 1 to the shared view model that switches the main pager.
        RecyclerView usable = (RecyclerView) pager.getChildAt(0);
        usable.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_use_immediately).performClick();
        app.settle(300);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(main.getComponent().getClassName().endsWith("MainActivity"));
        assertEquals(1, com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel.INSTANCE.getSwitchMainViewPager().getValue().getPage());
    }

    @Test
    public void M4_risingStarVoucherActivatesOnceFromItsDialog() {
        Activity coupons = tapAndOpen(mineTab().findViewById(R.id.tv_mine_coupon));
        androidx.viewpager.widget.ViewPager pager = coupons.findViewById(R.id.viewPager_discount_coupon);
        RecyclerView usable = (RecyclerView) pager.getChildAt(0);
        // The voucher is the third coupon; the list is scrolled so that its row is laid out before
        // findViewByPosition.
        usable.scrollToPosition(2);
        app.settle(300);
        View voucher = usable.getLayoutManager().findViewByPosition(2);
        assertEquals(coupons.getString(R.string.immediate_jihuo), ((android.widget.TextView) voucher.findViewById(R.id.btn_use_immediately)).getText().toString());
        voucher.findViewById(R.id.btn_use_immediately).performClick();
        app.settle(300);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(dialog).contains("星卡租借星级提升一级"));
        // Confirming in the dialog must mark the third coupon used on the server; the 2100 ms
        // advance lets the dialog change to the success text checked after it.
        dialog.findViewById(R.id.tv_pick_up_goods).performClick();
        app.settle();
        assertTrue(data("coupons").get(2).getAsJsonObject().get("used").getAsBoolean());
        app.advance(2100);
        assertTrue(AppDriver.texts(dialog).toString(), AppDriver.texts(dialog).containsAll(List.of(coupons.getString(R.string.star_roll_success), "升星券已激活：星卡租借星级提升一级")));
        // The list was asked again: the voucher is now among the used ones.
        assertTrue(AppDriver.texts(coupons).toString(), AppDriver.texts(coupons).containsAll(List.of(coupons.getString(R.string.use_able_size, 2), coupons.getString(R.string.used_size, 1))));
    }

    @Test
    public void M5_depositByItsRouteShowsTheTotalAndTheStates() {
        // One FREEZE deposit and one REFUNDED deposit: the screen must show 3000 and counts of 1
        // frozen, 0 refunding and 1 refunded.
        put("deposit", "[{\"state\":\"FREEZE\",\"depositAmount\":3000,\"commodityName\":\"Classic Flap 手提包\",\"purchaseStatus\":\"RENTING\",\"rentStartDatetime\":1700000000000},"
                + "{\"state\":\"REFUNDED\",\"depositAmount\":800,\"commodityName\":\"真丝连衣裙\",\"purchaseStatus\":\"FINISHED\",\"rentStartDatetime\":1690000000000}]");
        // No view opens it: the route, as the deep-link dispatcher and push taps reach it.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/MineCashPledgeActivity").navigation();
        app.settle(300);
        Activity deposit = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        List<String> texts = AppDriver.texts(deposit);
        assertTrue(texts.toString(), texts.containsAll(List.of("3000", deposit.getString(R.string.Frozen_size, 1), deposit.getString(R.string.Refunding_size, 0),
                deposit.getString(R.string.refunded_size, 1))));
    }

    @Test
    public void M6_pointsTotalFromTheMineTabAndItsRecords() {
        // A gain of 120 and a spend of 20 give the 100 shown on the points screen; the spend is
        // the later record, and the list must place it before the gain.
        put("points", "[{\"description\":\"租借订单完成\",\"operateType\":\"+\",\"operateIntegral\":120,\"createDateTime\":1700000000000},"
                + "{\"description\":\"积分兑换\",\"operateType\":\"-\",\"operateIntegral\":20,\"createDateTime\":1700100000000}]");
        MainActivity main = mineTab();
        // The profile the mine tab hands on (the user-info service, run as the host would).
        app.runStartedProfileSync();
        app.settle();
        Activity points = tapAndOpen(main.findViewById(R.id.tv_mine_integral));
        assertTrue(AppDriver.texts(points).toString(), AppDriver.texts(points).contains("100"));
        Activity records = tapAndOpen(points.findViewById(R.id.tv_Get_record));
        // The records screen gets a further 1500 ms so its list is filled before its texts are
        // read.
        app.advance(1500);
        List<String> texts = AppDriver.texts(records);
        assertTrue(texts.toString(), texts.containsAll(List.of("积分兑换", "-20", "租借订单完成", "+120")));
        assertTrue(texts.indexOf("积分兑换") < texts.indexOf("租借订单完成"));
    }

    /** The hub as the order screens open it (by its route). */
    private Activity customerService() {
        // The route is navigated with no context, so the screen is started from the application
        // and taken from the application's queue.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/CustomerServiceActivity").navigation();
        app.settle(300);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private Intent tapForIntent(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // More than BaseActivity's anti-shake interval (500 ms), so the next tap counts.
        app.settle(600);
        // Intents the screen starts itself (dial, mail, routed screens) are checked on its own
        // queue first; when it is empty, the application's queue is used instead.
        Intent own = shadowOf(screen).getNextStartedActivity();
        return own != null ? own : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void M7_customerServiceHubDialsMailsChatsAndCopies() {
        Activity hub = customerService();
        // The hot line and email entries must hand off tel: and mailto: URIs, checked against the
        // exact strings.
        assertEquals("tel:4000000000", tapForIntent(hub, R.id.liYt_customer_service_hot_line).getDataString());
        assertEquals("mailto:service@star.example", tapForIntent(hub, R.id.liYt_customer_service_email).getDataString());
        // The chat is the customer-service stand-in's screen.
        assertTrue(tapForIntent(hub, R.id.liYt_online_customer_service).getComponent().getClassName().endsWith("ServiceActivity"));
        assertTrue(tapForIntent(hub, R.id.liYt_FREQUENTLY_ASKED_QUESTIONS).getComponent().getClassName().endsWith("CommonProblemActivity"));
        // Tapping the WeChat id label must put its text on the clipboard; only the first item of
        // the primary clip is compared.
        hub.findViewById(R.id.tv_Kefu_weChat).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) hub.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("StarService", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void M8_faqCategoryQuestionAndAnswer() {
        Activity categories = tapAndOpen(customerService().findViewById(R.id.liYt_FREQUENTLY_ASKED_QUESTIONS));
        assertTrue(AppDriver.texts(categories).containsAll(List.of("会员卡", "租借与归还", "押金")));
        // Row 1 is the second category; its list must hold that category's questions and not one
        // from another category.
        Activity questions = tapAndOpen(row(categories, 1));
        List<String> texts = AppDriver.texts(questions);
        assertTrue(texts.toString(), texts.containsAll(List.of("多久发货？", "如何归还？")));
        assertFalse(texts.contains("星卡可以转赠吗？"));
        // The detail screen for the second question must show it with its answer, and its contact
        // button must lead to the chat screen.
        Activity detail = tapAndOpen(row(questions, 1));
        assertTrue(AppDriver.texts(detail).containsAll(List.of("如何归还？", "在订单页预约归还，快递上门取件。")));
        assertTrue(tapForIntent(detail, R.id.btn_contact_service).getComponent().getClassName().endsWith("ServiceActivity"));
    }

    @Test
    public void M9_shareTheEnjoyCardAsksTheWeChatSdkAfterTheServerTime() throws Exception {
        weChatAndAPhoneNickname();
        // No view opens it: its route, as deep links and push taps reach it.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/ShareEnjoyAppActivity").navigation();
        app.settle(300);
        Activity share = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        share.findViewById(R.id.share_enjoy_btn).performClick();
        app.settle();
        // The share title is the masked nickname in full-width brackets followed by the share
        // string: 13777770909 becomes 137****0909.
        assertEquals("【137****0909】" + share.getString(R.string.share_title_enjoy), sharedTitle());
    }

    @Test
    public void M9_inviteFriendsFromThePaidOrdersSpringDialogSharesToWeChat() throws Exception {
        weChatAndAPhoneNickname();
        // The pay result of a rental asks the server time; inside the spring window it offers the invitation.
        app.server.store.now = 1560900000000L;
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/pay/PayResultActivity")
                .withString("type", "product").withString("purchaseId", "1").navigation();
        app.settle(300);
        androidx.fragment.app.FragmentActivity result = (androidx.fragment.app.FragmentActivity) open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The 3000 ms advance lets the pay result screen ask the server time and show its dialog
        // fragment, found by its tag.
        app.advance(3000);
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment) result.getSupportFragmentManager().findFragmentByTag("javaClass");
        assertNotNull("no invitation offered", dialog);
        // The invitation view starts the spring share screen, whose gif view then sends the share.
        Activity share = tapAndOpen(dialog.getDialog().findViewById(R.id.share_spring_app_view));
        share.findViewById(R.id.gifImageView).performClick();
        app.settle();
        assertEquals("【137****0909】" + share.getString(R.string.share_title), sharedTitle());
    }

    @Test
    public void M9_springShareByItsRoute() throws Exception {
        weChatAndAPhoneNickname();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/mine/ShareAppSpringActivity").navigation();
        app.settle(300);
        Activity share = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        share.findViewById(R.id.gifImageView).performClick();
        app.settle();
        assertEquals("【137****0909】" + share.getString(R.string.share_title), sharedTitle());
    }

    /**
     * WeChat installed (the served SDK sends to it once its signing certificate checks out), and a
     * phone number as the user's nickname, kept by the app from the profile it loads.
     */
    private void weChatAndAPhoneNickname() throws Exception {
        // The SDK's expected signature is read from its private static field, so the installed
        // WeChat package passes the SDK's signature check without the test holding the value
        // itself.
        java.lang.reflect.Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) certificate.get(null))};
        // Installing the package makes WeChat look present to the SDK, so share requests are sent
        // as started activities.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        user.nickName = "13777770909";
        // The check passes once the app's stored user_nickname equals the server's new nickname,
        // so the share titles are built from the phone number and not from an older name.
        app.syncProfileUntil(() -> user.nickName.equals(com.android.star.utils.SPCache.Companion.readValue("user_nickname", "")));
    }

    /** The title of the share request that the app sent to WeChat. */
    private static String sharedTitle() {
        // The share request is an intent started for the WeChat package; the SDK's Req is rebuilt
        // from its extras to read the message title.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        return new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req(sent.getExtras()).message.title;
    }

    @Test
    public void addressFormRefusesAWrongPhoneAndKeepsNothing() {
        put("addresses", "[" + address(1, "张三", "YES") + "]");
        Activity list = tapAndOpen(mineTab().findViewById(R.id.tv_mine_address));
        Activity edit = tapAndOpen(row(list, 0).findViewById(R.id.tv_edit));
        // A five-digit phone must be refused with the format error dialog; the form stays open and
        // the stored mobile keeps the value from address().
        type(edit, R.id.edit_telephone, "12345");
        edit.findViewById(R.id.btn_save).performClick();
        app.settle();
        assertTrue(AppDriver.texts(ShadowDialog.getLatestDialog()).contains(edit.getString(R.string.Wrong_format_of_phone_number)));
        assertFalse(edit.isFinishing());
        assertEquals("13900000000", data("addresses").get(0).getAsJsonObject().get("mobile").getAsString());
    }

    @Test
    public void noLikesShowsRandomRecommendations() {
        Activity likes = tapAndOpen(mineTab().findViewById(R.id.tv_mine_like));
        // With no likes, the empty view shows and the recommendation list must hold eight
        // products.
        assertEquals(View.VISIBLE, likes.findViewById(R.id.like_empty_view).getVisibility());
        RecyclerView recommended = likes.findViewById(R.id.recyclerViewadd);
        assertEquals(8, recommended.getAdapter().getItemCount());
    }

    private static List<NumberPicker> wheels(View view, List<NumberPicker> out) {
        // Walks the tree depth-first in child order, adding every NumberPicker to the same list it
        // returns.
        if (view instanceof NumberPicker) out.add((NumberPicker) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) wheels(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static boolean clickText(View view, String text) {
        // Clicks the first TextView, in depth-first order, whose text equals the string; a click
        // that returns false makes the search go on, and false overall means none was handled.
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }
}
