/*
 * Shows the result after a star-coin code is activated and offers two ways to leave. Going home
 * opens the main route, then posts SwitchMainViewPagerModel(2) to the shared
 * SwitchMainViewPagerViewModel LiveData, and this branch never calls finish(). Viewing details
 * opens the star-coins route and finishes this screen only once that route arrives. Views are
 * looked up through the same lazy viewCache pattern the activation screen uses.
 */
package com.android.star.activity.mine.star_coins

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel

import java.util.HashMap

class StarCoinSuccessflyActivity(private val layoutId: Int = R.layout.activity_star_coin_activated_successfully) :
    BaseActivity() {
    /**
     * Filled on demand by findViewCached, keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun getLayoutId(): Int = layoutId
    override fun loadData() {

    }

    override fun onViewClick(i: Int) {
        when (i) {
            R.id.tv_back_to_the_homepage -> {
                ARouter.getInstance()
                    .build("/main/MainActivity")
                    .navigation()
                // postValue delivers on the main thread later, so observers get the value after
                // this click returns. If several posts happen before delivery, only the last one
                // reaches them.
                SwitchMainViewPagerViewModel.switchMainViewPager.postValue(
                    SwitchMainViewPagerModel(
                        2
                    )
                )
            }
            R.id.tv_see_details -> {
                ARouter.getInstance()
                    .build("/mine/StarCoinsActivity")
                    .navigation(
                        this@StarCoinSuccessflyActivity,
                        object : NavCallback() {
                            override fun onArrival(postcard: Postcard) {
                                // This screen is finished only from onArrival, not right when navigation
                                // starts.
                                finish()
                            }
                        })
            }
        }


    }

    /**
     * Only these two views get this activity as their click listener, and onViewClick ignores any
     * other id.
     */
    override fun initView(bundle: Bundle?) {
        (findViewCached(R.id.tv_see_details) as TextView).setOnClickListener(this)
        (findViewCached(R.id.tv_back_to_the_homepage) as TextView).setOnClickListener(this)
    }

    // Looks a view up once and keeps it for later calls
    override fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null looks the same as a missing entry, so ids that were not found are looked
        // up again on each call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

}
