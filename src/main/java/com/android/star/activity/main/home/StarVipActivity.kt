/*
 * Presents the membership screen with a top GIF that plays once. Its two buttons lead either to
 * the annual card purchase screen or to an HTML page for the learn-more link.
 */
package com.android.star.activity.main.home

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityStarVipLayoutBinding
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

class StarVipActivity(private val layoutId: Int = R.layout.activity_star_vip_layout) :
    StarBaseActivity<ActivityStarVipLayoutBinding>() {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.toolbarCustomLayout?.let {
            initToolbarView(it)
        }
        binding?.setStarVipActivity(this)

        val gifDrawable = GifDrawable(resources, R.drawable.star_vip_top)
        // A loop count of 1 makes the animation stop after one playthrough instead of repeating.
        gifDrawable.loopCount = 1
        findViewById<GifImageView>(R.id.gifImageView).setImageDrawable(gifDrawable)
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.frYt_buy_star_card -> {
                ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
            }
            R.id.frYt_learn_more -> {
                // The page address comes from ConstantsH5Url.knowBrandUrl and is passed as the
                // "url" extra to the HTML toolbar activity.
                ARouter.getInstance().build("/html/SmartHtmlToolbarActivity").withString("url", ConstantsH5Url.knowBrandUrl).navigation()
            }
        }
    }

    override fun initData() {

    }

}
