/*
 * Renders one home-page promotion card for a Tangram cell and switches between two variants by the
 * cell's "id" param: exactly "star_vip", or anything else. cellInited caches the child views from
 * the base class's mView into nullable fields, and postBindView fills them: an animated cover from
 * a local GIF resource, a buy or enjoy card button, action and detail labels, and a title with one
 * phrase tinted. The buy and enjoy buttons check login before routing. The cover and detail button
 * route directly, or post a SwitchMainViewPagerModel(1). Until cellInited has run, the fields are
 * null and every update on them is skipped.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.UiUtils
import com.tmall.wireless.tangram.structure.BaseCell
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView
import pl.droidsonroids.gif.GifTextView

/**
 * 首页
 */
class HomeStarPlayItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId: Int = R.layout.home_star_play_item_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutId) {

    private var coverImage: GifImageView? = null

    private var titleView: TextView? = null

    private var buyStarCardView: GifTextView? = null

    private var enjoyCardView: TextView? = null

    private var actionTextView: TextView? = null

    private var detailButton: TextView? = null

    override fun postBindView(cell: BaseCell<*>?) {
        if (cell == null) {
            return
        }
        // imgUrl 为本地动图的资源 id
        val drawable = GifDrawable(resources, cell.optStringParam("imgUrl").toInt())
        drawable.setLoopCount(60000)
        coverImage?.setImageDrawable(drawable)

        // The variant test is repeated for each part below, so every part of one bind agrees on
        // the same branch.
        if (cell.optStringParam("id") == "star_vip") {
            // Each variant shows exactly one of the two card buttons and hides the other. A
            // recycled view that moves between variants therefore never shows both.
            buyStarCardView?.visibility = VISIBLE
            enjoyCardView?.visibility = GONE
            val multi = GifDrawable(resources, R.drawable.ic_home_buy_star_card) //构建动图drawable:这里用的本地动图
            multi.setLoopCount(60000)
            // The animation is set as the background, so the button's own text draws on top of it.
            buyStarCardView?.background = multi
            buyStarCardView?.setOnClickListener {
                // Routing happens only in onLoggedIn. onLoggedOut does nothing, so a logged-out
                // tap has no effect here.
                LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                    override fun onLoggedIn() {
                        ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
                    }

                    override fun onLoggedOut() {

                    }
                })
            }
        } else {
            buyStarCardView?.visibility = GONE
            enjoyCardView?.visibility = VISIBLE
            enjoyCardView?.setOnClickListener {
                LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                    override fun onLoggedIn() {
                        ARouter.getInstance().build("/mine/ActEnjoyCardDetail").navigation()
                    }

                    override fun onLoggedOut() {

                    }
                })
            }
        }

        // The cover and the detail button share the same routing. For VIP they open
        // StarVipActivity. Otherwise they set SwitchMainViewPagerModel(1) on the shared
        // switchMainViewPager for its observers to handle.
        coverImage?.setOnClickListener {
            if (cell.optStringParam("id") == "star_vip") {
                ARouter.getInstance().build("/main/StarVipActivity").navigation()
            } else {
                SwitchMainViewPagerViewModel.switchMainViewPager.setValue(
                    SwitchMainViewPagerModel(1)
                )
            }
        }

        detailButton?.setOnClickListener {
            if (cell.optStringParam("id") == "star_vip") {
                ARouter.getInstance().build("/main/StarVipActivity").navigation()
            } else {
                SwitchMainViewPagerViewModel.switchMainViewPager.setValue(
                    SwitchMainViewPagerModel(1)
                )
            }
        }

        actionTextView?.text = if (cell.optStringParam("id") == "star_vip") {
            context.getString(R.string.stars_txt)
        } else {
            context.getString(R.string.enjoy_txt)
        }

        // The detail labels are hardcoded here, while the action text comes from string resources.
        detailButton?.text = if (cell.optStringParam("id") == "star_vip") {
            "查看详情"
        } else {
            "查看体验商品"
        }

        // The tinted range comes from searching the title for a fixed phrase. The end is the start
        // plus the phrase's length: 13 characters for 免体验费，免押金，免配送费 and 5 for 免费体验， in the else
        // branch. If the phrase is absent, indexOf returns -1 and the title is shown untinted.
        if (cell.optStringParam("id") == "star_vip") {
            val title = SpannableString(cell.optStringParam("title"))
            val startIndex = title.indexOf("免体验费，免押金，免配送费")
            if (startIndex >= 0) {
                // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's start stays
                // uncoloured and text inserted at its end takes the colour.
                title.setSpan(
                    ForegroundColorSpan(
                        UiUtils.getColor(
                            context,
                            R.color.star_light
                        )
                    ), startIndex, startIndex + 13, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            titleView?.text = title
        } else {
            val title = SpannableString(cell.optStringParam("title"))
            val startIndex = title.indexOf("免费体验，")
            if (startIndex >= 0) {
                title.setSpan(
                    ForegroundColorSpan(
                        UiUtils.getColor(
                            context,
                            R.color.star_light
                        )
                    ), startIndex, startIndex + 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }

            titleView?.text = title
        }
    }

    /**
     * Nothing is released on unbind. Listeners and drawables stay until the next bind overwrites
     * them.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {

    }

    /**
     * The base initialisation runs first so that mView is available. If mView is null, every
     * cached view stays null.
     */
    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        mView?.let {
            coverImage = it.findViewById(R.id.gif_img_cover)
            titleView = it.findViewById(R.id.tv_title)
            buyStarCardView = it.findViewById(R.id.gif_tv_buy_star_card)
            enjoyCardView = it.findViewById(R.id.tv_buy_enjoy_star_card)
            actionTextView = it.findViewById(R.id.tv_action)
            detailButton = it.findViewById(R.id.tv_detail)
        }
    }
}
