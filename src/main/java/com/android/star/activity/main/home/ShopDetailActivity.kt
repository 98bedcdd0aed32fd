/*
 * Shows a shop's pictures as a spaced three-column grid and routes taps either to the picture
 * viewer or back to the main screen. initView sets up the grid, then builds and binds a new
 * ShopDetailPictureAdapter each time the activity-scoped ShopDetailViewModel emits its pictures
 * list. Tapping a picture opens PictureDetailActivity with the tapped index as the "position"
 * extra, which that activity's injector copies into currentPosition.
 */
package com.android.star.activity.main.home

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.main.adapter.ShopDetailPictureAdapter
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityShopDetailLayoutBinding
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.jetpack.live.home.ShopDetailViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.utils.UiUtils
import com.android.star.widget.decoration.GridSpacingItemDecoration
import com.chad.library.adapter.base.BaseQuickAdapter

class ShopDetailActivity(private val layoutId: Int = R.layout.activity_shop_detail_layout) :
    StarBaseActivity<ActivityShopDetailLayoutBinding>(), BaseQuickAdapter.OnItemClickListener {
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.toolbarCustomLayout?.let {
            initToolbarView(it)
        }
        // Passes this activity into the layout binding so the layout's expressions can refer to
        // it.
        binding?.setShopDetailActivity(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            GridSpacingItemDecoration(
                3,
                UiUtils.getDimensionPixelSize2(this, R.dimen.custom_padding_half),
                false
            )
        )
        // The adapter is recreated on every emission and bound again to the same RecyclerView, so
        // the grid shows the latest list that was delivered.
        ViewModelProviders.of(this).get(ShopDetailViewModel::class.java).pictures.observe(this, Observer { pictures ->
            val shopDetailAdapter = ShopDetailPictureAdapter(R.layout.shop_detial_picture_item_layout, pictures)
            shopDetailAdapter.onItemClickListener = this
            shopDetailAdapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.frYt_see_more_product -> {
                // Navigation starts first and the LiveData value is set afterwards. Setting value
                // this way must happen on the main thread, which is where this click handler runs.
                ARouter.getInstance().build("/main/MainActivity").navigation()
                // Switch the main screen to its second page
                SwitchMainViewPagerViewModel.switchMainViewPager
                    .value = SwitchMainViewPagerModel(1)
            }
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        ARouter.getInstance().build("/main/PictureDetailActivity")
            .withInt("position", position).navigation()
    }

    override fun initData() {

    }

}
