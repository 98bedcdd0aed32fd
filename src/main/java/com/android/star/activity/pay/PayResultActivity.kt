/*
 * Shows the result screen after a payment, renewal, withdrawal or recharge, then sends the user on
 * to the next screen. The type string is injected from the Intent and drives every branch. In
 * initView it sets which layout block is visible, the text of the buttons and titles, which
 * GrowingIO events fire and whether a success event is posted on EventBus. onViewClick and
 * onBackPressed branch on the same string to choose the destination and the events to post. A null
 * type, or one that matches no branch, leaves the layout as inflated.
 */
package com.android.star.activity.pay

import android.animation.Animator
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.model.pay.NewSpringModel
import com.android.star.model.pay.PayCoinsSuccessModel
import com.android.star.model.pay.PayEnjoySuccessModel
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.StarAppShareSpringAppDialogFragment
import com.growingio.android.sdk.collection.GrowingIO

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 支付结果
 */

class PayResultActivity : BaseActivity, View.OnClickListener {

    /**
     * A plain public field with no accessor, so the injector can assign it straight from the
     * "type" extra. Matching against the literals below is case-sensitive.
     */
    @JvmField
    var type: String? = null

    @JvmField
    var periodCardCategoryId: String? = null

    @JvmField
    var purchaseId: String? = null

    /**
     * Kept so getLayoutId returns whatever the constructor received.
     */
    private val layoutId: Int

    @JvmOverloads constructor(layoutId: Int = R.layout.activity_pay_result_layout) {
        this.layoutId = layoutId
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_open_star_card).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_see_details).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_back_to_the_homepage).setOnClickListener(this)
        // A null type skips the whole when, so no block is shown or hidden and no event fires.
        type?.also {
            when (it) {
                "STAR_DELIGHTFUL_CARD" -> {
                    findViewById<LinearLayout>(R.id.liYt_star_card).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_open_star_card).text = "查看详情"
                }
                "star_card" -> {
                    findViewById<LinearLayout>(R.id.liYt_star_card).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.GONE

                    // growingIO 埋点
                    val growingIO = GrowingIO.getInstance()
                    val mJsonObject = JSONObject()
                    // Maps card category ids "1", "2" and "3" to cardStar_var values "2", "4" and
                    // "6". For example, category "2" tracks EbuycardPayFinish with
                    // {"cardStar_var":"4"}. Any other id, or null, tracks nothing.
                    when (periodCardCategoryId) {
                        "1" -> {
                            run {
                                mJsonObject.put("cardStar_var", "2")
                                growingIO.track("EbuycardPayFinish", mJsonObject)
                            }
                        }
                        "2" -> {
                            mJsonObject.put("cardStar_var", "4")
                            growingIO.track("EbuycardPayFinish", mJsonObject)
                        }
                        "3" -> {
                            mJsonObject.put("cardStar_var", "6")
                            growingIO.track("EbuycardPayFinish", mJsonObject)
                        }
                    }
                }
                "error" -> {
                    findViewById<LinearLayout>(R.id.liYt_star_card).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_Pay_result).text = "支付失败"
                    findViewById<TextView>(R.id.tv_open_star_card).text = "联系客服"
                }
                "product" -> {
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.VISIBLE
                    val imgPaySuccess = findViewById<LottieAnimationView>(R.id.img_pay_success)
                    // The system-time request waits until the success animation finishes, so the
                    // share dialog can only appear after the animation ends.
                    imgPaySuccess.addAnimatorListener(object : Animator.AnimatorListener {
                        override fun onAnimationRepeat(animator: Animator?) {}

                        override fun onAnimationEnd(animator: Animator?) {
                            // Passes the stored access token, or an empty string if none is saved,
                            // to the system-time call.
                            val subscription = StarHttpMethod.getApiService()?.getSystemTime(SPCache.readValue("access_token", ""))

                            subscription!!.compose(RxUtils.smartRecyclerSchedulers(this@PayResultActivity))
                                    .subscribe(object : BaseSmartSubscriber<NewSpringModel>() {
                                        override fun handleSuccess(t: NewSpringModel) {
                                            // 返回的时间在区间内时弹出分享框
                                            if (t.status == 200) {
                                                if (t.data!! > 1560787200000 && t.data!! < 1561046399000) {
                                                    val mStarAppShareDialogFragment = StarAppShareSpringAppDialogFragment()
                                                    mStarAppShareDialogFragment.show(supportFragmentManager, "javaClass")
                                                }
                                            }
                                        }

                                        override fun handleFailure(failMsg: String) {

                                        }

                                    })

                        }

                        override fun onAnimationCancel(animator: Animator?) {}

                        override fun onAnimationStart(animator: Animator?) {}
                    })

                    // growingIO 埋点
                    val mGrowingIO = GrowingIO.getInstance()
                    // These three events are tracked as soon as the product branch runs, without
                    // waiting for the animation.
                    mGrowingIO.track("EtryorderPayFinish")
                    mGrowingIO.track("EviporderPayFinish")
                    mGrowingIO.track("EtryorderFinish")
                }
                "H5_ACTIVITY11" -> {
                    findViewById<TextView>(R.id.tv_custom_title).text = "购买成功"
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_title).text = "购买成功"
                    findViewById<TextView>(R.id.withdrawal_txt).visibility = View.GONE
                    // Hiding btn_layout removes the navigation buttons for this type, so only back
                    // navigation remains.
                    findViewById<LinearLayout>(R.id.btn_layout).visibility = View.GONE
                }

                "WITHDRAWAL" -> {
                    findViewById<TextView>(R.id.tv_custom_title).text = "申请提现成功"
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_title).text = "申请提现成功"
                    findViewById<TextView>(R.id.withdrawal_txt).visibility = View.VISIBLE
                    // For this type tv_see_details reads as going home and tv_back_to_the_homepage
                    // reads as viewing the balance. onViewClick handles both ids to match these
                    // labels.
                    findViewById<TextView>(R.id.tv_see_details).text = "回到首页"
                    findViewById<TextView>(R.id.tv_back_to_the_homepage).text = "查看余额"
                }


                // 支付成功
                "ENJOY_CARD_TYPE" -> {
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_title).text = getString(R.string.payment_successful)
                    findViewById<TextView>(R.id.tv_see_details).text = "挑选商品"
                    findViewById<TextView>(R.id.tv_back_to_the_homepage).text = "查看卡包"
                    // Posts the success event every time initView runs for this type, so
                    // subscribers may receive it more than once if the view is set up again.
                    EventBus.getDefault().post(PayEnjoySuccessModel(true))
                }
                // 续费
                "RENEW_TYPE" -> {
                    // Renewal shows the same star-card block and "查看详情" label as
                    // STAR_DELIGHTFUL_CARD.
                    findViewById<LinearLayout>(R.id.liYt_star_card).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_open_star_card).text = "查看详情"
                }

                // 支付成功
                "ENJOY_CARD_TYPE_RENEWAL" -> {
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_title).text = getString(R.string.payment_successful)
                    findViewById<TextView>(R.id.tv_see_details).text = "挑选商品"
                    findViewById<TextView>(R.id.tv_back_to_the_homepage).text = "查看卡包"
                    EventBus.getDefault().post(PayEnjoySuccessModel(true))
                }

                "COINSPAYSUCCESS" -> {
                    findViewById<TextView>(R.id.tv_custom_title).text = "充值成功"
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_title).text = "充值成功"
                    findViewById<TextView>(R.id.withdrawal_txt).visibility = View.GONE
                    findViewById<TextView>(R.id.tv_see_details).text = "回到首页"
                    findViewById<TextView>(R.id.tv_back_to_the_homepage).text = "查看余额"
                }

                "RENT_BY_INFINITE_CARD" -> {
                    findViewById<LinearLayout>(R.id.liYt_product).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_title).text = getString(R.string.payment_successful)
                    findViewById<TextView>(R.id.tv_see_details).text = "查看详情"
                    findViewById<TextView>(R.id.tv_back_to_the_homepage).text = "回到首页"
                }
            }
        }
    }

    /**
     * Nothing is loaded here; everything on screen comes from the injected extras.
     */
    override fun loadData() {

    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.tv_open_star_card -> {
                // Both branches open the card bag and finish this screen once navigation arrives.
                // Only STAR_DELIGHTFUL_CARD first posts MineStarReLoadModel.
                if (TextUtils.equals("STAR_DELIGHTFUL_CARD", type)) {
                    EventBus.getDefault().post(MineStarReLoadModel(true))
                    ARouter.getInstance().build("/mine/MineCardBagActivity")
                            .navigation(this, object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    this@PayResultActivity.finish()
                                }
                            })
                } else {
                    ARouter.getInstance().build("/mine/MineCardBagActivity")
                            .navigation(this, object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    this@PayResultActivity.finish()
                                }
                            })
                }
            }
            // 回到首页
            R.id.tv_back_to_the_homepage -> {
                // Enjoy-card types open MineEnjoyNoCardAct with index 1 and close this screen once
                // it arrives.
                if ("ENJOY_CARD_TYPE" == type || "ENJOY_CARD_TYPE_RENEWAL" == type) {
                    ARouter.getInstance().build("/mine/MineEnjoyNoCardAct").withInt("index", 1)
                            .navigation(this, object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    this@PayResultActivity.finish()
                                }
                            })
                } else if ("WITHDRAWAL" == type || "COINSPAYSUCCESS" == type) {
                    // Withdrawal and recharge post PayCoinsSuccessModel, then just finish,
                    // returning to the previous screen.
                    EventBus.getDefault().post(PayCoinsSuccessModel(true))
                    this@PayResultActivity.finish()
                } else {
                    // The shared LiveData is set to tab 0 before navigating, so MainActivity sees
                    // that tab as the latest value. This screen is not finished in this branch.
                    SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(0)
                    ARouter.getInstance().build("/main/MainActivity").navigation()
                }
            }
            // 查看详情
            R.id.tv_see_details -> {
                // Infinite-card rentals go to the order detail for purchaseId.
                if (TextUtils.equals("RENT_BY_INFINITE_CARD", type)) {
                    ARouter.getInstance().build("/order/OrderDetailActivity")
                            .withString("purchaseId", purchaseId)
                            .navigation(this, object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    this@PayResultActivity.finish()
                                }
                            })
                } else if ("ENJOY_CARD_TYPE" == type || "ENJOY_CARD_TYPE_RENEWAL" == type) {
                    // Enjoy-card types select tab 1 of the main pager instead of tab 0.
                    SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
                    // 支付享卡
                    ARouter.getInstance().build("/main/MainActivity").navigation()
                } else if ("WITHDRAWAL" == type || "COINSPAYSUCCESS" == type) {
                    SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(0)
                    ARouter.getInstance().build("/main/MainActivity").navigation()
                } else if (purchaseId.isNullOrEmpty()) {
                    ARouter.getInstance().build("/mine/OrderListActivity").withInt("status", 0)
                            .navigation(this, object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    this@PayResultActivity.finish()
                                }
                            })
                } else {
                    ARouter.getInstance().build("/order/OrderDetailActivity")
                            .withString("purchaseId", purchaseId)
                            .navigation(this, object : NavCallback() {
                                override fun onArrival(postcard: Postcard) {
                                    this@PayResultActivity.finish()
                                }
                            })
                }
            }
        }
    }

    /**
     * Posts the reload event for the star card, or the coin event for withdrawal and recharge,
     * before the default back handling closes the screen. This lets listeners refresh on every way
     * out.
     */
    override fun onBackPressed() {
        if (TextUtils.equals("STAR_DELIGHTFUL_CARD", type)) {
            EventBus.getDefault().post(MineStarReLoadModel(true))
        } else if (TextUtils.equals("WITHDRAWAL", type) || TextUtils.equals("COINSPAYSUCCESS", type)) {
            EventBus.getDefault().post(PayCoinsSuccessModel(true))
        }
        super.onBackPressed()
    }
}
