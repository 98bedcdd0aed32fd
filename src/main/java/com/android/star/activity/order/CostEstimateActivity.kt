/*
 * Shows a fee estimate for a deposit purchase. loadData first sends purchaseRequest to confirm the
 * purchase. It writes the rent cycle, daily rent, coupon and star-coin lines from that reply, then
 * chains a postage lookup for areaId. The subscriber adds the optional round-trip postage row and
 * the total estimated fee. Separately, initView shows or hides the coupon and star-coin rows from
 * the request's own fields. Tapping the postage title opens the logistics cost dialog.
 */
package com.android.star.activity.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.order.CommonPostageBean
import com.android.star.model.order.DepositPurchaseRequestModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

class CostEstimateActivity(private val layoutId: Int = R.layout.activity_cost_estimate_layout) : BaseActivity() {


    @JvmField
    var purchaseRequest: DepositPurchaseRequestModel? = null

    @JvmField
    var areaId: String? = null

    /**
     * Saved from the confirmation reply so the postage handler can add postage to it when it
     * computes the estimated fee.
     */
    private var totalPayRentAmount: Double = 0.0
    private var commodityRentPrice: Double = 0.0
    private var starCoinUsableAmount: Double = 0.0
    /**
     * This is the activity's own value, and it is what the cycle text shows, not a value from the
     * reply.
     */
    private var rentCycleNumber: Int = 8


    override fun getLayoutId() = layoutId

    @SuppressLint("SetTextI18n")
    override fun loadData() {
        if (purchaseRequest != null) {
            purchaseRequest?.apply {
                rentCycleNumber = 8
            }
        }
        //确认押金购买
        StarHttpMethod.getApiService()?.run {
            confirmDepositPurchase(SPCache.readValue("access_token", ""), purchaseRequest!!)
        }?.compose(RxUtils.newSmartRecyclerSchedulers(this))
                ?.flatMap {
                    totalPayRentAmount = it.totalPayRentAmount
                    starCoinUsableAmount = it.starCoinUsabelAmount
                    commodityRentPrice = it.commodityRentPrice
                    // With rentCycleNumber at 8 the cycle reads "8天".
                    findViewById<TextView>(R.id.tv_deposit_order_cycle).text = "${rentCycleNumber}天"
                    findViewById<TextView>(R.id.tv_product_rent_price).text = "￥${UiUtils.formatPrice(this@CostEstimateActivity, it.commodityRentPrice)}/天"
                    findViewById<TextView>(R.id.tv_coupon_hint).text = "-${getString(R.string.double_price, UiUtils.formatPrice(this@CostEstimateActivity, it.discountAmount))}"
                    findViewById<TextView>(R.id.tv_star_coins_hint).text = "-${UiUtils.formatPrice(this@CostEstimateActivity, it.discountStarCoinAmount)}"
                    // The postage request gets its own scheduler transformer, and its list becomes
                    // what the subscriber below receives.
                    return@flatMap StarHttpMethod.getApiService()?.getPostage(SPCache.readValue("access_token", ""), areaId!!)?.compose(RxUtils.newSmartApplySchedulers(this@CostEstimateActivity))
                }?.subscribe(object : BaseSmartSubscriber<List<CommonPostageBean>>() {
                    // Failures are not reported, so the estimated fee line stays unset when a
                    // request fails.
                    override fun handleFailure(failMsg: String) {

                    }

                    // Only the first postage entry is used, and a postage of 0.0 is treated the
                    // same as having none.
                    override fun handleSuccess(t: List<CommonPostageBean>) {
                        //来回物流费
                        val postage = t.takeIf { it.isNotEmpty() }?.run {
                            get(0)?.postage
                        }?.takeIf { it != 0.0 }
                        // Without postage, the round-trip row stays hidden and the estimated fee
                        // shows the rent total alone. With a rent total of 64.0 and postage of 20.0,
                        // the estimate shows 84.0.
                        if (postage != null) {
                            // The row starts hidden and is only made visible here, so its title
                            // click listener exists only when postage is shown.
                            findViewById<LinearLayout>(R.id.liYt_Round_trip_logistics_fee).visibility = View.VISIBLE
                            //来回邮费
                            findViewById<TextView>(R.id.tv_Round_trip_logistics_fee_title).setOnClickListener(this@CostEstimateActivity)
                            findViewById<TextView>(R.id.tv_Round_trip_logistics_fee).text = getString(R.string.double_price, UiUtils.formatPrice(this@CostEstimateActivity, postage))
                        }
                        //预计使用费
                        findViewById<TextView>(R.id.tv_estimated_usage_fee).text = getString(R.string.estimated_usage_fee_detail, UiUtils.formatPrice(this@CostEstimateActivity, totalPayRentAmount + (postage ?: 0.0)))
                    }
                })


    }

    override fun initView(savedInstanceState: Bundle?) {
        purchaseRequest?.apply {
            // The coupon row and its divider depend only on whether the request carries a
            // userActivityRightsId.
            findViewById<LinearLayout>(R.id.liYt_coupon).visibility = if (userActivityRightsId == null) View.GONE else View.VISIBLE
            findViewById<View>(R.id.coupon_line).visibility = if (userActivityRightsId == null) View.GONE else View.VISIBLE
            // Only the star-coin divider is toggled here; it is shown just when useStarCoinFlag is
            // exactly "YES".
            findViewById<View>(R.id.star_coin_line).visibility = if (useStarCoinFlag == "YES") View.VISIBLE else View.GONE
        }

    }

    /**
     * Only the postage title is handled; it is the one view given this click listener, and only
     * when postage is present.
     */
    override fun onViewClick(id: Int) {
        when (id) {
            R.id.tv_Round_trip_logistics_fee_title -> {
                //物流费用说明
                DialogUtils.showLogisticsExpenseStatementDialog(this)
            }
        }
    }


}
