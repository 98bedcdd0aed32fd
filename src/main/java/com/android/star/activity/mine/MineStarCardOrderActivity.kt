/*
 * Shows the user's period cards as one sectioned list. loadData fetches the list with the saved
 * access token; on success it resets the header flags through initLoadingDialog, then showCardList
 * saves a card-state flag and builds header and item sections in a fixed order for a single
 * adapter. A successful call from the share dialog, an EventBus share-success event and an
 * EventBus reload event each run loadData again. The header flags are activity state kept across
 * reloads, so they have to be cleared before every rebuild.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.MineStarCardAdapter
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.WxShareStatusModel
import com.android.star.model.mine.FindUserPeriodCardListResponseModel
import com.android.star.model.mine.StarCardSection
import com.android.star.model.mine.UserPeriodCardResponseModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

import java.util.LinkedList

import kotlinx.android.synthetic.main.activity_mine_star_card_order_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The layout id comes from the constructor, with the star card order layout as the default, and
 * getLayoutId returns it.
 */
class MineStarCardOrderActivity(layoutId: Int = R.layout.activity_mine_star_card_order_layout) : BaseActivity() {
    private val layoutId: Int = layoutId

    override fun getLayoutId(): Int = layoutId

    /**
     * These flags make sure each section header is added at most once in one build of the list.
     */
    private var toMakeHeaderShown: Boolean = false  //来控制是否需要显示 待开通明星卡 头部
    private var payMoneyHeaderShown: Boolean = false  //来控制是否需要显示 付款记录 头部
    private var alreadyUsedHeaderShown: Boolean = false //来控制是否需要显示 已使用 这个头部
    private var toPayHeaderShown: Boolean = false
    /**
     * Set by showCardDialog and then passed to the share dialog.
     */
    private var selectedCard: FindUserPeriodCardListResponseModel.UserPeriodCardPurchaseMapListBean? = null
    /**
     * Created on the first result only; later results replace its data.
     */
    private var adapter: MineStarCardAdapter? = null


    override fun loadData() {
        StarHttpMethod.getApiService()?.getFindUserPeriodCardList(SPCache.readValue("access_token", ""))?.compose(RxUtils.newSmartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<FindUserPeriodCardListResponseModel>() {

            override fun handleSuccess(t: FindUserPeriodCardListResponseModel) {
                // The reset must come before showCardList, otherwise headers left flagged from the
                // previous build would be skipped.
                initLoadingDialog()
                showCardList(t)

            }

            override fun handleFailure(failMsg: String) {

            }
        })
    }

    override fun initView(mSavedInstanceState: Bundle?) {

        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
    }

    override fun onViewClick(viewId: Int) {
    }


    /**
     * 显示对话框
     */
    fun showCardDialog(userPeriodCardPurchaseMapListBean: FindUserPeriodCardListResponseModel.UserPeriodCardPurchaseMapListBean) {
        this.selectedCard = userPeriodCardPurchaseMapListBean
        // When the dialog's request succeeds the list is fetched again, and a failure shows its
        // message as a toast.
        DialogUtils.showShareStarCardDialog(this, selectedCard!!, object : BaseSmartSubscriber<NewBaseResponseModel<UserPeriodCardResponseModel>>() {
            override fun handleFailure(failMsg: String) {
                showToast(failMsg, 3)
            }

            override fun handleSuccess(t: NewBaseResponseModel<UserPeriodCardResponseModel>) {
                loadData()
            }

        })
    }

    /**
     * Handled on the main thread because a successful share triggers a fetch that rebuilds the
     * list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wXShareStatus(wxShareStatusModel: WxShareStatusModel) {
        if (wxShareStatusModel.isShareSucceed) {
            loadData()
        }
    }

    fun showCardList(t: FindUserPeriodCardListResponseModel) {
        //保存是否已经开通特权卡的状态
        if (t.usedCardList != null) {
            for (usedCard in t.usedCardList!!) {
                // Stores 1 for every used card that is OPENED and not of type UNLIMITED.
                if ((usedCard.status).equals("OPENED") && !TextUtils.equals(usedCard.type, "UNLIMITED")) {
                    SPCache.saveValue("isOpenUserPeriodCard", 1) //1代表有特权卡  0为没有
                }
            }
        }
        // This pass runs after the used-card pass and writes for every to-use card, so the last
        // to-use card decides the flag. For example, an OPENED limited used card stores 1, then a
        // single NOT_OPEN to-use card changes it to 2.
        if (t.toUseCardList != null) {
            for (toUseCard in t.toUseCardList!!) {
                if (!"NOT_OPEN".equals(toUseCard.status)) {
                    SPCache.saveValue("isOpenUserPeriodCard", 0) //1代表有特权卡  0为没有

                } else {
                    SPCache.saveValue("isOpenUserPeriodCard", 2)
                }
            }
        }

        val datas = LinkedList<StarCardSection>()
        if (t.toPayPurchaseList != null) {
            // The to-pay header is added only when the list is not empty, so no flag is needed
            // here.
            if (t.toPayPurchaseList!!.size > 0) {
                datas.add(StarCardSection(true, getString(R.string.to_make_pay)))
            }
            for (toPayPurchaseList in t.toPayPurchaseList!!) {
                datas.add(StarCardSection(toPayPurchaseList))
            }
        }

        if (t.toUseCardList != null) {
            for (toUseCard in t.toUseCardList!!.iterator()) {
                // Only NOT_OPEN cards are listed; to-use cards with any other status are left out.
                if ("NOT_OPEN" == toUseCard.status) {
                    if (!toMakeHeaderShown) {
                        toMakeHeaderShown = true
                        datas.add(StarCardSection(true, getString(R.string.to_make)))
                    }
                    datas.add(StarCardSection(toUseCard))
                }
            }
        }

        if (t.usedCardList != null) {
            for (usedCard in t.usedCardList!!.iterator()) {
                // Only these five statuses are shown under the used header; used cards with other
                // statuses are dropped.
                if ((usedCard.status).equals("OPENED") || (usedCard.status).equals("INVALID_BY_EXPIRE") || (usedCard.status).equals("INVALID_BY_TRANSFER") || (usedCard.status).equals("IN_TRANSFERING") || (usedCard.status).equals("INVALID_BY_OVERDUE")) {
                    if (!alreadyUsedHeaderShown) {
                        alreadyUsedHeaderShown = true //保证只被添加一次
                        datas.add(StarCardSection(true, getString(R.string.alreadye_used)))
                    }
                    datas.add(StarCardSection(usedCard))
                }
            }
        }

        if (t.payedPurchaseList != null) {
            for (payedPurchase in t.payedPurchaseList!!.iterator()) {
                // Only the three successful payment statuses are shown under the payment header.
                if ((payedPurchase.status).equals("PAY_AND_SUCCESS") || (payedPurchase.status).equals("RENEW_PAY_AND_SUCCESS") || (payedPurchase.status).equals("UPGRADE_PAY_AND_SUCCESS")) {
                    if (!payMoneyHeaderShown) {
                        payMoneyHeaderShown = true //保证只被添加一次
                        datas.add(StarCardSection(true, getString(R.string.pay_money)))
                    }
                    datas.add(StarCardSection(payedPurchase))
                }
            }
        }

        if (adapter == null) {
            // On the first build the adapter is bound to the recycler view and gets an empty view.
            // Its button opens the annual card route through ARouter.
            adapter = MineStarCardAdapter(this, R.layout.item_star_card_content_layout, R.layout.item_star_card_head_layout, datas)
            adapter!!.disableLoadMoreIfNotFullPage()
            adapter!!.bindToRecyclerView(recyclerView)
            val contentView = UiUtils.inflateLayout(this, R.layout.star_card_list_empty_layout)
            contentView.findViewById<Button>(R.id.btn_go_to_mall).setOnClickListener { ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation() }

            adapter!!.setEmptyView(contentView)
        } else {
            // Later builds reuse the same adapter and swap in the freshly built list.
            adapter!!.setNewData(datas)

        }

    }

    /**
     * Any reload event with isReload set fetches and rebuilds the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoadData(mineStarReLoadModel: MineStarReLoadModel) {
        if (mineStarReLoadModel.isReload) {
            loadData()
        }
    }

    /**
     * Clears every header flag so the next showCardList can add each header again.
     */
    private fun initLoadingDialog() {
        //清除各个标签的过滤
        toMakeHeaderShown = false
        payMoneyHeaderShown = false
        alreadyUsedHeaderShown = false
        toPayHeaderShown = false

    }


}
