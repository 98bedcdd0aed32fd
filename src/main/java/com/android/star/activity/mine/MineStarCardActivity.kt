/*
 * Shows the user's opened period card and, when the server allows it, a renewal offer. loadData
 * fetches the card and fills the header. When canRenew is "YES" it also calls loadRenewCards to
 * fill the benefits list, and it may start a countdown on the renewal button. The success handler
 * sets categoryId, periodCardId and price, and the renewal button's pay route reads them later, so
 * that route relies on the fetch having succeeded first. The user-info observer and the two event
 * handlers either reset the header or run loadData again.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.InterestsAdapter
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.base.WxShareStatusModel
import com.android.star.model.mine.OpenedUserPeriodCardResponseModel
import com.android.star.model.mine.RenewPeriodCardMOdel
import com.android.star.model.mine.ShowTipsAfterRenewModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import java.text.ParseException
import java.util.HashMap
import java.util.Objects
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import androidx.lifecycle.Observer

/**
 * 星空卡
 */
class MineStarCardActivity(private val layoutId: Int = R.layout.activity_mine_star_card_layout) : BaseActivity() {

    private var interestsAdapter: InterestsAdapter? = null
    private var countDownTimer: CountDownTimer? = null
    private var categoryId: String? = null
    private var periodCardId: String? = null
    private var price: String? = null

    // Injected from the "status" extra by MineStarCardActivity$$ARouter$$Autowired
    @JvmField
    var status: Int = 0

    override fun getLayoutId() = layoutId

    override fun loadData() {
        // Every loadData run with status 4, including reruns from the event handlers, also asks
        // the server whether to show the post-renewal dialog.
        if (status == 4) {
            checkShowTips()
        }
        StarHttpMethod.getApiService()
                ?.getOpenedUserPeriodCard(SPCache.readValue("access_token", ""))
                ?.compose(RxUtils.newSmartApplySchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<OpenedUserPeriodCardResponseModel>() {
                    override fun handleSuccess(t: OpenedUserPeriodCardResponseModel) {
                        // Kept as strings because they are passed as route extras through
                        // withString.
                        categoryId = t.marketingPeriodCardCategoryId.toString()
                        periodCardId = t.id.toString()
                        // Formatted price text. onViewClick parses it back into a double for the
                        // pay route, so the formatted form has to stay parseable as a number.
                        price = UiUtils.formatPrice(this@MineStarCardActivity, t.price as Double)
                        // Only a ParseException from the date formatting is caught. In that case
                        // the validity line keeps its earlier visibility and text.
                        try {
                            findViewById<TextView>(R.id.tv_star_card_validity).apply {
                                visibility = View.VISIBLE
                                text = getString(R.string.end_time, DateUtils.formatTimestamp(t.endDatetime, "yyyy-MM-dd"))
                            }
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // requireNonNull throws on a null name. A name that matches no branch
                        // leaves the header as it was, such as the reset default or an earlier
                        // card's look.
                        when (Objects.requireNonNull(t.name)) {
                            "双星卡" -> {
                                findViewById<TextView>(R.id.tv_star_card_name).apply {
                                    text = resources.getString(R.string.star_card, "二星")
                                    textSize = 14f
                                }
                                findViewById<ImageView>(R.id.img_star_card_top).apply {
                                    setImageResource(R.drawable.ic_star_card_two)
                                }
                            }
                            "四星卡" -> {
                                findViewById<TextView>(R.id.tv_star_card_name).apply {
                                    text = resources.getString(R.string.star_card, "四星")
                                    textSize = 14f
                                }
                                findViewById<ImageView>(R.id.img_star_card_top).apply {
                                    setImageResource(R.drawable.ic_star_card_four)
                                }
                            }
                            "六星卡" -> {
                                findViewById<TextView>(R.id.tv_star_card_name).apply {
                                    text = resources.getString(R.string.star_card, "六星")
                                    textSize = 14f
                                }
                                findViewById<ImageView>(R.id.img_star_card_top).apply {
                                    setImageResource(R.drawable.ic_star_card_six)
                                }
                            }
                            "九星卡" -> {
                                findViewById<TextView>(R.id.tv_star_card_name).apply {
                                    text = resources.getString(R.string.star_card, "九星")
                                    textSize = 14f
                                }
                                findViewById<ImageView>(R.id.img_star_card_top).apply {
                                    setImageResource(R.drawable.ic_star_card_nine)
                                }
                            }
                            "STAR_DELIGHTFUL_CARD" -> {
                                // Unlike the four star-count branches, this one uses its own title
                                // string with no argument and a different top image.
                                findViewById<TextView>(R.id.tv_star_card_name).apply {
                                    text = getString(R.string.star_yue_card)
                                    textSize = 14f
                                }
                                findViewById<ImageView>(R.id.img_star_card_top).apply {
                                    setImageResource(R.drawable.month_card_center_bg)
                                }
                            }
                        }
                        // Values other than YES and NO change nothing, so the renewal row keeps
                        // whatever visibility it already had.
                        when (t.canRenew) {
                            "YES" -> {
                                // periodCardId was assigned a few lines above in this handler, so
                                // the !! holds here.
                                loadRenewCards(periodCardId!!)
                                findViewById<LinearLayout>(R.id.ll_renewal).apply {
                                    visibility = View.VISIBLE
                                }
                                // A remain of 0 starts no timer, so the button keeps its current
                                // label. Any other value is passed to startCountDown as
                                // milliseconds.
                                if (t.purchaseInfo.remain != 0) {
                                    startCountDown(t.purchaseInfo.remain)
                                }
                            }
                            "NO" -> {
                                findViewById<LinearLayout>(R.id.ll_renewal).apply {
                                    visibility = View.GONE
                                }
                            }
                        }
                    }

                    // Failures are ignored, so the screen keeps whatever it showed before.
                    override fun handleFailure(failMsg: String) {
                    }
                })
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.img_star_card_top).apply {
            isClickable = true
        }
        // onViewClick below handles these three view ids.
        findViewById<ImageView>(R.id.iv_back_icon).setOnClickListener(this)
        findViewById<Button>(R.id.btn_renewal).setOnClickListener(this)
        findViewById<ImageView>(R.id.img_star_card_top).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rcv_renewal).apply {
            // Nested scrolling is turned off here, and again after the adapter is attached in
            // loadRenewCards.
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@MineStarCardActivity)
        }
        // A null user, or a user with a null or empty token, resets the header to its default
        // look. A user with a token leaves the header as it is.
        UserInfoViewModel.userInfo.observe(this, object : Observer<UserResponseModel?> {
            override fun onChanged(userResponseModel: UserResponseModel?) {
                if (userResponseModel == null) {
                    resetCardHeader()
                } else {
                    if (userResponseModel.token.isNullOrEmpty()) {
                        resetCardHeader()
                    }
                }
            }
        })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.iv_back_icon -> {
                onBackPressed()
            }
            R.id.btn_renewal -> {
                // Passes the card category, the card id under the key mPeriodCardName, the
                // RENEW_TYPE marker and the price parsed from its formatted text. This activity
                // finishes only once the pay screen has arrived.
                ARouter.getInstance().build("/pay/PayActivity")
                        .withString("periodCardCategoryId", categoryId)
                        .withString("mPeriodCardName", periodCardId)
                        .withString("type", "RENEW_TYPE").withDouble("price", price!!.toDouble())
                        .navigation(this, object : NavCallback() {
                            override fun onArrival(referral: Postcard) {
                                finish()
                            }
                        })
            }
            R.id.img_star_card_top -> {
                // Tapping the card image opens the transaction screen with no extras.
                ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
            }
        }
    }

    /**
     * Restores the generic top image and title at text size 15 and hides the validity line,
     * undoing what loadData's success handler set.
     */
    private fun resetCardHeader() {
        findViewById<ImageView>(R.id.img_star_card_top).apply {
            setImageResource(R.drawable.ic_star_card_top_bcg)
        }
        findViewById<TextView>(R.id.tv_star_card_name).apply {
            text = getString(R.string.star_card_title)
            textSize = 15f
        }
        findViewById<TextView>(R.id.tv_star_card_validity).apply {
            visibility = View.GONE
        }
    }

    /**
     * Delivered on the main thread, so the reload can touch views. Only a successful share
     * triggers it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wXShareStatus(wxShareStatusModel: WxShareStatusModel) {
        if (wxShareStatusModel.isShareSucceed) {
            loadData()
        }
    }

    private fun loadRenewCards(periodCardId: String) {
        val hashMap = HashMap<String, String>(0x10)
        hashMap["periodCardId"] = periodCardId
        // The card id goes in the request map under periodCardId. This request uses
        // smartApplySchedulers, while the other two requests use newSmartApplySchedulers.
        StarHttpMethod.getApiService()?.showRenewPeriodCardPromotionInfo(SPCache.readValue("access_token", ""), hashMap)
                ?.compose(RxUtils.smartApplySchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<RenewPeriodCardMOdel>() {
                    override fun handleSuccess(response: RenewPeriodCardMOdel) {
                        // Only status 200 updates the list. Any other status, or a failure, leaves
                        // the previous adapter in place.
                        if (200 == response.status) {
                            // Null data makes interestsAdapter null, and the next lines then set
                            // the list's adapter to null as well.
                            interestsAdapter = response.data?.let { InterestsAdapter(R.layout.item_xufei_remark, it) }
                            interestsAdapter?.bindToRecyclerView(findViewById(R.id.rcv_renewal))
                            findViewById<RecyclerView>(R.id.rcv_renewal).adapter = interestsAdapter
                            findViewById<RecyclerView>(R.id.rcv_renewal).isNestedScrollingEnabled = false
                            findViewById<RecyclerView>(R.id.rcv_renewal).isFocusable = false
                        }
                    }

                    override fun handleFailure(failMsg: String) {

                    }
                })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoadData(mineStarReLoadModel: MineStarReLoadModel) {
        // Only an event whose isReload is true runs loadData again.
        if (mineStarReLoadModel.isReload) {
            loadData();
        }
    }

    /**
     * Ticks every 1000 ms until millisInFuture runs out. A new call cancels the earlier timer
     * before replacing countDownTimer.
     */
    private fun startCountDown(millisInFuture: Int) {
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millisInFuture.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                var unfinished: Long = millisUntilFinished
                // Splits the remaining time into days, hours, minutes and seconds. For example,
                // 90,061,000 ms gives 1 day with 3,661,000 ms left, then 1 hour with 61,000 ms
                // left, then 1 minute and 1 second. The label shows 01:01:01, because the day part
                // is left out of it.
                val day: Long = unfinished / (24 * 3600 * 1000)
                unfinished -= day * (24 * 60 * 60 * 1000)
                val hour: Long = unfinished / (60 * 60 * 1000)
                unfinished -= hour * (60 * 60 * 1000)
                val min: Long = unfinished / (60 * 1000)
                unfinished -= min * (60 * 1000)
                val s = (unfinished / 1000).toInt()
                // Single digits get a leading zero, and values above 9 are shown as they are.
                val hourPrefix = if (hour > 9) "" else "0"
                val minPrefix = if (min > 9) "" else "0"
                val sPrefix = if (s > 9) "" else "0"
                findViewById<Button>(R.id.btn_renewal).text = "继续支付（$hourPrefix$hour:$minPrefix$min:$sPrefix$s)"
                // While the timer runs, the button shows the text_color_c6 background. onFinish
                // restores the normal label and the blue selector.
                findViewById<Button>(R.id.btn_renewal).setBackgroundResource(R.color.text_color_c6)
            }

            override fun onFinish() {
                findViewById<Button>(R.id.btn_renewal).text = getString(R.string.I_renewal)
                findViewById<Button>(R.id.btn_renewal).setBackgroundResource(R.drawable.selector_btn_blue_bcg)
            }
        }
        countDownTimer!!.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops further ticks from writing to the button after the activity is
        // destroyed.
        if (null != countDownTimer) {
            countDownTimer!!.cancel()
            countDownTimer = null
        }
    }

    private fun checkShowTips() {
        StarHttpMethod.getApiService()?.showTipsAfterRenew(SPCache.readValue("access_token", ""))
                ?.compose(RxUtils.newSmartApplySchedulers(this))
                ?.subscribe(object : BaseSmartSubscriber<ShowTipsAfterRenewModel>() {
                    override fun handleSuccess(t: ShowTipsAfterRenewModel) {
                        // Only a showTips of exactly YES shows the dialog. TextUtils.equals
                        // returns false for a null value instead of throwing.
                        if (TextUtils.equals(t.showTips, "YES")) {
                            DialogUtils.showPaySuccessDialog(this@MineStarCardActivity, t)
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                        // Unlike the other two requests, a failure here is shown to the user as a
                        // toast.
                        showToast(failMsg, 3)
                    }

                })
    }
}
