/*
 * Binds product grid rows: thumbnail, brand, name, a rent-price or member label, and one star icon
 * per unit of freezedQuota. Users whose stored role matches the star-card label also get a
 * back-in-stock notify toggle. The toggle's state is kept in step in two places: the item's
 * commodityBackShelveNotifyStatus and the status view's selected flag, which applyStatus sets.
 * Tapping the toggle requires login, then cancels or creates a push subscription depending on that
 * selected flag, and on success updates both the item and the view. Partial rebinds with a Boolean
 * payload refresh only the toggle, without redoing the full bind.
 */
package com.android.star.fragment.product.adapter

import android.annotation.SuppressLint
import android.graphics.drawable.AnimatedVectorDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.product.CommodityBackResponseModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.growingio.android.sdk.collection.GrowingIO
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Product Item data
 */
class ProductAdapter(layoutResId: Int, data: List<ProductResponseModel.CommodityListBean>?) :
    BaseQuickAdapter<ProductResponseModel.CommodityListBean, BaseViewHolder>(
        layoutResId,
        data
    ) {

    /**
     * Every bind enters here, so both full binds and payload-driven partial binds go through
     * convertPayloads.
     */
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // 局部刷新
        convertPayloads(holder, position, payloads)
    }

    /**
     * 局部刷新的回调
     * @param holder
     * @param position
     * @param payloads
     */
    open fun convertPayloads(holder: BaseViewHolder, position: Int, payloads: List<Any>) {
        // With no payload the library's full bind runs, which ends in convert. With a payload only
        // the first element is read, and it must be a Boolean: true stores "UNNOTIFIED" and lights
        // the toggle without a toast, while false clears the status to null and unlights it.
        if (payloads.isEmpty()) {
            // 如果没有差异载荷，则执行完整的绑定过程
            super.onBindViewHolder(holder, position)
        } else {
            // 如果有差异载荷，则进行局部刷新
            val data: ProductResponseModel.CommodityListBean = data[position]
            // 更新数据源
            data.commodityBackShelveNotifyStatus = if (payloads[0] as Boolean) "UNNOTIFIED" else null
            // 使用差异载荷更新 UI
            applyStatus(holder.getView(R.id.tv_status), payloads[0] as Boolean)
        }
    }

    @SuppressLint("StringFormatInvalid")
    override fun convert(helper: BaseViewHolder, item: ProductResponseModel.CommodityListBean) {
        val imgProduct = helper.getView<ImageView>(R.id.img_product)
        ImageLoader.loadImageWithHolder(mContext, item.thumbnail, imgProduct)
        helper.setText(R.id.tv_brand_name, item.commodityBrand.commodityBrandNameEn)
        helper.setText(R.id.tv_name, item.name)
        // 到货通知 status
        val status = helper.getView<TextView>(R.id.tv_status)
        // The toggle logic runs only when the role stored in configPreference under ROLE_USER
        // equals this fixed label; otherwise the status view's visibility is not touched here.
        val star = TextUtils.equals(
            "星卡商品",
            BaseApplication.configPreference.getString("ROLE_USER")
        )
        if (star){
            // An empty or ON_SHELVE shelveStatus hides the toggle. Any other value shows it, lit
            // when the notify status is non-empty, so both null and "" read as not subscribed.
            if (item.shelveStatus.isEmpty())
                status.visibility = View.GONE
            else if ("ON_SHELVE" == item.shelveStatus)
                status.visibility = View.GONE
            else {
                status.visibility = View.VISIBLE
                applyStatus(status, !item.commodityBackShelveNotifyStatus.isNullOrEmpty())
            }
        }
        // 商品标签
        val labels = helper.getView<TextView>(R.id.tv_labels)
        labels.text = null // 清空上次内容
        // A rent price counts only when it is non-null and not -1.0. For example, 25.0 gives the
        // formatted price and rentCycle plus a fixed suffix. A value of -1.0 falls through to the
        // member label when labels is non-null, and leaves the label empty when labels is null.
        if (item.commodityInfo.rentPrice != null && item.commodityInfo.rentPrice != -1.0){
            labels.text = mContext.getString(
                R.string.product_list_rent_price,
                UiUtils.formatPrice(
                    mContext,
                    item.commodityInfo.rentPrice!!
                ), item.commodityInfo.rentCycle
            ) + " | " + "畅享卡会员免费"
        }else if (null != item.labels){
            labels.text = "星卡会员专享"
        }
        status.setOnClickListener {
            LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener{
                override fun onLoggedIn() {
                    // The selected flag set by applyStatus decides the request: selected means a
                    // subscription exists and is cancelled, and unselected means one is created
                    // with the device token.
                    if (status.isSelected){//已关注
                        val params: MutableMap<String, Any> = HashMap(16)
                        params["commodityId"] = item.id
                        StarHttpMethod.getApiService()?.cancelPushMessage(
                            SPCache.readValue("access_token", ""),
                            params
                        )
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(object :
                                BaseSmartSubscriber<NewBaseResponseModel<CommodityBackResponseModel>>() {
                                override fun handleSuccess(t: NewBaseResponseModel<CommodityBackResponseModel>) {
                                    // Both the item and the view are updated, so a later rebind of
                                    // this position shows the same state.
                                    item.commodityBackShelveNotifyStatus = ""
                                    applyStatus(status, isShineEnabled = false, isShowToast = true)
                                }

                                override fun handleFailure(failMsg: String) {
                                    SmartToastUtils.showToast(mContext, failMsg, 2)
                                }
                            })
                    }else{//未关注
                        val params: MutableMap<String, Any> = HashMap(16)
                        params["commodityId"] = item.id
                        params["appType"] = "ANDROID"
                        params["deviceToken"] = BaseApplication.configPreference.getString("device_Token")
                        StarHttpMethod.getApiService()?.createPushMessage(
                            SPCache.readValue("access_token", ""),
                            params
                        )
                            ?.subscribeOn(Schedulers.io())
                            ?.observeOn(AndroidSchedulers.mainThread())
                            ?.subscribe(object :
                                BaseSmartSubscriber<NewBaseResponseModel<CommodityBackResponseModel>>() {
                                // Tracking happens only after the server accepts the subscription,
                                // before the item status is set and the toggle is animated.
                                override fun handleSuccess(t: NewBaseResponseModel<CommodityBackResponseModel>) {
                                    //商品信息
                                    GrowingIO.getInstance().track(
                                        "notificationBtnClick",
                                        JSONObject().apply {  // 提交一次带自定义变量的事件
                                            put("commodityBrand_var", item.commodityBrand.commodityBrandNameEn)
                                            put("commodityCategory_var", item.name)
                                            put("commodityName_var", item.commodityBrand.commodityBrandNameCn)
                                            put("commodityStar_var", item.commodityInfo.freezedQuota)
                                        }
                                    )
                                    item.commodityBackShelveNotifyStatus = "UNNOTIFIED"
                                    applyStatus(status, isShineEnabled = true, isShowToast = true)
                                }

                                override fun handleFailure(failMsg: String) {
                                    SmartToastUtils.showToast(mContext, failMsg, 2)
                                }
                            })
                    }
                }

                override fun onLoggedOut() {
                }

            })
        }
        // 商品星级
        val llStar = helper.getView<LinearLayout>(R.id.ll_star)
        // Recycled rows keep the stars of their previous item, so they are cleared before new ones
        // are added. For example, freezedQuota 3 adds three star icons, each with 1dp start and
        // end margins, and 0 or less adds none.
        llStar.removeAllViews()
        if (item.commodityInfo.freezedQuota > 0) {
            for (index in 0 until item.commodityInfo.freezedQuota) {
                val imageView: ImageView = ImageView(mContext)
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.marginStart = UiUtils.dp2px(mContext, 1f)
                params.marginEnd = UiUtils.dp2px(mContext, 1f)
                imageView.layoutParams = params
                imageView.setImageResource(R.drawable.ic_star_light)
                imageView.setBackgroundResource(R.color.transparent)
                llStar.addView(imageView)
            }
        }
    }

    /**
     * isShineEnabled sets the selected state and the trailing icon. isShowToast marks a user
     * action, which both starts the icon's animation and shows the on or off hint; binds pass
     * false and get a static icon.
     */
    private fun applyStatus(view: TextView, isShineEnabled: Boolean, isShowToast: Boolean = false){
        view.isSelected = isShineEnabled
        if (isShineEnabled){
            view.apply {
                val drawable = UiUtils.getDrawable(context, R.drawable.product_list_check_animator_start) as AnimatedVectorDrawable
                // setCompoundDrawables draws a drawable only when its bounds are set, so they are
                // sized to the drawable's minimum size here.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                setCompoundDrawables(null, null, drawable, null)
                if (isShowToast)
                    drawable.start()// 启动动画
            }
        }else{
            view.setCompoundDrawables(null, null, null, null)
        }
        if (isShowToast)
            SmartToastUtils.showToast(mContext, if (isShineEnabled) mContext.getString(R.string.product_notify_on_hint) else mContext.getString(R.string.product_notify_off_hint), 1)
    }

}
