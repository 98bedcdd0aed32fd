/*
 * Exercises the message centre from end to end. Before each test AppDriver starts the server and
 * signs in a fresh user, whose seeded messages live in that user's JSON data. The screens are
 * reached as a user reaches them: main() opens MainActivity and centre() taps the mine tab, then
 * its message button. Assertions read the server side through messages() and readFlag(), which
 * copy the user's messages array under the user's monitor. badge() reads the number from the
 * QBadgeView placed beside the mine icon. The reconnect test edits the store directly, then fires
 * the app's registered network callbacks to make it reload the count.
 */
package com.android.star.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.mine.MessageCenterDataActivity;
import com.android.star.base.BaseApplication;
import com.android.star.fragment.main.MineFragment;
import com.android.star.server.Store;
import com.android.star.start.AppDriver;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;

import java.lang.reflect.Field;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/** The message centre (N1), its bulk read/delete confirmation (N2), the unread badge on the mine tab (N3) and its reload on reconnect (S11). */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {
    private AppDriver app;
    private Store.User user;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        // The suffix is 1000 plus the store's next id modulo 9000, which keeps it four digits and
        // gives a different number per id until the ids wrap; id 12345 gives 1000 + 3345 = 4345,
        // so the phone is 13900004345.
        String phone = "1390000" + (1000 + app.server.store.nextId() % 9000);
        user = app.signIn(phone);
    }

    @After
    public void stop() {
        app.stop();
    }

    private MainActivity main() {
        app.hostConfig();
        // Built without an intent, then settled 2000 ms so the tab's first requests return; the
        // badge tests read a count of 3 right after this.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.settle(2000);
        return activity;
    }

    /** The mine tab, then its message button: the message centre as the app opens it. */
    private MessageCenterDataActivity centre(MainActivity main) {
        // Switches to the mine tab and advances the clock 2500 ms, so the fragment is attached and
        // has a view before the lookup below.
        main.findViewById(R.id.item_mine).performClick();
        app.advance(2500);
        View mine = null;
        // Checks every attached fragment and keeps the last MineFragment found; a missing fragment
        // or a null view fails the assertion that follows.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f.getView();
        }
        assertNotNull("no mine tab", mine);
        mine.findViewById(R.id.fl_mine_message).performClick();
        app.settle(300);
        // The message button starts the centre through the application, so the intent is taken
        // from the application's queue and checked to name MessageCenterDataActivity before it is
        // built.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MessageCenterDataActivity.class.getName(), next.getComponent().getClassName());
        MessageCenterDataActivity centre = Robolectric.buildActivity(MessageCenterDataActivity.class, next).setup().get();
        app.settle();
        return centre;
    }

    private static int badge(MainActivity main) throws ReflectiveOperationException {
        // The badge is added as a sibling of the mine icon in the icon's parent, and the first
        // QBadgeView child found there is the one read.
        ViewGroup container = (ViewGroup) main.findViewById(R.id.img_mine).getParent();
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QBadgeView) {
                // badgeNumber is a private field of the badge library, read by reflection, so this
                // helper depends on that field name.
                Field number = QBadgeView.class.getDeclaredField("badgeNumber");
                number.setAccessible(true);
                return number.getInt(container.getChildAt(i));
            }
        }
        throw new AssertionError("no badge on the mine tab");
    }

    /** The list's row whose title is this one. */
    private static View row(MessageCenterDataActivity centre, String title) {
        RecyclerView list = centre.findViewById(R.id.recycler);
        // Only the rows currently laid out as RecyclerView children are searched, so a title
        // scrolled out of view counts as missing and throws.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(title)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + AppDriver.texts(list));
    }

    private JsonArray messages() {
        synchronized (user) {
            // A deep copy taken under the lock gives each assertion a fixed snapshot that later
            // server changes cannot alter.
            return user.data.getAsJsonArray("messages").deepCopy();
        }
    }

    private String readFlag(String title) {
        for (JsonElement m : messages()) {
            if (m.getAsJsonObject().get("title").getAsString().equals(title)) return m.getAsJsonObject().get("readFlag").getAsString();
        }
        // null means no stored message has that title, which the delete checks use to confirm
        // removal.
        return null;
    }

    @Test
    public void N1_centreListsReadsAndDeletesTheStoresMessages() {
        MessageCenterDataActivity centre = centre(main());
        List<String> shown = AppDriver.texts(centre);
        assertTrue(shown.toString(), shown.containsAll(List.of("早春通勤专题上新", "优惠券到账", "晒单已发布", "您的晒单已提交，审核通过后展示。")));

        // Tapping the row body (rl_iten) must mark only that message read on the server; tv_del on
        // another row must delete that one, leaving two of the three messages.
        row(centre, "晒单已发布").findViewById(R.id.rl_iten).performClick();
        app.settle();
        assertEquals("YES", readFlag("晒单已发布"));
        assertEquals("NO", readFlag("优惠券到账"));

        row(centre, "优惠券到账").findViewById(R.id.tv_del).performClick();
        app.settle();
        assertEquals(2, messages().size());
        assertEquals(null, readFlag("优惠券到账"));
        shown = AppDriver.texts(centre);
        assertFalse(shown.toString(), shown.contains("优惠券到账"));
        // The list must redraw without the deleted row while keeping the row that was read.
        assertTrue(shown.toString(), shown.contains("晒单已发布"));
    }

    /** A tap on the centre's own views, after the screen's anti-shake interval (one tap a second). */
    private void tap(MessageCenterDataActivity centre, int id) {
        // The 1000 ms settle comes first, so each tap lands outside the interval of the one before
        // and is not dropped.
        app.settle(1000);
        centre.findViewById(id).performClick();
    }

    @Test
    public void N2_bulkReadThenBulkDeleteAfterConfirming() {
        MessageCenterDataActivity centre = centre(main());
        // The right title button switches the list into manage mode, where the rows show the
        // choose mark checked below.
        tap(centre, R.id.tv_right_title);
        app.settle(300);
        // Each row, as drawn in the manage mode: its time and title beside the choose mark, not over it.
        for (String shown : List.of("早春通勤专题上新", "优惠券到账", "晒单已发布")) {
            Rect choose = AppDriver.bounds(row(centre, shown).findViewById(R.id.iv_ischoose));
            Rect time = AppDriver.bounds(row(centre, shown).findViewById(R.id.tv_msg_time));
            Rect title = AppDriver.bounds(row(centre, shown).findViewById(R.id.tv_msg_title));
            assertTrue(choose + " " + time + " " + title, !choose.isEmpty() && !time.isEmpty() && !title.isEmpty()
                    && !Rect.intersects(choose, time) && !Rect.intersects(choose, title) && !Rect.intersects(time, title));
        }
        tap(centre, R.id.tv_SelectAll);
        tap(centre, R.id.tv_read);
        // Select all, then read, must raise a confirmation dialog showing the message_read string;
        // only btn_Yes commits, after which every stored message has readFlag YES.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm).toString(), AppDriver.texts(confirm).contains(centre.getString(R.string.message_read)));
        confirm.findViewById(R.id.btn_Yes).performClick();
        app.settle();
        for (JsonElement m : messages()) assertEquals("YES", m.getAsJsonObject().get("readFlag").getAsString());

        tap(centre, R.id.tv_SelectAll);
        tap(centre, R.id.tv_delete);
        confirm = ShadowDialog.getLatestDialog();
        assertTrue(AppDriver.texts(confirm).toString(), AppDriver.texts(confirm).contains(centre.getString(R.string.message_delete)));
        confirm.findViewById(R.id.btn_Yes).performClick();
        app.settle();
        // A bulk delete of all rows empties the store's array and brings up the empty view.
        assertEquals(0, messages().size());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void bulkActionsNeedASelectionAndAConfirmation() {
        MessageCenterDataActivity centre = centre(main());
        tap(centre, R.id.tv_right_title);
        tap(centre, R.id.tv_delete);
        // Delete with nothing selected must show no dialog at all, so the latest dialog stays
        // null.
        assertEquals(null, ShadowDialog.getLatestDialog());
        tap(centre, R.id.tv_SelectAll);
        tap(centre, R.id.tv_delete);
        // btn_push_no must close the dialog and leave all three messages in the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_push_no).performClick();
        app.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, messages().size());
    }

    @Test
    public void N3_mineTabBadgeFollowsTheUnreadCount() throws Exception {
        MainActivity main = main();
        // Three unread at start; deleting an unread message brings the badge to 2 and reading
        // another to 1, on the same MainActivity without recreating it.
        assertEquals(3, badge(main));
        MessageCenterDataActivity centre = centre(main);
        row(centre, "早春通勤专题上新").findViewById(R.id.tv_del).performClick();
        app.settle();
        assertEquals(2, badge(main));
        row(centre, "晒单已发布").findViewById(R.id.rl_iten).performClick();
        app.settle();
        assertEquals(1, badge(main));
    }

    @Test
    public void S11_networkComingBackReloadsTheBadge() throws Exception {
        MainActivity main = main();
        assertEquals(3, badge(main));
        // Read elsewhere (another device) while this one was offline.
        synchronized (user) {
            // Marking the first message read only in the store leaves the app's badge stale at 3
            // until something makes it reload.
            user.data.getAsJsonArray("messages").get(0).getAsJsonObject().addProperty("readFlag", "YES");
        }
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each callback registered with the ConnectivityManager shadow gets onAvailable with a
        // network of id 1; the app must then store NetWorkStatus true and fetch the count again,
        // which is now 2.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        app.settle();
        assertTrue(BaseApplication.Companion.getConfigPreference().getBoolean("NetWorkStatus"));
        assertEquals(2, badge(main));
    }
}
