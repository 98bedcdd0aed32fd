/*
 * Drives the product detail screen: getCommodityById loads one product, turns its size and
 * attribute data into tag and row models, and fills the observable fields the layout binds to.
 * When an access token is stored, it chains a request for the user's period card, and that answer
 * sets the rent hint and the buy button. The loaded product sits in productDetail and the size
 * choice in selectedTag, size and commodityCwmsCode. The bag, order, notify, like, share, tag,
 * banner and recommendation methods read these, so calling them before a load finds productDetail
 * null. Companion binding adapters turn bound values into images, star rows, selection state and
 * animated check marks on views.
 */
package com.android.star.jetpack.live.product

import android.graphics.Bitmap
import android.graphics.drawable.AnimatedVectorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.ConstantsH5Url
import com.android.star.activity.product.NewProductDetailActivity
import com.android.star.activity.product.adapter.SimpleProductAdapter
import com.android.star.base.BaseApplication
import com.android.star.base.StarBaseActivity
import com.android.star.jetpack.live.custom.ShoppingBagViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchLikeViewRefreshModel
import com.android.star.model.mine.NumDayRequestModel
import com.android.star.model.mine.NumDayResponseModel
import com.android.star.model.mine.OpenedUserPeriodCardResponseModel
import com.android.star.model.product.AddProductToShoppingBagResponseModel
import com.android.star.model.product.CommodityAttrInfo
import com.android.star.model.product.CommodityBackResponseModel
import com.android.star.model.product.PostSrcBean
import com.android.star.model.product.ProductDetailResponseModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.model.product.ProductTagItemModel
import com.android.star.model.product.ProductTagModel
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.LogUtils
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.BannerGlideBaseImageLoader
import com.android.star.utils.image.CustomImageSizeModelInterfaceFutureStudio
import com.android.star.utils.image.GlideApp
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.ApiInterface
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.decoration.GridSpacingItemDecoration
import com.android.star.widget.flowlayout.FlowLayout
import com.android.star.widget.flowlayout.TagAdapter
import com.android.star.widget.flowlayout.TagFlowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.growingio.android.sdk.collection.GrowingIO
import com.youth.banner.Banner
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import me.relex.circleindicator.CircleIndicator
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

/**
 * Requests for the detail, card status, notify switch and bag adding go through apiInterface.
 * Order counts, the bag listing and likes go through StarHttpMethod.getApiService() instead, and
 * those chains are skipped when it returns null.
 */
class ProductDetailViewModel(
    val apiInterface: ApiInterface
) : ViewModel() {
    /**
     * Set to null at the start of each getCommodityById and filled inside that request's flatMap.
     * Methods that read it through ?.let or ?.run do nothing while it is null.
     */
    val productDetail = MutableLiveData<ProductDetailResponseModel?>()

    val waitPersonText = ObservableField<String>()
    val waitDayText = ObservableField<String>()
    /**
     * Turned on only when the product has at least one size other than "标准". While it is true,
     * addToShoppingBag, placeRentOrder and placeCardOrder refuse to send anything until
     * selectedTag holds a choice.
     */
    val hasSizes = ObservableBoolean()

    val enjoyText = ObservableField<String>()
    val buyEnabled = ObservableBoolean()
    val buyButtonText = ObservableField<String>()
    /**
     * Mirrors the server's collected flag. toggleLike sends the opposite of this value and flips
     * it only after the server accepts.
     */
    val collected = ObservableBoolean()
    val brandName = ObservableField<String>()
    val productName = ObservableField<String>()
    /**
     * Starts as the server's shelve status, but is set to "ON_SHELVE" whenever the rent price is
     * not -1.0, both for guests and after the card check. The on-shelf checks in handleSuccess
     * read productDetail's own shelveStatus, not this field.
     */
    val shelveStatus = ObservableField<String>()
    val marketPriceText = ObservableField<String>()
    val experienceType = ObservableField<String>()
    val rentHint = ObservableField<String>()
    /**
     * Filled by loadOnShelveProduct with View.GONE or View.VISIBLE.
     */
    val recommendVisibility = ObservableField<Int>()

    val postCountText = ObservableField<String>()
    /**
     * GONE when the product has zero community posts, otherwise VISIBLE. It is kept in step with
     * postCountText.
     */
    val postCountVisibility = ObservableField<Int>()

    /**
     * Avatar of data.communityCommodityPost, shown next to nickName2.
     */
    val headImage2 = ObservableField<String>()

    val nickName2 = ObservableField<String>()

    val commentText = ObservableField<String>()
    val recommendText = ObservableField<String>()
    /**
     * The same commodityInfo.freezedQuota value that the analytics events send as
     * commodityStar_var.
     */
    val freezedQuota2 = ObservableField<Int>()

    /**
     * True when the server returned a non-empty commodityBackShelveNotifyStatus.
     * enableProductNotify and cancelProductNotify change it only on success, and
     * clearShoppingBagState resets it.
     */
    val notifyEnabled = ObservableBoolean()
    /**
     * The size item picked in the tag list, or null. When it is set, its size and warehouse code
     * replace the defaults in bag and order requests.
     */
    val selectedTag = MutableLiveData<ProductTagItemModel?>()
    /**
     * Defaults taken only from the "标准" entry of sizeCwmsCode. They are used when no tag is
     * selected, so a product whose only size is "标准" can be added or ordered without choosing.
     */
    private var size: String? = null
    private var commodityCwmsCode: String? = null
    /**
     * Id passed to the last getCommodityById. The order methods build NumDayRequestModel from it,
     * where productId.toString() gives the text "null" if no load has happened.
     */
    private var productId: String? = null

    /**
     * First image of the community post, parsed from its JSON src. It is left unchanged when src
     * is empty or parses to an empty list.
     */
    val postImageUrl = ObservableField<String>()

    val bagSelected = ObservableBoolean()
    /**
     * Gallery urls, one per srcMapSrcHigh entry with a non-empty SRC, taking SRC_HIGH when it is
     * non-empty. The banner click handler passes this list to the photo screen.
     */
    val imageList = ObservableField<ArrayList<String>>()

    /**
     * Clearing productDetail first means observers never see the previous product while the
     * request runs. All field setup happens inside flatMap. That flatMap returns the card-status
     * request for logged-in users and an empty Observable for guests, so the subscriber's
     * handleSuccess only ever runs for logged-in users.
     */
    fun getCommodityById(starBaseActivity: StarBaseActivity<*>, productId: String) {
        this.productId = productId
        productDetail.value = null
        apiInterface.getProductDetail(SPCache.readValue("access_token", ""), productId)
            .compose(RxUtils.newSmartRecyclerSchedulers<ProductDetailResponseModel>(starBaseActivity))
            .flatMap { data ->
                GrowingIO.getInstance().apply {
                    // Page-view analytics with brand, category and quota. commodityName_var
                    // carries the brand's Chinese name, commodityBrandNameCn.
                    val json = JSONObject()
                    json.put("commodityBrand_var", data.commodityBrand.commodityBrandNameEn)
                    json.put("commodityCategory_var", data.commodityCategoryName)
                    json.put("commodityName_var", data.commodityBrand.commodityBrandNameCn)
                    json.put("commodityStar_var", data.commodityInfo.freezedQuota)
                    setEvar("commodityCategory_eva", data.commodityCategoryName)
                    track("CommodityDetailPageView", json)
                }
                // Keyed by size name. Because a HashMap keeps no order, the size tags later appear
                // in the map's iteration order, not the server's order, and a repeated name keeps
                // the last item.
                val map: HashMap<String, ProductTagItemModel>? = HashMap(16)
                val productTagModels = ArrayList<ProductTagModel>()
                val itemSizes = ArrayList<ProductTagItemModel>()
                // Skipped entirely when sizeCwmsCode is null or empty. Each entry pairs a size
                // name with its warehouse code and becomes one ProductTagItemModel.
                data.sizeCwmsCode?.takeIf { it.isNotEmpty() }?.let { sizeCwmsCode ->
                    for ((size, commodityCwmsCode) in sizeCwmsCode) {
                        // The "标准" entry still becomes a tag item below, but it also supplies the
                        // default size and code.
                        if (size == "标准") {
                            this.size = size
                            this.commodityCwmsCode = commodityCwmsCode
                        }
                        val item = ProductTagItemModel()
                        item.commodityId = data.id
                        item.size = size
                        item.commodityCwmsCode = commodityCwmsCode
                        map?.set(size, item)
                    }
                    // Inventory is copied only onto sizes already in the map, and quantities for
                    // unknown sizes are dropped. Sizes missing from sizeDiffQuantity keep whatever
                    // inventory ProductTagItemModel starts with.
                    data.sizeDiffQuantity?.takeIf { it.isNotEmpty() }?.let { sizeDiffQuantity ->
                        for ((size, inventory) in sizeDiffQuantity) {
                            if (map?.containsKey(size) == true) {
                                val item = map[size]
                                item?.inventory = inventory
                            }
                        }
                    }
                    // This copy without "标准" exists only to decide hasSizes. For example, {"标准",
                    // "S", "M"} turns it on, while {"标准"} alone leaves it off. The tag list itself
                    // is built from the full map, so "标准" stays in it.
                    val mapClone = LinkedHashMap<String, ProductTagItemModel>()
                    for ((key, item) in map!!) {
                        if (key != "标准") {
                            mapClone[key] = item
                        }
                    }
                    if (!mapClone.isNullOrEmpty()){
                        hasSizes.set(true)
                    }
                }
                // When sizeCwmsCode was absent the map is empty and sizes is null. The size group
                // below is still added, but with an empty item list.
                val sizes = map?.takeIf { it.isNotEmpty() }
                sizes?.let {
                    for ((_, value) in sizes)
                        itemSizes.add(value)
                }

                // The size group is always index 0 of productTagModels. setProductTagData and
                // showProductDialog read tags[0] and sizes[0] on that basis.
                val productSizes = ProductTagModel()
                productSizes.tag = starBaseActivity.getString(R.string.size)
                productSizes.productTagItemModels = itemSizes
                productTagModels.add(productSizes)

                data.productTagModels = productTagModels

                // 添加属性信息
                data.commodityAttrInfo.add(
                    0,
                    CommodityAttrInfo(
                        "品牌",
                        data.commodityBrand.commodityBrandNameEn,
                        data.commodityBrand.logoSrc,
                        data.commodityBrandId,
                        data.id
                    )
                )
                // The brand row goes to index 0. The item number row, when no is non-empty, goes
                // to index 1. The accessories row takes 2 after an item number and 1 without one,
                // so no="A1" with accessories="box" gives brand, 货号, 配件, then the server's rows.
                // When the takeIf condition fails, add is skipped.
                data.commodityAttrInfo.takeIf { data.no.isNullOrEmpty().not() }
                    ?.add(1, CommodityAttrInfo("货号", data.no))
                data.commodityAttrInfo.takeIf { data.accessories.isNullOrEmpty().not() }
                    ?.add(if (data.no.isNullOrEmpty()) 1 else 2, CommodityAttrInfo("配件", data.accessories))

                // LiveData.setValue dispatches to active observers at once, so productDetail
                // observers run before the observable fields below are filled.
                productDetail.value = data
                waitPersonText.set(data.receivedWaitPerson.toString()  +  "人预约")
                waitDayText.set(data.receivedWaitDay.toString() + "天左右发货")
                brandName.set(data.commodityBrand.commodityBrandNameEn)
                productName.set(data.name)
                shelveStatus.set(data.shelveStatus)
                marketPriceText.set(
                    starBaseActivity.getString(
                        R.string.double_price, UiUtils.formatPrice(
                            starBaseActivity, data.marketPrice
                        )
                    )
                )
                // Zero posts shows the add prompt and hides the count; any other count is
                // formatted into the count text.
                postCountText.set(
                    if (data.communityCommodityPostCount == 0)
                        starBaseActivity.getString(R.string.product_detail_post_count_add)
                    else
                        starBaseActivity.getString(
                            R.string.product_detail_post_count,
                            data.communityCommodityPostCount
                        )
                )
                postCountVisibility.set(if (data.communityCommodityPostCount == 0) View.GONE else View.VISIBLE)
                headImage2.set(data.communityCommodityPost.headImage)
                nickName2.set(data.communityCommodityPost.nickName)
                commentText.set(
                    if (data.communityCommodityPost.comment.isNullOrEmpty())
                        "暂无相关内容" else data.communityCommodityPost.comment
                )
                recommendText.set(
                    if (data.recommendDescription.isNullOrEmpty())
                        "暂无相关内容" else data.recommendDescription
                )
                freezedQuota2.set(data.commodityInfo.freezedQuota)
                // Any non-empty notify status counts as subscribed, whatever its text.
                notifyEnabled.set(data.commodityBackShelveNotifyStatus.isNullOrEmpty().not())
                collected.set(data.collected)

                // The post's src is a JSON array of PostSrcBean, and only the first entry's imgUrl
                // is used.
                val gson = Gson()
                val type = object : TypeToken<List<PostSrcBean>>() {}.type
                val src = data.communityCommodityPost.src
                if (src.isNullOrEmpty().not()) {
                    val srcList = gson.fromJson<List<PostSrcBean>>(src, type)
                    if (srcList.isNotEmpty()) {
                        val firstSrc = srcList[0]
                        postImageUrl.set(firstSrc.imgUrl)
                    }
                }
                // For example, entries {SRC=a, SRC_HIGH=A}, {SRC=b, SRC_HIGH=""} and {SRC="",
                // SRC_HIGH=C} give [A, b]: an empty SRC drops the entry even when SRC_HIGH is set.
                val imageList = ArrayList<String>()
                data.srcMapSrcHigh?.takeIf { it.isNotEmpty() }?.forEach { high ->
                    high.SRC?.takeIf { it.isNotEmpty() }?.let { src ->
                        imageList.add(high.SRC_HIGH?.takeIf { it.isNotEmpty() } ?: src)
                    }
                }
                this.imageList.set(imageList)

                // A stored access token decides the path. Logged-in users get the card request,
                // and the subscriber's handleSuccess sets their labels and button. Guests have
                // theirs set here and receive an empty stream.
                if (SPCache.readValue("access_token", "").isNotEmpty()) {
                    apiInterface.getOpenedUserPeriodCard(SPCache.readValue("access_token", ""))
                        .compose(RxUtils.newSmartApplySchedulers<OpenedUserPeriodCardResponseModel>(starBaseActivity))
                } else {
                    // Guests always see the single-experience label.
                    experienceType.set(starBaseActivity.getString(R.string.Single_experience))
                    // A rent price of -1.0 gets the members-only hint and a disabled button asking
                    // the user to become a member.
                    if (data.commodityInfo.rentPrice == -1.0) {
                        rentHint.set(starBaseActivity.getString(R.string.exclusive_to_Star_Card_members))
                        buyEnabled.set(false)
                        buyButtonText.set(starBaseActivity.getString(R.string.become_star_vip))
                    } else {
                        // Any other price shows that price per rentCycle and enables the order
                        // button, and the bound shelve status is shown as on shelf.
                        buyEnabled.set(true)
                        rentHint.set(
                            starBaseActivity.getString(
                                R.string.product_detail_hint_price, UiUtils.formatPrice(
                                    starBaseActivity, data.commodityInfo.rentPrice
                                ), data.commodityInfo.rentCycle
                            )
                        )
                        enjoyText.set(starBaseActivity.getString(R.string.enjoy_experience))
                        buyButtonText.set("下单")
                        shelveStatus.set("ON_SHELVE")
                    }
                    Observable.empty<OpenedUserPeriodCardResponseModel>()
                }
            }
            .subscribe(object : BaseSmartSubscriber<OpenedUserPeriodCardResponseModel>() {
                // Runs after flatMap has set productDetail. The first block picks experienceType
                // and rentHint from the card status, and the block after it separately decides the
                // button text and enabled state.
                override fun handleSuccess(data: OpenedUserPeriodCardResponseModel) {
                    productDetail.value?.let { productDetailResponseModel ->
                        if (data.status == "OPENED") {
                            if (TextUtils.equals(data.type, "UNLIMITED").not()) {
                                SPCache.saveValue("isOpenUserPeriodCard", 1)
                            }
                            // Members-only product with an open card: minimumRentNum 0 shows the
                            // members hint, whether labels is empty or not. Any other value shows
                            // the minimum through item_day, for example "3" for minimumRentNum 3.
                            if (productDetailResponseModel.commodityInfo.rentPrice == -1.0) {
                                if (productDetailResponseModel.minimumRentNum == 0) {
                                    if (productDetailResponseModel.labels!!.isEmpty()) {
                                        experienceType.set(starBaseActivity.getString(R.string.Single_experience))
                                        rentHint.set(
                                            starBaseActivity.getString(R.string.exclusive_to_Star_Card_members)
                                        )
                                    } else {
                                        experienceType.set(starBaseActivity.getString(R.string.Single_experience))
                                        rentHint.set(
                                            starBaseActivity.getString(R.string.exclusive_to_Star_Card_members)
                                        )
                                    }
                                } else {
                                    experienceType.set(starBaseActivity.getString(R.string.exclusive_to_Star_Card_members))
                                    rentHint.set(
                                        starBaseActivity.getString(
                                            R.string.item_day,
                                            productDetailResponseModel.minimumRentNum.toString()
                                        )
                                    )
                                }
                            } else {
                                // Priced product with an open non-UNLIMITED card shows the
                                // exclamation dialog, then a hint that depends on minimumRentNum.
                                if (TextUtils.equals(data.type, "UNLIMITED").not()) {
                                    DialogUtils.showExclamationDialog(starBaseActivity)
                                }
                                // minimumRentNum 0 shows the price per cycle, the same as for
                                // guests. Otherwise star_star_remark11 is formatted with the
                                // minimum number.
                                if (productDetailResponseModel.minimumRentNum == 0) {
                                    experienceType.set(starBaseActivity.getString(R.string.Single_experience))
                                    rentHint.set(
                                        starBaseActivity.getString(
                                            R.string.product_detail_hint_price,
                                            UiUtils.formatPrice(
                                                starBaseActivity,
                                                productDetailResponseModel.commodityInfo.rentPrice
                                            ),
                                            productDetailResponseModel.commodityInfo.rentCycle
                                        )
                                    )
                                } else {
                                    experienceType.set(starBaseActivity.getString(R.string.Single_experience))
                                    rentHint.set(
                                        starBaseActivity.getString(
                                            R.string.star_star_remark11,
                                            productDetailResponseModel.minimumRentNum.toString()
                                        )
                                    )
                                }
                            }
                        } else {
                            // A card that is not OPENED falls back to the guest hints:
                            // members-only for -1.0, otherwise price per cycle.
                            experienceType.set(starBaseActivity.getString(R.string.Single_experience))
                            if (productDetailResponseModel.commodityInfo.rentPrice == -1.0)
                                rentHint.set(starBaseActivity.getString(R.string.exclusive_to_Star_Card_members))
                            else
                                rentHint.set(
                                    starBaseActivity.getString(
                                        R.string.product_detail_hint_price, UiUtils.formatPrice(
                                            starBaseActivity,
                                            productDetailResponseModel.commodityInfo.rentPrice
                                        ), productDetailResponseModel.commodityInfo.rentCycle
                                    )
                                )
                        }

                        // Button state depends on the price and on a qualifying card. A qualifying
                        // card has a non-empty status other than "NOT_OPEN" and a name other than
                        // "无限畅享卡". Members-only products always keep the button disabled, even
                        // when the text reads add_star.
                        if (productDetailResponseModel.commodityInfo.rentPrice == -1.0) {
                            buyEnabled.set(false)
                            if (data.status.isNullOrEmpty().not() && data.name != "无限畅享卡" && data.status
                                != "NOT_OPEN"
                            ) {
                                // Reads the server's shelve status from productDetail, not the
                                // shelveStatus field.
                                if (this@ProductDetailViewModel.productDetail.value?.shelveStatus
                                    == "ON_SHELVE"
                                ) {
                                    buyButtonText.set(starBaseActivity.getString(R.string.add_star))
                                } else {
                                    buyButtonText.set(starBaseActivity.getString(R.string.product_notify))
                                }
                            } else {
                                buyButtonText.set(starBaseActivity.getString(R.string.become_star_vip))
                            }
                        } else {
                            // The bound field shows on shelf, but the check below still uses the
                            // server value. A priced, off-shelf product with a qualifying card
                            // therefore gets a disabled notify button.
                            shelveStatus.set("ON_SHELVE")
                            if (data.status.isNullOrEmpty().not() && data.name != "无限畅享卡" && data.status != "NOT_OPEN") {
                                if (this@ProductDetailViewModel.productDetail.value?.shelveStatus == "ON_SHELVE") {
                                    buyEnabled.set(true)
                                    enjoyText.set(starBaseActivity.getString(R.string.Single_experience))
                                    buyButtonText.set(starBaseActivity.getString(R.string.add_star))
                                } else {
                                    buyEnabled.set(false)
                                    buyButtonText.set(starBaseActivity.getString(R.string.product_notify))
                                }
                            } else {
                                // Without a qualifying card the button reads "下单". It is disabled
                                // only when the card name is "无限畅享卡".
                                if (data.name == "无限畅享卡") {
                                    buyEnabled.set(false)
                                } else {
                                    buyEnabled.set(true)
                                    enjoyText.set(starBaseActivity.getString(R.string.enjoy_experience))
                                }
                                buyButtonText.set("下单")
                            }
                        }
                    }
                }

                // A failed card request leaves experienceType, rentHint and the button fields as
                // they were before it.
                override fun handleFailure(failMsg: String) {
                }

            })
    }

    /**
     * Switches off the back-on-shelf notification for the loaded product. notifyEnabled changes
     * only after the server agrees, and a failure shows the server's message.
     */
    fun cancelProductNotify(starBaseActivity: StarBaseActivity<*>) {
        val params = HashMap<String, Any?>()
        params["commodityId"] = productDetail.value?.id
        apiInterface.cancelPushMessage(SPCache.readValue("access_token", ""), params)
            .compose(RxUtils.newSmartApplySchedulers<CommodityBackResponseModel>(starBaseActivity))
            .subscribe(object : BaseSmartSubscriber<CommodityBackResponseModel>() {
                override fun handleSuccess(responseModel: CommodityBackResponseModel) {
                    notifyEnabled.set(false)
                    SmartToastUtils.showToast(
                        starBaseActivity,
                        starBaseActivity.getString(R.string.product_notify_off_hint),
                        1
                    )
                }

                override fun handleFailure(failMsg: String) {
                    starBaseActivity.showToast(failMsg, 3)
                }
            })
    }

    // 开启商品预约通知
    fun enableProductNotify(starBaseActivity: StarBaseActivity<*>) {
        // Registers this device for the back-on-shelf notification. On success it turns
        // notifyEnabled on and sends analytics event "3".
        val params = HashMap<String, Any?>()
        params["commodityId"] = productDetail.value?.id
        params["appType"] = "ANDROID"
        // Device token read from the app's config preference under "device_Token".
        params["deviceToken"] = BaseApplication.configPreference.getString("device_Token")
        apiInterface.createPushMessage(SPCache.readValue("access_token", ""), params)
            .compose(RxUtils.newSmartApplySchedulers<CommodityBackResponseModel>(starBaseActivity))
            .subscribe(object : BaseSmartSubscriber<CommodityBackResponseModel>() {
                override fun handleSuccess(responseModel: CommodityBackResponseModel) {
                    notifyEnabled.set(true)
                    trackProductEvent(starBaseActivity,"3")
                    SmartToastUtils.showToast(
                        starBaseActivity,
                        starBaseActivity.getString(R.string.product_notify_on_hint),
                        1
                    )
                }

                override fun handleFailure(failMsg: String) {
                    starBaseActivity.showToast(failMsg, 3)
                }
            })
    }

    /**
    埋点
    2 - 收藏，
    3 - 预约上架
     */
    fun trackProductEvent(starBaseActivity: StarBaseActivity<*>, isDetailType: String) {
        // Nothing is recorded until a product is loaded. The page variables are set on every call,
        // but an event is tracked only for the codes "2" to "5"; any other code sends no event.
        productDetail.value?.let {
            GrowingIO.getInstance().apply {
                setPageVariable(starBaseActivity,"productDetailId",it.id)
                setPageVariable(starBaseActivity,"productDetailBrand",it.commodityBrand.commodityBrandNameEn)
                setPageVariable(starBaseActivity,"productDetailName",it.name)
                setPageVariable(starBaseActivity,"productDetailStar",it.commodityInfo.freezedQuota)
                // User id from SPCache, or 0 when none is stored.
                setPageVariable(starBaseActivity,"productDetailUserId",SPCache.readValue("user_id", 0))
                setPageVariable(starBaseActivity,"productDetailCategory",it.commodityCategoryName)

                val json = JSONObject().apply {
                    put("commodityBrand_var",it.commodityBrand.commodityBrandNameEn)
                    put("commodityCategory_var",it.commodityCategoryName)
                    put("commodityName_var",it.commodityBrand.commodityBrandNameCn)
                    put("commodityStar_var",it.commodityInfo.freezedQuota)
                }
                when(isDetailType){
                    "2" ->{
                        track("likeBtnClick",json)
                    }
                    "3" ->{
                        track("notificationBtnClick",json)
                    }
                    "4" ->{
                        track("EtryorderCreate",json)
                    }
                    "5" ->{
                        track("EviporderCart",json)
                    }
                }
            }
        }
    }

    /**
     * Loads the thumbnail as a 150x150 bitmap with Glide's blocking get on the io scheduler. It
     * then opens the share dialog on the main thread with commodityDetailUrl + id, the product
     * name and the slogan. A load error reaches the error consumer and is only logged, while the
     * try/catch covers exceptions thrown while building the chain.
     */
    fun shareProduct(starBaseActivity: StarBaseActivity<*>) {
        productDetail.value?.run {
            try {
                val bitmapObservable = Observable.create(
                    ObservableOnSubscribe<Bitmap> {
                        it.onNext(
                            GlideApp.with(starBaseActivity)
                                .asBitmap()
                                .load(CustomImageSizeModelInterfaceFutureStudio(thumbnail))
                                .submit(150, 150).get()
                        )
                    })
                bitmapObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
                        DialogUtils.showShareDialog(
                            starBaseActivity,
                            ConstantsH5Url.commodityDetailUrl + id, name,
                            starBaseActivity.getString(R.string.star_app_slogan), it
                        )
                    }, Consumer<Throwable> { e ->
                        e.message?.let { LogUtils.logMessage(it) }
                    })
            } catch (e: Exception) {
                e.message?.let { LogUtils.logMessage(it) }
            }
        }
    }

    /**
     * Acts only when LoginStatusUtils reports a login; onLoggedOut does nothing. Products with
     * real sizes need a selected tag, otherwise a choose-size toast is shown and no request is
     * sent.
     */
    fun addToShoppingBag(starBaseActivity: NewProductDetailActivity) {
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                if (hasSizes.get() && selectedTag.value == null) {
                    starBaseActivity.showToast(starBaseActivity.getString(R.string.product_choose_size))
                } else {
                    // Starts from the default "标准" size and code, then lets the selected tag
                    // override both. For example, choosing "M" sends "M" with its own warehouse
                    // code, and a product with no size entries sends both as null.
                    val params = HashMap<String, Any?>()
                    params["commodityId"] = productDetail.value?.id
                    params["size"] = size
                    params["commodityCwmsCode"] = commodityCwmsCode
                    // Inside run, size and commodityCwmsCode resolve to the selected
                    // ProductTagItemModel's properties, not to the ViewModel's fields.
                    selectedTag.value?.run {
                        params["size"] = size
                        params["commodityCwmsCode"] = commodityCwmsCode
                    }
                    apiInterface.addProductToShoppingBag(SPCache.readValue("access_token", ""), params)
                        .compose(RxUtils.smartApplySchedulers<NewBaseResponseModel<AddProductToShoppingBagResponseModel>>(starBaseActivity))
                        .subscribeWith(object :
                            BaseSmartSubscriber<NewBaseResponseModel<AddProductToShoppingBagResponseModel>>() {
                            override fun handleSuccess(responseModel: NewBaseResponseModel<AddProductToShoppingBagResponseModel>) {
                                starBaseActivity.showToast(
                                    starBaseActivity.getString(R.string.product_add_star),
                                    1
                                )
                                // Lets the activity react once the server has accepted the item.
                                starBaseActivity.onAddedToShoppingBag()
                            }

                            override fun handleFailure(failMsg: String) {
                                starBaseActivity.showToast(failMsg, 3)
                            }
                        })
                }
            }

            override fun onLoggedOut() {
            }
        })
    }

    //下单
    fun placeRentOrder(starBaseActivity: NewProductDetailActivity) {
        // Uses the same login gate, size check and size resolution as addToShoppingBag, but builds
        // a bag entry instead of a request map. It then asks for the order count and day for that
        // warehouse code, and opens the activation dialog with the "单租" label either way: success
        // passes sort and day, failure passes 0 and 0.
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                if (hasSizes.get() && selectedTag.value == null) {
                    starBaseActivity.showToast(starBaseActivity.getString(R.string.product_choose_size))
                } else {
                    val data = ShoppingBagResponseModel.UserShoppingBagMapListBean()
                    // The product id string is parsed to Int for the bag entry handed to the
                    // dialog.
                    data.id = productDetail.value?.id?.toInt()!!
                    data.size = size
                    data.commodityCwmsCode = commodityCwmsCode
                    selectedTag.value?.run {
                        data.size = size
                        data.commodityCwmsCode = commodityCwmsCode
                    }
                    // Built from productId rather than productDetail.id.
                    // commodityCwmsCode.toString() sends the text "null" when no code was
                    // resolved.
                    val param = NumDayRequestModel(productId.toString(),
                        "", data.commodityCwmsCode.toString())
                    StarHttpMethod.getApiService()?.queryNumAndDayByCommodityId(SPCache.readValue("access_token", ""), param)
                        ?.compose(RxUtils.smartApplySchedulers<NewBaseResponseModel<NumDayResponseModel>>(starBaseActivity))
                        ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<NumDayResponseModel>>() {
                            override fun handleSuccess(t: NewBaseResponseModel<NumDayResponseModel>) {
                                DialogUtils.showOrderActivationDialog(
                                    starBaseActivity,
                                    "成功下单提醒", t.data?.sort, t.data?.day, data, "单租")
                            }

                            override fun handleFailure(failMsg: String) {
                                DialogUtils.showOrderActivationDialog(
                                    starBaseActivity,
                                    "失败下单提醒", 0, 0, data, "单租")
                            }
                        })
                }
            }

            override fun onLoggedOut() {
            }
        })
    }

    //下单
    fun placeCardOrder(starBaseActivity: NewProductDetailActivity) {
        // Same steps as placeRentOrder. The only difference is the "畅享卡订单" label passed to the
        // activation dialog.
        LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                if (hasSizes.get() && selectedTag.value == null) {
                    starBaseActivity.showToast(starBaseActivity.getString(R.string.product_choose_size))
                } else {
                    val data = ShoppingBagResponseModel.UserShoppingBagMapListBean()
                    data.id = productDetail.value?.id?.toInt()!!
                    data.size = size
                    data.commodityCwmsCode = commodityCwmsCode
                    selectedTag.value?.run {
                        data.size = size
                        data.commodityCwmsCode = commodityCwmsCode
                    }
                    val param = NumDayRequestModel(productId.toString(),
                        "", data.commodityCwmsCode.toString())
                    StarHttpMethod.getApiService()?.queryNumAndDayByCommodityId(SPCache.readValue(
                        "access_token", ""), param)
                        ?.compose(RxUtils.smartApplySchedulers<NewBaseResponseModel<NumDayResponseModel>>(starBaseActivity))
                        ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<NumDayResponseModel>>() {
                            override fun handleSuccess(t: NewBaseResponseModel<NumDayResponseModel>) {
                                DialogUtils.showOrderActivationDialog(starBaseActivity, "成功下单提醒", t.data?.sort, t.data?.day, data, "畅享卡订单")
                            }

                            override fun handleFailure(failMsg: String) {
                                DialogUtils.showOrderActivationDialog(starBaseActivity, "失败下单提醒", 0, 0, data, "畅享卡订单")
                            }
                        })
                }
            }

            override fun onLoggedOut() {
            }
        })
    }

    /**
     * Uses checkLogin rather than requireLogin and does nothing when logged out. A failed request
     * leaves the shared bag as it was.
     */
    fun loadShoppingBagData(starBaseActivity: StarBaseActivity<*>) {
        LoginStatusUtils.checkLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                StarHttpMethod.getApiService()?.getShoppingBagCommodities(SPCache.readValue("access_token", ""))
                    ?.compose(RxUtils.smartApplySchedulers<NewBaseResponseModel<ShoppingBagResponseModel>>(starBaseActivity))
                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<ShoppingBagResponseModel>>() {
                        override fun handleSuccess(data: NewBaseResponseModel<ShoppingBagResponseModel>) {
                            // shoppingBag is reached through the ShoppingBagViewModel type name
                            // rather than an instance, so this value is shared outside this
                            // ViewModel.
                            ShoppingBagViewModel.shoppingBag.value = data.data
                        }

                        override fun handleFailure(failMsg: String) {
                        }
                    })
            }

            override fun onLoggedOut() {
            }
        })
    }

    /**
     * Resets the like and notify flags and replaces the shared bag with an empty
     * ShoppingBagResponseModel.
     */
    fun clearShoppingBagState(starBaseActivity: NewProductDetailActivity) {
        collected.set(false)
        notifyEnabled.set(false)
        ShoppingBagViewModel.shoppingBag.value = ShoppingBagResponseModel()
    }

    /**
     * 喜欢
     */
    fun toggleLike(starBaseActivity: StarBaseActivity<*>) {

        // Sends "NO" when the product is liked and "YES" when it is not. The local state changes
        // only after the server answers.
        val params = HashMap<String, Any?>(16)
        params["id"] = productDetail.value?.id
        params["type"] = "commodity"
        params["likeIt"] = if (collected.get()) "NO" else "YES"

        StarHttpMethod.getApiService()?.addUserCollection(SPCache.readValue("access_token", ""), params)
            ?.compose(RxUtils.smartApplySchedulers<Any>(starBaseActivity))
            ?.subscribeWith(object : BaseSmartSubscriber<Any>() {
                override fun handleSuccess(data: Any) {
                    // Flips collected and tracks event "2", then posts
                    // SwitchLikeViewRefreshModel(true) on the default EventBus. A failure leaves
                    // collected unchanged.
                    collected.set(collected.get().not())
                    trackProductEvent(starBaseActivity,"2")
                    EventBus.getDefault().post(
                        SwitchLikeViewRefreshModel(true)
                    )
                }

                override fun handleFailure(failMsg: String) {
                }
            })
    }

    /**
     * Before the dialog opens, marks the current selectedTag as selected inside size group 0,
     * found with contains and indexOf, so the dialog can show the earlier choice. Nothing happens
     * while productDetail is null.
     */
    fun showProductDialog(starBaseActivity: NewProductDetailActivity, isAddToShoppingBag: Boolean, flag: String) {
        productDetail.value?.let {
            selectedTag.value?.let { selectedTag ->
                it.productTagModels?.takeIf { it.isNotEmpty() }?.let { sizes ->
                    sizes[0].productTagItemModels?.takeIf { it.contains(selectedTag) }?.let { sizeItems ->
                        val position = sizeItems.indexOf(selectedTag)
                        sizeItems[position].isSelected = true
                    }
                }
            }
            // The dialog gets the whole product, together with the bag-or-order choice and the
            // flag.
            val sizeDialog = DialogUtils.createSelectProductTagDialog(
                starBaseActivity, it,
                isAddToShoppingBag, flag
            )
            sizeDialog.show()
        }
    }

    /**
     * Fills the flow layout from size group 0. Selecting an item sets its isSelected flag and
     * selectedTag. Unselecting any item clears the flag and sets selectedTag to null.
     */
    fun setProductTagData(tagFlowLayout: TagFlowLayout) {
        productDetail.value?.run {
            // 商品标签-尺码
            productTagModels?.takeIf { it.isNotEmpty() }?.let { tags ->
                val sizeTag = tags[0]
                tagFlowLayout.adapter = object :
                    TagAdapter<ProductTagItemModel>(sizeTag.productTagItemModels) {
                    override fun getView(
                        parent: FlowLayout,
                        position: Int,
                        productTagItemModel: ProductTagItemModel
                    ): View {
                        // Each tag is a TextView whose selected state comes from the model, so
                        // items marked earlier render as selected.
                        val tv = LayoutInflater.from(tagFlowLayout.context).inflate(
                            R.layout.item_product_tag_item_layout, parent,
                            false
                        ) as TextView
                        tv.text = productTagItemModel.size
                        tv.isSelected = productTagItemModel.isSelected
                        return tv
                    }

                    // position indexes sizeTag.productTagItemModels, the same list handed to the
                    // adapter.
                    override fun onSelected(position: Int, view: View) {
                        sizeTag.productTagItemModels?.get(position)?.let {
                            it.isSelected = true
                            selectedTag.value = it
                        }
                    }

                    override fun onUnselected(position: Int, view: View) {
                        sizeTag.productTagItemModels?.get(position)?.let {
                            it.isSelected = false
                            selectedTag.value = null
                        }
                    }

                    override fun isEnabled(productTagItemModel: ProductTagItemModel): Boolean {
                        // Only an inventory of exactly 0 disables a size; for example, 0 cannot be
                        // picked while 1 or -1 can.
                        return productTagItemModel.inventory != 0
                    }
                }
            }
        }
    }

    /**
     * The banner shows the plain SRC urls, while a click opens ProductPhotoPictureActivity with
     * imageList at the clicked position. Both lists skip entries with an empty SRC, so a banner
     * position points at the same entry in imageList.
     */
    fun setBannerImages(view: Banner) {
        val banners = ArrayList<String>()
        productDetail.value?.srcMapSrcHigh?.let {
            for (bannerBean in it) {
                bannerBean.SRC?.takeIf { src -> src.isNotEmpty() }?.let { src -> banners.add(src) }
            }
        }
        // The click does nothing while imageList is null or empty.
        view.setImages(banners)
            .setImageLoader(BannerGlideBaseImageLoader())
            .setOnBannerListener { position ->
                imageList.get()?.let {
                    if (it.isNullOrEmpty().not()) {
                        ARouter.getInstance()
                            .build("/product/ProductPhotoPictureActivity")
                            .withInt("position", position)
                            .withStringArrayList("images", it)
                            .navigation()
                    }
                }
            }
            .start()
    }

    /**
     * Hides the block when the recommendation list is empty. Otherwise it pages the list three
     * products per page, each page a non-scrolling three-column RecyclerView, so 7 products give
     * pages of 3, 3 and 1.
     */
    fun loadOnShelveProduct(viewPager: ViewPager, indicator: CircleIndicator) {
        recommendVisibility.set(if (productDetail.value?.onShelveRecommendList?.isNullOrEmpty() == true) View.GONE else View.VISIBLE)
        if (productDetail.value?.onShelveRecommendList?.isNullOrEmpty() == true) return
        productDetail.value?.onShelveRecommendList?.let {
            val groups = ArrayList<ArrayList<ProductResponseModel.CommodityListBean>>()
            val adapters = ArrayList<RecyclerView>()
            // Index into groups of the page being filled; it stays -1 until index 0 opens the
            // first page.
            var i = -1
            // 每页三个商品
            it.forEachIndexed { index, bean ->
                if (index % 3 == 0) {
                    // Indices 0, 3, 6 and so on open a new page. The group list given to that
                    // page's adapter is the same object that later gets the next two products
                    // through groups[i].
                    i++
                    val group = arrayListOf(bean)
                    groups.add(group)
                    val recycler = RecyclerView(viewPager.context)
                    recycler.layoutManager = object : GridLayoutManager(viewPager.context, 3) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }

                        override fun canScrollHorizontally(): Boolean {
                            return false
                        }
                    }
                    recycler.isHorizontalScrollBarEnabled = false
                    val spacing = UiUtils.getDimensionPixelSize2(viewPager.context, R.dimen.custom_padding_half)
                    recycler.addItemDecoration(GridSpacingItemDecoration(3, spacing, false))

                    val adapter =
                        SimpleProductAdapter(R.layout.item_simple_product_layout, group)
                    adapter.bindToRecyclerView(recycler)
                    adapter.onItemClickListener =
                        BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                            ARouter.getInstance().build("/product/NewProductDetailActivity")
                                .withString("id", (adapter.data[position] as ProductResponseModel.CommodityListBean).id)
                                .navigation()
                        }

                    adapters.add(recycler)
                } else {
                    if (i != -1) groups[i].add(bean)
                }
            }

            // ViewPager's page margin is in pixels.
            viewPager.pageMargin = 24

            // The prebuilt RecyclerViews are both the page views and the keys isViewFromObject
            // compares.
            val value = object : PagerAdapter() {
                override fun getCount(): Int {
                    return groups.size
                }

                override fun isViewFromObject(view: View, any: Any): Boolean {
                    return view == any
                }

                override fun instantiateItem(container: ViewGroup, position: Int): Any {
                    container.addView(adapters[position])
                    return adapters[position]
                }

                // The page is only removed from the container and stays in adapters, so
                // instantiateItem can add the same view again when the user swipes back.
                override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
                    container.removeView(adapters[position])
                }
            }
            viewPager.adapter = value
            indicator.setViewPager(viewPager)
            // Registering the indicator's observer lets it redraw its dots if the adapter's data
            // set changes.
            value.registerDataSetObserver(indicator.dataSetObserver)
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("loadRoundedImage")
        fun loadRoundedImage(view: ImageView, url: String?) {
            // Bound through the loadRoundedImage attribute; the url, null or not, goes straight to
            // ImageLoader.loadCircleImage.
            ImageLoader.loadCircleImage(view.context, url, 20, view)
        }

        @JvmStatic
        @BindingAdapter("loadImage")
        fun loadImage(view: ImageView, url: String?) {
            // A null url leaves whatever image the view already shows.
            url?.let {
                ImageLoader.loadImage(view.context, url, view)
            }
        }

        @JvmStatic
        @BindingAdapter("starRating")
        fun setStarRating(view: LinearLayout, rating: Int) {
            // Each bind clears the row and then adds one lit star per point. A rating of 3 gives
            // three icons, and 0 or a negative rating gives an empty row.
            view.removeAllViews()
            for (index in 0 until rating) {
                ImageView(view.context).apply {
                    setImageResource(R.drawable.ic_product_detail_star_light)
                    view.addView(this)
                }
            }
        }

        @JvmStatic
        @BindingAdapter("viewSelected")
        fun setViewSelected(view: View, selected: Boolean) {
            view.isSelected = selected
        }

        @JvmStatic
        @BindingAdapter("checkIcon")
        fun setCheckIcon(view: TextView, show: Boolean) {
            // Shows an animated check at the end of the text and starts it; false removes every
            // compound drawable.
            if (show) {
                val drawable =
                    UiUtils.getDrawable(view.context, R.drawable.check_animator_start) as
                            AnimatedVectorDrawable
                // setCompoundDrawables uses the drawable's own bounds, so without this line the
                // icon would have zero size.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                view.setCompoundDrawables(null, null, drawable, null)
                drawable.start()
            } else {
                view.setCompoundDrawables(null, null, null, null)
            }
        }

        @JvmStatic
        @BindingAdapter("imageVisible")
        fun setImageVisible(view: ImageView, status: Boolean) {
            // Each time the view turns visible, its current drawable, which must be an
            // AnimatedVectorDrawable, is started again; false only hides the view.
            if (status) {
                view.visibility = View.VISIBLE
                val drawable = view.drawable as AnimatedVectorDrawable
                drawable.start()
            } else {
                view.visibility = View.GONE
            }
        }
    }
}
