/*
 * Robolectric tests that drive the app's product screens against the server run by AppDriver and
 * check both what the screens show and what ends up in that server's Store. Each test gets a new
 * driver from start(), which also runs the host-config fetch, and the driver is stopped in stop().
 * Helpers reach the views: productsTab() and shownGrid() find the products tab and its visible
 * page, and names(), row(), tag(), shownTexts() and allViews() read or search view trees. Routes
 * the app opens through ARouter are read back with started() and then built by hand with
 * Robolectric. Tests that need a member call signInWithCard() before detail(), so the detail
 * screen loads with the saved token and the card already in the store.
 */
package com.android.star.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.star.R;
import com.android.star.activity.main.MainActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.star.activity.product.BrandListActivity;
import com.android.star.activity.product.CustomCaptureActivity;
import com.android.star.activity.product.BrandProductListActivity;
import com.android.star.activity.product.NewProductDetailActivity;
import com.android.star.activity.product.ProductClassChooseActivity;
import com.android.star.jetpack.live.custom.ProductRequestModelViewModel;
import com.android.star.jetpack.live.custom.ScreenIndexViewModel;
import com.android.star.model.product.ShoppingBagResponseModel;
import com.android.star.model.product.ScreenIndexResponseModel;
import com.android.star.server.Store;
import com.android.star.utils.SPCache;
import com.google.gson.Gson;
import com.android.star.widget.flowlayout.TagFlowLayout;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.android.star.activity.product.ProductPhotoPictureActivity;
import com.android.star.activity.product.ProductScreeningActivity;
import com.android.star.activity.product.ProductStarShowListActivity;
import com.android.star.fragment.product.ProductFragment;
import com.android.star.fragment.product.ProductListItemFragment;
import com.android.star.model.product.ProductResponseModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.android.star.start.AppDriver;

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

/** The product jobs P1-P14 against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class ProductJobsTest {
    /**
     * Replaced by a new driver before each test; every helper reads the server, the store and the
     * timing calls through it.
     */
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // The driver must exist before hostConfig() runs.
        app = AppDriver.start();
        // The splash's host-config fetch, which gives the app the server's addresses.
        app.hostConfig();
    }

    @After
    public void stop() {
        // Pairs with start(), so no driver outlives its test.
        app.stop();
    }

    /** The products tab of MainActivity in the star-card role, its subject tabs loaded. */
    private ProductFragment productsTab(MainActivity activity) {
        // Opens the bottom-bar products item, then switches to the star-card role. Each click is
        // followed by a wait, so the tab's requests can finish before the fragment is looked up.
        activity.findViewById(R.id.item_product).performClick();
        app.advance(1500);
        activity.findViewById(R.id.star_user_layout).performClick();
        app.advance(2500);
        // The first ProductFragment attached to the activity wins. If there is none, the
        // AssertionError below fails the calling test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductFragment) return (ProductFragment) f;
        }
        throw new AssertionError("no products tab");
    }

    private MainActivity main() {
        // setup() takes the activity through create, start and resume; the settle gives the
        // startup work time to run before the activity is used.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.settle(2000);
        return activity;
    }

    /** The grid of the subject page shown now. */
    private static RecyclerView shownGrid(ProductFragment products) {
        // Used only in the error message, to report which page index was current.
        ViewPager pager = products.requireView().findViewById(R.id.viewpager);
        for (Fragment f : products.getChildFragmentManager().getFragments()) {
            // A page counts as shown when it is a ProductListItemFragment with the user-visible
            // hint set and a created view. A page whose view is not built yet is skipped.
            if (f instanceof ProductListItemFragment && f.getUserVisibleHint() && f.getView() != null) {
                return f.getView().findViewById(R.id.list_rv);
            }
        }
        throw new AssertionError("no visible page of " + pager.getCurrentItem());
    }

    /** The product names of a grid's rows (a page the pager has not scrolled into view yet too). */
    private static List<String> names(RecyclerView grid) {
        List<String> out = new ArrayList<>();
        // Reads the adapter's data, not the child views, so rows not laid out yet are counted too.
        // Every row is cast to CommodityListBean, so a grid holding another row type throws
        // ClassCastException.
        for (Object row : ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getData()) out.add(((ProductResponseModel.CommodityListBean) row).getName());
        return out;
    }

    @Test
    public void P1_subjectTabListsItsProductsAndOpensTheDetail() {
        MainActivity activity = main();
        ProductFragment products = productsTab(activity);
        // Child 0 of the sliding tab layout is the strip that holds one view per tab, so child 1
        // of that strip is the second tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) products.requireView().findViewById(R.id.slidingTabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick(); // 服装
        app.advance(2500);
        // Read after the wait, so the grid belongs to the page the tab click brought up.
        List<String> shown = names(shownGrid(products));
        // Star-card goods of 服装, those in stock first.
        assertEquals(List.of("真丝印花连衣裙", "黑色小礼服"), shown);
        // The grid is taken before the pager is moved, and its first row is clicked after the
        // move.
        RecyclerView grid = shownGrid(products);
        ((ViewPager) products.requireView().findViewById(R.id.viewpager)).setCurrentItem(1, false); // the swipe's end
        app.settle(300);
        grid.getChildAt(0).performClick();
        app.settle(300);
        // This detail screen is started from the activity itself, so the activity's own shadow
        // records it, not the application's as in started().
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(NewProductDetailActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of the id extra is checked, not its value.
        assertNotNull(next.getExtras().get("id"));
    }

    @Test
    public void P2_sortByStarLevelReordersTheList() {
        ProductFragment products = productsTab(main());
        // The sort button shows the sort panel in frYt_content inside the products fragment.
        products.requireView().findViewById(R.id.tv_sort).performClick();
        app.settle(300);
        Fragment sort = products.getChildFragmentManager().findFragmentById(R.id.frYt_content);
        assertTrue(!sort.isHidden());
        RecyclerView options = sort.requireView().findViewById(R.id.recyclerView);
        List<String> shownOptions = AppDriver.texts(options);
        assertEquals(List.of("默认", "按星级从高到低", "按星级从低到高", "按上架时间"), shownOptions);
        // Index 2 is the third option in the list asserted above; its liYt_sort_item is the
        // clickable part of the row.
        options.getChildAt(2).findViewById(R.id.liYt_sort_item).performClick();
        app.advance(2500);
        assertEquals(List.of("Re-Edition 尼龙手提包", "GG Marmont 单肩包", "Lady Dior 单肩包", "Classic Flap 手提包"), names(shownGrid(products)));
        // Choosing an option hides the panel again.
        assertTrue(sort.isHidden());
    }

    @Test
    public void P2_defaultSortKeepsTheStarCardZone() {
        ProductFragment products = productsTab(main());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) products.requireView().findViewById(R.id.slidingTabLayout)).getChildAt(0);
        tabs.getChildAt(1).performClick(); // 服装
        app.advance(2500);
        products.requireView().findViewById(R.id.tv_sort).performClick();
        app.settle(300);
        Fragment sort = products.getChildFragmentManager().findFragmentById(R.id.frYt_content);
        ((RecyclerView) sort.requireView().findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.liYt_sort_item).performClick(); // 默认
        app.advance(2500);
        // Still the star-card goods of 服装 only, without the coat that no card covers.
        assertEquals(List.of("真丝印花连衣裙", "黑色小礼服"), names(shownGrid(products)));
    }

    /** The activity the app asked the host to start last (ARouter starts from the application). */
    private static Intent started() {
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // recorded start, and a second call for the same start fails here.
        Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        return next;
    }

    /** The row of a list whose texts include text. */
    private static View row(RecyclerView list, String text) {
        // Only rows the RecyclerView has laid out are searched, so a row scrolled off screen is
        // not found. The first row whose texts contain the text wins.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text + " in " + AppDriver.texts(list));
    }

    @Test
    public void P3_filterOffShelfItemsRequeriesTheList() {
        MainActivity activity = main();
        ProductFragment products = productsTab(activity);
        products.requireView().findViewById(R.id.tv_screening).performClick();
        app.settle(300);
        Intent screening = started();
        assertEquals(ProductScreeningActivity.class.getName(), screening.getComponent().getClassName());
        // Robolectric does not open the started activity by itself, so the screen is built from
        // the recorded intent.
        ProductScreeningActivity filter = Robolectric.buildActivity(ProductScreeningActivity.class, screening).setup().get();
        app.settle(500);
        RecyclerView list = filter.findViewById(R.id.recyclerView);
        List<String> shown = AppDriver.texts(list);
        // containsAll checks only that these texts are present, not their order.
        assertTrue(shown.toString(), shown.containsAll(List.of("按星级", "商品状态", filter.getString(R.string.Just_look_at_the_yesshelf), "品类")));
        // The click goes to the option's text_view_content, the part of the row that takes the
        // choice.
        row(list, filter.getString(R.string.Just_look_at_the_noshelf)).findViewById(R.id.text_view_content).performClick();
        filter.findViewById(R.id.btn_sure).performClick();
        // The filter finishes as soon as it is confirmed, before any wait. The list is requeried
        // afterwards.
        assertTrue(filter.isFinishing());
        app.advance(2500);
        assertEquals(List.of("Re-Edition 尼龙手提包"), names(shownGrid(products)));
    }

    /** The filter index as the server serves it to the products tab. */
    private ArrayList<ScreenIndexResponseModel> screenIndex() throws Exception {
        // Reads the filter index over HTTP from the driver's server, decoding it as UTF-8.
        // try-with-resources closes the reader.
        try (java.io.Reader in = new java.io.InputStreamReader(
                new java.net.URL(app.server.url() + "assets/commodity-filter/index.json").openStream(), "UTF-8")) {
            // A TypeToken subclass carries the generic ArrayList element type to Gson, which a
            // plain class literal cannot.
            return new Gson().fromJson(in, new TypeToken<ArrayList<ScreenIndexResponseModel>>() { }.getType());
        }
    }

    @Test
    public void P4_subjectCarouselChoosesTheSubjectOfTheList() throws Exception {
        ProductFragment products = productsTab(main());
        // Opens the subject picker through ARouter with the served index and subject 2. The screen
        // is then built from the intent that started() returns.
        ARouter.getInstance().build("/product/ProductClassChooseActivity")
                .withSerializable("screenIndexList", screenIndex()).withInt("subjectId", 2).navigation();
        app.settle(300);
        ProductClassChooseActivity picker = Robolectric.buildActivity(ProductClassChooseActivity.class, started()).setup().visible().get();
        app.advance(500);
        // Child 0 of product_class_layout holds the carousel; its child 1 is the container whose
        // children are the subject items.
        ViewGroup items = (ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.product_class_layout)).getChildAt(0)).getChildAt(1);
        // The passed subject first, the three subjects repeated for an endless carousel.
        assertEquals(150, items.getChildCount());
        assertEquals(List.of("服装"), AppDriver.texts(items.getChildAt(0)));
        assertEquals(List.of("包袋"), AppDriver.texts(items.getChildAt(1)));
        // Child 2 holds the third subject in carousel order. The assertions below expect it to be
        // 配饰, with subject id 3.
        items.getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        // The choice is checked on the shared INSTANCE objects first, then on the products grid
        // after the wait.
        assertEquals("配饰", ScreenIndexViewModel.INSTANCE.getScreenIndex().getValue().getSubjectName());
        assertEquals(3, ProductRequestModelViewModel.INSTANCE.getProductRequestModel().getValue().getSubjectId());
        // The products tab lists the chosen subject's products, of all its categories.
        app.advance(2500);
        assertEquals(List.of("羊绒格纹围巾"), names(shownGrid(products)));
    }

    /** Signs a user in (the token the app keeps) and gives them an opened star card of this type. */
    private Store.User signInWithCard(String phone, String type, String name) {
        // The app sends the saved value as a header, so the token is stored with the "Bearer "
        // prefix.
        String token = app.server.store.signIn(phone);
        SPCache.Companion.saveValue("access_token", "Bearer " + token);
        // Looked up after signIn(), which the later steps rely on to have created the user.
        Store.User user = app.server.store.userByMobile(phone);
        JsonObject card = new JsonObject();
        // nextId() gives the card an id from the store's own sequence.
        card.addProperty("id", app.server.store.nextId());
        card.addProperty("status", "OPENED");
        card.addProperty("type", type);
        card.addProperty("name", name);
        // A card with 6 of 6 uses left, so quota does not block any action in these tests.
        card.addProperty("totalQuota", 6);
        card.addProperty("usableQuota", 6);
        // Holds the user's monitor while its data changes, so the write does not interleave with
        // other code that locks the same user.
        synchronized (user) {
            user.data.add("openedCard", card);
        }
        return user;
    }

    /** The detail screen as a list row opens it (extras id and position). */
    private NewProductDetailActivity detail(String id) {
        // Builds the intent the way a list row does: the id as a String and position 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewProductDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("position", 0);
        // visible() attaches the window, so the views get laid out and child views exist for
        // clicks.
        NewProductDetailActivity screen = Robolectric.buildActivity(NewProductDetailActivity.class, intent).setup().visible().get();
        app.settle(2500);
        return screen;
    }

    @Test
    public void P5_detailShowsTheProductAndTheCardHoldersActions() {
        signInWithCard("13800138121", "SIX_STAR", "六星卡");
        NewProductDetailActivity screen = detail("5");
        List<String> shown = shownTexts(screen.getWindow().getDecorView());
        // Brand, name, prices, the sizes in stock and out, the latest post, the attributes, a
        // recommendation of the same brand; a star-card holder adds to the bag.
        assertTrue(shown.toString(), shown.containsAll(List.of("GUCCI", "真丝印花连衣裙", "¥9800", screen.getString(R.string.product_detail_hint_price, "129", "天"), "S", "M", "L",
                screen.getString(R.string.product_detail_post_count, 1), "度假穿这条裙子太合适了！", "货号", "ST-C001", "真丝", "连衣裙", "GG Marmont 单肩包", screen.getString(R.string.add_star))));
        TagFlowLayout sizes = screen.findViewById(R.id.tagFlowLayout);
        for (int i = 0; i < sizes.getChildCount(); i++) {
            View size = sizes.getChildAt(i);
            // Each size tag must be enabled exactly when it does not show L. For example, the tag
            // showing L must be disabled, and the S and M tags must be enabled.
            assertEquals(shownTexts(size).toString(), !shownTexts(size).contains("L"), size.isEnabled());
        }
        // The service note for holders of a card other than the unlimited one.
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The texts of the shown TextViews of a tree, the parts scrolled out of the screen too. */
    private static List<String> shownTexts(View view) {
        List<String> out = new ArrayList<>();
        // A view that is INVISIBLE or GONE contributes nothing, and neither do its children.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            // Texts are trimmed, and empty or whitespace-only texts are dropped.
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            // Children are walked depth-first in child order, so the list follows the view tree.
            // P12's subList depends on that order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    /** The tag of a flow layout that shows this text. */
    private static View tag(ViewGroup flow, String text) {
        // Returns the first tag whose shown texts contain the text; nested TextViews inside a tag
        // count too.
        for (int i = 0; i < flow.getChildCount(); i++) {
            if (shownTexts(flow.getChildAt(i)).contains(text)) return flow.getChildAt(i);
        }
        throw new AssertionError("no tag " + text);
    }

    @Test
    public void P6_likeAndUnlikeKeepTheChoiceInTheStore() {
        Store.User user = signInWithCard("13800138122", "SIX_STAR", "六星卡");
        NewProductDetailActivity screen = detail("5");
        View like = screen.findViewById(R.id.tv_product_detail_product_like);
        // The product starts out unliked for this new user.
        assertTrue(!like.isSelected());
        like.performClick();
        app.settle(800);
        assertTrue(like.isSelected());
        // The store keeps the liked id as a JSON string, so one like of product 5 reads ["5"].
        assertEquals("[\"5\"]", user.data.get("likes").toString());
        // The next screen that loads the product shows it liked.
        assertTrue(detail("5").findViewById(R.id.tv_product_detail_product_like).isSelected());
        // The click goes to the first screen's button, which is still open.
        like.performClick();
        app.settle(800);
        assertTrue(!like.isSelected());
        // Unliking leaves an empty likes array in place rather than removing the key.
        assertEquals("[]", user.data.get("likes").toString());
    }

    @Test
    public void P7_addToBagAsksTheSizeAndKeepsTheItem() {
        Store.User user = signInWithCard("13800138123", "SIX_STAR", "六星卡");
        NewProductDetailActivity screen = detail("5");
        // For a SIX_STAR holder, this button opens the size dialog instead of bagging the item at
        // once.
        screen.findViewById(R.id.liYt_product_detail_experience).performClick();
        app.settle(300);
        android.app.Dialog sizes = ShadowDialog.getLatestDialog();
        assertTrue(sizes.isShowing());
        ViewGroup flow = sizes.findViewById(R.id.flow_layout);
        // The L tag takes no selection, so the second lookup finds it still unselected.
        tag(flow, "L").performClick(); // none in stock: not chosen
        assertTrue(!tag(flow, "L").isSelected());
        tag(flow, "M").performClick();
        sizes.findViewById(R.id.btn_confirm).performClick();
        app.advance(1500);
        assertTrue(!sizes.isShowing());
        // The bag entry's id is generated by the server, so it is read back from the store.
        // Because the whole JSON text is compared, field order matters. The code is the product
        // code plus the size: ST-C001 and M give ST-C001-M.
        assertEquals("[{\"id\":" + user.data.getAsJsonArray("bag").get(0).getAsJsonObject().get("id")
                + ",\"commodityId\":5,\"size\":\"M\",\"commodityCwmsCode\":\"ST-C001-M\"}]", user.data.get("bag").toString());
        assertEquals(screen.getString(R.string.product_add_star), ShadowToast.getTextOfLatestToast());
        // The open screen's bag badge counts the item.
        android.widget.TextView badge = screen.findViewById(R.id.tv_product_detail_count);
        // The badge on the screen still open shows 1 after the single add, and it must be visible.
        assertEquals("1", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    @Test
    public void P9_backInStockReminderOnAndOff() {
        Store.User user = signInWithCard("13800138124", "SIX_STAR", "六星卡");
        // Product 3 has no stock, so the main button offers the reminder instead of an add.
        NewProductDetailActivity screen = detail("3"); // card-only, none in stock
        android.widget.TextView button = screen.findViewById(R.id.tv_product_detail_experience);
        assertEquals(screen.getString(R.string.product_notify), button.getText().toString());
        screen.findViewById(R.id.liYt_product_detail_experience).performClick();
        app.settle(800);
        // The reminder is stored by product id as a string, so product 3 gives ["3"].
        assertEquals("[\"3\"]", user.data.get("notifies").toString());
        assertEquals(screen.getString(R.string.product_notify_on_hint), ShadowToast.getTextOfLatestToast());
        // The list row the detail was opened from learns the new state.
        screen.onBackPressed();
        assertTrue(Shadows.shadowOf(screen).getResultIntent().getBooleanExtra("isNotify", false));
        // A new screen loads the reminder as on, so the same click now turns it off and empties
        // the array.
        NewProductDetailActivity again = detail("3");
        again.findViewById(R.id.liYt_product_detail_experience).performClick();
        app.settle(800);
        assertEquals("[]", user.data.get("notifies").toString());
    }

    /** Picks a size in the open size dialog and confirms it; then confirms the order notice. */
    private android.app.Dialog chooseSizeAndConfirm(String size) {
        // Expects the size dialog to be the newest dialog. After the confirm, the newest dialog is
        // the order notice, which is returned showing so the caller can press btn_again.
        android.app.Dialog sizes = ShadowDialog.getLatestDialog();
        tag(sizes.findViewById(R.id.flow_layout), size).performClick();
        sizes.findViewById(R.id.btn_confirm).performClick();
        app.settle(800);
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        return notice;
    }

    @Test
    public void P8_orderASingleRentalOrACardRentalReachesTheConfirmation() {
        signInWithCard("13800138125", "SIX_STAR", "六星卡");
        NewProductDetailActivity screen = detail("5");
        // The single-rental button opens the size dialog that chooseSizeAndConfirm() expects.
        screen.findViewById(R.id.tv_single_experience).performClick();
        app.settle(300);
        android.app.Dialog notice = chooseSizeAndConfirm("S");
        // S is in stock: no one ahead, sent in a day.
        assertEquals("0", ((android.widget.TextView) notice.findViewById(R.id.appointment_person_num)).getText().toString());
        assertEquals("1", ((android.widget.TextView) notice.findViewById(R.id.consignment_time)).getText().toString());
        notice.findViewById(R.id.btn_again).performClick();
        app.settle(300);
        Intent rent = started();
        // The order screens are compared by class name string.
        assertEquals("com.android.star.activity.order.CreateDepositPurchaseActivity", rent.getComponent().getClassName());
        assertEquals("单租", rent.getStringExtra("orderType"));
        ShoppingBagResponseModel.UserShoppingBagMapListBean item = rent.getParcelableExtra("userShoppingBagMapListBean");
        // The parcel's id is the product id 5, and the code combines the product code with the
        // chosen size S.
        assertEquals(5, item.getId());
        assertEquals("S", item.getSize());
        assertEquals("ST-C001-S", item.getCommodityCwmsCode());

        // An unlimited-card holder, once the products tab has synced the profile, orders on the card.
        String token = app.server.store.signIn("13800138126");
        SPCache.Companion.saveValue("access_token", "Bearer " + token);
        JsonObject unlimited = new JsonObject();
        unlimited.addProperty("id", app.server.store.nextId());
        unlimited.addProperty("type", "UNLIMITED");
        unlimited.addProperty("name", "无限畅享卡");
        unlimited.addProperty("status", "OPENED");
        // The card ends one day after now: 86400000 ms is 24 × 60 × 60 × 1000.
        unlimited.addProperty("endDatetime", System.currentTimeMillis() + 86400000L);
        com.google.gson.JsonArray cards = new com.google.gson.JsonArray();
        cards.add(unlimited);
        // This card is stored under cards, not under openedCard as in signInWithCard().
        app.server.store.userByMobile("13800138126").data.add("cards", cards);
        // A new MainActivity is opened and its products item clicked, so the products tab can
        // start the profile sync.
        main().findViewById(R.id.item_product).performClick();
        app.advance(1500);
        // The host runs the user-info service the products tab started.
        app.runStartedProfileSync();
        app.settle(800);
        NewProductDetailActivity other = detail("5");
        // Once synced, the unlimited holder's main button reads 下单 instead of the add-to-bag text.
        assertEquals("下单", ((android.widget.TextView) other.findViewById(R.id.tv_product_detail_experience)).getText().toString());
        other.findViewById(R.id.liYt_product_detail_experience).performClick();
        app.settle(300);
        chooseSizeAndConfirm("M").findViewById(R.id.btn_again).performClick();
        app.settle(300);
        Intent card = started();
        // The card order goes to a different screen than the single rental above, carrying the
        // chosen size M.
        assertEquals("com.android.star.activity.order.CreateEnjoyOrderActivity", card.getComponent().getClassName());
        item = card.getParcelableExtra("userShoppingBagMapListBean");
        assertEquals("M", item.getSize());
    }

    @Test
    public void P10_bannerTapOpensThePhotoViewer() {
        // No user is signed in for this test; product 1's banner is enough.
        NewProductDetailActivity screen = detail("1");
        ViewGroup banner = screen.findViewById(R.id.banner_product_detail);
        ViewPager pages = null;
        // The banner's pages are its ViewPager child; the loop stops at the first one found.
        for (int i = 0; i < banner.getChildCount() && pages == null; i++) {
            if (banner.getChildAt(i) instanceof ViewPager) pages = (ViewPager) banner.getChildAt(i);
        }
        assertNotNull(pages);
        for (int i = 0; i < pages.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one in view, so
            // only that photo is clicked.
            if (pages.getChildAt(i).getLeft() == pages.getScrollX()) pages.getChildAt(i).performClick(); // the photo shown
        }
        app.settle(300);
        Intent viewer = started();
        assertEquals(ProductPhotoPictureActivity.class.getName(), viewer.getComponent().getClassName());
        ProductPhotoPictureActivity photos = Robolectric.buildActivity(ProductPhotoPictureActivity.class, viewer).setup().visible().get();
        ViewPager pager = photos.findViewById(R.id.viewPager);
        // The product's two photos, opened on the one tapped.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        pager.getChildAt(0).performClick(); // a tap closes the viewer
        assertTrue(photos.isFinishing());
    }

    @Test
    public void P11_seeMoreListsTheProductsStarShowPosts() {
        signInWithCard("13800138127", "SIX_STAR", "六星卡");
        NewProductDetailActivity screen = detail("5");
        screen.findViewById(R.id.tv_product_detail_star_show_see_more).performClick();
        app.settle(300);
        Intent more = started();
        assertEquals(ProductStarShowListActivity.class.getName(), more.getComponent().getClassName());
        ProductStarShowListActivity posts = Robolectric.buildActivity(ProductStarShowListActivity.class, more).setup().visible().get();
        app.advance(2000);
        RecyclerView list = posts.findViewById(R.id.recycler);
        // The post list holds exactly one post, and its author and text both appear.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shownTexts(list).containsAll(List.of("Momo", "度假穿这条裙子太合适了！")));
        list.getChildAt(0).performClick();
        app.settle(300);
        Intent post = started();
        // The post screen receives the post's numeric communityId and its review status as extras.
        assertEquals(2, post.getIntExtra("communityId", 0));
        assertEquals("AUDITED", post.getStringExtra("status"));
    }

    @Test
    public void P12_brandIndexListsTheBrandsByLetterAndOpensOne() {
        // No extras are passed; the brand screen loads its own list.
        ARouter.getInstance().build("/product/BrandListActivity").navigation(); // as the home brand module does
        app.settle(300);
        BrandListActivity brands = Robolectric.buildActivity(BrandListActivity.class, started()).setup().visible().get();
        app.settle(1500);
        List<String> shown = shownTexts(brands.findViewById(R.id.indexAbleLayout));
        // A to Z under letter titles (the rows the screen has room for).
        assertEquals(List.of("B", "BURBERRY", "C", "CHANEL", "D", "DIOR", "G", "GUCCI"), shown.subList(0, 8));
        RecyclerView list = null;
        // The loop keeps the last RecyclerView in tree order.
        for (View v : allViews(brands.findViewById(R.id.indexAbleLayout))) if (v instanceof RecyclerView) list = (RecyclerView) v;
        row(list, "DIOR").findViewById(R.id.liYt_content).performClick();
        app.settle(300);
        Intent page = started();
        assertEquals(BrandProductListActivity.class.getName(), page.getComponent().getClassName());
        // The brand id is passed as a String extra.
        assertEquals("5", page.getStringExtra("brandId"));
    }

    @Test
    public void P13_brandPageShowsTheBrandAndItsProducts() {
        NewProductDetailActivity screen = detail("5");
        RecyclerView attrs = screen.findViewById(R.id.recyclerView_product_detail_parameter);
        // Row 0 of the attribute list is the brand; clicking it opens the brand page with brand id
        // 2.
        attrs.getChildAt(0).performClick(); // the brand row
        app.settle(300);
        Intent intent = started();
        assertEquals("2", intent.getStringExtra("brandId"));
        BrandProductListActivity page = Robolectric.buildActivity(BrandProductListActivity.class, intent).setup().visible().get();
        app.advance(2000);
        List<String> shown = shownTexts(page.getWindow().getDecorView());
        // The address line is the brand_address string filled with 意大利.
        assertTrue(shown.toString(), shown.containsAll(List.of("GUCCI 古驰", page.getString(R.string.brand_address, "意大利"))));
        RecyclerView list = page.findViewById(R.id.recycler);
        assertEquals(List.of("GG Marmont 单肩包", "真丝印花连衣裙"), names(list));
        // Row 0 is another product, so its detail opens with id 2.
        list.getChildAt(0).performClick(); // another product: its detail
        app.settle(300);
        assertEquals("2", started().getStringExtra("id"));
        // Row 1 is product 5, the one the page came from, so the page finishes instead of opening
        // a new detail.
        list.getChildAt(1).performClick(); // the product it came from: back to it
        assertTrue(page.isFinishing());
    }

    private static List<View> allViews(View view) {
        // The root is listed first, then its subtree in preorder. Unlike shownTexts(), hidden
        // views are included.
        List<View> out = new ArrayList<>();
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(allViews(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    @Test
    public void aProductWithSizesIsNotBaggedWithoutOne() {
        Store.User user = signInWithCard("13800138128", "SIX_STAR", "六星卡");
        NewProductDetailActivity screen = detail("5");
        screen.findViewById(R.id.liYt_product_detail_experience).performClick();
        app.settle(300);
        // The confirm is pressed without any size chosen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        app.settle(800);
        assertEquals(screen.getString(R.string.product_choose_size), ShadowToast.getTextOfLatestToast());
        // The refused add must leave no bag key on the user at all.
        assertTrue(!user.data.has("bag"));
    }

    @Test
    public void signedOutActionsOpenTheSignInInstead() {
        // An empty saved token leaves the app without a signed-in user.
        SPCache.Companion.saveValue("access_token", "");
        NewProductDetailActivity screen = detail("1");
        // A guest sees the member-only item's price hint and the way to membership.
        List<String> shown = shownTexts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(screen.getString(R.string.become_star_vip)));
        screen.findViewById(R.id.tv_product_detail_product_like).performClick();
        app.settle(300);
        assertEquals("com.android.star.activity.login.LoginActivity", started().getComponent().getClassName());
        // A guest's like click opens the sign-in screen and leaves the like unselected.
        assertTrue(!screen.findViewById(R.id.tv_product_detail_product_like).isSelected());
    }

    /** A camera frame (NV21) of this size showing a QR code of text in its middle. */
    private static byte[] frameWithQrCode(String text, int width, int height) throws Exception {
        // The code takes half of the shorter side. For 640×480 that is 240, placed at left 200 and
        // top 120.
        int side = Math.min(width, height) / 2;
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        // NV21 holds width × height luma bytes followed by half as many interleaved chroma bytes,
        // 3/2 of the pixel count in all. For 640×480 that is 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Every luma byte becomes 0xFF, so the background is white; the dark modules are written
        // as 0 below.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        java.util.Arrays.fill(frame, width * height, frame.length, (byte) 0x80); // no colour
        int left = (width - side) / 2, top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            // Only the luma plane is written: row top + y, column left + x.
            for (int x = 0; x < side; x++) if (code.get(x, y)) frame[(top + y) * width + left + x] = 0;
        }
        return frame;
    }

    @Test
    public void P14_scanReturnsTheCodeTheCameraSees() throws Exception {
        // Registers a back camera as id 0 and grants the CAMERA permission, so the capture screen
        // can open a camera.
        android.hardware.Camera.CameraInfo back = new android.hardware.Camera.CameraInfo();
        back.facing = android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK;
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, back);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // A plain activity plays the caller the integrator needs for building the intent.
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // ZXing's integrator, told to use this capture screen, as a caller starting a scan does.
        Intent scan = new com.google.zxing.integration.android.IntentIntegrator(caller)
                .setCaptureActivity(CustomCaptureActivity.class).setBeepEnabled(false).createScanIntent();
        CustomCaptureActivity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan).setup().visible().get();
        com.journeyapps.barcodescanner.DecoratedBarcodeView view = capture.findViewById(R.id.dbv_custom);
        android.view.TextureView surface = null;
        // The last TextureView inside the barcode view is taken as its preview surface.
        for (View v : allViews(view)) if (v instanceof android.view.TextureView) surface = (android.view.TextureView) v;
        // The host's preview surface comes up.
        android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(0);
        surface.setSurfaceTexture(texture);
        // Robolectric creates no real surface, so the listener is told directly that the texture
        // is available.
        surface.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, surface.getWidth(), surface.getHeight());
        app.settle(1500);
        // The null check keeps reflection off a missing camera instance, so a missing one fails
        // the assertNotNull below.
        android.hardware.Camera camera = view.getBarcodeView().getCameraInstance() == null ? null
                : cameraOf(view.getBarcodeView().getCameraInstance());
        assertNotNull(camera);
        // The frames are built at the preview size the camera reports, so their byte length
        // matches what the decoder expects.
        android.hardware.Camera.Size size = camera.getParameters().getPreviewSize();
        // The decoder asks the camera for one frame at a time: the camera hands over the frame it sees.
        for (int i = 0; i < 10 && !capture.isFinishing(); i++) {
            Shadows.shadowOf(camera).invokePreviewCallback(frameWithQrCode("ST-C001", size.width, size.height));
            app.settle(300);
        }
        assertTrue(capture.isFinishing());
        Intent result = Shadows.shadowOf(capture).getResultIntent();
        // The capture screen returns the decoded text and its format under the integrator's
        // SCAN_RESULT extras.
        assertEquals("ST-C001", result.getStringExtra("SCAN_RESULT"));
        assertEquals("QR_CODE", result.getStringExtra("SCAN_RESULT_FORMAT"));
    }

    /** The device camera the scanner's camera instance opened (the host's stand-in for it). */
    private static android.hardware.Camera cameraOf(Object cameraInstance) throws Exception {
        // Reads the private cameraManager field by reflection; getDeclaredField throws
        // NoSuchFieldException if the instance's class does not declare it.
        java.lang.reflect.Field manager = cameraInstance.getClass().getDeclaredField("cameraManager");
        manager.setAccessible(true);
        return ((com.journeyapps.barcodescanner.camera.CameraManager) manager.get(cameraInstance)).getCamera();
    }
}
