/*
 * Binds one order row of a recyclable list from an OrderItemDetailResponseModel: status text and
 * colour, thumbnail, brand and name, price or day count, dates, star icons, and the logistics,
 * after-sales and operation buttons. convert first puts the reused row back to a known state
 * through restoreLayoutStyle and fixed visibility defaults. It then splits twice on rentMethod,
 * once for the price and logistics action and once for dates and status-driven buttons, so that
 * deposit and infinite-card orders follow one path and every other order follows another. In each
 * path, the label placed on the operation button decides what its click listener does later.
 */
package com.android.star.activity.mine.adapter

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.mine.NumDayRequestModel
import com.android.star.model.mine.NumDayResponseModel
import com.android.star.model.order.OrderItemDetailResponseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.android.star.model.base.NewBaseResponseModel

//我的租赁 Adapter
class OrderListAdapter(private val activity: BaseActivity, layoutResId: Int, data: List<OrderItemDetailResponseModel>?,
                       private val filterType: Int?) : BaseQuickAdapter<OrderItemDetailResponseModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Runs for every bind, including rebinds of recycled rows, so every view property that any
     * branch below changes must be reset first. Otherwise a row keeps buttons, colours or text
     * from the item it showed before.
     */
    override fun convert(helper: BaseViewHolder, item: OrderItemDetailResponseModel) {
        val tvOrderStatus = helper.getView<TextView>(R.id.tv_order_status)
        val llitemYear = helper.getView<LinearLayout>(R.id.ll_item_year)
        val tvOperation = helper.getView<TextView>(R.id.tv_operation)
        val tvdelete = helper.getView<TextView>(R.id.tv_delete)
        val tvLogistics = helper.getView<TextView>(R.id.tv_logistics)
        val tvRealPay = helper.getView<TextView>(R.id.tv_real_pay)
        val tvDate = helper.getView<TextView>(R.id.tv_time)
        //实付分割线
        var truePaymentLine = helper.getView<View>(R.id.truePaymentLine)
        //售价
        var tvPrices = helper.getView<TextView>(R.id.tv_prices)
        // Puts text, background, text colour and compound drawables back to the layout's own
        // values before the branches change them. Without this, a reused row could keep the
        // ic_question icon or the dark-stroke background set for an earlier item.
        restoreLayoutStyle(tvOperation)
        restoreLayoutStyle(tvLogistics)
        restoreLayoutStyle(tvPrices)
        // The operation button starts hidden, and only the status branches below make it visible.
        tvOperation.visibility = View.GONE
        //隐藏实付栏
        tvRealPay.visibility = View.GONE
        //隐藏分割线
        truePaymentLine.visibility = View.GONE
        //显示查看物流
        tvLogistics.visibility = View.VISIBLE
        //移除年数布局内容
        llitemYear.removeAllViews()
        // Several branches switch the status colour to star_light, so the default colour is set
        // again on every bind.
        tvOrderStatus.setTextColor(UiUtils.getColor(mContext, R.color.star_black_text_color))
        //设置订单时间
        tvDate.text = ""
        //商品列表图
        var ivCategoryShow = helper.getView<ImageView>(R.id.iv_category_show)
        // The width is a fifth of the screen width. The height divides by 25 before multiplying by
        // 6, so integer truncation happens first. For example, a width of 1080 gives 216 by 258,
        // because 1080/25 is 43 and 43*6 is 258.
        var layoutParams = RelativeLayout.LayoutParams(UiUtils.getWidth() / 5, UiUtils.getWidth() / 25 * 6)
        ivCategoryShow.layoutParams = layoutParams
        //商品列表图
        item.thumbnail?.let {
            // The image is loaded only when thumbnail is non-null. A null thumbnail skips the
            // load.
            ImageLoader.loadImage(mContext, it, ivCategoryShow)
        }
        //品牌名
        helper.setText(R.id.order_brand_name_tv, mContext.getString(R.string.brand_name,
                item.brandNameEn, item.brandNameCn))
        //商品名
        helper.setText(R.id.order_item_name_tv, item.commodityName)

        //设置订单状态
        if ((item.rentMethod == "RENT_BY_DEPOSIT" || item.rentMethod == "RENT_BY_INFINITE_CARD")
                && item.statusDescription == "下单成功") {
            // For deposit and infinite-card orders, the description "下单成功" is shown as "已预约"
            // instead. Every other description is shown as received.
            tvOrderStatus.text = "已预约"
        } else {
            tvOrderStatus.text = item.statusDescription
        }
        // The first rentMethod split sets the price text and the logistics action. The second
        // split further down uses the opposite test for dates and buttons.
        if (item.rentMethod == "RENT_BY_DEPOSIT" || item.rentMethod == "RENT_BY_INFINITE_CARD") {
            //设置售价
            item.rentPrice?.let {
                //售价文字
                helper.setText(R.id.tv_prices, mContext.getString(R.string.product_detail_price,
                        UiUtils.formatPrice(mContext, it.toDouble()), item.rentCycleDescription))
            }

            tvLogistics.setOnClickListener {
                // If getApiService() returns null, the request is skipped and the click does
                // nothing. The order id is sent as orderId; commodityId and commodityVersionId are
                // sent empty.
                var findWaitDayByFinalDate = StarHttpMethod.getApiService()?.findWaitDayByFinalDate(SPCache.readValue("access_token", ""),
                        NumDayRequestModel(commodityId = "", orderId = item.id.toString(), commodityVersionId = ""))
                // The request runs under smartRecyclerSchedulers tied to the activity. On success,
                // data.sort and data.day go to the order progress dialog, and both are null when
                // data is null.
                findWaitDayByFinalDate?.compose(RxUtils.smartRecyclerSchedulers(activity))?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<NumDayResponseModel>>() {
                    override fun handleSuccess(responseModel: NewBaseResponseModel<NumDayResponseModel>) {
                        DialogUtils.showOrderProgressDialog(mContext, responseModel.data?.sort, responseModel.data?.day)
                    }

                    // handleFailure has no body, so a failed request gives no feedback on screen.
                    override fun handleFailure(failMsg: String) {

                    }
                })
            }
        } else {
            // A null minimumRentNum leaves the layout's price text. A value of 0 clears it, and
            // any other value shows the day count in star_light.
            item.minimumRentNum?.let {
                if (it != 0) {
                    // The minimum rental count is shown through the item_day string, coloured
                    // star_light. restoreLayoutStyle resets that colour on the next bind.
                    tvPrices.text = mContext.getString(R.string.item_day, it.toString())
                    tvPrices.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                } else {
                    tvPrices.text = ""
                }
            }
            tvLogistics.setOnClickListener {
                // Orders that are neither deposit nor infinite-card open the logistics detail
                // screen, keyed by the order id as purchaseId.
                ARouter.getInstance().build("/logistics/LogisticsDetailActivity")
                        .withString("purchaseId", item.id.toString())
                        .navigation()
            }
        }

        //是否是无限租赁
        if (item.rentMethod == "RENT_BY_INFINITE_CARD") {
            //设置文字中划线
            tvPrices.paintFlags = tvPrices.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            // This clears only the strike-through bit and keeps every other paint flag. It is
            // needed because a recycled row may still carry the flag set for an infinite-card
            // item.
            tvPrices.paintFlags = tvPrices.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
        }
        //规格
        helper.setText(R.id.order_spec_tv, item.size)
        //售后服务
        tvdelete.setOnClickListener {
            // The after-sales button opens the customer service screen for every order, whatever
            // its status.
            ARouter.getInstance().build("/mine/CustomerServiceActivity").navigation()
        }

        //RENT_BY_DEPOSIT 押金租赁
        //RENT_BY_INFINITE_CARD 无限租赁
        if (item.rentMethod != "RENT_BY_DEPOSIT" && item.rentMethod != "RENT_BY_INFINITE_CARD") {
            // This branch handles orders that are neither deposit nor infinite-card. Logistics
            // starts visible here, and only PAY_TIMEOUT and CANCELED hide it in the status switch
            // below.
            tvLogistics.visibility = View.VISIBLE

            //下单时间
            tvDate.text = mContext.getString(R.string.deposit_order_start_time,
                    DateUtils.formatDate(item.rentStartDatetime, "yyyy-MM-dd"))
            // The end date is added on a second line only for statuses in the return or
            // compensation phase, and only when rentEndDatetime is present.
            if (item.status == "RETURNED_AND_SUCCESS" || item.status == "DEPOSIT_WAIT_RETURN_SUCCESS"
                    || item.status == "RETURN_ON_THE_WAY" || item.status == "RESERVED_FOR_RETURN_CONFIRM"
                    || item.status == "RESERVED_FOR_RETURN" || item.status == "WAIT_COMPENSATE") {
                item.rentEndDatetime?.let {
                    //借用结束时间
                    tvDate.append("\n结束时间：" + DateUtils.formatTimestamp(it.toLong(), "yyyy-MM-dd"))
                }
            }

            // One star icon is added per unit of commodityQuota. For example, a quota of 3 adds
            // three ic_star_light images, each with a 1dp start and end margin. Because llitemYear
            // was emptied at the top, stars do not pile up when a row is reused.
            if (item.commodityQuota > 0) {
                //增加星星到年布局
                for (i in 0 until item.commodityQuota) {
                    val imageView = ImageView(mContext)
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT)
                    layoutParams.marginStart = UiUtils.dp2px(mContext, 1f)
                    layoutParams.marginEnd = UiUtils.dp2px(mContext, 1f)
                    imageView.layoutParams = layoutParams
                    imageView.setImageResource(R.drawable.ic_star_light)
                    imageView.setBackgroundResource(R.color.transparent)
                    llitemYear.addView(imageView)
                }
            }

            //更改订单状态
            when (item.status) {
                "PAY_TIMEOUT" -> {
                    tvLogistics.visibility = View.GONE
                }
                "RETURNED_AND_SUCCESS" -> {
                }
                "CANCELED" -> {
                    tvLogistics.visibility = View.GONE
                }
                "RECEIVED_AND_SIGNED" -> {
                    tvOrderStatus.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                    tvOperation.visibility = View.VISIBLE

                    // When minimumRentNum is 0, the button always offers "预约还货".
                    if (item.minimumRentNum == 0) {
                        tvOperation.text = "预约还货"
                        tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                    } else {
                        // The two tests together mean rentStartFromNow - minimumRentNum <= -2.
                        // With minimumRentNum 7, a rentStartFromNow of 4 gives -3 and shows the
                        // day count with a question icon. A value of 6 gives -1 and shows "预约还货".
                        if (item.rentStartFromNow - item.minimumRentNum <= -1 && item.rentStartFromNow - item.minimumRentNum != -1) {
                            tvOperation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                            tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.black))
                            tvOperation.text = mContext.getString(R.string.item_day, item.minimumRentNum.toString())
                            tvOperation.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                    ContextCompat.getDrawable(mContext, R.drawable.ic_question), null)
                        } else {
                            tvOperation.text = "预约还货"
                            tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                        }
                    }
                }
                "DEPOSIT_WAIT_RETURN_CANCEL" -> {
                    tvLogistics.visibility = View.GONE
                    // The status is coloured star_light only while the list is filtered with
                    // filterType 3. For any other filter, the view is null and the call is
                    // skipped.
                    val filtereView = if (filterType == 3) {
                        tvOrderStatus
                    } else {
                        null
                    }
                    filtereView?.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                }
                "DEPOSIT_WAIT_RETURN_SUCCESS" -> {
                    val filtereView = if (filterType == 3) {
                        tvOrderStatus
                    } else {
                        null
                    }
                    filtereView?.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                }
                "WAIT_COMPENSATE" -> {
                    tvLogistics.visibility = View.GONE
                    val filtereView = if (filterType == 3) {
                        tvOrderStatus
                    } else {
                        null
                    }
                    filtereView?.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                }
                "RETURN_ON_THE_WAY" -> {
                    val filtereView = if (filterType == 3) {
                        tvOrderStatus
                    } else {
                        null
                    }
                    filtereView?.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                }
                "RESERVED_FOR_RETURN" -> {
                    // A pending return reservation swaps the button to a dark-stroke "取消预约还货",
                    // which the click handler below matches by that exact text.
                    tvOperation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                    tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.star_black_text_color))
                    tvOperation.visibility = View.VISIBLE
                    tvOperation.text = "取消预约还货"
                }
                "PREPARED_AND_DISPATCHING" -> {
                    tvOperation.visibility = View.VISIBLE
                    // Dispatching orders get "出示二维码", which the click handler uses to open the QR
                    // code screen.
                    tvOperation.text = "出示二维码"
                }
                "RESERVED_FOR_RETURN_CONFIRM" -> {
                    tvLogistics.visibility = View.VISIBLE
                }
                "PURCHASE_PAY" -> {
                    tvLogistics.visibility = View.VISIBLE
                }
            }
            //出示二维码
            tvOperation.setOnClickListener {
                // The action is chosen from the button's current label. Each label set in the
                // status switch above must therefore match one of these strings exactly, or the
                // click falls through to the checks at the end of the listener.
                when (tvOperation.text.toString()) {
                    "出示二维码" -> {
                        ARouter.getInstance().build("/order/QRCodeActivity")
                                .withString("purchaseId", item.id.toString())
                                .withString("type", item.categoryCode)
                                .navigation()
                        // Each matched case returns early. Without that return, control would
                        // reach the fallback below and also open the pay screen.
                        return@setOnClickListener
                    }
                    "费用明细" -> {
                        ARouter.getInstance().build("/order/CostBreakdownActivity")
                                .withString("purchaseId", item.id.toString()).navigation()
                        return@setOnClickListener
                    }
                    "预约还货" -> {
                        //预约还货的type
                        var appointmentType = item.rentMethod
                        // The return reservation screen receives the order id, the rent method and
                        // earlyRentDay formatted as yyyy-MM-dd.
                        ARouter.getInstance().build("/logistics/AppointmentReturnActivity")
                                .withString("purchaseId", item.id.toString())
                                .withString("rentMethod", appointmentType)
                                .withString("timeType", DateUtils.formatTimestamp(item.earlyRentDay, "yyyy-MM-dd"))
                                .navigation()
                        return@setOnClickListener
                    }
                    "取消预约还货" -> {
                        // The cancel dialog opens only when rentPrice is non-null and a
                        // BaseActivity can be reached from the context. The price is passed as a
                        // double.
                        item.rentPrice?.let {
                            UiUtils.getBaseActivity(mContext)?.let { baseActivity ->
                                DialogUtils.showCancelReserveOrderDialog(baseActivity,
                                        item.id.toString(), if (item.rentMethod == "RENT_BY_DEPOSIT") "1" else "2",
                                        it.toDouble())
                            }
                        }
                        return@setOnClickListener
                    }
                }
                // A label containing "天起用" opens the service-life dialog with earlyRentDay. Any
                // other unmatched label opens the pay screen for the order.
                if (tvOperation.text.toString().contains("天起用")) {
                    DialogUtils.showServiceLifeDialog(mContext, item.earlyRentDay)
                } else {
                    ARouter.getInstance().build("/pay/PayActivity")
                            .withString("purchaseId", item.id.toString())
                            .navigation()
                }
            }

        } else {
            // This branch handles deposit and infinite-card orders. Logistics is hidden here, and
            // only PURCHASE_PAY shows it again, as "查看进度".
            tvLogistics.visibility = View.GONE
            // The payment row shows only for orders not canceled that carry the chosen amount.
            // RETURNED_AND_SUCCESS shows actullyAmount as the total cost, and other statuses show
            // payTotalAmount.
            if (item.status != "CANCELED" && (if (item.status == "RETURNED_AND_SUCCESS") item.actullyAmount else item.payTotalAmount) != null) {
                // For example, a PURCHASE_PAY order with payTotalAmount 199 shows the divider and
                // the real_payment text with 199 formatted by formatPrice.
                truePaymentLine.visibility = View.VISIBLE
                tvRealPay.visibility = View.VISIBLE
                //是否是已归还成功
                tvRealPay.text = if (item.status == "RETURNED_AND_SUCCESS") {
                    mContext.getString(R.string.total_cost, item.actullyAmount?.let { UiUtils.formatPrice(mContext, it.toDouble()) })
                } else {
                    mContext.getString(R.string.real_payment, item.payTotalAmount?.let { UiUtils.formatPrice(mContext, it.toDouble()) })
                }
            }

            if (item.status == "PURCHASE_PAY" || item.status == "RETURNED_AND_SUCCESS"
                    || item.status == "DEPOSIT_WAIT_RETURN_SUCCESS" || item.status == "RETURN_ON_THE_WAY"
                    || item.status == "RESERVED_FOR_RETURN_CONFIRM" || item.status == "WAIT_COMPENSATE"
                    || item.status == "RECEIVED_AND_SIGNED" || item.status == "RESERVED_FOR_RETURN") {
                //下单时间
                tvDate.text = mContext.getString(R.string.enjoy_order_start_time,
                        DateUtils.formatDate(item.purchaseCreateTime, "yyyy-MM-dd"))
                // Signed orders and orders awaiting a return reservation show only the order date.
                // The other listed statuses also add the end date when rentEndDatetime is present.
                if (item.status != "RECEIVED_AND_SIGNED" && item.status != "RESERVED_FOR_RETURN") {
                    item.rentEndDatetime?.let {
                        //借用结束时间
                        tvDate.append("\n结束时间：" + DateUtils.formatTimestamp(it.toLong(), "yyyy-MM-dd"))
                    }
                }
            }
            //更改订单状态
            when (item.status) {
                "RETURNED_AND_SUCCESS" -> {
                    tvOperation.visibility = View.VISIBLE
                    tvOperation.text = "查看明细"
                    tvOperation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                    tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.black))
                }
                "CANCELED" -> {
                    tvOperation.visibility = View.VISIBLE
                    tvOperation.text = "查看明细"
                    tvOperation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                    tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.black))
                }
                "DEPOSIT_WAIT_RETURN_CANCEL" -> {
                    // While deposit costs are being settled, the server's description is replaced
                    // by "费用计算中".
                    tvOrderStatus.text = "费用计算中"
                    filterType?.let {
                        when (it) {
                            3 -> {
                                tvOrderStatus.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                            }
                        }
                    }
                    tvOperation.visibility = View.VISIBLE
                    tvOperation.text = "查看明细"
                    tvOperation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                    tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.black))
                }
                "WAIT_COMPENSATE" -> {
                    filterType?.let {
                        when (it) {
                            3 -> {
                                tvOrderStatus.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                            }
                        }
                    }
                    tvOperation.visibility = View.VISIBLE
                    tvOperation.text = "查看明细"
                    tvOperation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                    tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.black))
                }
                "DEPOSIT_WAIT_RETURN_SUCCESS" -> {
                    filterType?.let {
                        when (it) {
                            3 -> {
                                tvOrderStatus.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                            }
                        }
                    }
                    tvOperation.visibility = View.VISIBLE
                    tvOperation.text = "查看明细"
                    tvOperation.setBackgroundResource(R.drawable.shape_bcg_dark_stroke)
                    tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.black))
                }
                "PREPARED_AND_DISPATCHING" -> {
                    tvOrderStatus.text = "已发货"
                }
                "PURCHASE_PAY" -> {
                    tvLogistics.visibility = View.VISIBLE
                    // Changing the logistics label is safe because restoreLayoutStyle restores its
                    // layout text on the next bind. Its click still runs the wait-day request set
                    // earlier.
                    tvLogistics.text = "查看进度"
                    tvOperation.visibility = View.VISIBLE
                    tvOperation.text = "取消预约"
                    tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.star_black_text_color))
                    tvOperation.background = UiUtils.getDrawable(mContext, R.drawable.shape_bcg_dark_stroke)
                }
                "RETURN_ON_THE_WAY" -> {
                    filterType?.let {
                        when (it) {
                            3 -> {
                                tvOrderStatus.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                            }
                        }
                    }
                }
                "RECEIVED_AND_SIGNED" -> {
                    tvOrderStatus.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                    tvOperation.visibility = View.VISIBLE
                    tvOperation.text = "预约还货"
                    tvOperation.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
                }
            }

            // This listener handles only three labels, and any other label does nothing. Unlike
            // the other branch, it has no fallback to the pay screen.
            tvOperation.setOnClickListener {
                when (tvOperation.text.toString()) {
                    "取消预约" -> {
                        DialogUtils.showCancelOrderDialog(activity,
                                "cancelAppointment", item.id, item.rentMethod)
                    }
                    "查看明细" -> {
                        ARouter.getInstance().build("/order/CostDetailActivity")
                                .withString("purchaseId", item.id.toString()).navigation()
                    }
                    "预约还货" -> {
                        // Infinite-card orders always go straight to the return reservation screen
                        // with earlyRentDay.
                        if (item.rentMethod == "RENT_BY_INFINITE_CARD") {
                            ARouter.getInstance().build("/logistics/AppointmentReturnActivity")
                                    .withString("purchaseId", item.id.toString())
                                    .withString("rentMethod", item.rentMethod)
                                    .withString("timeType", DateUtils.formatTimestamp(item.earlyRentDay, "yyyy-MM-dd"))
                                    .navigation()
                        } else if (item.rentMethod == "RENT_BY_DEPOSIT" && DateUtils.daysFromToday(item.rentStartDatetime, "yyyy-MM-dd HH:mm:ss") < 8) {
                            // Deposit orders for which DateUtils.daysFromToday on
                            // rentStartDatetime gives less than 8 get the reserve dialog instead
                            // of the screen. For example, a result of 5 shows the dialog, and 8
                            // opens the screen.
                            DialogUtils.showReserveOrderDialog(mContext, item.id.toString(), item.rentMethod, item.earlyRentDay)
                        } else {
                            ARouter.getInstance().build("/logistics/AppointmentReturnActivity")
                                    .withString("purchaseId", item.id.toString())
                                    .withString("rentMethod", item.rentMethod)
                                    .withString("timeType", DateUtils.formatTimestamp(item.earlyRentDay, "yyyy-MM-dd"))
                                    .navigation()
                        }
                    }
                }
            }
        }
    }

    // Restores a reused row's view to the look its layout gave it, which is kept in the view's tag.
    private fun restoreLayoutStyle(view: TextView) {
        // On the first call for a view, its current text, background, text colours and four
        // relative compound drawables are saved as a list in the view's tag. Later calls reuse
        // that list. Because convert calls this before changing anything, the first snapshot holds
        // the layout's own values. A tag that is not a List is replaced by a new snapshot.
        val saved = view.tag as? List<*>
                ?: listOf(view.text, view.background, view.textColors, view.compoundDrawablesRelative.toList()).also { view.tag = it }
        // Entries are read back in the order they were saved: text, background, colours, then the
        // drawable list.
        view.text = saved[0] as CharSequence?
        view.background = saved[1] as Drawable?
        view.setTextColor(saved[2] as ColorStateList)
        // The drawables come back in start, top, end, bottom order, the same order
        // compoundDrawablesRelative returned them.
        val drawables = saved[3] as List<*>
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0] as Drawable?, drawables[1] as Drawable?,
                drawables[2] as Drawable?, drawables[3] as Drawable?)
    }
}
