/*
 * Renders one card from the user's card bag and turns taps on its buttons into navigation or
 * server calls. The card comes in as the ARouter-injected cardBagDetail, and loadData draws it
 * once through showCardBagDetail. That method picks backgrounds, titles and button labels from the
 * card's status and type strings, and for opened star cards it lets updateUpgradeButtons choose
 * the renew and rising-star buttons and cache the rising-star payment values. onViewClick then
 * reads each button's current label back and compares it with string resources, so the labels
 * written while rendering decide what a tap does. Accepting a transfer, opening a card and
 * applying for a withdrawal call the API with the stored access token and, on success, post
 * MineStarReLoadModel on EventBus before leaving; EventBus subscribers handle share and
 * rising-star results.
 */
package com.android.star.activity.mine

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.base.BaseActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.WxShareStatusDetailModel
import com.android.star.model.home.StarMonthCardModel
import com.android.star.model.mine.CardBagDetailResponseModel
import com.android.star.model.mine.PutMoneyResponseModel
import com.android.star.model.mine.RisingStarCardResponseModel
import com.android.star.model.mine.UpgradesResponseModel
import com.android.star.model.mine.UserPeriodCardResponseModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.utils.DateUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.HashMap

import kotlinx.android.synthetic.main.activity_mine_card_bag_detail_layout.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 卡包详情
 */
class MineCardBagDetailActivity(private val layoutResId: Int = R.layout.activity_mine_card_bag_detail_layout) : BaseActivity() {

    @JvmField
    @Autowired(name = "")
    var cardBagDetail: CardBagDetailResponseModel? = null

    /**
     * Written only by updateUpgradeButtons, and only when upgradePurchaseInfo.remain != 0. It
     * holds the card id as a string and is passed to PayActivity as mPeriodCardName.
     */
    private var periodCardName: String? = null
    /**
     * Derived from upgradePurchaseInfo.upgradeType in updateUpgradeButtons: "NINE_STAR" gives "8",
     * any other non-empty type gives "2", and an empty type gives "". The rising-star pay route
     * sends it as periodCardCategoryId.
     */
    private var periodCardCategoryId: String? = null
    private var risingStarPrice: String? = null
    private val paramMap = HashMap<String, Any>()

    /**
     * Returns the constructor's layout id. It defaults to the card bag detail layout, whose
     * synthetic view references the rest of the class uses directly.
     */
    override fun getLayoutId(): Int {
        return layoutResId
    }

    /**
     * The activity itself is the click listener for all five buttons. Their ids are exactly the
     * cases that onViewClick switches on.
     */
    override fun initView(bundle: Bundle?) {
        findViewById<ImageButton>(R.id.img_btn_back).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_Gift_giving).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_Enable).setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm_payment).setOnClickListener(this)
        findViewById<Button>(R.id.btn_confirm_rising_star).setOnClickListener(this)
    }

    /**
     * Dispatches first on the view id and then, for most buttons, on the text the button currently
     * shows, because one button serves different actions depending on card status. For example, an
     * OPENED TWO_STAR card with canRenew "YES" and canUpgradeStar not "YES" gets the label
     * renew_money_add on btn_Enable, so tapping it routes to MineStarCardActivity. A label with no
     * branch here, such as freezing, dai_give_card, give_card_success, cash_successful or
     * time_out, makes the tap do nothing.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.btn_Enable -> {
                // The comparison uses getString on the same resources that showCardBagDetail
                // writes, so label and branch resolve through the same locale. Renaming or
                // rewording a string resource changes both sides together.
                val btnEnable = findViewById<TextView>(R.id.btn_Enable).text.toString()
                when (btnEnable) {
                    // This label is set only for a NOT_OPEN STAR_DELIGHTFUL_CARD. It leads to the
                    // same validation and payment flow as the open_now label on
                    // btn_confirm_payment.
                    getString(R.string.open_immediately) -> {
                        openDelightfulCard()
                    }
                    // Set for STAR_DELIGHTFUL_CARD in INVALID_NOT_WITHDRAW_DEPOSIT.
                    // btn_confirm_payment's pay_put_forward label in that state calls the same
                    // applyWithdraw.
                    getString(R.string.deposit_withdrawals) -> {
                        // 申请提现
                        applyWithdraw()
                    }
                    // updateUpgradeButtons writes this label when canRenew is "YES", as long as
                    // the canUpgradeStar block does not overwrite it afterwards.
                    getString(R.string.renew_money_add) -> {
                        // 续费加星
                        ARouter.getInstance().build("/mine/MineStarCardActivity").navigation()
                    }
                    // Shown on btn_Enable for the four star types in INVALID_BY_EXPIRE. In that
                    // state btn_confirm_payment carries buy_star_card, which routes to the same
                    // purchase screen.
                    getString(R.string.buy_star_card_add) -> {
                        // 购买星卡
                        ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
                    }
                    // btn_Enable shows rising_star only when canUpgradeStar is "YES" and canRenew
                    // is not also "YES"; in the both-YES case the label moves to btn_Gift_giving
                    // instead. The same remain test and the same two routes appear again under
                    // btn_Gift_giving and btn_confirm_rising_star, so a change here has to be
                    // repeated in all three places.
                    getString(R.string.rising_star) -> {
                        // 升星
                        if (cardBagDetail!!.upgradePurchaseInfo.remain != 0) {
                            // Example: with payAmount 199.0, risingStarPrice is "199.0" and
                            // PayActivity receives price 199.0. With upgradeType "NINE_STAR",
                            // periodCardCategoryId is "8".
                            ARouter.getInstance().build("/pay/PayActivity").withString("periodCardCategoryId", periodCardCategoryId).withString("mPeriodCardName", periodCardName).withString("type", "RISING_STAR").withDouble("price", risingStarPrice!!.toDouble()).navigation()
                        } else {
                            // The id is turned into a string for the route. cardBagDetail was
                            // already dereferenced with !! one line above, so it is non-null here.
                            ARouter.getInstance().build("/main/RisingStarActivity").withString("id", cardBagDetail?.id.toString()).navigation()
                        }
                    }
                    // The Enable label appears on btn_Enable for NOT_OPEN star cards. The tap
                    // calls dismissCard, which asks the server to open the card.
                    getString(R.string.Enable) -> {
                        dismissCard()
                    }
                    // The Receive label is set for WAIT_RECEIVE cards. The tap calls
                    // initLoadingDialog, which accepts the transferred card.
                    getString(R.string.Receive) -> {
                        // 领取
                        initLoadingDialog()
                    }
                }
            }
            // btn_Gift_giving carries rising_star when updateUpgradeButtons finds both renew and
            // upgrade allowed, or gift_giving for NOT_OPEN star cards. The gift branch opens a
            // share dialog with the card type, the current content text, the id, a share URL of
            // ConstantsH5Url.turnPeriodCardUrl followed by the id, and a title built from the
            // formatted price and name. The share result comes back later through wXShareStatus.
            R.id.btn_Gift_giving -> {
                val btnGiftGiving = findViewById<TextView>(R.id.btn_Gift_giving).text.toString()
                // This is the same remain-based choice as the btn_Enable rising_star branch and
                // relies on the same cached fields.
                if (btnGiftGiving == getString(R.string.rising_star)) {
                    // 升星
                    if (cardBagDetail!!.upgradePurchaseInfo.remain != 0) {
                        ARouter.getInstance().build("/pay/PayActivity").withString("periodCardCategoryId", periodCardCategoryId).withString("mPeriodCardName", periodCardName).withString("type", "RISING_STAR").withDouble("price", risingStarPrice!!.toDouble()).navigation()
                    } else {
                        ARouter.getInstance().build("/main/RisingStarActivity").withString("id", cardBagDetail?.id.toString()).navigation()
                    }
                } else if (btnGiftGiving == getString(R.string.gift_giving)) {
                    //赠送朋友
                    DialogUtils.instance.showGiveSharePresentDialog(this, cardBagDetail?.type!!, tv_star_card_content.text.toString(), cardBagDetail!!.id.toString(), ConstantsH5Url.turnPeriodCardUrl + cardBagDetail!!.id.toString(), getString(R.string.share_star_card_title, UiUtils.instance.formatPrice(this, cardBagDetail!!.price as Double), cardBagDetail!!.name), getString(R.string.star_app_slogan), null)
                }
            }
            // Every label this button can show is written by showCardBagDetail or
            // updateUpgradeButtons. The button is disabled in the frozen-deposit and
            // withdrawal-in-process states, so those labels never arrive here.
            R.id.btn_confirm_payment -> {
                val confirmPayment = findViewById<Button>(R.id.btn_confirm_payment).text.toString()
                when (confirmPayment) {
                    // open_now is set for a NOT_OPEN STAR_DELIGHTFUL_CARD.
                    getString(R.string.open_now) -> {
                        openDelightfulCard()
                    }
                    // pay_put_forward is set in INVALID_NOT_WITHDRAW_DEPOSIT.
                    getString(R.string.pay_put_forward) -> {
                        // 申请提现
                        applyWithdraw()
                    }
                    // renew_money is written when both renew and upgrade are allowed.
                    getString(R.string.renew_money) -> {
                        ARouter.getInstance().build("/mine/MineStarCardActivity").navigation()
                    }
                    // I_renewal is written when only renewal applies. It leads to the same star
                    // card screen as renew_money.
                    getString(R.string.I_renewal) -> {
                        ARouter.getInstance().build("/mine/MineStarCardActivity").navigation()
                    }
                    // buy_star_card is written for expired star cards.
                    getString(R.string.buy_star_card) -> {
                        // 购买星卡
                        ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
                    }
                    getString(R.string.Enable) -> {
                        dismissCard()
                    }
                }
            }
            // updateUpgradeButtons sets this button's text and background when upgrading is
            // allowed. Tapping it makes the same remain-based choice between direct payment and
            // the rising-star screen.
            R.id.btn_confirm_rising_star -> {
                // 升星
                if (cardBagDetail!!.upgradePurchaseInfo.remain != 0) {
                    ARouter.getInstance().build("/pay/PayActivity").withString("periodCardCategoryId", periodCardCategoryId).withString("mPeriodCardName", periodCardName).withString("type", "RISING_STAR").withDouble("price", risingStarPrice!!.toDouble()).navigation()
                } else {
                    ARouter.getInstance().build("/main/RisingStarActivity").withString("id", cardBagDetail?.id.toString()).navigation()
                }
            }
            // The back image button behaves like the system back key.
            R.id.img_btn_back -> {
                onBackPressed()
            }
        }
    }

    /**
     * Renders the injected card once and makes no network request. The page shows new card data
     * only when it is opened again with a fresh card.
     */
    override fun loadData() {
        showCardBagDetail(cardBagDetail)
    }

    /** ************************** 星动卡样式分类显示 *************************************/
    fun showCardBagDetail(cardBagDetail: CardBagDetailResponseModel?) {
        // Switches on the status string, then on the type string, and writes the background,
        // title, title color, content text and button labels and visibility for that combination.
        // A null card or an unrecognized status changes nothing, and so does EXPIRED, whose branch
        // is empty. Views a branch does not touch keep whatever the layout or an earlier branch
        // gave them.
        when (cardBagDetail?.status) {
            // 使用中
            "OPENED" -> {
                // Opened cards show the in_use title. The type switch below sets the rest.
                tv_custom_title.text = getString(R.string.in_use)
                // A null type ends rendering here, after the title has already been set.
                when (cardBagDetail?.type ?: return) {
                    "TWO_STAR" -> {
                        rl_CardBag_bg.setBackgroundResource(R.drawable.icon_two_bg)
                        tv_star_card_title.text = getString(R.string.two_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.two_star_card_color))
                        // The content text is star_card_vip_content formatted with
                        // DateUtils.toDays applied to the card's expire value.
                        tv_star_card_content.text = getString(R.string.star_card_vip_content, DateUtils.instance.toDays(cardBagDetail!!.expire))
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        btn_Gift_giving.visibility = View.GONE
                        updateUpgradeButtons()
                    }
                    "FOUR_STAR" -> {
                        rl_CardBag_bg.setBackgroundResource(R.drawable.icon_four_bg)
                        tv_star_card_title.text = getString(R.string.four_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.four_star_card_color))
                        tv_star_card_content.text = getString(R.string.star_card_vip_content, DateUtils.instance.toDays(cardBagDetail!!.expire))
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        btn_Gift_giving.visibility = View.GONE
                        updateUpgradeButtons()
                    }
                    "STAR_DELIGHTFUL_CARD" -> {
                        // An opened monthly card shows its deposit as frozen and gets no renew or
                        // upgrade buttons, so updateUpgradeButtons is not called.
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_month_bg)
                        tv_star_card_title.text = getString(R.string.star_month_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.white))
                        tv_star_card_content.text = getString(R.string.monthly_card_day, DateUtils.instance.toDays(cardBagDetail?.expire!!))
                        btn_Gift_giving.visibility = View.GONE
                        // Removing the background makes btn_Enable look like plain text. Its
                        // deposit_freeze_out label has no onViewClick branch, so tapping it does
                        // nothing.
                        btn_Enable.background = null
                        btn_Enable.text = getString(R.string.deposit_freeze_out)
                        liYt_Year_card.visibility = View.GONE
                        liYt_month_card.visibility = View.VISIBLE
                        tv_need_price.visibility = View.VISIBLE
                        // The deposit line shows price.toString(), so a price of 99.0 appears as
                        // "99.0" inside the deposit string.
                        tv_need_price.text = getString(R.string.deposit, cardBagDetail?.price.toString())
                        btn_confirm_payment.text = getString(R.string.freezing)
                        btn_confirm_payment.setBackgroundResource(R.color.image_holder)
                        // Disabling the button, together with the placeholder color, keeps the
                        // freezing label from reaching onViewClick.
                        btn_confirm_payment.isEnabled = false
                        // The rising-star button is hidden here, while the disabled payment button
                        // stays visible.
                        btn_confirm_rising_star.visibility = View.GONE
                        btn_confirm_payment.visibility = View.VISIBLE
                    }
                    "SIX_STAR" -> {
                        rl_CardBag_bg.setBackgroundResource(R.drawable.icon_six_bg)
                        tv_star_card_title.text = getString(R.string.six_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.six_star_card_color))
                        tv_star_card_content.text = getString(R.string.star_card_vip_content, DateUtils.instance.toDays(cardBagDetail!!.expire))
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        btn_Gift_giving.visibility = View.GONE
                        updateUpgradeButtons()
                    }
                    "NINE_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_nine_bg)
                        tv_star_card_title.text = getString(R.string.nine_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.nine_star_card_color))
                        tv_star_card_content.text = getString(R.string.star_card_vip_content, DateUtils.instance.toDays(cardBagDetail?.expire!!))
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        btn_Gift_giving.visibility = View.GONE
                        updateUpgradeButtons()
                    }
                    else -> {

                    }
                }
            }
            // 未开启
            "NOT_OPEN" -> {
                // Unopened cards share the to_be_used title with WAIT_RECEIVE cards.
                tv_custom_title.text = getString(R.string.to_be_used)
                // A null type ends rendering after the title, as in the OPENED branch.
                when (cardBagDetail?.type ?: return) {
                    "TWO_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_two_bg)
                        tv_star_card_title.text = getString(R.string.two_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.two_star_card_color))
                        // The content string is formatted with invalidTime exactly as the model
                        // holds it.
                        tv_star_card_content.text = getString(R.string.remaining_open_time, cardBagDetail?.invalidTime)
                        // The gift_giving and Enable labels map in onViewClick to the share dialog
                        // and to dismissCard.
                        btn_Gift_giving.text = getString(R.string.gift_giving)
                        btn_Enable.text = getString(R.string.Enable)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        // Unopened star cards show no price and no payment button. Any action goes
                        // through btn_Gift_giving or btn_Enable.
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "FOUR_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_four_bg)
                        tv_star_card_title.text = getString(R.string.four_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.four_star_card_color))
                        tv_star_card_content.text = getString(R.string.remaining_open_time, cardBagDetail?.invalidTime)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        btn_Gift_giving.text = getString(R.string.gift_giving)
                        btn_Enable.text = getString(R.string.Enable)
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "SIX_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_six_bg)
                        tv_star_card_title.text = getString(R.string.six_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.six_star_card_color))
                        tv_star_card_content.text = getString(R.string.remaining_open_time, cardBagDetail?.invalidTime)
                        btn_Gift_giving.text = getString(R.string.gift_giving)
                        btn_Enable.text = getString(R.string.Enable)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "NINE_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_nine_bg)
                        tv_star_card_title.text = getString(R.string.nine_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.nine_star_card_color))
                        tv_star_card_content.text = getString(R.string.remaining_open_time, cardBagDetail?.invalidTime)
                        btn_Gift_giving.text = getString(R.string.gift_giving)
                        btn_Enable.text = getString(R.string.Enable)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "STAR_DELIGHTFUL_CARD" -> {
                        // An unopened monthly card offers opening from two buttons: btn_Enable
                        // shows open_immediately and btn_confirm_payment shows open_now. Both call
                        // openDelightfulCard.
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_month_bg)
                        tv_star_card_title.text = getString(R.string.star_month_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.white))
                        tv_star_card_content.text = getString(R.string.month_star_card_payment_hint)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.open_immediately)
                        liYt_Year_card.visibility = View.GONE
                        liYt_month_card.visibility = View.VISIBLE
                        // The deposit amount comes from the card's own price field as a string.
                        tv_need_price.text = getString(R.string.deposit, cardBagDetail?.price.toString())
                        btn_confirm_payment.text = getString(R.string.open_now)
                        btn_confirm_payment.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
                    }
                    else -> {

                    }
                }
            }
            // 待领取
            "WAIT_RECEIVE" -> {
                // Cards waiting to be received reuse the to_be_used title. Only the three star
                // types listed below get a layout.
                tv_custom_title.text = getString(R.string.to_be_used)
                // A null type ends rendering after the title.
                when (cardBagDetail?.type ?: return) {
                    "TWO_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_two_bg)
                        tv_star_card_title.text = getString(R.string.two_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.two_star_card_color))
                        tv_star_card_content.text = getString(R.string.remaining_open_time, cardBagDetail?.invalidTime)
                        btn_Gift_giving.visibility = View.GONE
                        // Receive is the only action label in this state, and it triggers
                        // accepting the transfer.
                        btn_Enable.text = getString(R.string.Receive)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "FOUR_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_four_bg)
                        tv_star_card_title.text = getString(R.string.four_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.four_star_card_color))
                        tv_star_card_content.text = getString(R.string.remaining_open_time, cardBagDetail?.invalidTime)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.Receive)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "SIX_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_six_bg)
                        tv_star_card_title.text = getString(R.string.six_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.six_star_card_color))
                        tv_star_card_content.text = getString(R.string.remaining_open_time, cardBagDetail?.invalidTime)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.Receive)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    else -> {

                    }
                }
            }
            "EXPIRED" -> {
            }
            "INVALID_NOT_WITHDRAW_DEPOSIT" -> {
                // This state keeps the in_use title and offers a deposit withdrawal from two
                // buttons. btn_Enable shows deposit_withdrawals and btn_confirm_payment shows
                // pay_put_forward, and both call applyWithdraw.
                tv_custom_title.text = getString(R.string.in_use)
                // There is no early return here. A null type simply matches no branch, and only
                // STAR_DELIGHTFUL_CARD is handled.
                when (cardBagDetail?.type) {
                    "STAR_DELIGHTFUL_CARD" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_month_bg)
                        tv_star_card_title.text = getString(R.string.star_month_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.white))
                        tv_star_card_content.text = getString(R.string.monthly_card_0_day)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.deposit_withdrawals)
                        liYt_Year_card.visibility = View.GONE
                        liYt_month_card.visibility = View.VISIBLE
                        tv_need_price.text = getString(R.string.deposit, cardBagDetail?.price.toString())
                        btn_confirm_payment.text = getString(R.string.pay_put_forward)
                    }
                }
            }
            // 已过期
            "INVALID_BY_EXPIRE" -> {
                // Expired star cards offer a new purchase from both buttons. An expired monthly
                // card only shows a time_out label, which has no action.
                tv_custom_title.text = getString(R.string.already_used)
                // Unlike the other branches, this one uses !! on the card. The card is non-null
                // anyway, since a null card makes the outer when match none of the statuses.
                when (cardBagDetail!!.type ?: return) {
                    "TWO_STAR" -> {
                        rl_CardBag_bg.setBackgroundResource(R.drawable.icon_two_bg)
                        tv_star_card_title.text = getString(R.string.two_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.two_star_card_color))
                        tv_star_card_content.text = getString(R.string.vip_membership_expired)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.buy_star_card_add)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.VISIBLE
                        btn_confirm_payment.text = getString(R.string.buy_star_card)
                        // A card displayed earlier with a disabled grey button is not re-rendered
                        // on this page. The blue selector background here only sets how the button
                        // looks for this status.
                        btn_confirm_payment.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
                    }
                    "FOUR_STAR" -> {
                        rl_CardBag_bg.setBackgroundResource(R.drawable.icon_four_bg)
                        tv_star_card_title.text = getString(R.string.four_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.four_star_card_color))
                        tv_star_card_content.text = getString(R.string.vip_membership_expired)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.buy_star_card_add)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.VISIBLE
                        btn_confirm_payment.text = getString(R.string.buy_star_card)
                        btn_confirm_payment.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
                    }
                    "SIX_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_six_bg)
                        tv_star_card_title.text = getString(R.string.six_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.six_star_card_color))
                        tv_star_card_content.text = getString(R.string.vip_membership_expired)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.buy_star_card_add)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.VISIBLE
                        btn_confirm_payment.text = getString(R.string.buy_star_card)
                        btn_confirm_payment.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
                    }
                    "NINE_STAR" -> {
                        rl_CardBag_bg.setBackgroundResource(R.drawable.icon_nine_bg)
                        tv_star_card_title.text = getString(R.string.nine_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.nine_star_card_color))
                        tv_star_card_content.text = getString(R.string.vip_membership_expired)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.buy_star_card_add)
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.VISIBLE
                        btn_confirm_payment.text = getString(R.string.buy_star_card)
                        btn_confirm_payment.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
                    }
                    "STAR_DELIGHTFUL_CARD" -> {
                        // The expired monthly card hides the price and payment button. Its content
                        // becomes the monthly_card_0_day text.
                        rl_CardBag_bg.setBackgroundResource(R.drawable.icon_month_bg)
                        tv_star_card_title.text = getString(R.string.star_month_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.white))
                        tv_star_card_content.text = getString(R.string.monthly_card_0_day)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.time_out)
                        // With no background, the time_out label reads as a status line rather
                        // than a button.
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.GONE
                        liYt_month_card.visibility = View.VISIBLE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    else -> {

                    }
                }
            }
            // 赠送中
            "IN_TRANSFERING" -> {
                // Cards being given away are shown under the already_used title. The content text
                // is not set, so it keeps the layout's text.
                tv_custom_title.text = getString(R.string.already_used)
                when (cardBagDetail?.type) {
                    "TWO_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_two_bg)
                        // Each title in this state starts with a line break before the card name.
                        tv_star_card_title.text = "\n" + getString(R.string.two_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.two_star_card_color))
                        btn_Gift_giving.visibility = View.GONE
                        // The dai_give_card label has no branch in onViewClick, so btn_Enable only
                        // shows status here.
                        btn_Enable.text = getString(R.string.dai_give_card)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "FOUR_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_four_bg)
                        tv_star_card_title.text = "\n" + getString(R.string.four_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.four_star_card_color))
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.dai_give_card)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "SIX_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_six_bg)
                        tv_star_card_title.text = "\n" + getString(R.string.six_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.six_star_card_color))
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.dai_give_card)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "NINE_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_nine_bg)
                        tv_star_card_title.text = "\n" + getString(R.string.nine_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.nine_star_card_color))
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.dai_give_card)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    else -> {

                    }
                }
            }
            // 已转赠
            "INVALID_BY_TRANSFER" -> {
                // Cards already transferred show star_card_payment_hint and a give_card_success
                // label. That label has no click branch, so nothing here starts an action.
                tv_custom_title.text = getString(R.string.already_used)
                when (cardBagDetail?.type) {
                    "TWO_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_two_bg)
                        tv_star_card_title.text = getString(R.string.two_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.two_star_card_color))
                        tv_star_card_content.text = getString(R.string.star_card_payment_hint)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.give_card_success)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "FOUR_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_four_bg)
                        tv_star_card_title.text = getString(R.string.four_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.four_star_card_color))
                        tv_star_card_content.text = getString(R.string.star_card_payment_hint)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.give_card_success)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "SIX_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_six_bg)
                        tv_star_card_title.text = getString(R.string.six_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.six_star_card_color))
                        tv_star_card_content.text = getString(R.string.star_card_payment_hint)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.give_card_success)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    "NINE_STAR" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_nine_bg)
                        tv_star_card_title.text = getString(R.string.nine_star_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.nine_star_card_color))
                        tv_star_card_content.text = getString(R.string.star_card_payment_hint)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.give_card_success)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.VISIBLE
                        liYt_month_card.visibility = View.GONE
                        tv_need_price.visibility = View.GONE
                        btn_confirm_payment.visibility = View.GONE
                    }
                    else -> {

                    }
                }
            }
            "INVALID_WITHDRAW_DEPOSIT" -> {
                // A monthly card whose deposit has been withdrawn only shows the cash_successful
                // label. Other types match no branch.
                tv_custom_title.text = getString(R.string.already_used)
                // A null type ends rendering after the title.
                when (cardBagDetail!!.type ?: return) {
                    "STAR_DELIGHTFUL_CARD" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_month_bg)
                        tv_star_card_title.text = getString(R.string.star_month_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.white))
                        tv_star_card_content.text = getString(R.string.Expired)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.text = getString(R.string.cash_successful)
                        btn_Enable.background = null
                        liYt_Year_card.visibility = View.GONE
                        liYt_month_card.visibility = View.VISIBLE
                    }
                    else -> {

                    }
                }
            }
            "INVALID_APPLY_WITHDRAW_DEPOSIT" -> {
                // While a withdrawal is pending the title stays in_use. The payment button is
                // disabled and greyed, as in the frozen-deposit layout.
                tv_custom_title.text = getString(R.string.in_use)
                when (cardBagDetail!!.type ?: return) {
                    "STAR_DELIGHTFUL_CARD" -> {
                        rl_CardBag_bg.background = UiUtils.instance.getDrawable(this, R.drawable.icon_month_bg)
                        tv_star_card_title.text = getString(R.string.star_month_card)
                        tv_star_card_title.setTextColor(UiUtils.instance.getColor(this, R.color.white))
                        tv_star_card_content.text = getString(R.string.monthly_card_0_day)
                        btn_Gift_giving.visibility = View.GONE
                        btn_Enable.background = null
                        btn_Enable.text = getString(R.string.cash_in_process)
                        liYt_Year_card.visibility = View.GONE
                        liYt_month_card.visibility = View.VISIBLE
                        // The deposit amount stays visible while the withdrawal is processed.
                        tv_need_price.text = getString(R.string.deposit, cardBagDetail?.price.toString())
                        btn_confirm_payment.text = getString(R.string.deposit_cash_in_process)
                        btn_confirm_payment.setBackgroundResource(R.color.image_holder)
                        // Disabled so that deposit_cash_in_process never reaches onViewClick.
                        btn_confirm_payment.isEnabled = false
                    }
                    else -> {

                    }
                }
            }
            else -> {

            }
        }
    }

    /**
     * 领取转赠的卡片，成功后刷新卡包并关闭页面
     */
    private fun initLoadingDialog() {
        // The id is placed into the map through a string template, so it is sent as text. The
        // initial capacity of 16 only sizes the map.
        val map = HashMap<String, String>(16)
        map.put("id", "${cardBagDetail?.id}")
        // Every step after getApiService() uses a safe call, so a null service or a null request
        // makes the whole chain do nothing, and no callback runs. The access token is read from
        // SPCache under "access_token", with "" as the default.
        StarHttpMethod.getApiService()?.acceptPeriodCardTransfer(SPCache.readValue("access_token", ""), map)?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<UpgradesResponseModel>() {
            override fun handleSuccess(t: UpgradesResponseModel) {
                // A response can reach handleSuccess and still carry a non-200 status in its body.
                // Only 200 counts as accepted.
                if (t.status == 200) {
                    showToast("", 0x01)
                    // The reload event tells other EventBus subscribers to refresh their card data
                    // before this page closes.
                    EventBus.getDefault().post(MineStarReLoadModel(true))
                    finish()
                } else {
                    // A body status other than 200 shows the server's message as a toast and keeps
                    // the page open.
                    showToast(t.message.toString(), 0x03)
                }
            }

            // Transport or parsing failures arrive here as a message string, and it is shown as a
            // toast.
            override fun handleFailure(failMsg: String) {
                showToast(failMsg, 0x03)
            }
        })
    }


    /**
     * 根据可续费、可升星状态显示续费和升星按钮
     */
    private fun updateUpgradeButtons() {
        // Handles the case where both renew and upgrade are allowed first, and returns. Otherwise
        // the canRenew block runs and then the canUpgradeStar block, and the later one can
        // overwrite btn_Enable's label. Traced: canRenew "YES" with canUpgradeStar "NO" leaves
        // renew_money_add and shows the I_renewal button with the price. canRenew "" with
        // canUpgradeStar "YES" first hides btn_Enable, then makes it visible with rising_star.
        when {
            (cardBagDetail!!.canRenew == "YES") && cardBagDetail!!.canUpgradeStar == "YES" -> {
                // With both options, the price line is hidden and both action buttons appear.
                // Renewal and rising star are offered twice each: on btn_Enable and
                // btn_Gift_giving, and on btn_confirm_payment and btn_confirm_rising_star.
                tv_need_price.visibility = View.GONE
                btn_confirm_payment.visibility = View.VISIBLE
                btn_confirm_rising_star.visibility = View.VISIBLE
                btn_confirm_payment.text = getString(R.string.renew_money)
                btn_confirm_payment.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
                btn_confirm_rising_star.text = getString(R.string.rising_star)
                btn_confirm_rising_star.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
                btn_Enable.visibility = View.VISIBLE
                btn_Gift_giving.visibility = View.VISIBLE
                btn_Enable.text = getString(R.string.renew_money_add)
                btn_Gift_giving.text = getString(R.string.rising_star)
                // The payment values are cached only while remain is non-zero. The click handlers
                // test the same condition before using them.
                if (cardBagDetail!!.upgradePurchaseInfo.remain != 0) {
                    risingStarPrice = cardBagDetail!!.upgradePurchaseInfo.payAmount.toString()
                    periodCardName = cardBagDetail!!.id.toString()
                    // The upgrade type chooses the category id: "NINE_STAR" gives "8", any other
                    // non-empty type gives "2", and an empty type gives "".
                    periodCardCategoryId = if (cardBagDetail!!.upgradePurchaseInfo.upgradeType == "") {
                        ""
                    } else {
                        if (cardBagDetail!!.upgradePurchaseInfo.upgradeType == "NINE_STAR") "8" else "2"
                    }
                }
                // Returning here stops the separate canRenew and canUpgradeStar blocks below from
                // overwriting the combined layout. Without it, btn_Enable would be relabelled
                // rising_star.
                return
            }
        }

        // Runs only when renew and upgrade are not both "YES". Values other than "YES" and ""
        // leave the views as showCardBagDetail set them.
        when (cardBagDetail!!.canRenew) {
            "YES" -> {
                btn_Enable.visibility = View.VISIBLE
                btn_Enable.text = getString(R.string.renew_money_add)
                tv_need_price.visibility = View.VISIBLE
                // cope_with is formatted with the card's price as a string, for example "99.0".
                tv_need_price.text = getString(R.string.cope_with, cardBagDetail!!.price.toString())
                btn_confirm_payment.visibility = View.VISIBLE
                // I_renewal and renew_money lead to the same screen in onViewClick.
                btn_confirm_payment.text = getString(R.string.I_renewal)
                btn_confirm_payment.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
            }
            "" -> {
                btn_Enable.visibility = View.GONE
                tv_need_price.visibility = View.GONE
                btn_confirm_payment.visibility = View.GONE
            }
            else -> {
            }
        }
        // Because this block runs after the canRenew block, "YES" here overwrites btn_Enable's
        // renew label with rising_star. Its caching step repeats the combined-case logic above.
        when (cardBagDetail!!.canUpgradeStar) {
            "YES" -> {
                btn_Enable.text = getString(R.string.rising_star)
                btn_Enable.visibility = View.VISIBLE
                btn_confirm_rising_star.text = getString(R.string.rising_star)
                btn_confirm_rising_star.setBackgroundResource(R.drawable.selector_btn_blue_bcg)
                if (cardBagDetail!!.upgradePurchaseInfo.remain != 0) {
                    risingStarPrice = cardBagDetail!!.upgradePurchaseInfo.payAmount.toString()
                    periodCardName = cardBagDetail!!.id.toString()
                    periodCardCategoryId = if (cardBagDetail!!.upgradePurchaseInfo.upgradeType == "") {
                        ""
                    } else {
                        if (cardBagDetail!!.upgradePurchaseInfo.upgradeType == "NINE_STAR") "8" else "2"
                    }
                }
            }
            "" -> {
            }
            else -> {
            }
        }
    }

    /**
     * 立即开通：校验卡片后跳转支付
     */
    private fun openDelightfulCard() {
        // Asks the server to validate the card, sending its id as a string, before any payment
        // starts. This call goes through the same access token and the RxUtils scheduler
        // composition as the other requests.
        StarHttpMethod.getApiService()?.validateCard(SPCache.readValue("access_token", ""), "${cardBagDetail?.id}")?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<StarMonthCardModel>>() {
            override fun handleSuccess(t: NewBaseResponseModel<StarMonthCardModel>) {
                // The !! makes handleSuccess throw if the response carries no data.
                val data = t.data!!
                // status is compared as the string "true". Only that exact value leads to payment.
                if ("true" == data.status) {
                    // PayActivity receives the card id as periodCardCategoryId, type
                    // STAR_DELIGHTFUL_CARD, and a price parsed from a fixed literal rather than
                    // taken from the card.
                    ARouter.getInstance().build("/pay/PayActivity").withString("periodCardCategoryId", "${cardBagDetail?.id}").withDouble("price", "9999".toDouble()).withString("type", "STAR_DELIGHTFUL_CARD").navigation()
                } else {
                    // Any other status shows the yes_star_card message and stays on the page.
                    showToast(getString(R.string.yes_star_card), 0x2)
                }
            }

            override fun handleFailure(failMsg: String) {
                // On failure an activation-result dialog is shown instead of a toast.
                DialogUtils.instance.showSuccessFailActivationDialog(this@MineCardBagDetailActivity, "", "")
            }
        })
    }

    /**
     * 启用卡片，成功后跳转卡包列表
     */
    private fun dismissCard() {
        // Unlike the other requests, the id goes into the map as its raw value rather than a
        // string.
        val map = HashMap<String, Any>(16)
        map.put("id", cardBagDetail!!.id)
        // Asks the server to open this user card. The request is triggered by the Enable label.
        StarHttpMethod.getApiService()?.openUserPeriodCard(SPCache.readValue("access_token", ""), map)?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<UserPeriodCardResponseModel>>() {
            // handleSuccess does not check a body status here. Reaching it triggers the reload
            // event and the navigation.
            override fun handleSuccess(t: NewBaseResponseModel<UserPeriodCardResponseModel>) {
                EventBus.getDefault().post(MineStarReLoadModel(true))
                // finish() runs only from onArrival, so this page closes once the card bag list
                // has been reached. If the route never arrives, this page stays open.
                ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(this@MineCardBagDetailActivity, object : NavCallback() {
                    override fun onArrival(postcard: Postcard) {
                        finish()
                    }
                })
            }

            override fun handleFailure(failMsg: String) {
                // The failure dialog receives the literal "开启" as its first text argument.
                DialogUtils.instance.showSuccessFailActivationDialog(this@MineCardBagDetailActivity, "开启", "")
            }
        })
    }

    /**
     * 星动卡押金申请提现
     */
    private fun applyWithdraw() {
        // The body key here is userPeriodCardId, unlike the "id" key used by the accept and open
        // requests.
        val params = HashMap<String, String>(16)
        params.put("userPeriodCardId", "${cardBagDetail?.id}");
        // Threading is set directly with subscribeOn(io) and observeOn(mainThread) rather than
        // RxUtils.smartRecyclerSchedulers, so the callbacks still run on the main thread. The
        // doOnSubscribe block is empty.
        StarHttpMethod.getApiService()?.withdrawStarDelightfulCard(SPCache.readValue("access_token", ""), params)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.doOnSubscribe { }?.subscribe(object : BaseSmartSubscriber<PutMoneyResponseModel>() {

            override fun handleSuccess(t: PutMoneyResponseModel) {
                // As with accepting a transfer, only body status 200 counts as success.
                if (t.status == 200) {
                    showToast("申请提现成功", 0x01)
                    EventBus.getDefault().post(MineStarReLoadModel(true))
                    // The flow returns to the card bag list and finishes this page on arrival, as
                    // after opening a card.
                    ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(this@MineCardBagDetailActivity, object : NavCallback() {
                        override fun onArrival(postcard: Postcard) {
                            finish()
                        }
                    })
                } else {
                    // The server's message is shown and the page stays open.
                    showToast(t.message, 0x03)
                }
            }

            // The failure message string is shown as a toast.
            override fun handleFailure(failMsg: String) {
                showToast(failMsg, 0x03)
            }

        })
    }

    /**
     * 分享失败-成功
     * @param wxShareStatusModel 是否成功
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wXShareStatus(wxShareStatusModel: WxShareStatusDetailModel) {
        // Handles WxShareStatusDetailModel events on the main thread. A failed share is ignored. A
        // successful share reloads the card data and leaves for the card bag list, closing this
        // page on arrival.
        if (wxShareStatusModel.isShareSucceed) {
            EventBus.getDefault().post(MineStarReLoadModel(true))
            ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(this@MineCardBagDetailActivity, object : NavCallback() {
                override fun onArrival(postcard: Postcard) {
                    finish()
                }
            })
        }
    }

    /**
     * 升星成功：升到四星、六星（还可再升）或九星的提示
     * @param risingStar 支付后的升星结果，type 为升到的星卡类别
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun risingStarSucceed(risingStar: RisingStarCardResponseModel) {
        // Results with isFinish false are ignored. For finished results, type "2" and type "3"
        // each open their own dialog and pass cardBagDetail to it, and any other type opens the
        // last-success dialog without the card.
        if (risingStar.isFinish) {
            // The type is compared as a string, so a numeric value sent as another text form falls
            // through to the else dialog.
            when (risingStar.type) {
                "2" -> DialogUtils.instance.showRisingStarFirstSuccessDialog(this, cardBagDetail)
                "3" -> DialogUtils.instance.showRisingSixStarFirstSuccessDialog(this, cardBagDetail)
                else -> DialogUtils.instance.showRisingStarLastSuccessDialog(this)
            }
        }
    }
}
