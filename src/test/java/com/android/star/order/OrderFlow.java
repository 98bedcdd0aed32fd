package com.android.star.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.star.R;
import com.android.star.activity.mine.MineAddressActivity;
import com.android.star.server.Store;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** What the bag and order tests share: a signed-in user with data in the store, and routes followed. */
final class OrderFlow {
    final AppDriver app;
    final Store.User user;

    OrderFlow(AppDriver app, String phone) {
        this.app = app;
        app.hostConfig();
        String token = app.server.store.signIn(phone);
        user = app.server.store.userByMobile(phone);
        // The server lives as long as the class loader: start each test with no data.
        user.data.entrySet().clear();
        SPCache.Companion.saveValue("access_token", "Bearer " + token);
    }

    /** Puts a product in the bag as ProductApi's endpoint does; returns the entry's id. */
    int addToBag(int commodityId, String size) {
        JsonObject entry = new JsonObject();
        int id = app.server.store.nextId();
        entry.addProperty("id", id);
        entry.addProperty("commodityId", commodityId);
        entry.addProperty("size", size);
        entry.addProperty("commodityCwmsCode", "");
        list("bag").add(entry);
        return id;
    }

    /** An opened star card in the shape OpenedUserPeriodCardResponseModel reads. */
    JsonObject openCard(int total, int usable) {
        JsonObject card = new JsonObject();
        card.addProperty("id", app.server.store.nextId());
        card.addProperty("name", "六星卡");
        card.addProperty("type", "SIX_STAR");
        card.addProperty("status", "OPENED");
        card.addProperty("totalQuota", total);
        card.addProperty("usableQuota", usable);
        card.addProperty("freezedQuota", total - usable);
        card.addProperty("usableProvisionalQuota", 0);
        card.addProperty("provisionalEndTime", 0);
        user.data.add("openedCard", card);
        return card;
    }

    /** A default address in the shape of AddressResponseModel. */
    JsonObject address() {
        JsonObject a = new JsonObject();
        a.addProperty("id", app.server.store.nextId());
        a.addProperty("name", "王小星");
        a.addProperty("mobile", "13800138000");
        a.addProperty("provinceName", "上海市");
        a.addProperty("cityName", "上海市");
        a.addProperty("areaName", "静安区");
        a.addProperty("provinceCode", "310000");
        // The city's code, as MineApi saves it from the address editor (the star-card region check reads it).
        a.addProperty("cityCode", "310100");
        a.addProperty("areaCode", "310106");
        a.addProperty("areaId", 310106);
        a.addProperty("address", "南京西路 1 号");
        a.addProperty("defaultFlag", "YES");
        list("addresses").add(a);
        return a;
    }

    /** This address moved to 广州 (440100), a city outside the star-card service, with MineApi's codes. */
    static JsonObject inGuangzhou(JsonObject a) {
        a.addProperty("provinceName", "广东省");
        a.addProperty("cityName", "广州市");
        a.addProperty("areaName", "天河区");
        a.addProperty("provinceCode", "440000");
        a.addProperty("cityCode", "440100");
        a.addProperty("areaCode", "440106");
        a.addProperty("areaId", 440106);
        a.addProperty("address", "天河路 1 号");
        return a;
    }

    /** An order in the store's shape, as OrderApi makes it and PayApi settles it. */
    JsonObject order(int commodityId, String rentMethod, String status, double price) {
        JsonObject o = new JsonObject();
        int id = app.server.store.nextId();
        o.addProperty("id", id);
        o.addProperty("purchaseNo", "ST20240101" + id);
        o.addProperty("rentMethod", rentMethod);
        o.addProperty("status", status);
        o.addProperty("commodityId", commodityId);
        o.addProperty("size", "标准");
        o.addProperty("quota", 1);
        o.addProperty("createTime", System.currentTimeMillis() - 3 * 86_400_000L);
        o.addProperty("receiveName", "王小星");
        o.addProperty("receiveMobile", "13800138000");
        o.addProperty("receiveAddress", "上海市静安区南京西路 1 号");
        o.addProperty("price", price);
        o.addProperty("deposit", 5000);
        o.addProperty("rentPrice", 129);
        o.addProperty("rentCycleNumber", 7);
        o.addProperty("rentAmount", 903);
        o.addProperty("postage", 30);
        list("orders").add(o);
        return o;
    }

    JsonArray list(String key) {
        if (!user.data.has(key)) user.data.add(key, new JsonArray());
        return user.data.getAsJsonArray(key);
    }

    /** Taps a view after the app's half-second anti-shake window, then lets it answer. */
    void tap(View view) {
        app.advance(600);
        view.performClick();
        app.settle(1500);
    }

    /** Follows a route, with string extras (name, value …), as the app's callers do and starts the activity it opens. */
    <T extends Activity> T route(String path, Class<T> type, String... extras) {
        com.alibaba.android.arouter.facade.Postcard postcard = ARouter.getInstance().build(path);
        for (int i = 0; i < extras.length; i += 2) postcard.withString(extras[i], extras[i + 1]);
        postcard.navigation();
        app.settle(300);
        return started(type);
    }

    /** On the address list that the screen opened, taps the row of this address; the list's answer goes back to the screen. */
    void choose(Activity screen, MineAddressActivity list, String address) {
        tap(BagJobsTest.row((RecyclerView) list.findViewById(R.id.recycler), address));
        Shadows.shadowOf(screen).receiveResult(list.getIntent(), Activity.RESULT_OK, Shadows.shadowOf(list).getResultIntent());
        app.settle(1500);
    }

    /** Picks the first time of the shown time dialog and confirms it. */
    void pickFirstTime() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView times = dialog.findViewById(R.id.recyclerView);
        times.getChildAt(0).findViewById(R.id.tv_date_check).performClick();
        tap(dialog.findViewById(R.id.tv_carry_out));
    }

    /** Starts the activity that the app asked for last, as the host would. */
    <T extends Activity> T started(Class<T> type) {
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, next).setup().get();
        app.settle(2000);
        return activity;
    }
}
