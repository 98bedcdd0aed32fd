/*
 * Builds the home screen's card layout from one network response. onRefresh fetches the home page
 * modules and dispatches each one on its module code. For each code it recognises, it turns the
 * module's entries into NewHomeItemDataBean objects, serialises them with Gson into JSONObjects
 * and hands them to the TangramEngine the caller passed in. Only the Banner branch calls setData,
 * which resets the engine's content; every other branch adds cards to the end with appendWith, so
 * the module order in the response decides both what appears and in what order. The HotSelection
 * branch also registers a tab listener on the engine that later swaps its product card in place by
 * id.
 */
package com.android.star.jetpack.live.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.android.star.R
import com.android.star.base.BaseView
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.home.HomeItemDataBean
import com.android.star.model.home.Item
import com.android.star.model.home.NewHomeItemDataBean
import com.android.star.model.home.Style
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.example.hd.startablayout.listener.OnTabSelectListener
import com.google.gson.Gson
import com.tmall.wireless.tangram.TangramEngine
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no mutable state of its own beyond the injected ApiInterface. The view and engine arrive
 * with each onRefresh call, so the tab listener registered during a refresh keeps references to
 * that refresh's engine, module bean and filtered selection list.
 */
class HomeViewModel(application: Application, private val apiInterface: ApiInterface) : AndroidViewModel(application) {

    /**
     * Runs one fetch-and-build cycle. The engine must already have its contentView, because the
     * success path clears that view's pool before adding cards. The view is used for the scheduler
     * wiring and for the hideLoading calls.
     */
    fun onRefresh(view: BaseView, engine: TangramEngine) {
        // Asks for the modules of page key APP_HOME_PAGE, using the access token read from
        // SPCache. The observable passes through RxUtils.newSmartRecyclerSchedulers(view) before
        // subscribing, and the safe call means nothing is subscribed when compose yields null.
        apiInterface.getHomeItems(SPCache.readValue("access_token", ""), "APP_HOME_PAGE")
                .compose(RxUtils.newSmartRecyclerSchedulers(view))?.subscribe(object : BaseSmartSubscriber<ArrayList<HomeItemDataBean>>() {
                    // Receives the module list. Each HomeItemDataBean is matched on moduleCode,
                    // and a code that none of the when branches names produces no cards at all.
                    override fun handleSuccess(t: ArrayList<HomeItemDataBean>) {
                        // Empties the RecyclerView's recycled view pool before any card is
                        // rebuilt, so view holders cached from the previous layout are not reused
                        // by the new cards.
                        engine.contentView.recycledViewPool.clear()
                        // Handles modules strictly in response order. Because cards are appended
                        // one after another, a response listing StarGift before Brand shows
                        // StarGift's title, both image rows and its divider above the brand list.
                        t.forEach { bean ->
                            when (bean.moduleCode) {
                                "Banner" -> {
                                    // A null or empty datas list skips the whole branch. In that
                                    // case setData is not called and the engine keeps the content
                                    // it already had.
                                    bean.datas?.takeIf { it.isNotEmpty() }?.let {
                                        // Each banner entry wraps its data bean unchanged and with
                                        // no per-item type; only the wrapper card carries the
                                        // banner type and the module code as its id.
                                        val items = ArrayList<Item>()
                                        // Keeps the response order of the banner entries, so the
                                        // first entry in datas becomes the first banner item.
                                        it.forEach {
                                            items.add(Item(
                                                    dataBean = it
                                            ))
                                        }
                                        //轮播图
                                        val dataBean = NewHomeItemDataBean(
                                                type = "banner",
                                                id = bean.moduleCode,
                                                items = items
                                        )
                                        // Wraps the single banner card in a JSONArray and passes
                                        // it to setData, which replaces the engine's whole data
                                        // set instead of appending. Cards appended by modules that
                                        // came earlier in the response are therefore dropped, and
                                        // modules that come later append below the banner.
                                        engine.setData(
                                                JSONArray().put(
                                                        JSONObject(Gson().toJson(dataBean))
                                                )
                                        )
                                        // Hides the loading indicator once the banner card is set;
                                        // no other success branch calls hideLoading.
                                        view.hideLoading()
                                    }
                                }
                                "StarShowField" -> {
                                    // Like every branch, nothing is built when this module carries
                                    // no entries, so no empty section header is left behind.
                                    bean.datas?.takeIf { it.isNotEmpty() }?.let {
                                        val items = ArrayList<Item>()
                                        it.forEach {
                                            // Writes code 6 into each data bean before wrapping
                                            // it. The bean is changed in place, so the entries of
                                            // the response list keep the new type afterwards.
                                            it.type = "6"
                                            // Wraps the bean as a star_show item; the type string
                                            // on the item and the code on the bean are set
                                            // separately.
                                            items.add(Item(
                                                    type = "star_show",
                                                    dataBean = it
                                            ))
                                        }
                                        // Section header card: a one-column container whose only
                                        // item is a title item carrying the module name.
                                        val title = NewHomeItemDataBean(
                                                "container-oneColumn",
                                                items = listOf(
                                                        Item(
                                                                title = bean.moduleName,
                                                                type = "title"
                                                        )
                                                )
                                        )
                                        // Holds the star_show items in their own one-column
                                        // container, separate from the header card.
                                        val data = NewHomeItemDataBean(
                                                "container-oneColumn",
                                                items = items
                                        )
                                        // Each card goes through the same steps: Gson turns the
                                        // object into a string, JSONObject parses it back,
                                        // parseSingleData turns that into a card, and appendWith
                                        // adds it at the end. Header, list and divider are
                                        // appended in that order.
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(title))))
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(data))))
                                        // Divider card: a single line item with margin entries 25,
                                        // null, 25, null. Only the first and third entries get a
                                        // value, and the other two are written as JSON nulls.
                                        engine.appendWith(
                                                engine.parseSingleData(
                                                        JSONObject(
                                                                Gson().toJson(
                                                                        NewHomeItemDataBean(
                                                                                "container-oneColumn",
                                                                                items = listOf(
                                                                                        Item(
                                                                                                type = "line",
                                                                                                style = Style(
                                                                                                        margin = arrayListOf(
                                                                                                                "25",
                                                                                                                null,
                                                                                                                "25",
                                                                                                                null
                                                                                                        )
                                                                                                )
                                                                                        )
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                    }
                                }
                                "Brand" -> {
                                    // Nothing is appended for an empty brand list, not even the
                                    // divider below.
                                    bean.datas?.takeIf { it.isNotEmpty() }?.let {
                                        val items = ArrayList<Item>()
                                        it.forEach {
                                            // Writes code 8 into each brand data bean before
                                            // wrapping it as a brand item. Unlike StarShowField,
                                            // this branch adds no title card, only the list and a
                                            // divider.
                                            it.type = "8"
                                            items.add(Item(
                                                    type = "brand",
                                                    dataBean = it
                                            ))
                                        }
                                        // Named argument form of the same one-column container the
                                        // other branches build positionally.
                                        val data = NewHomeItemDataBean(
                                                type = "container-oneColumn",
                                                items = items
                                        )
                                        // Appends the brand list first, then the divider below it.
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(data))))
                                        engine.appendWith(
                                                engine.parseSingleData(
                                                        JSONObject(
                                                                Gson().toJson(
                                                                        NewHomeItemDataBean(
                                                                                "container-oneColumn",
                                                                                items = listOf(
                                                                                        Item(
                                                                                                type = "line",
                                                                                                style = Style(
                                                                                                        margin = arrayListOf(
                                                                                                                "25",
                                                                                                                null,
                                                                                                                "25",
                                                                                                                null
                                                                                                        )
                                                                                                )
                                                                                        )
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )
                                    }
                                }
                                "QualityRecommendation" -> {
                                    // Builds a title card plus a two-column product grid; an empty
                                    // list skips both.
                                    bean.datas?.takeIf { it.isNotEmpty() }?.let {
                                        val items = ArrayList<Item>()
                                        it.forEach {
                                            // Writes code 2 into each recommendation bean and
                                            // wraps it as a product_detail item.
                                            it.type = "2"
                                            // Builds a fresh 5:6 dimension ratio style for every
                                            // item, so each cell's height is tied to its width.
                                            val style = Style(dimensionRatio = "5:6")
                                            items.add(Item(
                                                    type = "product_detail",
                                                    style = style,
                                                    dataBean = it
                                            ))
                                        }
                                        // Despite its name, data holds only the title card; the
                                        // products go in data2.
                                        val data = NewHomeItemDataBean(
                                                "container-oneColumn",
                                                items = listOf(
                                                        Item(
                                                                title = bean.moduleName,
                                                                type = "title"
                                                        )
                                                )
                                        )
                                        // Two-column grid with gaps of 12 in both directions and a
                                        // padding array whose only value is the third entry, 12.
                                        // Products fill rows of two, so five products give three
                                        // rows, with one product in the last row.
                                        val data2 = NewHomeItemDataBean(
                                                "container-twoColumn",
                                                items = items,
                                                style = Style(
                                                        hGap = "12",
                                                        vGap = "12",
                                                        padding = arrayListOf(
                                                                null,
                                                                null,
                                                                "12",
                                                                null
                                                        )
                                                )
                                        )

                                        // Appends the title, then the grid; no divider card
                                        // follows this module, unlike StarShowField, Brand and
                                        // StarGift.
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(data))))
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(data2))))
                                    }
                                }
                                "BuyerRecommendation" -> {
                                    // Here the title is the first item of the same list as the
                                    // products, not a separate card, so the title and the
                                    // buy_commend items share one one-column container.
                                    bean.datas?.takeIf { it.isNotEmpty() }?.let {
                                        val items = ArrayList<Item>()
                                        // Added before the loop so the title stays at index 0,
                                        // ahead of every recommendation.
                                        items.add(
                                                Item(
                                                        title = bean.moduleName,
                                                        type = "title"
                                                )
                                        )
                                        // Each entry keeps its data bean unchanged; no type code
                                        // is written into it here.
                                        it.forEach {
                                            items.add(
                                                    Item(
                                                            type = "buy_commend",
                                                            dataBean = it
                                                    )
                                            )
                                        }
                                        val data = NewHomeItemDataBean(
                                                "container-oneColumn",
                                                items = items
                                        )
                                        // Appended only when there are entries, unlike the shop
                                        // card that follows.
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(data))))
                                    }
                                    // Sits outside the datas check, so the shop card is appended
                                    // whenever a BuyerRecommendation module is present, even one
                                    // with no entries.
                                    engine.appendWith(
                                            engine.parseSingleData(
                                                    JSONObject(
                                                            Gson().toJson(
                                                                    NewHomeItemDataBean(
                                                                            "container-oneColumn",
                                                                            items = listOf(
                                                                                    Item(
                                                                                            type = "shop"
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )
                                            )
                                    )
                                }
                                "StarGift" -> {
                                    // Splits the first four gift entries into two rows. Entries at
                                    // index 4 or higher match no branch of the when and are not
                                    // shown.
                                    bean.datas?.takeIf { it.isNotEmpty() }?.let {
                                        val banner1 = ArrayList<Item>()
                                        val banner2 = ArrayList<Item>()
                                        // The index decides both row and ratio. Index 0 goes first
                                        // in row one at 3:2 and index 1 second at 4:5; index 2
                                        // goes first in row two at 4:5 and index 3 second at 3:2.
                                        // The wide and narrow images therefore swap sides between
                                        // the rows.
                                        it.forEachIndexed { index, dataBean ->
                                            when (index) {
                                                // A response with only one or two entries leaves
                                                // banner2 empty, so the second row card is still
                                                // appended but holds no items.
                                                0 -> banner1.add(
                                                        Item(
                                                                dataBean = dataBean,
                                                                type = "banner_img",
                                                                style = Style(dimensionRatio = "3:2")
                                                        )
                                                )
                                                1 -> banner1.add(
                                                        Item(
                                                                dataBean = dataBean,
                                                                type = "banner_img",
                                                                style = Style(dimensionRatio = "4:5")
                                                        )
                                                )
                                                2 -> banner2.add(
                                                        Item(
                                                                dataBean = dataBean,
                                                                type = "banner_img",
                                                                style = Style(dimensionRatio = "4:5")
                                                        )
                                                )
                                                3 -> banner2.add(
                                                        Item(
                                                                dataBean = dataBean,
                                                                type = "banner_img",
                                                                style = Style(dimensionRatio = "3:2")
                                                        )
                                                )
                                            }
                                        }

                                        // Section header card with the module name, built the same
                                        // way as in the other titled branches.
                                        val title = NewHomeItemDataBean(
                                                "container-oneColumn",
                                                items = listOf(
                                                        Item(
                                                                title = bean.moduleName,
                                                                type = "title"
                                                        )
                                                )
                                        )
                                        // The single cols value, 65.5, is given to the first row,
                                        // whose first item is the 3:2 image. Margins null, 12,
                                        // null, 12 set only the second and fourth entries.
                                        val data1 = NewHomeItemDataBean(
                                                "container-twoColumn",
                                                style = Style(
                                                        margin = arrayListOf(null, "12", null, "12"),
                                                        cols = arrayListOf(65.5)
                                                ),
                                                items = banner1
                                        )
                                        // The second row gives 34.5 to its first column, whose
                                        // first item is the 4:5 image. Since 65.5 plus 34.5 is
                                        // 100, the narrow and wide slots sit on opposite sides
                                        // from row one. The margins match row one so the rows line
                                        // up.
                                        val data2 = NewHomeItemDataBean(
                                                "container-twoColumn",
                                                style = Style(
                                                        margin = arrayListOf(null, "12", null, "12"),
                                                        cols = arrayListOf(34.5)
                                                ),
                                                items = banner2
                                        )
                                        // Appends the header, both image rows and then a divider,
                                        // in that order.
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(title))))
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(data1))))
                                        engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(data2))))
                                        engine.appendWith(
                                                engine.parseSingleData(
                                                        JSONObject(
                                                                Gson().toJson(
                                                                        NewHomeItemDataBean(
                                                                                "container-oneColumn",
                                                                                items = listOf(
                                                                                        Item(
                                                                                                type = "line",
                                                                                                style = Style(
                                                                                                        margin = arrayListOf(
                                                                                                                "25",
                                                                                                                null,
                                                                                                                "25",
                                                                                                                null
                                                                                                        )
                                                                                                )
                                                                                        )
                                                                                )
                                                                        )
                                                                )
                                                        )
                                                )
                                        )

                                    }
                                }
                                "HotSelection" -> {
                                    // Keeps only selections with at least one commodity, so tab
                                    // positions index this filtered list. filter returns a list
                                    // rather than null, so even when every entry lacks
                                    // commodities, the header, an empty tab bar and an empty
                                    // scroll card are still appended.
                                    bean.datas?.takeIf { it.isNotEmpty() }
                                            ?.filter { it.commoditys?.isNotEmpty() == true }?.let {
                                                // tabs holds one title-only item per kept selection
                                                // for the tab bar. datas holds the product items of
                                                // the selected tab and is shared with the listener
                                                // below.
                                                val tabs = ArrayList<Item>()
                                                val datas = ArrayList<Item>()
                                                // One tab per filtered selection, in the same order,
                                                // which keeps tab positions and list indexes
                                                // matched.
                                                it.forEach {
                                                    tabs.add(
                                                            Item(
                                                                    title = it.title
                                                            )
                                                    )
                                                }

                                                // Card width is a quarter of the value
                                                // UiUtils.getWidth returns, converted with px2dp; a
                                                // value of 1080 gives 270 before conversion.
                                                val itemWidth =
                                                        UiUtils.px2dp(
                                                                getApplication(),
                                                                (UiUtils.getWidth() / 4).toFloat()
                                                        )
                                                // Height divides by 5 first and then doubles, so
                                                // 1080 gives 216 and then 432 before px2dp.
                                                val itemHeight =
                                                        UiUtils.px2dp(
                                                                getApplication(),
                                                                (UiUtils.getWidth() / 5 * 2).toFloat()
                                                        )

                                                // Registers the listener with the engine under the
                                                // OnTabSelectListener class. It captures the
                                                // filtered list, datas, the module bean and both
                                                // sizes from this refresh.
                                                engine.register(
                                                        OnTabSelectListener::class.java,
                                                        object : OnTabSelectListener {
                                                            // Rebuilds the product card for the chosen tab.
                                                            // position indexes the filtered selection list, so
                                                            // it must lie within that list's range; the tab bar
                                                            // is built from the same list, which keeps the two
                                                            // ranges matched.
                                                            override fun onTabSelect(position: Int) {
                                                                // Empties the shared list first so products from the
                                                                // previously selected tab do not remain. Cards
                                                                // already appended were built from their own parsed
                                                                // JSON, so clearing the list does not change them.
                                                                datas.clear()
                                                                // In this lambda the outer it is the filtered
                                                                // selection list; inside the takeIf chain, it
                                                                // becomes the chosen selection's commodity list.
                                                                it[position].commoditys?.takeIf { it.isNotEmpty() }?.let {
                                                                    // Uses the same 5:6 product items as the initial
                                                                    // fill below, so switching tabs does not change item
                                                                    // shape.
                                                                    it.forEach { commodity ->
                                                                        datas.add(
                                                                                Item(
                                                                                        type = "product",
                                                                                        style = Style(
                                                                                                dimensionRatio = "5:6"
                                                                                        ),
                                                                                        commodity = commodity
                                                                                )
                                                                        )
                                                                    }
                                                                }


                                                                // Finds the scroll card by the module code it was
                                                                // given as id. If no card carries that id, nothing
                                                                // is replaced.
                                                                engine.findCardById(bean.moduleCode)?.let {
                                                                    // The replacement card repeats the style of data3,
                                                                    // so the page size, the gap and the side scroll
                                                                    // margins stay the same across tabs.
                                                                    engine.replace(
                                                                            it, engine.parseSingleData(
                                                                            JSONObject(
                                                                                    Gson().toJson(
                                                                                            NewHomeItemDataBean(
                                                                                                    type = "container-scroll",
                                                                                                    id = bean.moduleCode,
                                                                                                    items = datas,
                                                                                                    style = Style(
                                                                                                            hGap = "12",
                                                                                                            pageHeight = itemHeight,
                                                                                                            pageWidth = itemWidth,
                                                                                                            scrollMarginLeft = 12,
                                                                                                            scrollMarginRight = 12
                                                                                                    )
                                                                                            )
                                                                                    )
                                                                            )
                                                                    )
                                                                    )
                                                                }
                                                            }

                                                            // Selecting the tab that is already shown does
                                                            // nothing.
                                                            override fun onTabReselect(position: Int) {
                                                            }
                                                        }
                                                )

                                                // Section header card holding the module name,
                                                // appended above the tab bar.
                                                val title = NewHomeItemDataBean(
                                                        "container-oneColumn",
                                                        items = listOf(
                                                                Item(
                                                                        title = bean.moduleName,
                                                                        type = "title"
                                                                )
                                                        )
                                                )
                                                // Tab bar card of type vip_title holding the tab
                                                // items; only the third margin entry is set, to 12.
                                                val tabBar = NewHomeItemDataBean(
                                                        "vip_title",
                                                        items = tabs,
                                                        style = Style(
                                                                margin = arrayListOf(null, null, "12", null)
                                                        )
                                                )

                                                // the first tab is shown initially
                                                it.firstOrNull()?.commoditys?.let {
                                                    // Fills datas with the first selection's products so
                                                    // the scroll card starts on tab 0. An empty filtered
                                                    // list leaves datas empty.
                                                    it.forEach { commodity ->
                                                        datas.add(
                                                                Item(
                                                                        type = "product",
                                                                        style = Style(
                                                                                dimensionRatio = "5:6"
                                                                        ),
                                                                        commodity = commodity
                                                                )
                                                        )
                                                    }
                                                }

                                                // The scroll card takes the module code as its id,
                                                // which is the key findCardById uses when a tab is
                                                // selected.
                                                val data3 = NewHomeItemDataBean(
                                                        type = "container-scroll",
                                                        id = bean.moduleCode,
                                                        items = datas,
                                                        style = Style(
                                                                hGap = "12",
                                                                pageHeight = itemHeight,
                                                                pageWidth = itemWidth,
                                                                scrollMarginLeft = 12,
                                                                scrollMarginRight = 12
                                                        )
                                                )
                                                // Appends the header, the tab bar and the scroll
                                                // card, in that order.
                                                engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(title))))
                                                engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(tabBar))))
                                                engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(data3))))

                                            }

                                    // Play card width is four fifths of the screen value and does
                                    // not depend on any selection data; 1080 gives 216 and then
                                    // 864 before px2dp.
                                    val playItemWidth =
                                            UiUtils.px2dp(
                                                    getApplication(),
                                                    (UiUtils.getWidth() / 5 * 4).toFloat()
                                            )
                                    // Height uses the same expression as the width, so the two
                                    // values are equal and the play cards come out square.
                                    val playItemHeight =
                                            UiUtils.px2dp(
                                                    getApplication(),
                                                    (UiUtils.getWidth() / 5 * 4).toFloat()
                                            )
                                    // Two fixed play entries, each passing a leading positional
                                    // argument to Item. imgUrl carries a drawable resource id
                                    // converted to a decimal string, and the titles come from
                                    // string resources through UiUtils.getString2.
                                    val playItems = listOf(
                                            Item(
                                                    "star_vip",
                                                    imgUrl = R.drawable.star_animation.toString(),
                                                    title = UiUtils.getString2(
                                                            getApplication(),
                                                            R.string.home_star_anim_content_vip
                                                    ),
                                                    type = "star_play"
                                            ),
                                            Item(
                                                    "star_deposit",
                                                    imgUrl = R.drawable.deposit_animation.toString(),
                                                    title = UiUtils.getString2(
                                                            getApplication(),
                                                            R.string.home_star_anim_content_deposit
                                                    ),
                                                    type = "star_play"
                                            )
                                    )
                                    // Its id adds _play to the module code, so it stays distinct
                                    // from the selection scroll card that findCardById looks up.
                                    val playData = NewHomeItemDataBean(
                                            type = "container-scroll",
                                            id = "${bean.moduleCode}_play",
                                            items = playItems,
                                            style = Style(
                                                    hGap = "12",
                                                    pageHeight = playItemHeight,
                                                    pageWidth = playItemWidth,
                                                    scrollMarginLeft = 12,
                                                    scrollMarginRight = 12
                                            )
                                    )
                                    // Divider before the play section. It is appended even when
                                    // the check below skips that section, and its first margin
                                    // entry is 20 where the other dividers use 25.
                                    engine.appendWith(
                                            engine.parseSingleData(
                                                    JSONObject(
                                                            Gson().toJson(
                                                                    NewHomeItemDataBean(
                                                                            "container-oneColumn",
                                                                            items = listOf(
                                                                                    Item(
                                                                                            type = "line",
                                                                                            style = Style(
                                                                                                    margin = arrayListOf(
                                                                                                            "20",
                                                                                                            null,
                                                                                                            "25",
                                                                                                            null
                                                                                                    )
                                                                                            )
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )
                                            )
                                    )

                                    // return@forEach leaves only the current module's lambda and
                                    // works like continue. When isOpenUserPeriodCard is 1 and
                                    // isOpenCard is anything other than 1, the play title, the
                                    // play cards and the closing divider are left out, and the
                                    // next module is processed.
                                    if (SPCache.readValue(
                                                    "isOpenUserPeriodCard",
                                                    0
                                            ) == 1 && SPCache.readValue("isOpenCard", 0) != 1
                                    ) return@forEach

                                    //星洞玩法
                                    engine.appendWith(
                                            engine.parseSingleData(
                                                    JSONObject(
                                                            Gson().toJson(
                                                                    NewHomeItemDataBean(
                                                                            "container-oneColumn",
                                                                            items = listOf(
                                                                                    Item(
                                                                                            title = "星洞玩法",
                                                                                            type = "title"
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )
                                            )
                                    )
                                    // Appends the two play cards built above, after the fixed
                                    // title card.
                                    engine.appendWith(engine.parseSingleData(JSONObject(Gson().toJson(playData))))

                                    // Closing divider for the play section; only its third margin
                                    // entry is set.
                                    engine.appendWith(
                                            engine.parseSingleData(
                                                    JSONObject(
                                                            Gson().toJson(
                                                                    NewHomeItemDataBean(
                                                                            "container-oneColumn",
                                                                            items = listOf(
                                                                                    Item(
                                                                                            type = "line",
                                                                                            style = Style(
                                                                                                    margin = arrayListOf(
                                                                                                            null,
                                                                                                            null,
                                                                                                            "25",
                                                                                                            null
                                                                                                    )
                                                                                            )
                                                                                    )
                                                                            )
                                                                    )
                                                            )
                                                    )
                                            )
                                    )
                                }

                            }
                        }
                    }

                    // Only hides the loading indicator. The pool is not cleared and nothing is
                    // appended, so the engine keeps whatever cards an earlier refresh left.
                    override fun handleFailure(failMsg: String) {
                        view.hideLoading()
                    }
                })
    }

    /**
     * Sets a SwitchMainViewPagerModel carrying 1 on the shared switchMainViewPager holder. It
     * neither reads nor changes any engine state and does not depend on onRefresh having run.
     */
    fun switchToHomeTab() {
        SwitchMainViewPagerViewModel.switchMainViewPager
                .setValue(
                        SwitchMainViewPagerModel(1)
                )
    }

}
