/*
 * Fetches the cost breakdown for one purchase and fills the screen with it. loadData sends
 * purchaseId and the stored access token. On success it shows the product image and details, the
 * rental interval, a total summed from amountMap, and the refund amount. It then rewrites the
 * first amountMap entry's price as display text and binds the list to a CostBreakdownAdapter.
 * initView supplies the RecyclerView's layout manager, which the adapter needs for showing rows.
 */
package com.android.star.activity.order

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.star.R
import com.android.star.activity.order.adapter.CostBreakdownAdapter
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.order.CostBreakdownResponseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

class CostBreakdownActivity(
    private val layoutId: Int = R.layout.activity_cost_breakdown_layout
) : BaseActivity() {

    @JvmField
    var purchaseId: String? = null

    override fun getLayoutId(): Int {
        return layoutId
    }


    /**
     * With a null purchaseId, the screen keeps its layout defaults because no request is made.
     */
    override fun loadData() {
        purchaseId?.also {
            StarHttpMethod.getApiService()?.getPurchaseFinanceBreakdown(SPCache.readValue("access_token",
                    ""), it)?.compose(RxUtils.smartRecyclerSchedulers(this))
                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<CostBreakdownResponseModel>>() {

                        override fun handleSuccess(response: NewBaseResponseModel<CostBreakdownResponseModel>) {
                            response.data?.also {

                                // The image width is a fraction of UiUtils.getWidth(), and the
                                // integer division runs first. For example, 1080 / 25 = 43, and 43
                                // * 6 = 258 pixels.
                                val params = RelativeLayout.LayoutParams(UiUtils.getWidth() / 25 * 6, RelativeLayout.LayoutParams.WRAP_CONTENT)
                                findViewById<ImageView>(R.id.img_product).layoutParams = params

                                // The image's URL is stored as a tag keyed by the view's own id.
                                // The image only reloads when the thumbnail URL differs from the
                                // one already shown.
                                if (findViewById<ImageView>(R.id.img_product).getTag(R.id.img_product) == null
                                        || !TextUtils.equals(it.commodityThumbnail,
                                                findViewById<ImageView>(R.id.img_product).getTag(R.id.img_product) as CharSequence)) {
                                    findViewById<ImageView>(R.id.img_product).setTag(R.id.img_product,
                                            it.commodityThumbnail)
                                    ImageLoader.loadImage(this@CostBreakdownActivity, it.commodityThumbnail,
                                            findViewById(R.id.img_product))
                                }
                                findViewById<TextView>(R.id.product_name).text = it.commodityBrandNameEn
                                findViewById<TextView>(R.id.tv_rent).text = getString(R.string.deposit_order_rent_price_cycle,
                                        UiUtils.formatPrice(this@CostBreakdownActivity, it.commodityRentPrice))
                                findViewById<TextView>(R.id.tv_product_size).text = it.commodityName
                                findViewById<TextView>(R.id.tv_product_market_price).text = getString(R.string.product_market_price,
                                        UiUtils.formatPrice(this@CostBreakdownActivity, it.commodityMarketPrice))
                                // A rental of fewer than 7 days is shown as 7. For example, 3 days
                                // displays as 7. The list's first row uses the same minimum.
                                findViewById<TextView>(R.id.tv_Use_interval).text = getString(R.string.Use_interval_detail,
                                        if (it.purchaseRentDays < 7) 7 else it.purchaseRentDays, it.commodityRentCycleDescription,
                                        DateUtils.formatDate(it.purchaseRentStartDatetime, "yyyy-MM-dd"),
                                        DateUtils.formatDate(it.purchaseRentEndDatetime, "yyyy-MM-dd"))

                                // This total is built from the raw amountMap prices. It is not a
                                // value sent by the server.
                                var total = 0.0

                                it.amountMap?.also {
                                    (if (it.isEmpty()) null else it).also {
                                        it?.forEach {
                                            // Entries whose isRed is "YES" are subtracted and all
                                            // others are added. For example, prices 100, 20 (red)
                                            // and 5 give 85. This sum must run before the first
                                            // entry's price is turned into text below.
                                            if (it.isRed == "YES") {
                                                total -= it.price as Double
                                            } else {
                                                total += it.price as Double
                                            }
                                        }
                                    }
                                }

                                findViewById<TextView>(R.id.tv_total_amount).text = getString(R.string.double_price, UiUtils.formatPrice(this@CostBreakdownActivity, total))
                                findViewById<TextView>(R.id.tv_Refund_amount).text = getString(R.string.double_price, UiUtils.formatPrice(this@CostBreakdownActivity, it.refundAmount))

                                // The first entry's price is replaced with formatted text that
                                // combines its amount, the purchase rent price and the day count
                                // with its 7-day minimum. The adapter then shows this text for
                                // that row.
                                it.amountMap?.also { amountMap ->
                                    (if (amountMap.isEmpty()) null else amountMap)?.also { list ->
                                        list[0].price = getString(R.string.deposit_order_rent_price,
                                                UiUtils.formatPrice(this@CostBreakdownActivity, list[0].price as Double),
                                                UiUtils.formatPrice(this@CostBreakdownActivity, it.purchaseRentPrice),
                                                if (it.purchaseRentDays >= 7) it.purchaseRentDays else 7)
                                        // A new adapter is created and bound on every successful
                                        // response.
                                        CostBreakdownAdapter(R.layout.item_cost_breakdown_layout, list).bindToRecyclerView(findViewById(R.id.recyclerView))
                                    }
                                }
                            }
                        }

                        override fun handleFailure(failMsg: String) {
                            showToast(failMsg, 3)
                        }
                    })
        }
    }

    /**
     * This layout manager must be in place for the adapter that loadData binds to show its rows.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
    }

    /**
     * This screen handles no click events.
     */
    override fun onViewClick(id: Int) {
    }


}
