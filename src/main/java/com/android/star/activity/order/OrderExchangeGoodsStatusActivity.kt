/*
 * Shows the exchange-appointment result. It builds a message with one star icon per unit of the
 * injected freezedQuota and lists ten random products in a two-column grid. loadData fetches the
 * products and builds both the message and the adapter in a single success callback. Tapping a
 * product routes to its detail page. The button opens MainActivity and switches its pager to index
 * 1.
 */
package com.android.star.activity.order

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseRecyclerActivity
import com.android.star.fragment.product.adapter.ProductAdapter
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.logistics.AppointmentReturnResponseModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.model.product.RandomCommodityResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.decoration.GridSpacingItemDecoration
import com.android.star.widget.span.CenterAlignImageSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import java.util.regex.Pattern

/**
* Description:    预约换货界面
*/
class OrderExchangeGoodsStatusActivity(private val layoutId: Int = R.layout.activity_order_exchange_goods_layout) : BaseRecyclerActivity() {
   override fun getLayoutId(): Int {
      return layoutId
   }

   /**
    * This field must hold a non-null freezedQuota before loadData succeeds, or the !! there
    * throws.
    */
   @JvmField
   var appointmentReturn: AppointmentReturnResponseModel? = null

   /**
    * The spacing decoration's span count of 2 matches the GridLayoutManager returned by
    * initLoadingDialog.
    */
   override fun initAdapter() {

      recyclerView?.isNestedScrollingEnabled = false
      recyclerView?.addItemDecoration(
         GridSpacingItemDecoration(
            2, UiUtils.getDimensionPixelSize2(
               this, R.dimen.custom_padding_half
            ), false
         )
      )

      findViewById<Button>(R.id.btn_check_new_package).setOnClickListener(this)
   }

   /**
    * Returns a two-column grid layout for the product list.
    */
   override fun initLoadingDialog(): RecyclerView.LayoutManager? {
      return GridLayoutManager(this, 2)
   }

   override fun loadData() {
      // Requests 10 random commodities.
      StarHttpMethod.getApiService()
         ?.randomCommodityList(
            SPCache.readValue("access_token", ""),
            10
         )
         ?.compose(RxUtils.newSmartRecyclerSchedulers(this))
         ?.subscribe(
            object : BaseSmartSubscriber<RandomCommodityResponseModel>() {
               override fun handleSuccess(t: RandomCommodityResponseModel) {

                  val sBuilder = StringBuilder(getString(R.string.Appointment_returned_content_start))
                  val drawable =
                     UiUtils.getDrawable(this@OrderExchangeGoodsStatusActivity, R.drawable.ic_star_light)
                  // The bounds shift the icon right by custom_padding_third while keeping its
                  // intrinsic width. With padding 4 and width 30, left is 4 and right is 34.
                  drawable?.setBounds(
                     UiUtils.getDimensionPixelSize2(
                        this@OrderExchangeGoodsStatusActivity, R.dimen.custom_padding_third
                     ), 0,
                     drawable.intrinsicWidth + UiUtils.getDimensionPixelSize2(
                        this@OrderExchangeGoodsStatusActivity, R.dimen.custom_padding_third
                     ), drawable.intrinsicHeight
                  )

                  // Appends one space per quota unit, so a quota of 3 adds 3 spaces. A null
                  // appointmentReturn or quota throws here.
                  for (i in 0 until appointmentReturn?.freezedQuota!!) {
                     sBuilder.append(" ")
                  }

                  val style = SpannableString(sBuilder.toString())

                  // This matches every space in the whole string, including any spaces inside the
                  // start text, so each of those spaces also gets an icon.
                  val pattern: Pattern = Pattern.compile(" ")
                  val matcher = pattern.matcher(sBuilder.toString())

                  while (matcher.find()) {
                     // A fresh span is made for each match, because setting the same span object
                     // again would move it rather than add a copy. If the drawable is null,
                     // setSpan receives null.
                     val span = drawable?.let { CenterAlignImageSpan(it) }
                     style.setSpan(
                        span,
                        matcher.start(),
                        matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                     )
                  }

                  // The end text is appended after the icon string.
                  findViewById<TextView>(R.id.tv_content).text = style
                  findViewById<TextView>(R.id.tv_content)
                     .append(getString(R.string.Appointment_returned_content_end))

                  // Each successful load creates and binds a new adapter over t.list.
                  val adapter = ProductAdapter(R.layout.item_product_layout, t.list)
                  adapter.bindToRecyclerView(recyclerView)
                  adapter.disableLoadMoreIfNotFullPage()
                  // Item data is cast to CommodityListBean, and its id is passed as "id" to the
                  // detail route.
                  adapter.setOnItemClickListener { adapter, view, position ->
                     (adapter.data[position] as ProductResponseModel.CommodityListBean)
                        .let { product ->
                           ARouter.getInstance()
                              .build("/product/NewProductDetailActivity")
                              .withString("id", product.id)
                              .navigation()
                        }
                  }
               }

               override fun handleFailure(failMsg: String) {

               }

            }
         )
   }

   /**
    * Refresh and load-more do nothing, so the list comes only from loadData.
    */
   override fun onRefresh(refreshLayout: RefreshLayout) {
   }

   override fun onLoadMore(refreshLayout: RefreshLayout) {
   }

   override fun onViewClick(viewId: Int) {
      when (viewId) {
         R.id.btn_check_new_package -> {
            // Opens MainActivity, then posts page index 1 for its view pager to switch to.
            ARouter.getInstance()
               .build("/main/MainActivity")
               .navigation()
            SwitchMainViewPagerViewModel.switchMainViewPager
               .setValue(SwitchMainViewPagerModel(1))

         }
      }
   }

   /**
    * Item taps are handled by the listener set in handleSuccess, not by this override.
    */
   override fun onItemClick(
      adapter: BaseQuickAdapter<*, *>,
      view: View,
      position: Int
   ) {
   }

}
