/*
 * Shows the easy-order rule screen with its estimated fees. loadData writes the rent cycle count
 * into the injected request and posts confirmDepositPurchase. It fills the struck-through rental
 * fee from that response, then chains a getPostage call for areaId. The subscriber uses the first
 * postage entry to fill the logistics fee and the total. initView makes the logistics-fee row
 * clickable, and onViewClick opens an explanatory dialog for it.
 */
package com.android.star.activity.order

import android.annotation.SuppressLint
import android.graphics.Paint
import android.os.Bundle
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

/**
* Description:    轻松下单 规则界面
*/
class EnjoyOrderRuleActivity(private val layoutId: Int = R.layout.act_enjoy_order_rule_layout) : BaseActivity() {

   /**
    * This is filled from the "DepositPurchaseRequestModel" extra, and loadData sends it with !!,
    * so a missing extra throws NullPointerException.
    */
   @JvmField
   var depositPurchaseRequest: DepositPurchaseRequestModel? = null

   /**
    * This is read only by the chained postage request, through !!.
    */
   @JvmField
   var areaId: String? = null

   override fun getLayoutId(): Int {
      return layoutId
   }


   /**
    * This count is sent in the request and also multiplies the unit rent. For example, a unit
    * price of 5.0 shows 40.0 in total, alongside 5.0 and 8.
    */
   private var rentCycleNumber = 8
   @SuppressLint("SetTextI18n")
   override fun loadData() {
      // A null request skips this assignment, but the !! below then throws.
      depositPurchaseRequest?.rentCycleNumber = rentCycleNumber
      // If getApiService returns null, the whole chain is skipped and nothing is displayed.
      StarHttpMethod.getApiService()
         ?.confirmDepositPurchase(
            SPCache.readValue("access_token", ""),
            depositPurchaseRequest!!
         )
         ?.compose(RxUtils.newSmartRecyclerSchedulers(this))
         ?.flatMap {
            // Inside flatMap, this block fills the rental fee from the purchase response. It then
            // returns the postage request, whose list is what handleSuccess receives.
            findViewById<TextView>(R.id.tv_deposit_order_usage_fee_content).apply {
               text = getString(
                  R.string.double_price,
                  getString(
                     R.string.deposit_order_rent_price,
                     UiUtils.formatPrice(this@EnjoyOrderRuleActivity, it.commodityRentPrice * rentCycleNumber),
                     UiUtils.formatPrice(this@EnjoyOrderRuleActivity, it.commodityRentPrice),
                     rentCycleNumber
                  )
               )
               // Assigning flags replaces all existing paint flags, leaving only strike-through
               // and anti-aliasing.
               paint.apply {
                  flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
               }
            }
            StarHttpMethod.getApiService()
               ?.getPostage(
                  SPCache.readValue("access_token", ""),
                  areaId!!
               )
               ?.compose(RxUtils.newSmartApplySchedulers(this@EnjoyOrderRuleActivity))
         }?.subscribe(
            object : BaseSmartSubscriber<List<CommonPostageBean>>() {
               override fun handleSuccess(t: List<CommonPostageBean>) {
                  // An empty list yields null, so neither fee view changes.
                  val logisticBean = t.takeIf { it.isNotEmpty() }?.get(0)
                  // A null postage or a postage of exactly 0.0 leaves the logistics and total
                  // fields unchanged.
                  logisticBean?.postage.takeIf { it != 0.0 }
                     ?.let { logisticsFee ->
                        findViewById<TextView>(R.id.tv_Round_trip_logistics_fee)
                           .text = getString(R.string.double_price, UiUtils.formatPrice(this@EnjoyOrderRuleActivity, logisticsFee))

                        // The total is baseFee plus postage. For example, 0.0 + 20.0 gives 20.0,
                        // formatted into estimated_usage_fee_detail.
                        val totalFee = baseFee + logisticsFee
                        findViewById<TextView>(R.id.tv_estimated_usage_fee)
                           .text = getString(
                           R.string.estimated_usage_fee_detail,
                           UiUtils.formatPrice(this@EnjoyOrderRuleActivity, totalFee)
                        )
                     }
               }

               override fun handleFailure(failMsg: String) {

               }

            }
         )

   }

   /**
    * This value is read only when the total fee is computed.
    */
   private var baseFee = 0.0

   override fun initView(savedInstanceState: Bundle?) {
      findViewById<LinearLayout>(R.id.liYt_Round_trip_logistics_fee)
         .setOnClickListener(this)
   }

   override fun onViewClick(viewId: Int) {
      when (viewId) {
         R.id.liYt_Round_trip_logistics_fee -> {
            // Opens a dialog titled 物流费用 with an empty message.
            DialogUtils.showSuccessFailActivationDialog(this, "物流费用", "")
         }
      }
   }
}
