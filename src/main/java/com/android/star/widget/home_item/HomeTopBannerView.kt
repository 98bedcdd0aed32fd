/*
 * Turns the cell's "items" JSON array into a list of Item objects and shows them as a Banner
 * carousel with a title line. Each item's dataBean is written back to a JSON string and handed to
 * HomeBannerLoader as that slide's image source, so banner positions and list indices match. A
 * page-change listener keeps the title text and selected state in step with the current slide. A
 * click on a slide logs a GrowingIO event and navigates through UiUtils.jumpByDataType. cellInited
 * must run first to look up the views; until then the safe-call chains do nothing.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.android.star.R
import com.android.star.model.home.Item
import com.android.star.utils.UiUtils
import com.android.star.widget.banner_loader.HomeBannerLoader
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.growingio.android.sdk.collection.GrowingIO
import com.tmall.wireless.tangram.structure.BaseCell
import com.youth.banner.Banner
import com.youth.banner.BannerConfig

class HomeTopBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutResId: Int = R.layout.home_top_banner_view,
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutResId) {
    private var bannerView: Banner? = null
    private var titleView: TextView? = null
    override fun postBindView(cell: BaseCell<*>?) {
        // A null cell gives the text "null", which Gson parses to null. That case, a null result
        // or an empty list all end the bind here and leave the banner as it was.
        val itemJsonObjects = Gson().fromJson<List<Item>>(
            cell?.optJsonArrayParam("items").toString(),
            object : TypeToken<List<Item?>?>() {}.type
        )
            ?.takeIf { it.isNotEmpty() } ?: return

        // Index i here matches itemJsonObjects[i], which lets the click and page callbacks map a
        // slide position back to its item.
        val bannerList: MutableList<String> = ArrayList()
        val gson = Gson()
        itemJsonObjects.forEach {
            bannerList.add(gson.toJson(it.dataBean))
        }
        val onPageChangeListener = object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                val itemBean = itemJsonObjects[position].dataBean
                itemBean?.run {
                    // The title is selected for every style except exactly "WHITE", and a null
                    // style counts as selected.
                    titleView?.isSelected = style != "WHITE"
                    titleView?.text = buttonDesc
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        bannerView?.setIndicatorGravity(BannerConfig.RIGHT)
            ?.setImages(bannerList)
            ?.setImageLoader(HomeBannerLoader())
            ?.start()
            ?.setOnBannerListener {
                // Banner positions are zero-based, so the first slide logs "EbannerPort1Click".
                // The same name is stored as the source_evar variable.
                GrowingIO.getInstance().track("EbannerPort${it + 1}Click")
                GrowingIO.getInstance().setEvar("source_evar", "EbannerPort${it + 1}Click")
                val itemBean = itemJsonObjects[it].dataBean
                itemBean?.run {
                    UiUtils.jumpByDataType(this)
                }
            }
            ?.setOnPageChangeListener(onPageChangeListener)
        // Called by hand so the title shows the first slide before any page change. The early
        // return above guarantees that index 0 exists.
        onPageChangeListener.onPageSelected(0)
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        mView?.run {
            bannerView = findViewById(R.id.banner)
            titleView = findViewById(R.id.tv_top_banner_title)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {}
}
