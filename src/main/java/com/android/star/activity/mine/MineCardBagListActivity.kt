/*
 * Shows one half of a user's card bag in a list, choosing the server endpoint by the index extra
 * and the half by the displayed title. Each loadData call sends one request, and its first success
 * builds the adapter, binds it to the recycler and routes taps to onItemClick. Tapping an entry
 * that is not unlimited opens a detail screen with a model built from that entry. Both a success
 * reported to showCardShareDialog's subscriber and a successful share event from EventBus post a
 * reload event, then open the card bag screen and close this one on arrival. Refresh and load-more
 * do nothing.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.activity.mine.adapter.MineCardBagListAdapter
import com.android.star.base.BaseRecyclerActivity
import com.android.star.model.base.WxShareStatusDetailModel
import com.android.star.model.mine.CardBagDetailResponseModel
import com.android.star.model.mine.UpgradePurchaseInfoInfo
import com.android.star.model.mine.UserCardBagListResonseModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_mine_card_bag_list_layout.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 名    称：MineCardBagListActivity
 * 描    述：列表activity
 */
class MineCardBagListActivity(private val layoutId: Int = R.layout.activity_mine_card_bag_list_layout) : BaseRecyclerActivity() {

    /**
     * 主界面传递的值
     * title
     * index
     */
    @JvmField
    var title: String? = null

    /**
     * When null, loadData sends no request; the value "星卡" loads the user card bag list and any
     * other value loads the unlimited card list.
     */
    @JvmField
    var index: String? = null

    /**
     * The entry last passed to showCardShareDialog; its id forms the end of the share link.
     */
    private var selectedCardBag: UserCardBagListResonseModel.UserPeriodCardPurchaseMapListBean? = null

    /**
     * Stays null until the first successful load, and later responses never replace it, so the
     * list keeps its first content.
     */
    private var adapter: MineCardBagListAdapter? = null

    /**
     * 获取布局id
     */
    override fun getLayoutId(): Int {
        return this.layoutId
    }

    /**
     * 初始化View
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Finds the recycler and the refresh layout that the adapter binds to
        super.initView(savedInstanceState)
        img_btn_back.setOnClickListener(this)
        // Reads the title straight from the intent extras and throws if the activity was started
        // without any; loadData later compares this text with the to-be-used string.
        tv_custom_title.text = intent.extras!!.getString("title")
        // With nested scrolling off, the list scrolls as one with any scrolling parent in the
        // layout.
        recyclerView?.isNestedScrollingEnabled = false
        recyclerView?.layoutManager = LinearLayoutManager(this)
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.img_btn_back -> onBackPressed()
        }
    }


    /**
     * Opens the share dialog for one entry with its type, its remaining open time, its id, a link
     * of turnPeriodCardUrl followed by the id, a title from the formatted price and name, and the
     * app slogan. A success delivered to the subscriber triggers the reload event and navigation,
     * and a failure shows its message in a toast.
     */
    fun showCardShareDialog(userPeriodCardPurchaseMapListBean: UserCardBagListResonseModel.UserPeriodCardPurchaseMapListBean) {
        // This must be set before the call below, because the link there reads
        // selectedCardBag!!.id.
        selectedCardBag = userPeriodCardPurchaseMapListBean
        DialogUtils.showShareStarCardAddDialog(this, userPeriodCardPurchaseMapListBean.type, getString(R.string.remaining_open_time, userPeriodCardPurchaseMapListBean.invalidTime), userPeriodCardPurchaseMapListBean.id.toString(),
                "${ConstantsH5Url.turnPeriodCardUrl}${selectedCardBag!!.id}", getString(R.string.share_star_card_title, UiUtils.formatPrice(this, userPeriodCardPurchaseMapListBean.price), userPeriodCardPurchaseMapListBean.name),
                getString(R.string.star_app_slogan), null, object : BaseSmartSubscriber<UserCardBagListResonseModel>() {
            override fun handleSuccess(t: UserCardBagListResonseModel) {
                EventBus.getDefault().post(MineStarReLoadModel(true))
                // finish runs in onArrival, so this screen closes only after the card bag screen
                // has been reached.
                ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(this@MineCardBagListActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finish()
                    }
                })
            }

            override fun handleFailure(failMsg: String) {
                showToast(failMsg, 3)
            }
        })
    }

    /**
     * 分享的回调方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wXShareStatus(wxShareStatusModel: WxShareStatusDetailModel) {
        // Only a successful share reloads and navigates; a failed share leaves this screen as it
        // is.
        if (wxShareStatusModel.isShareSucceed) {
            EventBus.getDefault().post(MineStarReLoadModel(true))
            ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(this, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    finish()
                }
            })
        }
    }

    override fun initAdapter() {
    }

    override fun loadData() {
        //访问网络
        //判断是哪里来的数据
        if (index != null) {
            // TextUtils.equals compares by content, so any string equal to "星卡" takes this branch.
            if (TextUtils.equals(index, "星卡")) {//星卡也细分
                StarHttpMethod.getApiService()?.getUserCardBagList(SPCache.readValue("access_token", ""))
                        ?.compose(RxUtils.newSmartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<UserCardBagListResonseModel>() {
                    override fun handleSuccess(t: UserCardBagListResonseModel) {
                        if (adapter == null) {
                            // The toUse list is shown when the title set in initView equals the
                            // to-be-used string, and the used list otherwise; for example, a
                            // screen opened with a different title shows the used entries.
                            adapter = when (TextUtils.equals(tv_custom_title.text, getString(R.string.to_be_used))) {
                                true -> {
                                    MineCardBagListAdapter(this@MineCardBagListActivity, R.layout.item_mine_card_bag_list_layout, t.toUse, index)
                                }
                                false -> {
                                    MineCardBagListAdapter(this@MineCardBagListActivity, R.layout.item_mine_card_bag_list_layout, t.used, index)
                                }
                            }
                            // The adapter's load-more stays off while the items do not fill a
                            // page; onLoadMore is empty in any case.
                            adapter!!.disableLoadMoreIfNotFullPage()
                            adapter!!.bindToRecyclerView(recyclerView)
                            // The activity itself is the click listener, so taps arrive in
                            // onItemClick below.
                            adapter!!.setOnItemClickListener(this@MineCardBagListActivity)
                        }
                    }

                    // A failure is ignored, so no adapter is made and the next successful load
                    // still builds one.
                    override fun handleFailure(failMsg: String) {
                    }
                })
            } else {
                //访问不限量
                StarHttpMethod.getApiService()?.getUserUnlimitedCardList(SPCache.readValue("access_token", ""))
                        ?.compose(RxUtils.newSmartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<UserCardBagListResonseModel>() {
                    override fun handleSuccess(t: UserCardBagListResonseModel) {
                        if (adapter == null) {
                            // This branch always shows the used half of the response, whatever the
                            // title says.
                            adapter = MineCardBagListAdapter(this@MineCardBagListActivity, R.layout.item_mine_card_bag_list_layout, t.used, index)
                            adapter!!.disableLoadMoreIfNotFullPage()
                            adapter!!.bindToRecyclerView(recyclerView)
                            adapter!!.setOnItemClickListener(this@MineCardBagListActivity)
                        }
                    }

                    override fun handleFailure(failMsg: String) {
                    }
                })
            }
        }
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Each item is cast to the purchase bean, so an item of any other type would throw a
        // ClassCastException here.
        val superChangePeriod = adapter.data[position] as UserCardBagListResonseModel.UserPeriodCardPurchaseMapListBean
        // Entries of type UNLIMITED open nothing when tapped.
        if (superChangePeriod.type != "UNLIMITED") {
            // The price is converted to a Double, and the upgrade info is passed as a freshly
            // constructed UpgradePurchaseInfoInfo.
            val mCardBagDetailResponseModel = CardBagDetailResponseModel(superChangePeriod.type, superChangePeriod.price.toDouble(), superChangePeriod.id,
                    superChangePeriod.canRenew, superChangePeriod.canUpgradeStar, UpgradePurchaseInfoInfo(), superChangePeriod.invalidTime,
                    superChangePeriod.endDatetime, superChangePeriod.name, superChangePeriod.status)
            // The detail screen receives the model as a parcelable under the key
            // "mCardBagDetailResponseModel".
            ARouter.getInstance().build("/mine/MineCardBagDetailActivity").withParcelable("mCardBagDetailResponseModel", mCardBagDetailResponseModel).navigation()
        }
    }

    /**
     * 列表的布局管理器
     */
    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        // Gives the base class a vertical LinearLayoutManager; initView also sets one on the
        // recycler directly.
        return LinearLayoutManager(this)
    }

}
