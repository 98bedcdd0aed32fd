/*
 * Binds a mixed list of CommodityProjectItemBean entries to one of five layouts, chosen by each
 * entry's item type. convert switches on the holder's view type and casts the wrapped payload t to
 * the model that type expects: a Content header, a ProductDetailResponseModel product, a
 * PreviousTopic special, or a footer that has no payload. Product rows let a logged-in user
 * subscribe to, or cancel, a back-on-shelf notice through the API. On success the item's
 * commodityBackShelveNotifyStatus is changed in place, and updateCheckView flips the label's
 * selected state, its icon and a toast. Type 2 is registered in init but has no branch, so its
 * layout is inflated and left unbound.
 */
package com.android.star.activity.main.adapter

import android.graphics.drawable.AnimatedVectorDrawable
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.home.CommodityProjectItemBean
import com.android.star.model.home.Content
import com.android.star.model.home.PreviousTopic
import com.android.star.model.product.CommodityBackResponseModel
import com.android.star.model.product.ProductDetailResponseModel
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 产品列表集合适配器
 * */
class CommodityProjectProductAdapter(private val displayMode: Int, data: List<CommodityProjectItemBean<*>>) :
    BaseMultiItemQuickAdapter<CommodityProjectItemBean<*>, BaseViewHolder>(data) {
    /**
     * A null helper matches no branch and binds nothing. Each branch casts item?.t with `as`, so a
     * null item or a payload of another class throws; the item type and the payload class must
     * agree.
     */
    override fun convert(helper: BaseViewHolder?, item: CommodityProjectItemBean<*>?) {
        when (helper?.itemViewType) {
            0 -> {
                val headerContent = item?.t as Content
                val lineLayout = helper.getView<LinearLayout>(R.id.liYt_line)

                val url = headerContent.img
                val img = helper.getView<ImageView>(R.id.img_content)
                ImageLoader.loadImage(mContext, url, img)
                helper.setText(R.id.tv_content,headerContent.text)
                helper.setText(R.id.tv_tab_title,headerContent.title)
                // Both branches set visibility because holders are recycled, and a row bound
                // before could otherwise keep its old line state. displayMode 1 hides the line and
                // any other value shows it.
                if (displayMode == 1) {
                    lineLayout.visibility = View.GONE
                } else {
                    lineLayout.visibility = View.VISIBLE
                }
            }

            4 -> {
                val frYt_check_more = helper.getView<FrameLayout>(R.id.frYt_check_more)
                // Navigates first and then sets the shared LiveData to a SwitchMainViewPagerModel
                // carrying 1, which reaches whatever observes SwitchMainViewPagerViewModel.
                frYt_check_more.setOnClickListener {
                    ARouter.getInstance().build("/main/MainActivity").navigation()
                    SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
                }
            }

            1 -> {
                // This shadows the convert parameter, so from here `item` means the product model
                // and is captured by the click listeners below.
                val item: ProductDetailResponseModel = (item?.t as ProductDetailResponseModel)
                val img = helper.getView<ImageView>(R.id.iv_image)
                ImageLoader.loadImageWithHolder(mContext, item.thumbnail, img)
                helper.setText(R.id.tv_brand_name, item.commodityBrand.commodityBrandNameEn)
                helper.setText(R.id.tv_product_name, item.name)
                //产品的上架情况,是否是商家上架状态: 已上架是否显示状"待上架"等.已上架不显示状态,未上架显示状态
                val tv_label_left = helper.getView<TextView>(R.id.tv_label_left)
                // The label appears only when rentPrice is exactly -1.0 and shelveStatus is not
                // ON_SHELVE. It starts selected when the notify status is non-empty: "UNNOTIFIED"
                // gives selected, while "" or null gives unselected. animator is left false, so
                // binding plays no animation and shows no toast.
                if (item.commodityInfo.rentPrice == -1.0) {
                    if (item.shelveStatus == "ON_SHELVE") {
                        tv_label_left.visibility = View.GONE
                    } else {
                        tv_label_left.visibility = View.VISIBLE
                        updateCheckView(tv_label_left, item.commodityBackShelveNotifyStatus.isNullOrEmpty().not())
                    }
                } else {
                    tv_label_left.visibility = View.GONE
                }
                // The label's isSelected, not the model, decides whether a click cancels or
                // creates the subscription, so updateCheckView must keep the two in step. When the
                // user is logged out, onLoggedOut does nothing.
                tv_label_left.setOnClickListener {
                    //校验用户是否登陆
                    LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                        override fun onLoggedIn() {
                            if (tv_label_left.isSelected) { //已经订阅,点击取消
                                val map = HashMap<String, Any>(16)
                                map.put("commodityId", item.id)
                                // The chain is null-safe, so a null API service means no request
                                // is sent and no feedback is given.
                                StarHttpMethod.getApiService()?.cancelPushMessage(
                                    SPCache.readValue("access_token", ""),
                                    map
                                )
                                    ?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                                    BaseSmartSubscriber<NewBaseResponseModel<CommodityBackResponseModel>>() {
                                    override fun handleSuccess(model: NewBaseResponseModel<CommodityBackResponseModel>) {
                                        // Clearing the status means a later rebind of this row
                                        // shows it unselected. Passing true plays the toast for
                                        // the change.
                                        item.commodityBackShelveNotifyStatus = ""
                                        updateCheckView(tv_label_left, false, true)
                                    }

                                    override fun handleFailure(failMsg: String) {
                                        SmartToastUtils.instance.showToast(mContext, failMsg, 2)
                                    }
                                })
                            } else { //没有订阅,点击订阅
                                val map = HashMap<String, Any>(16)
                                map.put("commodityId", item.id)
                                map.put("appType", "ANDROID")
                                // The device token comes from the app's config preference and is
                                // sent with the platform tag so the server can target this device.
                                map.put("deviceToken", BaseApplication.configPreference.getString("device_Token"))
                                StarHttpMethod.getApiService()?.createPushMessage(
                                    SPCache.readValue("access_token", ""),map)
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<CommodityBackResponseModel>>() {
                                    override fun handleSuccess(model: NewBaseResponseModel<CommodityBackResponseModel>) {
                                        // Any non-empty status counts as subscribed on rebind, so
                                        // this value makes the row bind as selected afterwards.
                                        item.commodityBackShelveNotifyStatus = "UNNOTIFIED"
                                        updateCheckView(tv_label_left, true, true)
                                    }

                                    override fun handleFailure(failMsg: String) {
                                        SmartToastUtils.instance.showToast(mContext, failMsg, 2)
                                    }
                                })
                            }
                        }

                        override fun onLoggedOut() {
                        }

                    })
                }

                val label = helper.getView<TextView>(R.id.tv_labels)
                // The text is cleared first so no old text from a recycled row can show if
                // building the new one fails.
                label.text = null
                if(item.commodityInfo.rentPrice == -1.0){
                    label.text = mContext.getString(R.string.exclusive_to_Star_Card_members)
                }else{
                    // The formatted price and rentCycle fill the product_list_rent_price string,
                    // and a fixed suffix is then appended after " | ".
                    label.text = mContext.getString(R.string.product_list_rent_price,UiUtils.instance.formatPrice(mContext, item.commodityInfo.rentPrice), item.commodityInfo.rentCycle)+" | 畅享卡会员免费"
                }
                val llAddStar: LinearLayout? = helper.getView<LinearLayout>(R.id.ll_add_star)
                // Old stars are removed first, because a recycled holder would otherwise pile up
                // stars from earlier binds.
                llAddStar?.removeAllViews()
                // freezedQuota 3 adds three star images, each with a 1dp margin on both sides;
                // zero or a negative value adds none.
                if (item.commodityInfo.freezedQuota > 0) {
                    for (i in 0 until item.commodityInfo.freezedQuota) {
                        val ivStar = ImageView(mContext)
                        val clp = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        clp.setMarginStart(UiUtils.instance.dp2px(mContext, 1f))
                        clp.setMarginEnd(UiUtils.instance.dp2px(mContext, 1f))
                        ivStar.layoutParams = clp
                        ivStar.setImageResource(R.drawable.ic_star_light)
                        ivStar.setBackgroundResource(R.color.transparent)
                        llAddStar?.addView(ivStar)
                    }
                }
                // Opens product detail for this item's id and replaces any click listener from an
                // earlier bind.
                helper.itemView.setOnClickListener { v ->
                    ARouter.getInstance().build("/product/NewProductDetailActivity")
                        .withString("id", item.id)
                        .navigation()
                }
            }

            3 ->{
                val specialBean = item?.t as PreviousTopic
                val img = helper.getView<ImageView>(R.id.img_special)
                helper.setText(R.id.tv_special,specialBean.specialTitle)
                // The image is loaded only when the layout has this view; the title is set in any
                // case.
                if(img != null){
                    ImageLoader.loadImage(mContext,specialBean.specialImg,img)
                }
                helper.itemView.setOnClickListener { v->
                    ARouter.getInstance().build("/main/CommodityProjectActivity")
                        .withString("specialSubjectId",specialBean.specialId)
                        .navigation()
                }
            }
        }
    }

    //设置图片
    private fun updateCheckView(txtView: TextView, isSelected: Boolean, animator: Boolean = false) {
        // The click handler reads this flag to choose between cancel and create.
        txtView.isSelected = isSelected
        if(isSelected){
            val draw = UiUtils.instance.getDrawable(txtView.context, R.drawable.product_list_check_animator_start)
            // The cast requires the drawable resource to be an AnimatedVectorDrawable. setBounds
            // is needed because setCompoundDrawables uses the drawable's bounds as they stand, and
            // empty bounds would draw nothing.
            val rainbow=draw as AnimatedVectorDrawable
            rainbow.setBounds(0,0,rainbow.getMinimumWidth(),rainbow.getMinimumHeight());
            txtView.setCompoundDrawables(null, null, rainbow, null)
            if (animator){
                rainbow.start()
            }
        }else {
            // Passing null removes the right-hand compound drawable, so an unsubscribed label has
            // no icon.
            val draw = null
            txtView.setCompoundDrawables(null, null, draw, null)
        }
        // The toast appears only when animator is true, which happens after a successful API call
        // and never on plain binding.
        if(animator) {
            var str = if (isSelected) {
                mContext.getString(R.string.product_notify_on_hint)
            } else {
                mContext.getString(R.string.product_notify_off_hint)
            }
            SmartToastUtils.instance.showToast(mContext, str, 1)
        }
    }

    /**
     * Each type number here must match a branch in convert and a payload class. Type 2 inflates
     * its title layout with no data bound.
     */
    init {
        addItemType(0, R.layout.commodity_project_item_layout)  //特色产品标签
        addItemType(1, R.layout.item_product_layout)           //产品
        addItemType(4, R.layout.home_bottom_view_more_layout) //特色标签的底部,拉到最底的View
        addItemType(2, R.layout.commodity_project_special_title_layout)
        addItemType(3, R.layout.commodity_project_special_layout)
    }
}
