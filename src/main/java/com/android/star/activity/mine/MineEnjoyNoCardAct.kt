/*
 * Shows a screen with two card tabs and works out which buy or renew controls to show, plus
 * whether an unread dot appears. loadData builds the tabs and calls initLoadingDialog. That method
 * chains two token-authenticated requests: the first returns the user's opened card, which is kept
 * in openedCardModel and sets the buttons; the second returns card lists, which together with
 * openedCardModel decide the dot. EventBus events either rerun that chain or switch the buttons
 * straight to the renew state. pageIndex is shared between the routing injector, loadData and page
 * selection.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.adapter.MyEnjoyCardFragmentAdapter
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.EnjoyCardModel
import com.android.star.model.mine.EnjoyCardResponseModel
import com.android.star.model.mine.FindUserPeriodCardListResponseModel
import com.android.star.model.mine.OpenedUserPeriodCardResponseModel
import com.android.star.model.mine.RenewsStareCardModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.model.pay.PayEnjoySuccessModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import kotlinx.android.synthetic.main.act_mine_enjoy_no_card_layout.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MineEnjoyNoCardAct(private val layoutId: Int = R.layout.act_mine_enjoy_no_card_layout) : BaseActivity(), ViewPager.OnPageChangeListener {
    override fun getLayoutId(): Int = layoutId

    /**
     * Last opened-card response, or null before the first reply arrives. The dot logic and the
     * activation dialog both read it later.
     */
    private var openedCardModel: OpenedUserPeriodCardResponseModel? = null

    /**
     * Shows the sale price on the buy button as "￥" + price + ">". For example, a salePrice whose
     * toString is "99" reads "￥99>". It is attached only when the opened card is not "UNLIMITED".
     */
    private val enjoyCardObserver = Observer<EnjoyCardResponseModel> { enjoyCardResponseModel ->
        btn_enjoy_buy.text = "￥" + enjoyCardResponseModel.salePrice.toString() + ">"
    }

    @JvmField
    var pageIndex = 0

    /**
     * Sets up two fixed tab titles with their fragment adapter, links the tab strip to the pager
     * and then starts the card requests. pageIndex selects the tab, so 1 opens the second tab.
     */
    override fun loadData() {
        initLoadingDialog()
        val titleList = ArrayList<String>()
        titleList.add("星卡")
        titleList.add("畅享卡")
        viewPager_enjoy_card.adapter = MyEnjoyCardFragmentAdapter(titleList, supportFragmentManager)
        slidingTabLayout_enjoy_card.setViewPager(viewPager_enjoy_card)
        viewPager_enjoy_card.currentItem = pageIndex
    }

    /**
     * EventBus picks this handler over the same-named one below by the event's parameter type. It
     * reruns the whole card request chain only when isReload is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RreshL0adDate(mineStarReLoadModel: MineStarReLoadModel) {
        if (mineStarReLoadModel.isReload)
            initLoadingDialog()
    }

    /**初始化视图**/
    override fun initView(save: Bundle?) {
        tv_btn_custom_right.setOnClickListener(this)
        img_btn_back.setOnClickListener(this)
        buy_star_card.setOnClickListener(this)
        btn_enjoy_layout.setOnClickListener(this)
        btn_enjoy_activation.setOnClickListener(this)
        // Keeps one page on each side alive. With only two tabs, neither fragment is destroyed
        // when the user switches between them.
        viewPager_enjoy_card.offscreenPageLimit = 2
    }

    /**
     * Routes clicks by view id. Three of them open fixed ARouter paths, and the fourth opens the
     * activation-code dialog.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.tv_btn_custom_right -> {
                ARouter.getInstance().build("/mine/MineStarCardOrderActivity").navigation()
            }
            R.id.btn_enjoy_layout -> {
                ARouter.getInstance().build("/mine/ActEnjoyCardDetail").navigation()
            }
            R.id.buy_star_card -> {//购买星卡
                ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
            }
            R.id.btn_enjoy_activation -> {//激活码激活
                // Passes the opened card's type, which is null if the first response has not
                // arrived yet.
                DialogUtils.showActivationCodeDialog(this, openedCardModel?.type)
            }
        }
    }

    /**
     * Requests the opened card with the stored access token, which defaults to "". flatMap then
     * updates the buttons and chains into the card-list request, so the list is fetched only after
     * the first call succeeds. If getApiService returns null, nothing is sent and the screen stays
     * as it was.
     */
    private fun initLoadingDialog() {
        val openUserPeriodCard = StarHttpMethod.getApiService()?.getOpenedUserPeriodCard(SPCache.readValue("access_token", ""))
        openUserPeriodCard?.compose(RxUtils.newSmartApplySchedulers(this))
                ?.flatMap { openedUserPeriodCardResponseModel: OpenedUserPeriodCardResponseModel ->
                    openedCardModel = openedUserPeriodCardResponseModel
                    // An "UNLIMITED" card shows the renew button and its text instead of the buy
                    // button. Any other type, including null, shows the buy button.
                    if (TextUtils.equals(openedUserPeriodCardResponseModel.type, "UNLIMITED")) {
                        btn_enjoy_buy.visibility = View.GONE
                        btn_enjoy_renew.visibility = View.VISIBLE
                        btn_enjoy_renew_txt.visibility = View.VISIBLE
                    } else {
                        btn_enjoy_buy.visibility = View.VISIBLE
                        btn_enjoy_renew.visibility = View.GONE
                        btn_enjoy_renew_txt.visibility = View.GONE
                        // LiveData accepts the same observer again for the same owner without
                        // adding a second one. Repeated reloads therefore do not stack price
                        // updates.
                        EnjoyCardModel.enjoyCard.observe(this, enjoyCardObserver)
                    }
                    StarHttpMethod.getApiService()?.getFindUserPeriodCardList(SPCache.readValue("access_token", ""))
                            ?.compose(RxUtils.newSmartApplySchedulers(this))
                }
                ?.subscribe(object : BaseSmartSubscriber<FindUserPeriodCardListResponseModel>() {

                    // Hides the dot first and then only ever sets it VISIBLE, so a single matching
                    // item anywhere keeps it shown. If openedCardModel is null, the dot stays
                    // hidden.
                    override fun handleSuccess(findUserPeriodCardListResponseModel: FindUserPeriodCardListResponseModel) {
                        iv_unread_msg.visibility = View.GONE

                        if (openedCardModel != null) {
                            // An opened card with no status shows the dot when any pending item is
                            // "NEW_PURCHASE_WAIT_PAY" or any usable card is "NOT_OPEN".
                            if (openedCardModel?.status.isNullOrEmpty()) {
                                findUserPeriodCardListResponseModel?.toPayPurchaseList?.takeIf {
                                    it.isNotEmpty()
                                }?.let {
                                    it.forEach {
                                        if (it.status == "NEW_PURCHASE_WAIT_PAY") {
                                            iv_unread_msg.visibility = View.VISIBLE
                                        }
                                    }
                                }

                                findUserPeriodCardListResponseModel?.toUseCardList?.takeIf {
                                    it.isNotEmpty()
                                }?.let {
                                    it.forEach {
                                        if ("NOT_OPEN" == it.status) {
                                            iv_unread_msg.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            } else if (openedCardModel!!.status == "NOT_OPEN"
                                    && openedCardModel!!.type == "STAR_DELIGHTFUL_CARD") {
                                // An unopened "STAR_DELIGHTFUL_CARD" checks only the usable-card
                                // list for "NOT_OPEN" entries.
                                findUserPeriodCardListResponseModel?.toUseCardList?.takeIf {
                                    it.isNotEmpty()
                                }?.let {
                                    it.forEach {
                                        if ("NOT_OPEN" == it.status) {
                                            iv_unread_msg.visibility = View.VISIBLE
                                        }
                                    }
                                }
                            } else {
                                // An unopened card of any other type shows the dot without looking
                                // at either list.
                                if (openedCardModel!!.status == "NOT_OPEN"
                                        && openedCardModel!!.type != "STAR_DELIGHTFUL_CARD") {
                                    iv_unread_msg.visibility = View.VISIBLE

                                } else {
                                    // Both deposit-related invalid statuses apply the same two
                                    // list checks as an empty status.
                                    if (TextUtils.equals(openedCardModel!!.status, "INVALID_NOT_WITHDRAW_DEPOSIT") || TextUtils.equals(openedCardModel!!.status, "INVALID_APPLY_WITHDRAW_DEPOSIT")) {
                                        findUserPeriodCardListResponseModel?.toPayPurchaseList?.takeIf {
                                            it.isNotEmpty()
                                        }?.let {
                                            it.forEach {
                                                if (it.status == "NEW_PURCHASE_WAIT_PAY") {
                                                    iv_unread_msg.visibility = View.VISIBLE
                                                }
                                            }
                                        }


                                        findUserPeriodCardListResponseModel?.toUseCardList?.takeIf {
                                            it.isNotEmpty()
                                        }?.let {
                                            it.forEach {
                                                if ("NOT_OPEN" == it.status) {
                                                    iv_unread_msg.visibility = View.VISIBLE
                                                }

                                            }
                                        }
                                    } else {
                                        // For any remaining status, the usable-card list is
                                        // ignored. The dot shows for a pending purchase that is
                                        // new, renewed or upgraded. For example, a status of
                                        // "ACTIVE" with one item "RENEW_PURCHASE_WAIT_PAY" shows
                                        // it.
                                        findUserPeriodCardListResponseModel?.toPayPurchaseList?.takeIf {
                                            it.isNotEmpty()
                                        }?.let {
                                            it.forEach {
                                                if (it.status == "NEW_PURCHASE_WAIT_PAY") {
                                                    iv_unread_msg.visibility = View.VISIBLE
                                                }

                                                if (it.status == "RENEW_PURCHASE_WAIT_PAY") {//待支付状态
                                                    iv_unread_msg.visibility = View.VISIBLE
                                                }

                                                if (it.status == "UPGRADE_PURCHASE_WAIT_PAY") {//待支付状态
                                                    iv_unread_msg.visibility = View.VISIBLE
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // A failed card-list request hides the dot.
                    override fun handleFailure(failMsg: String) {
                        iv_unread_msg.visibility = View.GONE
                    }
                })

    }

    /**
     * Reruns the card request chain when the event reports isFinish, so buttons and the dot
     * reflect the changed card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reLoadData(mRenewsStareCardModel: RenewsStareCardModel) {
        if (mRenewsStareCardModel.isFinish)
            initLoadingDialog()
    }

    /**
     * After a successful payment, switches to the renew state locally without a new request. The
     * dot is left unchanged until the next reload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun RreshL0adDate(payEnjoySuccessModel: PayEnjoySuccessModel) {
        if (payEnjoySuccessModel.isPaySuccess) {
            btn_enjoy_buy.visibility = View.GONE
            btn_enjoy_renew.visibility = View.VISIBLE
            btn_enjoy_renew_txt.visibility = View.VISIBLE
        }
    }

    /**
     * This method will be invoked when a new page becomes selected.
     *
     * @param position Position index of the new selected page.
     */
    override fun onPageSelected(position: Int) {
        // Records the selected page in the same field loadData reads when it sets the starting
        // tab.
        pageIndex = position
    }

    /**
     * Called when the scroll state changes. Useful for discovering when the user begins dragging,
     * when a view is being settled, or when it becomes IDLE.
     *
     * @param state The new scroll state.
     * @see ViewPager.SCROLL_STATE_IDLE
     *
     * @see ViewPager.SCROLL_STATE_DRAGGING
     *
     * @see ViewPager.SCROLL_STATE_SETTLING
     */
    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * This method will be invoked when the current page is scrolled, either as part
     * of a programmatically initiated smooth scroll or a user initiated touch scroll.
     *
     * @param position             Position index of the first page currently being displayed.
     * Page position+1 will be visible if positionOffset is nonzero.
     * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
     * @param positionOffsetPixels Value in pixels indicating the offset from position.
     */
    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

}
