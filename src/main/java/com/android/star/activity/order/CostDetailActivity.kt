/*
 * Shows the fee breakdown for one purchase. When loadData runs, it requests the finance detail for
 * purchaseId using the saved access token. The success handler then fills in the product image,
 * brand, rent, name and market price, and binds the amount map to the list. initView gives that
 * list a vertical LinearLayoutManager, which the adapter bound later relies on. The confirm button
 * only closes the screen.
 */
package com.android.star.activity.order

import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.activity.order.adapter.CostDetailAdapter
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.order.CostBreakdownResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

/**
 *  查看费用明细
 */
class CostDetailActivity(private val layoutId: Int = R.layout.act_cost_detail) : BaseActivity() {

    /**
     * Exposed as a plain field so the ARouter injector can assign purchaseId straight from the
     * intent extra.
     */
    @JvmField
    var purchaseId: String? = null


    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun loadData() {
        initLoadingDialog()
    }

    private fun initLoadingDialog() {
        // When purchaseId is null no request is sent, and the views keep their layout defaults.
        if (purchaseId != null) {
            StarHttpMethod.getApiService()?.run {
                // purchaseId is a mutable property, so the null check above cannot smart-cast it
                // inside this lambda; the check is what guarantees a value here.
                getPurchaseFinanceDetail(SPCache.readValue("access_token", ""), purchaseId!!)
            }?.compose(RxUtils.smartRecyclerSchedulers(this))
                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<CostBreakdownResponseModel>>() {

                        // The failure message is shown as a toast, and the product views stay
                        // unfilled.
                        override fun handleFailure(failMsg: String) {
                            showToast(failMsg, 3)
                        }

                        override fun handleSuccess(t: NewBaseResponseModel<CostBreakdownResponseModel>) {
                            //修改宽高
                            val data = t.data ?: return
                            val width = UiUtils.getWidth()
                            // The image width is about six twenty-fifths of the screen, using
                            // integer division: a width of 1080 gives 1080 / 25 = 43, then 43 * 6
                            // = 258 pixels.
                            val layoutParams = RelativeLayout.LayoutParams(width / 25 * 6,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT)
                            val findViewById = findViewById<ImageView>(R.id.img_product)
                            findViewById.layoutParams = layoutParams
                            val key = R.id.img_product
                            // The tag stored under the view's own id holds the last thumbnail URL,
                            // so the image is reloaded only when the URL changes or nothing has
                            // been loaded yet.
                            val tag = findViewById.getTag(key)
                            if (tag == null || !TextUtils.equals(data.commodityThumbnail, tag as CharSequence)) {
                                findViewById.setTag(key, data.commodityThumbnail)
                                ImageLoader.loadImage(this@CostDetailActivity, data.commodityThumbnail, findViewById)
                            }
                            findViewById<TextView>(R.id.tv_product_brand).apply {
                                text = data.commodityBrandNameEn
                            }
                            // For this rent method the rent price is struck through, but the text
                            // below is still set to the rent price.
                            if (data.rentMethod == "RENT_BY_INFINITE_CARD") {
                                findViewById<TextView>(R.id.tv_rent).paint.flags = findViewById<TextView>(R.id.tv_rent).paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                            }
                            findViewById<TextView>(R.id.tv_rent).text = getString(R.string.deposit_order_rent_price_cycle, UiUtils.formatPrice(this@CostDetailActivity, data.commodityRentPrice))
                            val productName = findViewById<TextView>(R.id.tv_product_name)
                            productName.text = data.commodityName
                            findViewById<TextView>(R.id.tv_product_market_price).text = getString(R.string.product_market_price, UiUtils.formatPrice(this@CostDetailActivity, data.commodityMarketPrice))
                            // A null or empty amount map leaves the list without an adapter, so it
                            // shows no rows.
                            data.amountMap?.takeIf { it.isNotEmpty() }?.run {
                                CostDetailAdapter(R.layout.item_cost_breakdown_layout, this).bindToRecyclerView(findViewById(R.id.recyclerView))
                            }
                        }
                    })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<Button>(R.id.btn_confirm).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@CostDetailActivity)
        }
    }

    override fun onViewClick(id: Int) {
        when (id) {
            R.id.btn_confirm -> finish()
        }
    }


}
