package com.android.star.activity.mine

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.star.R
import com.android.star.activity.mine.adapter.MyEnjoyCardFragmentAdapter
import com.android.star.base.BaseActivity
import kotlinx.android.synthetic.main.activity_mine_card_bag_layout.*

/**
 * 卡包: the star-card tab and the unlimited-card tab, each a MineCardBagFra
 */
@Route(path = "/mine/MineCardBagActivity")
class MineCardBagActivity(private val layoutId: Int = R.layout.activity_mine_card_bag_layout) : BaseActivity() {

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**初始化视图**/
    override fun initView(savedInstanceState: Bundle?) {
        viewPager_card_bag.offscreenPageLimit = 2
    }

    override fun loadData() {
        // Each title becomes the fragment's "index": "星卡" loads the star cards, any other the unlimited cards
        val titleList = ArrayList<String>()
        titleList.add("星卡")
        titleList.add("畅享卡")
        viewPager_card_bag.adapter = MyEnjoyCardFragmentAdapter(titleList, supportFragmentManager)
        slidingTabLayout_card_bag.setViewPager(viewPager_card_bag)
    }

    override fun onViewClick(id: Int) {
    }
}
