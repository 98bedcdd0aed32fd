/*
 * Shows the user's shopping bag as a list of on-shelf items, a header, and then off-shelf items,
 * together with star rows that show how much of the card quota the current selection uses.
 * loadData fetches the bag and publishes it to ShoppingBagViewModel.shoppingBag, whose observer
 * rebuilds the list in initShoppingBagData, and then fetches the card quota figures. Ticking or
 * unticking items goes through selectBean, deselectBean and select-all, which keep selectedBeans
 * and selectedQuota in step and redraw the stars and count. The tv_operating toggle switches
 * between normal mode, where quota is capped by usableQuota and submit opens the confirm page, and
 * edit mode, where quota is ignored and the same button deletes the items. EventBus purchase and
 * payment events and successful deletions call resetAndReload, which clears the selection and runs
 * loadData again.
 */
package com.android.star.activity.product

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.product.adapter.ShoppingBagAdapter
import com.android.star.base.BaseActivity
import com.android.star.fragment.product.adapter.ProductAdapter
import com.android.star.jetpack.live.custom.ShoppingBagViewModel
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.BaseStatusResponseModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.mine.OpenedUserPeriodCardResponseModel
import com.android.star.model.order.CreateDepositPurchaseResponseModel
import com.android.star.model.order.CreatePeriodCardPurchaseResponseModel
import com.android.star.model.product.ProductOrderPayStatusModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.model.product.RandomCommodityResponseModel
import com.android.star.model.product.ShoppingBagItemSection
import com.android.star.model.product.ShoppingBagResponseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.decoration.GridSpacingItemDecoration

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.util.LinkedList

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 购物车
 */
class ShoppingBagActivity(private val layoutId: Int = R.layout.activity_shopping_bag_layout) : BaseActivity() {

    /**
     * Backing list of the adapter: on-shelf sections, then an optional header, then off-shelf
     * sections. The adapter is given this same instance, so initShoppingBagData rebuilds it in
     * place.
     */
    private var displayList: MutableList<ShoppingBagItemSection>? = null
    /**
     * Sections whose bean has shelveStatus "ON_SHELVE"; only these take part in select-all and in
     * the select-all highlight count.
     */
    private var onShelfSections: MutableList<ShoppingBagItemSection>? = null
    /**
     * Every section not marked "ON_SHELVE"; deleteSelectedItems sends the ids of all of them.
     */
    private var offShelfSections: MutableList<ShoppingBagItemSection>? = null
    /**
     * Beans the user ticked, in tick order. Outside edit mode, selectBean and select-all only keep
     * a bean if the freezedQuota sum stays within usableQuota.
     */
    private var selectedBeans: MutableList<ShoppingBagResponseModel.UserShoppingBagMapListBean>? = null
    /**
     * Created on the first non-empty render; later renders hand it new data through setNewData.
     */
    private var adapter: ShoppingBagAdapter? = null

    //可用额度
    var usableQuota: Int = 0

    //总额度
    private var totalQuota = 0

    //已选额度
    var selectedQuota: Int = 0
        /**
         * Outside edit mode, the sum of freezedQuota over the selected beans. Entering edit mode
         * sets it to 0, and leaving edit mode rebuilds it. Sent as SelectedUsableQuotas on submit.
         */
        private set

    //临时额度到期时间
    var quotaTime: String? = null
        /**
         * Set in loadData from provisionalEndTime and forwarded as QuotaTime to the confirm page.
         * If formatting throws, it keeps its previous value.
         */
        private set

    //临时额度
    private var usableProvisionalQuota = 0

    //付款/冻结的额度
    private var freezedQuota = 0

    /**
     * Kept so the header can later be found in the adapter data and removed once the off-shelf
     * list empties.
     */
    private var headerSection: ShoppingBagItemSection? = null

    /**
     * Returns the constructor's layout, which defaults to the shopping bag layout.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Chains two requests. The bag response is published to the shared LiveData inside flatMap, so
     * the observer re-renders the list before the card request starts. The card response then
     * fills the quota fields and the star rows. Failures of either request are ignored.
     */
    override fun loadData() {
        StarHttpMethod.getApiService()
                ?.getShoppingBagCommodities(SPCache.readValue("access_token", ""))
                ?.compose(RxUtils.smartApplySchedulers(this))
                ?.flatMap { shoppingBagResponseModelBaseResponseModel ->
                    //如果加载的数据返回购物车展示的数据后
                    ShoppingBagViewModel.shoppingBag.value = shoppingBagResponseModelBaseResponseModel.data
                    //继续加载用户星卡信息
                    StarHttpMethod.getApiService()
                            ?.getOpenedUserPeriodCard(SPCache.readValue("access_token", ""))
                            ?.compose(RxUtils.newSmartApplySchedulers(this@ShoppingBagActivity))
                }
                ?.subscribe(object : BaseSmartSubscriber<OpenedUserPeriodCardResponseModel>() {
                    // Quota fields are stored before any view update, because highlightText and
                    // updateStarViews read them.
                    override fun handleSuccess(m: OpenedUserPeriodCardResponseModel) {
                        freezedQuota = m.freezedQuota
                        usableProvisionalQuota = m.usableProvisionalQuota
                        usableQuota = m.usableQuota
                        totalQuota = m.totalQuota
                        // formatTimestamp can throw ParseException. The remaining label updates are
                        // then skipped, but updateStarViews below still runs.
                        try {
                            // With no temporary quota, the remark and the temporary-quota row are
                            // hidden. Any non-zero value shows them.
                            if (m.usableProvisionalQuota == 0) {
                                findViewById<TextView>(R.id.tv_order_remark).visibility = View.GONE
                                findViewById<LinearLayout>(R.id.liYt_porary_quota).visibility = View.GONE
                            } else {
                                findViewById<TextView>(R.id.tv_order_remark).visibility = View.VISIBLE
                                findViewById<LinearLayout>(R.id.liYt_porary_quota).visibility = View.VISIBLE
                            }
                            quotaTime = DateUtils.formatTimestamp(m.provisionalEndTime, "yyyy-MM-dd")
                            // Here the label pairs freezedQuota with totalQuota. After selection
                            // changes, the other methods pass selectedQuota + freezedQuota
                            // instead.
                            highlightText(this@ShoppingBagActivity,
                                    findViewById<TextView>(R.id.tv_Shop_num),
                                    getString(R.string.shop_num, freezedQuota, totalQuota))
                            findViewById<TextView>(R.id.tv_order_remark).text = getString(R.string.start_remark, m.usableProvisionalQuotaCN, DateUtils.formatTimestamp(m.provisionalEndTime, "yyyy-MM-dd"))
                            // The remark is rebuilt as a spannable so that its final ten
                            // characters can be colored. For example, a 30-character remark gets
                            // the color on characters 20 to 29.
                            val style = SpannableStringBuilder(findViewById<TextView>(R.id.tv_order_remark).text.toString().trim())
                            style.setSpan(ForegroundColorSpan(UiUtils.getColor(this@ShoppingBagActivity, R.color.text_color_c6)), findViewById<TextView>(R.id.tv_order_remark).text.toString().length - 10,
                                    findViewById<TextView>(R.id.tv_order_remark).text.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                            findViewById<TextView>(R.id.tv_order_remark).text = style
                        } catch (e: ParseException) {
                            e.printStackTrace()
                        }
                        // Passes the full usableQuota as the remaining amount, so no star in the
                        // first row is counted as used by a selection.
                        updateStarViews(usableQuota)
                    }

                    override fun handleFailure(s: String) {

                    }

                })
    }

    /**
     * The observer is registered here, so the list appears only when loadData, or one of the
     * removal methods, publishes a value.
     */
    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageButton>(R.id.img_btn_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_operating).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_select_all).setOnClickListener(this)
        findViewById<Button>(R.id.btn_empty).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_submit).setOnClickListener(this)
        // The count starts at 0 until selectBean or select-all updates it through
        // updateGoodsCount.
        findViewById<TextView>(R.id.tv_goods_count).text = getString(R.string.Goods_Count, 0)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        ShoppingBagViewModel.shoppingBag.observe(this, shoppingBagObserver)
    }

    /**
     * tv_operating's isSelected flag is the edit-mode flag. Selection and submit logic below read
     * it to decide whether quota is counted.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.img_btn_back -> onBackPressed()
            R.id.btn_empty -> {
                // Opens the main screen and asks it, through the shared view model, to show page
                // 1.
                ARouter.getInstance().build("/main/MainActivity").navigation()
                SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
            }
            R.id.tv_operating -> {
                //切换编辑状态
                if (selectedBeans != null && selectedBeans!!.size > 0) {
                    // Selected means edit mode is active, so this branch leaves edit mode and
                    // recounts quota. The else branch enters edit mode.
                    if (findViewById<TextView>(R.id.tv_operating).isSelected) {
                        // Entering edit mode set selectedQuota to 0, so leaving it rebuilds the
                        // sum from the beans still selected. A bean is kept only while the running
                        // total with it stays within usableQuota; otherwise it is unselected and dropped.
                        val iterator = selectedBeans!!.iterator()
                        while (iterator.hasNext()) {
                            val bean = iterator.next()
                            if (bean.isSelected) {
                                // Example: usableQuota 5 and selected beans with quotas 2, 2 and 3
                                // in that order. The first two are kept (sum 4); the third would
                                // make 7, so it is unticked and dropped.
                                if (selectedQuota + bean.freezedQuota <= usableQuota) {
                                    selectedQuota += bean.freezedQuota
                                } else {
                                    bean.isSelected = false
                                    iterator.remove()
                                }
                            }
                        }
                        updateStarViews(usableQuota - selectedQuota)
                        highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
                        updateGoodsCount(selectedBeans!!.size)
                        adapter?.notifyDataSetChanged()
                    } else {
                        // In edit mode the selection stays for deletion, but it no longer uses
                        // quota, so all usable stars show as free.
                        selectedQuota = 0
                        updateStarViews(usableQuota - selectedQuota)
                        highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
                        updateGoodsCount(selectedBeans!!.size)
                    }
                }
                // Flipped after the branches above, so they saw the old mode. The label and button
                // text follow the new mode.
                findViewById<TextView>(R.id.tv_operating).isSelected = !findViewById<TextView>(R.id.tv_operating).isSelected
                findViewById<TextView>(R.id.tv_operating).text = if (findViewById<TextView>(R.id.tv_operating).isSelected) getString(R.string.carry_out) else getString(R.string.edit)
                // The submit handler chooses between buying and deleting by comparing this text
                // with the submit string, so the text must track the mode.
                findViewById<TextView>(R.id.btn_submit).text = if (findViewById<TextView>(R.id.tv_operating).isSelected) getString(R.string.delete) else getString(R.string.submit)
            }
            R.id.tv_select_all -> {
                //如果已经全选的情况下，执行取消全选的操作
                if (findViewById<TextView>(R.id.tv_select_all).isSelected && selectedBeans!!.size > 0) {
                    for (section in onShelfSections!!) {
                        val bean = section.t
                        if (bean.isSelected) {
                            if (selectedQuota > 0) {
                                selectedQuota -= bean.freezedQuota
                                highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
                            }
                            bean.isSelected = false
                        }
                    }
                    // Clearing the list after resetting each bean's flag leaves the count at 0,
                    // which also clears the select-all highlight in updateGoodsCount.
                    selectedBeans!!.clear()
                    updateStarViews(usableQuota - selectedQuota)
                    updateGoodsCount(selectedBeans!!.size)
                } else {
                    if (selectedBeans == null) {
                        selectedBeans = LinkedList()
                    }
                    // Select-all path. Goes through on-shelf sections in list order and skips
                    // beans that are already ticked, so their quota is not counted twice.
                    for (section in onShelfSections!!) {
                        val bean = section.t
                        if (!bean.isSelected) {
                            // In edit mode every unticked on-shelf bean is ticked, with no quota
                            // check.
                            if (findViewById<TextView>(R.id.tv_operating).isSelected) {
                                //编辑状态下不计算额度
                                selectedQuota = 0
                                selectedBeans!!.add(bean)
                                bean.isSelected = true
                                highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
                            } else {
                                // Greedy fill. Example: usableQuota 4, nothing selected, unticked
                                // quotas 3, 2, 1. The 3 is taken, the 2 is rejected with a toast
                                // (5 > 4), and the 1 is taken (total 4). The select-all highlight
                                // then stays off, because 2 of 3 are selected.
                                selectedQuota += bean.freezedQuota
                                if (selectedQuota > usableQuota) {
                                    selectedQuota -= bean.freezedQuota
                                    highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
                                    showToast("可用额度不足", 2)
                                } else {
                                    selectedBeans!!.add(bean)
                                    bean.isSelected = true
                                    highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
                                }
                            }
                        }
                    }
                    updateStarViews(usableQuota - selectedQuota)
                    updateGoodsCount(selectedBeans!!.size)
                }
                // Redraws every row so the changed isSelected flags show.
                adapter?.notifyDataSetChanged()
            }
            R.id.btn_submit -> {
                //先组装参数（userShoppingBagIds）
                val builder = StringBuilder()
                if (null != selectedBeans && selectedBeans!!.size > 0) {
                    for (bean in selectedBeans!!) {
                        if (bean.isSelected) {
                            builder.append(bean.userShoppingBagId)
                            builder.append(",")
                        }
                    }
                    // Decides between buying and deleting by the button's current text, which the
                    // edit toggle sets.
                    if (TextUtils.equals(findViewById<TextView>(R.id.btn_submit).text, UiUtils.getString2(this, R.string.submit))) {
                        //普通状态时的动作
                        if (!SPCache.readValue("RealNameAuthStatus", false) && SPCache.readValue("RealNameAuthCode", "") == "NO_AUTH") {
                            //1.用户未进行实名认证的情况，弹出提示框，让其去实名
                            DialogUtils.showCheckUserAuthDialog(this, "no_auth", "shop")
                        } else if (!SPCache.readValue("RealNameAuthStatus", false) && SPCache.readValue("RealNameAuthCode", "") == "IN_AUTH") {
                            //2.用户实名认证审核中的情况
                            DialogUtils.showSubmitSuccessDialog(this, "to_be_auth")
                        } else if (!SPCache.readValue("RealNameAuthStatus", false) && SPCache.readValue("RealNameAuthCode", "") == "AUTH_FAIL") {
                            //3.用户进行了实名认证未通过的情况
                            DialogUtils.showCheckUserAuthDialog(this, "error", "shop")
                        } else {
                            //4.用户实名认证已经通过的情况
                            ARouter.getInstance()
                                    .build("/order/ConfirmPeriodCardPurchaseActivity")
                                    .withString("userShoppingBagIds", builder.toString())
                                    .withInt("SelectedUsableQuotas", selectedQuota)
                                    .withInt("totalQuota", totalQuota)
                                    .withInt("UsableProvisionalQuota", usableProvisionalQuota)
                                    .withInt("FreezedQuota", freezedQuota)
                                    .withString("QuotaTime", quotaTime)
                                    .navigation()
                        }
                    } else {
                        //判断是编辑状态的情况，将执行批量删除操作
                        val viewService = StarHttpMethod.getApiService()
                        // If no API service is available, the delete click does nothing.
                        if (null != viewService) {
                            viewService.deleteShoppingBagCommodities(SPCache.readValue("access_token", ""), builder.toString())
                                    ?.compose(RxUtils.smartRecyclerSchedulers(this))
                                    ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<BaseStatusResponseModel>>() {

                                        // After a batch delete, the selection is cleared and both
                                        // requests run again, so the list and the quotas come back
                                        // from the server.
                                        override fun handleSuccess(ent: NewBaseResponseModel<BaseStatusResponseModel>) {
                                            //重置数据
                                            resetAndReload()
                                        }

                                        override fun handleFailure(s: String) {

                                        }
                                    })
                        }
                    }
                } else {
                    // Shown in both modes when nothing is selected.
                    showToast("请选择至少一个商品", 2)
                }
            }
        }
    }

    /**
     * Keeps the response so the removal methods can edit it and publish it again. A null or empty
     * item list switches to the recommendation view; otherwise the item list is shown.
     */
    private fun initShoppingBagData(pj: ShoppingBagResponseModel) {
        shoppingBagResponse = pj
        if (pj.userShoppingBagMapList == null || pj.userShoppingBagMapList!!.isEmpty()) {
            // For an empty bag, fetches a random product list and shows it in a two-column grid in
            // place of the bag.
            StarHttpMethod.getApiService()?.randomCommodityList(SPCache.readValue("access_token", ""))
                    ?.compose(RxUtils.newSmartApplySchedulers(this))
                    ?.subscribe(object : BaseSmartSubscriber<RandomCommodityResponseModel>() {
                        override fun handleSuccess(m: RandomCommodityResponseModel) {
                            findViewById<LinearLayout>(R.id.liYt_bottom).visibility = View.GONE
                            findViewById<RelativeLayout>(R.id.tlYt_shopping_bag).visibility = View.GONE
                            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            findViewById<NestedScrollView>(R.id.like_empty_view)?.visibility = View.VISIBLE
                            // Nested scrolling and vertical scrolling are turned off in the grid,
                            // so the enclosing NestedScrollView scrolls the whole empty-state
                            // page.
                            findViewById<RecyclerView>(R.id.recyclerViewadd).isNestedScrollingEnabled = false
                            findViewById<RecyclerView>(R.id.recyclerViewadd).layoutManager =
                                    object : GridLayoutManager(this@ShoppingBagActivity, 2) {
                                        override fun canScrollVertically(): Boolean {
                                            return false
                                        }
                                    }
                            // This path can run on every publish of an empty bag, so the spacing
                            // decoration is added only once.
                            if (findViewById<RecyclerView>(R.id.recyclerViewadd).itemDecorationCount == 0) {
                                findViewById<RecyclerView>(R.id.recyclerViewadd).addItemDecoration(
                                        GridSpacingItemDecoration(2, UiUtils.getDimensionPixelSize2(this@ShoppingBagActivity, R.dimen.custom_padding_half), false))
                            }
                            val productAdapter = ProductAdapter(R.layout.item_product_layout, m.list)
                            productAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerViewadd))
                            productAdapter.disableLoadMoreIfNotFullPage()
                            productAdapter.setOnItemClickListener { adapter, _, position ->
                                val bean = adapter.data[position] as ProductResponseModel.CommodityListBean
                                ARouter.getInstance()
                                        .build("/product/NewProductDetailActivity")
                                        .withString("id", bean.id)
                                        .navigation()
                            }
                            // The status image is selected only when the cached
                            // isOpenUserPeriodCard value is 1.
                            findViewById<ImageView>(R.id.img_status).isSelected = SPCache.readValue("isOpenUserPeriodCard", 0) == 1
                        }

                        override fun handleFailure(s: String) {}
                    })
        } else {
            // Non-empty bag: the list and the bottom bar are shown, and the recommendation view is
            // hidden.
            findViewById<RelativeLayout>(R.id.tlYt_shopping_bag).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            findViewById<NestedScrollView>(R.id.like_empty_view)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.liYt_bottom).visibility = View.VISIBLE
            // The removal methods set this flag before publishing again, so the lists and the
            // adapter are left untouched and only visibility is refreshed here.
            if (!pj.isUnResetViewData) {
                //isUnResetViewData为true时不重置数据
                Observable.create(ObservableOnSubscribe<List<ShoppingBagItemSection>> { emitter ->
                    if (displayList == null) {
                        displayList = LinkedList()
                    } else {
                        displayList!!.clear()
                    }
                    if (onShelfSections == null) {
                        onShelfSections = LinkedList()
                    } else {
                        onShelfSections!!.clear()
                    }
                    if (offShelfSections == null) {
                        offShelfSections = LinkedList()
                    } else {
                        offShelfSections!!.clear()
                    }
                    for (bean in pj.userShoppingBagMapList!!) {
                        // TextUtils.equals handles null, so a bean with a null or any other status
                        // goes into the off-shelf list.
                        if (TextUtils.equals(bean.shelveStatus, "ON_SHELVE")) {
                            onShelfSections!!.add(ShoppingBagItemSection(bean))
                        } else {
                            offShelfSections!!.add(ShoppingBagItemSection(bean))
                        }
                    }
                    displayList!!.addAll(onShelfSections!!)
                    //只有下架列表中的商品有数据时，才增加标题头
                    if (offShelfSections!!.size > 0) {
                        // Example: on-shelf A and B, off-shelf C gives [A, B, header, C]. With no
                        // off-shelf items, the list is just [A, B] and headerSection keeps its
                        // earlier value.
                        headerSection = ShoppingBagItemSection(true, "")
                        displayList!!.add(headerSection!!)
                    }
                    displayList!!.addAll(offShelfSections!!)
                    emitter.onNext(displayList!!)
                }).subscribeOn(Schedulers.trampoline())
                        .observeOn(Schedulers.trampoline())
                        .subscribe(object : BaseSmartSubscriber<List<ShoppingBagItemSection>>() {
                            override fun handleSuccess(list: List<ShoppingBagItemSection>) {
                                // The first render builds the adapter with separate content and
                                // header layouts. Later renders reuse it.
                                if (adapter == null) {
                                    //初始化Adapter
                                    adapter = ShoppingBagAdapter(this@ShoppingBagActivity,
                                            R.layout.item_shopping_bag_content_layout,
                                            R.layout.item_shopping_bag_head_layout,
                                            list)
                                    adapter?.setHasStableIds(true)
                                    adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView))
                                } else {
                                    //设置新数据
                                    adapter?.setNewData(displayList)
                                }
                            }

                            override fun handleFailure(errorMessage: String) {

                            }
                        })
            }
        }
    }

    /**
     * 刷新额度数据同时更新视图进度
     * @param qu 剩余可用额度
     */
    fun updateStarViews(qu: Int) {
        // Each star in the first row is lit when its index i is below totalQuota - qu. Example:
        // totalQuota 5 and qu 3 light stars 0 and 1. The row is rebuilt when its child count
        // differs from totalQuota; otherwise the existing stars only change state.
        if (totalQuota <= totalQuota) {
            findViewById<LinearLayout>(R.id.liYt_star).visibility = View.VISIBLE
            //当前的子控件的数量，如果刚好等于总数量（totalQuota），就不必再次add新的条目
            if (findViewById<LinearLayout>(R.id.liYt_star).childCount != totalQuota) {
                findViewById<LinearLayout>(R.id.liYt_star).removeAllViews()
                for (i in 0 until totalQuota - usableProvisionalQuota) {
                    val imageView = ImageView(this)
                    imageView.layoutParams = (LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) as LinearLayout.LayoutParams)
                            .apply {
                                marginStart = UiUtils.dp2px(this@ShoppingBagActivity, 4f)
                                marginEnd = UiUtils.dp2px(this@ShoppingBagActivity, 4f)
                            }
                    imageView.setImageDrawable(UiUtils.getDrawable(this@ShoppingBagActivity, R.drawable.selector_star_dark_to_light))
                    //如果i值在对应的usableQuota范围内
                    val isSelected = i < totalQuota - qu
                    imageView.isSelected = isSelected
                    findViewById<LinearLayout>(R.id.liYt_star).addView(imageView)
                }
            } else {
                //复用已有的子控件，只更新选中状态
                for (i in 0 until totalQuota) {
                    val imageView = findViewById<LinearLayout>(R.id.liYt_star).getChildAt(i)
                    val isSelected = i < totalQuota - qu
                    imageView.isSelected = isSelected
                }
            }
        }
        //临时额度的星星视图
        if (findViewById<LinearLayout>(R.id.liYt_star_quota).childCount != usableProvisionalQuota) {
            findViewById<LinearLayout>(R.id.liYt_star_quota).removeAllViews()
            for (i in 0 until usableProvisionalQuota) {
                val imageView = ImageView(this)
                imageView.layoutParams = (LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) as LinearLayout.LayoutParams).apply {
                    marginStart = UiUtils.dp2px(this@ShoppingBagActivity, 4f)
                    marginEnd = UiUtils.dp2px(this@ShoppingBagActivity, 4f)
                }
                imageView.setImageDrawable(UiUtils.getDrawable(this@ShoppingBagActivity, R.drawable.selector_star_dark_to_light))
                val isSelected = i < usableProvisionalQuota - qu
                imageView.isSelected = isSelected
                findViewById<LinearLayout>(R.id.liYt_star_quota).addView(imageView)
            }
        } else {
            for (i in 0 until usableProvisionalQuota) {
                val imageView = findViewById<LinearLayout>(R.id.liYt_star_quota).getChildAt(i)
                val isSelected = i < usableProvisionalQuota - qu
                imageView.isSelected = isSelected
            }
        }
    }

    /**
     * Select-all is highlighted only when the count is non-zero and equals the number of on-shelf
     * sections. Example: with 3 on-shelf items, 3 selected turns it on and 2 leaves it off.
     */
    fun updateGoodsCount(count: Int) {
        findViewById<TextView>(R.id.tv_goods_count).text = getString(R.string.Goods_Count, count)
        if (count == 0 || onShelfSections != null && onShelfSections!!.size == 0) {
            findViewById<TextView>(R.id.tv_select_all).isSelected = false
        } else {
            findViewById<TextView>(R.id.tv_select_all).isSelected = onShelfSections?.size == count
        }
    }

    /**
     * The last response rendered. removeOnShelfSection, removeOffShelfSection and
     * deleteSelectedItems remove beans from it and publish it again.
     */
    private var shoppingBagResponse: ShoppingBagResponseModel? = null

    /**
     * EventBus delivers on the main thread. The bag reloads only when the payment result reports
     * success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoadViewData(productOrderPayStatusModel: ProductOrderPayStatusModel) {
        if (productOrderPayStatusModel.isPaySucceed) {
            //刷新付款状态
            resetAndReload()
        }
    }

    //提交购买后清理整个状态，重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setDataByStatus(createPeriodCardPurchaseResponseModel: CreatePeriodCardPurchaseResponseModel) {
        //刷新付款状态
        resetAndReload()
    }

    //提交购买后清理整个状态，重新加载数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setDataByStatus(createDepositPurchaseResponseModel: CreateDepositPurchaseResponseModel) {
        // Reloads only when the deposit purchase came back with a non-empty purchaseId.
        if (!TextUtils.isEmpty(createDepositPurchaseResponseModel.purchaseId)) {
            //刷新付款状态
            resetAndReload()
        }
    }

    /**
     * Runs on every publish, including the ones from the removal methods. Null values are skipped.
     */
    private val shoppingBagObserver = Observer<ShoppingBagResponseModel> { shoppingBagResponseModel ->
        if (null != shoppingBagResponseModel) {
            initShoppingBagData(shoppingBagResponseModel)
        }
    }

    /**
     * 选中对象，并存放至选中列表中
     *
     * @param bean 选中对象
     */
    fun selectBean(bean: ShoppingBagResponseModel.UserShoppingBagMapListBean) {
        // The bean is added first and then checked. Outside edit mode, if its quota pushes the
        // total past usableQuota, the add and the quota are undone and the stars are left as they
        // were. Example: usableQuota 4, selected 3, bean 2 gives 5 > 4, so it is rejected.
        if (selectedBeans == null) {
            selectedBeans = LinkedList()
        }
        selectedBeans!!.add(bean)
        if (!findViewById<TextView>(R.id.tv_operating).isSelected) {
            selectedQuota += bean.freezedQuota
            if (selectedQuota > usableQuota) {
                selectedQuota -= bean.freezedQuota
                selectedBeans!!.remove(bean)
                highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
            } else {
                updateStarViews(usableQuota - selectedQuota)
                highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
            }
        }
        updateGoodsCount(selectedBeans!!.size)
    }

    /**
     * 反选对象，并从选中列表中移除
     *
     * @param bean 被反选的对象
     */
    fun deselectBean(bean: ShoppingBagResponseModel.UserShoppingBagMapListBean) {
        // Does nothing when the list is null or empty. Quota is only given back outside edit mode,
        // where it was counted in.
        if (null != selectedBeans && selectedBeans!!.size > 0) {
            selectedBeans!!.remove(bean)
            if (!findViewById<TextView>(R.id.tv_operating).isSelected) {
                selectedQuota -= bean.freezedQuota
                highlightText(this@ShoppingBagActivity, findViewById(R.id.tv_Shop_num), getString(R.string.shop_num, selectedQuota + freezedQuota, totalQuota))
                updateStarViews(usableQuota - selectedQuota)
            }
            updateGoodsCount(selectedBeans!!.size)
        }
    }

    /**
     * 删除在线商品
     *
     * @param section 被删除的在线商品（ON_SHELVE）所在的Section
     */
    fun removeOnShelfSection(section: ShoppingBagItemSection) {
        // Removes the section from the on-shelf list and its bean from the stored response. Then
        // it publishes with isUnResetViewData set, so the observer skips rebuilding the lists.
        if (onShelfSections != null && onShelfSections!!.size > 0) {
            onShelfSections!!.remove(section)
            //从Response中移出，然后设置标识位告知Response不执行重置viewData的操作
            shoppingBagResponse?.userShoppingBagMapList?.remove(section.userShoppingBagMapListBean)
            shoppingBagResponse?.isUnResetViewData = true
            ShoppingBagViewModel.shoppingBag.value = shoppingBagResponse
        }
    }

    /**
     * 删除下架列表子项
     *
     * @param section 被删除的下架商品（OFF_SHELVE）所在的Section
     */
    fun removeOffShelfSection(section: ShoppingBagItemSection) {
        // When this was the last off-shelf section, the header is also removed from the adapter
        // data, so no empty off-shelf title remains.
        if (offShelfSections != null && offShelfSections!!.size > 0) {
            offShelfSections!!.remove(section)
            val header = headerSection
            //如果当前下架列表为空，且有标题头，就删除标题头布局
            if (offShelfSections!!.size == 0 && header != null) {
                adapter?.data?.let { adapter?.remove(it.indexOf(header)) }
            }
            shoppingBagResponse?.userShoppingBagMapList?.remove(section.userShoppingBagMapListBean)
            shoppingBagResponse?.isUnResetViewData = true
            ShoppingBagViewModel.shoppingBag.value = shoppingBagResponse
        }
    }

    /**
     * 批量删除全部下架商品
     */
    fun deleteSelectedItems() {
        // Ids are taken from every off-shelf section, whatever its selection state, and joined
        // with trailing commas.
        val builder = StringBuilder()
        if (null != offShelfSections && offShelfSections!!.size > 0) {
            for (section in offShelfSections!!) {
                builder.append(section.t.userShoppingBagId)
                builder.append(",")
            }
        }
        StarHttpMethod.getApiService()?.deleteShoppingBagCommodities(SPCache.readValue("access_token", ""), builder.toString())
                ?.compose(RxUtils.smartRecyclerSchedulers(this@ShoppingBagActivity))
                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<BaseStatusResponseModel>>() {
                    // On success, the off-shelf sections and the header are removed from the
                    // adapter data and the stored response, the list is redrawn, and the response
                    // is published with isUnResetViewData set so the observer does not rebuild the
                    // lists.
                    override fun handleSuccess(ent: NewBaseResponseModel<BaseStatusResponseModel>) {
                        adapter?.data?.removeAll(offShelfSections!!)
                        for (section in offShelfSections!!) {
                            shoppingBagResponse?.userShoppingBagMapList?.remove(section.userShoppingBagMapListBean)
                        }
                        offShelfSections?.clear()
                        if (headerSection != null) {
                            adapter?.data?.remove(headerSection)
                        }
                        adapter?.notifyDataSetChanged()
                        shoppingBagResponse?.isUnResetViewData = true
                        ShoppingBagViewModel.shoppingBag.value = shoppingBagResponse
                    }

                    override fun handleFailure(backMsg: String) {

                    }
                })
    }

    /**
     * 清空选中状态并重新加载数据
     */
    private fun resetAndReload() {
        //清空已选中的对象和已选额度
        if (selectedBeans != null && selectedBeans!!.size > 0) {
            // The selection and selectedQuota are cleared only when something was selected.
            // loadData always runs afterwards.
            selectedQuota = 0
            selectedBeans!!.clear()
            updateGoodsCount(selectedBeans!!.size)
        }
        //执行重新载入的操作
        loadData()
    }

    /**
     * Colors from the second character up to just before the first "/". Example: for "x12/20" the
     * prefix is "x12", so the span covers "12".
     */
    private fun highlightText(context: Context, tv: TextView, s: String) {
        val colorStateList = ForegroundColorSpan(UiUtils.getColor(context, R.color.text_color_c6))
        val stringBuilder = SpannableString(s)
        val s2 = s.indexOf("/")
        val substring = s.substring(0, s2)
        stringBuilder.setSpan(colorStateList, 1, substring.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        tv.text = stringBuilder
    }
}
