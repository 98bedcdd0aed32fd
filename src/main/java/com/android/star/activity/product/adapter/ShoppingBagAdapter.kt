/*
 * Binds shopping-bag rows to their views and sends user actions back to the owning
 * ShoppingBagActivity. Rows are either section headers or item rows. Each item row shows an image,
 * brand text, size, price, an optional minimum-rent label and one star per frozen quota unit.
 * On-shelf items get a check button that selects or deselects them against the activity's quota.
 * Other items get a failure label and a restock-notification toggle instead. A swipe-out delete
 * button calls the server and, on success, removes the row and tells the activity which section
 * lost it. Selection state and quota totals live in the activity, which this adapter reads and
 * updates through its methods.
 */
package com.android.star.activity.product.adapter

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.product.ShoppingBagActivity
import com.android.star.base.BaseApplication
import com.android.star.model.base.BaseStatusResponseModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.product.CommodityBackResponseModel
import com.android.star.model.product.ShoppingBagItemSection
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Takes the layouts for item rows and section heads plus the section list for the base adapter,
 * and keeps the activity for callbacks and for looking up views in its layout.
 */
class ShoppingBagAdapter(private val shoppingBagActivity: ShoppingBagActivity,
                         layoutResId: Int, sectionHeadResId: Int,
                         data: List<ShoppingBagItemSection>) :
    BaseSectionQuickAdapter<ShoppingBagItemSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    /**
     * The header item itself is not read; the header's button only asks the activity to run
     * deleteSelectedItems.
     */
    override fun convertHead(helper: BaseViewHolder, item: ShoppingBagItemSection) {
        helper.getView<View>(R.id.tv_clean_up_expired_goods).setOnClickListener {
            shoppingBagActivity.deleteSelectedItems()
        }
    }

    /**
     * Runs for every item row each time it is bound or rebound; rows are recycled, so visibility,
     * selection, listeners and star children are all set again here rather than left over from a
     * previous item.
     */
    @SuppressLint("StringFormatInvalid")
    override fun convert(helper: BaseViewHolder, item: ShoppingBagItemSection) {
        val bean = item.t
        val swipeLayout = helper.getView<View>(R.id.swipe_layout) as SwipeLayout
        val btnCheck = helper.getView<View>(R.id.img_btn_check) as ImageButton
        val btnNotification = helper.getView<View>(R.id.img_notification) as ImageButton
        val imgProduct = helper.getView<View>(R.id.img_product) as ImageView
        val tvFailure = helper.getView<View>(R.id.tv_Failure) as TextView
        val linearLayout = helper.getView<View>(R.id.quota_container) as LinearLayout
        val tvMinRentNumber = helper.getView<View>(R.id.tv_min_rent_number) as TextView
        val layoutParams = imgProduct.layoutParams as ConstraintLayout.LayoutParams
        // Product image width is a fifth of UiUtils.getWidth(), e.g. 1080 gives 216.
        layoutParams.width = UiUtils.getWidth() / 5
        // The button counts as selected whenever commodityBackShelveNotifyStatus is non-empty;
        // toggleNotification reads this selection to choose between cancelling and creating the
        // notification.
        btnNotification.isSelected =
            !TextUtils.isEmpty(bean.commodityBackShelveNotifyStatus)
        if (!TextUtils.isEmpty(bean.thumbnail)) {
            // The thumbnail URL is kept as a tag on the image view, and a load starts only when
            // the tag is missing or differs, so rebinding the same item does not reload it; an
            // empty thumbnail leaves the previous image and tag in place.
            val tag = imgProduct.getTag(R.id.img_product)
            if (tag == null || !TextUtils.equals(bean.thumbnail, tag as CharSequence)) {
                imgProduct.setTag(R.id.img_product, bean.thumbnail)
                bean.thumbnail?.let {
                    ImageLoader.loadImage(
                        mContext,
                        it, imgProduct
                    )
                }
            }
        }
        // Brand line is built from nameEn, nameCn and name through one string resource.
        helper.setText(
            R.id.tv_brand,
            mContext.getString(R.string.add_brand_name, bean.nameEn, bean.nameCn, bean.name)
        )
        helper.setText(
            R.id.tv_product_size,
            bean.size
        )
        helper.setText(
            R.id.tv_market_price, mContext.getString(
                R.string.product_market_price, UiUtils.formatPrice(
                    mContext, bean.marketPrice
                )
            )
        )
        // Hidden first so a recycled row does not keep the label; shown only for a non-zero
        // minimumRentNum, e.g. 3 is formatted through R.string.item_day.
        tvMinRentNumber.visibility = View.GONE
        if (bean.minimumRentNum != 0) {
            tvMinRentNumber.visibility = View.VISIBLE
            tvMinRentNumber.text =
                mContext.getString(
                    R.string.item_day, java.lang.String.valueOf(bean.minimumRentNum)
                )
            tvMinRentNumber.setTextColor(UiUtils.getColor(mContext, R.color.star_light))
        }
        // Cleared before adding one star view per freezedQuota unit, each with 1dp margins on both
        // sides; zero or a negative quota adds none.
        linearLayout.removeAllViews()
        if (bean.freezedQuota > 0) {
            val i = bean.freezedQuota
            for (j in 0 until i) {
                val quotaView = ImageView(mContext)
                val params = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.setMarginStart(UiUtils.dp2px(mContext, 1f))
                params.setMarginEnd(UiUtils.dp2px(mContext, 1f))
                quotaView.layoutParams = params
                quotaView.setImageResource(R.drawable.ic_star_light)
                quotaView.setBackgroundResource(R.color.transparent)
                linearLayout.addView(quotaView)
            }
        }
        btnNotification.setOnClickListener {
            toggleNotification(btnNotification, bean)
        }
        // Tapping the row surface opens the product detail route, passing the item id as a string.
        swipeLayout.surfaceView.setOnClickListener {
            ARouter.getInstance().build("/product/NewProductDetailActivity")
                .withString("id", bean.id.toString())
                .navigation()
        }
        swipeLayout.isSwipeEnabled = true
        swipeLayout.setClickToClose(true)
        swipeLayout.showMode = SwipeLayout.ShowMode.PullOut
        // Deletes by the bag entry id with the stored access token; if getApiService returns null
        // the tap does nothing.
        swipeLayout.findViewById<View>(R.id.bt_delete)
            .setOnClickListener {
                val service = StarHttpMethod.getApiService()
                service?.deleteShoppingBagCommodities(
                    SPCache.readValue("access_token", ""),
                    bean.userShoppingBagId.toString()
                )?.compose(
                    RxUtils.smartApplySchedulers(
                        shoppingBagActivity
                    )
                )
                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<BaseStatusResponseModel>>() {
                        protected override fun handleSuccess(t: NewBaseResponseModel<BaseStatusResponseModel>) {
                            // The row is removed at its current adapter position, and then the
                            // activity's section for the item's shelf state is updated. An
                            // on-shelf item that was selected is also deselected so the activity
                            // stops counting it.
                            this@ShoppingBagAdapter.remove(helper.getAdapterPosition())
                            if (("ON_SHELVE" == bean.shelveStatus)) {
                                shoppingBagActivity.removeOnShelfSection(item)
                                if (bean.isSelected) {
                                    shoppingBagActivity.deselectBean(bean)
                                }
                            } else {
                                shoppingBagActivity.removeOffShelfSection(item)
                            }
                        }

                        protected override fun handleFailure(failMsg: String) {
                            // On failure the row stays and the server message is shown as a toast.
                            SmartToastUtils.showToast(mContext, failMsg, 2)
                        }
                    })
            }
        // Used only for the log line below.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = Date(System.currentTimeMillis())
        if (("ON_SHELVE" == bean.shelveStatus)) {
            btnCheck.visibility = View.VISIBLE
            tvFailure.visibility = View.GONE
            btnNotification.visibility = View.GONE
            // Restored from bean.isSelected on each bind since the button may have shown another
            // item.
            btnCheck.isSelected = bean.isSelected
            btnCheck.setOnClickListener {
                if (btnCheck.isSelected()) {
                    bean.isSelected = false
                    btnCheck.setSelected(false)
                    shoppingBagActivity.deselectBean(bean)
                } else {
                    // When the activity's tv_operating view is selected, items are selected
                    // without any quota check; otherwise the quota rule below applies.
                    val slideBtDelete =
                        shoppingBagActivity.findViewById<View>(R.id.tv_operating) as TextView
                    if (slideBtDelete.isSelected()) {
                        bean.isSelected = true
                        btnCheck.setSelected(true)
                        shoppingBagActivity.selectBean(bean)
                    } else {
                        // The quota already selected plus this item's quota must not exceed
                        // usableQuota. For example, 4 selected plus 2 is 6, which is
                        // rejected against a limit of 5.
                        val selectedQuota: Int =
                            shoppingBagActivity.selectedQuota + bean.freezedQuota
                        Log.e(
                            "OkHttp=====",
                            sdf.format(date) + "     " + shoppingBagActivity.quotaTime
                        )
                        // A rejected selection leaves both bean and button unselected and only
                        // shows a toast.
                        if (selectedQuota > shoppingBagActivity.usableQuota) {
                            shoppingBagActivity.showToast("可用额度不足", 2)
                        } else {
                            bean.isSelected = true
                            btnCheck.setSelected(true)
                            shoppingBagActivity.selectBean(bean)
                        }
                    }
                }
            }
        } else { //如果商品为失效状态
            // No check listener is set here, and the check button is hidden, so off-shelf items
            // cannot be selected from the row.
            btnNotification.visibility = View.VISIBLE
            btnCheck.visibility = View.GONE
            tvFailure.visibility = View.VISIBLE
        }
    }

    /**
     * The button's current selection picks the request. Selected sends cancelPushMessage with the
     * commodity id. Unselected sends createPushMessage with the id, app type and the device token
     * from config preferences. Work runs on the io scheduler and results arrive on the main
     * thread. The button flips only on success, so a failed request leaves it as it was and shows
     * a toast.
     */
    private fun toggleNotification(
        btnNotification: ImageButton,
        bean: ShoppingBagResponseModel.UserShoppingBagMapListBean
    ) {
        if (btnNotification.isSelected) {
            val params: HashMap<String, String> =
                HashMap(16)
            params["commodityId"] = bean.id.toString()
            val service = StarHttpMethod.getApiService()
            service?.cancelPushMessage(SPCache.readValue("access_token", ""), params)?.subscribeOn(
                Schedulers.io()
            )
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(object :
                    BaseSmartSubscriber<NewBaseResponseModel<CommodityBackResponseModel>>() {
                    protected override fun handleSuccess(t: NewBaseResponseModel<CommodityBackResponseModel>) {
                        DialogUtils.showOpenNotificationDialog(mContext, "close_message")
                        btnNotification.isSelected = false
                    }

                    protected override fun handleFailure(failMsg: String) {
                        SmartToastUtils.showToast(mContext, failMsg, 2)
                    }
                })
        } else {
            val params: HashMap<String, String> =
                HashMap(16)
            params["commodityId"] = bean.id.toString()
            params["appType"] = "ANDROID"
            params["deviceToken"] = BaseApplication.configPreference.getString("device_Token")
            val service = StarHttpMethod.getApiService()
            service?.createPushMessage(SPCache.readValue("access_token", ""), params)?.subscribeOn(
                Schedulers.io()
            )?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                BaseSmartSubscriber<NewBaseResponseModel<CommodityBackResponseModel>>() {
                protected override fun handleSuccess(t: NewBaseResponseModel<CommodityBackResponseModel>) {
                    DialogUtils.showOpenNotificationDialog(mContext, "open_message")
                    btnNotification.isSelected = true
                }

                protected override fun handleFailure(failMsg: String) {
                    SmartToastUtils.showToast(mContext, failMsg, 2)
                }
            })
        }
    }

    /**
     * Delegates to the base adapter's id.
     */
    override fun getItemId(position: Int): Long {
        return super.getItemId(position)
    }
}
