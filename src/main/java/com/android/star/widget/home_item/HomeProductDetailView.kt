/*
 * Renders a product card in a Tangram home feed. cellInited finds the child views once and sets
 * the thumbnail's aspect ratio; then postBindView parses the cell's "dataBean" JSON and fills the
 * image, brand, name, price text and a row of star icons. When the item has no rent price, the
 * status view becomes a notify toggle: after login, its selected state decides whether a click
 * cancels or creates a push-message request, and a successful reply updates the toggle through
 * updateNotifyState. boundCommodityId lets late replies skip a view that now shows another item.
 * cellInited must run before postBindView, because binding force-unwraps the view fields it sets.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.graphics.drawable.AnimatedVectorDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.home.DataBean
import com.android.star.model.product.CommodityBackResponseModel
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.StarHttpMethod
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.growingio.android.sdk.collection.GrowingIO
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.util.ImageUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.json.JSONObject

class HomeProductDetailView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    @LayoutRes layoutResId: Int = R.layout.home_item_product_detail_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutResId) {

    /**
     * Set in cellInited and null until then; postBindView force-unwraps it, so binding before init
     * throws.
     */
    private var thumbnailView: ImageView? = null

    private var rentPriceView: TextView? = null

    private var brandView: TextView? = null

    private var nameView: TextView? = null

    private var statusView: TextView? = null

    /**
     * Holds one star ImageView per unit of freezedQuota.
     */
    private var starContainer: LinearLayout? = null

    /**
     * Commodity id of the item most recently bound; network callbacks compare it with the id they
     * captured, so a reply for an earlier item does not touch a view that has since been rebound.
     */
    private var boundCommodityId: String? = null

    override fun postBindView(cell: BaseCell<*>?) {
        // The param is turned back into a string for Gson; if it is absent, the null receiver's
        // toString gives "null", which Gson parses to a null DataBean, so the card is left
        // unbound.
        val dataBean = Gson().fromJson<DataBean>(
            cell?.optJsonObjectParam("dataBean").toString(),
            object : TypeToken<DataBean>() {}.type
        )
        if (dataBean != null) {
            boundCommodityId = dataBean!!.commodityId
            ImageUtils.doLoadImageUrl(thumbnailView!!, dataBean!!.thumbnail)
            brandView?.text = dataBean!!.commodityBrandNameEn
            nameView?.text = dataBean!!.name
            // A null rent price or the sentinel -1.0 means there is no listed price. For example,
            // 30.0 gives the formatted price with a day unit, then " | " and a fixed suffix;
            // otherwise the members-only text is shown.
            if (dataBean!!.rentPrice != null && dataBean!!.rentPrice != -1.0) {
                statusView?.visibility = View.VISIBLE
                rentPriceView?.text =
                    context.getString(
                        R.string.product_list_rent_price,
                        UiUtils.formatPrice(context, dataBean!!.rentPrice!!), "天"
                    ) + " | " +
                            "畅享卡会员免费"
            } else {
                rentPriceView?.text = context.getString(R.string.exclusive_to_Star_Card_members)
            }
            // A zero or negative quota maps to null, so no stars are drawn; a null freezedQuota
            // throws on the !! instead. For example, a quota of 3 adds three icons.
            val freezedQuota = if (dataBean!!.freezedQuota!! > 0) dataBean!!.freezedQuota else null
            // Cleared first because a recycled view still holds the previous item's stars.
            starContainer?.removeAllViews()
            if (freezedQuota != null) {
                for (str in 0 until freezedQuota) {
                    val imageView = ImageView(context)
                    val layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    // A 1dp margin on each side leaves 2dp between neighbouring stars.
                    layoutParams.marginStart = UiUtils.dp2px(context, 1.0f)
                    layoutParams.marginEnd = UiUtils.dp2px(context, 1.0f)
                    imageView.layoutParams = layoutParams
                    imageView.setImageResource(R.drawable.ic_star_light)
                    imageView.setBackgroundResource(R.color.transparent)
                    starContainer?.addView(imageView)
                }
            }
            if (dataBean!!.rentPrice == null || dataBean!!.rentPrice == -1.0) {
                statusView?.apply {
                    // An empty status or ON_SHELVE hides the toggle. Any other status shows it,
                    // selected when commodityBackShelveNotifyStatus is non-empty, with no
                    // animation or toast.
                    if (dataBean!!.shelveStatus.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else if (dataBean!!.shelveStatus == "ON_SHELVE") {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        updateNotifyState(
                            statusView!!,
                            !dataBean!!.commodityBackShelveNotifyStatus.isNullOrEmpty(),
                            false
                        )
                    }
                    // The listener is replaced on each bind, so it captures the current dataBean;
                    // it is attached even when the toggle is hidden.
                    setOnClickListener(object : OnClickListener {
                        override fun onClick(v: View) {
                            // The requests run only once login is confirmed; the logged-out
                            // callback does nothing.
                            LoginStatusUtils.requireLogin(
                                object :
                                    LoginStatusUtils.loginListener {
                                    override fun onLoggedIn() {
                                        // Selected means a notification is active, so a click
                                        // cancels it; otherwise a click creates one.
                                        if (v.isSelected) {
                                            // 16 is only the map's initial capacity; it holds one
                                            // or three entries.
                                            val map = HashMap<String, String>(16)
                                            map["commodityId"] = dataBean!!.commodityId
                                            // The request runs on the io scheduler, and the result
                                            // is delivered on the main thread so views can be
                                            // updated. If getApiService returns null, the safe
                                            // calls skip the request without any message.
                                            StarHttpMethod.getApiService()?.cancelPushMessage(
                                                SPCache.readValue("access_token", ""), map
                                            )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                                                ?.subscribe(
                                                    object :
                                                        BaseSmartSubscriber<NewBaseResponseModel<CommodityBackResponseModel>>() {
                                                        override fun handleSuccess(response: NewBaseResponseModel<CommodityBackResponseModel>) {
                                                            // The toggle is only cleared if the view still shows
                                                            // the same commodity; otherwise the reply leaves the
                                                            // newly bound item's state alone.
                                                            if (boundCommodityId == dataBean!!.commodityId) {
                                                                updateNotifyState(statusView!!, false, true)
                                                            }
                                                        }

                                                        override fun handleFailure(errorMsg: String) {
                                                            // On failure the error text is shown as a toast, and
                                                            // the toggle keeps its current state.
                                                            SmartToastUtils.showToast(getContext(), errorMsg, 2)
                                                        }
                                                    })
                                        } else {
                                            val map = HashMap<String, String>(16)
                                            map["commodityId"] = dataBean!!.commodityId
                                            // The device token read from configPreference is sent
                                            // along with the platform, so the request carries the
                                            // token for this device.
                                            map["appType"] = "ANDROID"
                                            map["deviceToken"] =
                                                BaseApplication.configPreference.getString("device_Token")
                                            StarHttpMethod.getApiService()?.createPushMessage(
                                                SPCache.readValue("access_token", ""),
                                                map
                                            )?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
                                                ?.subscribe(object :
                                                    BaseSmartSubscriber<NewBaseResponseModel<CommodityBackResponseModel>>() {
                                                    override fun handleSuccess(response: NewBaseResponseModel<CommodityBackResponseModel>) {
                                                        // The analytics event fires only after the server
                                                        // accepts the request, and records brand, name and
                                                        // star count.
                                                        GrowingIO.getInstance().track(
                                                            "notificationBtnClick",
                                                            JSONObject().apply {
                                                                put("commodityBrand_var", dataBean!!.commodityBrandNameEn)
                                                                put("commodityCategory_var", dataBean!!.name)
                                                                put("commodityStar_var", dataBean!!.freezedQuota)
                                                            })
                                                        if (boundCommodityId == dataBean!!.commodityId) {
                                                            updateNotifyState(statusView!!, true, true)
                                                        }
                                                    }

                                                    override fun handleFailure(errorMsg: String) {
                                                        SmartToastUtils.showToast(getContext(), errorMsg, 2)
                                                    }
                                                })
                                        }
                                    }

                                    override fun onLoggedOut() {}
                                })
                        }
                    })
                }
            } else {
                statusView?.visibility = View.GONE
            }
        }
    }

    /**
     * Sets the selected flag that the click listener reads. showToast also controls playback, so
     * binding shows a static check icon, while user actions animate it and show a toast.
     */
    private fun updateNotifyState(tv: TextView, isChecked: Boolean, showToast: Boolean) {
        tv.isSelected = isChecked
        if (isChecked) {
            //构建一个AnimatedVectorDrawable动画资源
            val animatorDrawable =
                UiUtils.getDrawable(
                    tv.context,
                    R.drawable.product_list_check_animator_start
                ) as AnimatedVectorDrawable
            //设置图标的边界
            animatorDrawable.setBounds(
                0, 0, animatorDrawable.minimumWidth, animatorDrawable.minimumHeight
            )
            // setCompoundDrawables uses the drawable's existing bounds, which is why the bounds
            // are set just above; without them the icon would have zero size.
            tv.setCompoundDrawables(null, null, animatorDrawable, null)
            if (showToast) {
                animatorDrawable.start()
            }
        } else {
            // Unchecking removes the icon entirely rather than reversing the animation.
            tv.setCompoundDrawables(null, null, null, null)
        }
        if (showToast) {
            // The toast text follows the new state: the on hint after creating, the off hint after
            // cancelling.
            val resId = if (isChecked) R.string.product_notify_on_hint else R.string.product_notify_off_hint
            SmartToastUtils.showToast(context, context.getString(resId), 1)
        }
    }

    /**
     * Called before binding. The cell itself becomes the click listener for the whole card, and
     * the cast throws if the cell does not implement OnClickListener.
     */
    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        setOnClickListener(cell as OnClickListener?)
        val view = mView
        // Besides the view lookups, the thumbnail's ConstraintLayout ratio is set from the cell's
        // "dimensionRatio" string; the !! throws if the image has no layout params.
        if (view != null) {
            thumbnailView = view.findViewById(R.id.img)
            rentPriceView = view.findViewById(R.id.tv_labels)
            brandView = view.findViewById(R.id.tv_brand)
            nameView = view.findViewById(R.id.tv_name)
            statusView = view.findViewById(R.id.tv_status)
            starContainer = view.findViewById(R.id.star_container)
            (thumbnailView?.layoutParams as ConstraintLayout.LayoutParams?)!!.dimensionRatio =
                cell?.optStringParam("dimensionRatio")
        }
    }

    /**
     * Nothing is released on unbind; stale network callbacks are filtered by boundCommodityId
     * instead.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {}
}
