/*
 * Shows the user's points total, passed in through ARouter injection, with back navigation and a
 * link to the points record screen opened by route path.
 */
package com.android.star.activity.mine

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import kotlinx.android.synthetic.main.activity_user_integral_layout.*

/**
 *积分
 */
class UserIntegralActivity(private val layoutRes: Int = R.layout.activity_user_integral_layout) :
    BaseActivity() {
    override fun getLayoutId() = layoutRes


    override fun loadData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        img_btn_back.setOnClickListener(this)
        tv_Get_record.setOnClickListener(this)
        // title is the activity's own title, and totalIntegral is shown as it stands at this
        // point, which is 0 unless it has been injected.
        tv_title.text = title
        tv_integral.text = totalIntegral.toString()
    }

    override fun onViewClick(id: Int) {
        when (id) {
            R.id.img_btn_back -> {
                onBackPressed()
            }
            R.id.tv_Get_record -> {
                // Opens the route /mine/UserIntegralRecordActivity without extras.
                ARouter.getInstance()
                    .build("/mine/UserIntegralRecordActivity")
                    .navigation()
            }
        }
    }

    // 由 UserIntegralActivity$$ARouter$$Autowired 从 Intent 的 "totalIntegral" 参数注入
    @JvmField
    var totalIntegral: Int = 0
}
