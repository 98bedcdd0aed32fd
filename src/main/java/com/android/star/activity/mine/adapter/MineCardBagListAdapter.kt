/*
 * Renders each row of a list of a user's period cards and wires the row's action button to the
 * server request that fits the card's current state. One bind method picks between two layouts
 * from the constructor's card type. For star cards it first attaches a click handler, then sets
 * the artwork, title colour, hint text and button label from a nested choice on status and then
 * type. At click time the handler reads the button label back to decide which request to send, so
 * the labels set during binding double as the state that drives clicks. Successful requests mostly
 * post a MineStarReLoadModel event, route to MineCardBagActivity and finish the hosting activity
 * once routing arrives.
 */
package com.android.star.activity.mine.adapter

import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.MineCardBagListActivity
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.home.StarMonthCardModel
import com.android.star.model.mine.PutMoneyResponseModel
import com.android.star.model.mine.UpgradesResponseModel
import com.android.star.model.mine.UserCardBagListResonseModel
import com.android.star.model.mine.UserPeriodCardResponseModel
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * The hosting activity is kept to show toasts and the share dialog, to bind request lifecycles
 * through RxUtils, and to be finished after a successful action. cardType is fixed for the whole
 * adapter, so every row uses the same layout branch.
 */
class MineCardBagListAdapter(private val mMineCardBagListActivity: MineCardBagListActivity, layoutResId: Int, data: MutableList<UserCardBagListResonseModel.UserPeriodCardPurchaseMapListBean>?, private val cardType: String?) :
        BaseQuickAdapter<UserCardBagListResonseModel.UserPeriodCardPurchaseMapListBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Views are recycled between rows, so any property a branch leaves unset keeps whatever value
     * the previously bound row gave it. Each branch below therefore sets visibility, text and
     * background explicitly where it needs a definite value. A status or type that matches no case
     * leaves the recycled view unchanged.
     */
    override fun convert(helper: BaseViewHolder, item: UserCardBagListResonseModel.UserPeriodCardPurchaseMapListBean) {
        val mRelativeStarCardRoot = helper.getView<RelativeLayout>(R.id.star_layout)
        val tv_mine_star_card_title = helper.getView<TextView>(R.id.tv_mine_star_card_title)
        val tv_mine_star_card_content = helper.getView<TextView>(R.id.tv_mine_star_card_content)
        val tv_gifting = helper.getView<TextView>(R.id.tv_gifting)
        val tv_star_enable = helper.getView<TextView>(R.id.tv_star_enable)
        // The tag caches the button's layout-defined background the first time this view is bound.
        // Some states below clear the background to null, and the NOT_OPEN star branches put the
        // cached drawable back from this tag. Without this line a recycled button that had shown
        // one of those states could never get its styling back.
        if (tv_star_enable.tag == null) tv_star_enable.tag = tv_star_enable.background
        val img_bcg = helper.getView<ImageView>(R.id.img_bcg)
        val enjoy_layout = helper.getView<RelativeLayout>(R.id.enjoy_layout)
        val act_enjoy_text = helper.getView<TextView>(R.id.act_enjoy_text)
        // Only an exact match on this card type string shows the star card layout. Any other
        // value, including null, falls through to the enjoy card layout at the end.
        if (TextUtils.equals(cardType, "星卡")) {
            mRelativeStarCardRoot.visibility = View.VISIBLE
            enjoy_layout.visibility = View.GONE
            // The listener captures this row's item, so a recycled view gets a fresh listener on
            // each bind and the dialog always receives the item currently shown.
            tv_gifting.setOnClickListener {
                mMineCardBagListActivity.showCardShareDialog(item)
            }
            tv_star_enable.apply {
                // One listener serves every state. It is attached before the label is set below,
                // but it reads the label only when clicked, so it sees the value from the latest
                // bind.
                setOnClickListener {
                    // Each branch compares the label with a localized string resource, so a change
                    // to any of these strings or to the labels set below must be made on both
                    // sides, or clicks will silently do nothing. A label that matches no branch,
                    // such as the transfer or success labels, makes the click a no-op.
                    val stringTex = text.toString()
                    if (stringTex == mContext.getString(R.string.open_immediately)) { //开启星卡
                        // The access token is read from SPCache at click time, and the item id is
                        // sent as its string form. If getApiService returns null, the safe calls
                        // skip the request and no feedback is shown.
                        StarHttpMethod.getApiService()?.validateCard(
                                SPCache.readValue("access_token", ""), "${item.id}")
                                ?.compose(RxUtils.smartRecyclerSchedulers(mMineCardBagListActivity))
                                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<StarMonthCardModel>>() {

                                    // The response body's status field is compared with the
                                    // literal string "true", so any other value, including null,
                                    // takes the toast branch.
                                    override fun handleSuccess(data: NewBaseResponseModel<StarMonthCardModel>) {
                                        data.data!!.apply {
                                            when ("true" == status) {
                                                true -> {
                                                    // Routes to the payment screen with this item's id
                                                    // as the category, a fixed price parsed from a
                                                    // string literal and the STAR_DELIGHTFUL_CARD type.
                                                    // No result is awaited, so this row is not refreshed
                                                    // from here.
                                                    ARouter.getInstance().build("/pay/PayActivity").
                                                            withString("periodCardCategoryId", "${item.id}").
                                                            withDouble("price", "9999".toDouble()).
                                                            withString("type", "STAR_DELIGHTFUL_CARD").
                                                            navigation()
                                                }
                                                else -> {
                                                    // The resource string is resolved through the
                                                    // activity rather than mContext. The second
                                                    // showToast argument is a numeric style code, and
                                                    // this value is also used by the withdraw and
                                                    // receive paths.
                                                    mMineCardBagListActivity.showToast(this@MineCardBagListAdapter.mMineCardBagListActivity.getString(R.string.yes_star_card), 2)
                                                }
                                            }
                                        }
                                    }

                                    // Any request failure shows the activation result dialog
                                    // rather than a toast. The same dialog call is used by the
                                    // Enable path.
                                    override fun handleFailure(failMsg: String) {
                                        DialogUtils.showSuccessFailActivationDialog(mMineCardBagListActivity, "开启", "")
                                    }
                                })
                    } else if (stringTex == mContext.getString(R.string.deposit_withdrawals)) { //提现
                        // The map starts with a capacity of 16 and holds only one entry. The key
                        // differs from the receive and enable paths, which use "id".
                        val params = HashMap<String, String>(16)
                        params["userPeriodCardId"] = "${item.id}"
                        // Unlike the other requests, this one sets its threads directly instead of
                        // going through RxUtils.smartRecyclerSchedulers, so it is not tied to the
                        // activity in the same way. The response is still delivered on the main
                        // thread, which the toast and navigation below require.
                        StarHttpMethod.getApiService()?.withdrawStarDelightfulCard(
                                SPCache.readValue("access_token", ""), params)
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe(object : BaseSmartSubscriber<PutMoneyResponseModel>() {
                                    override fun handleSuccess(dataModel: PutMoneyResponseModel) {
                                        // A numeric status of 200 in the body is the only success
                                        // condition. Any other status shows the server's message
                                        // as an error toast, and no refresh event is posted.
                                        if (dataModel.status == 200) {
                                            mMineCardBagListActivity.showToast("申请提现成功", 1)
                                            // The event is posted before navigation so that
                                            // subscribers listening for MineStarReLoadModel can
                                            // reload the card data, whatever screen ends up in
                                            // front.
                                            EventBus.getDefault().post(MineStarReLoadModel(true))
                                            // Navigation uses mContext and a callback, so the
                                            // current list activity is closed only after routing
                                            // reaches its target. If routing never arrives, the
                                            // list screen stays open.
                                            ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(mContext, object : NavCallback() {
                                                override fun onArrival(postcard: Postcard) {
                                                    // Finishing here removes the list screen from the
                                                    // back stack, so the user lands on the card bag
                                                    // screen that the route just opened.
                                                    mMineCardBagListActivity.finish()
                                                }
                                            })
                                        } else {
                                            mMineCardBagListActivity.showToast(dataModel.message, 3)
                                        }
                                    }

                                    override fun handleFailure(failMsg: String) {
                                        mMineCardBagListActivity.showToast(failMsg, 3)
                                    }
                                })
                    } else if (stringTex == mContext.getString(R.string.buy_star_card_add)) { //购买续费
                        // Buying or renewing needs no request here. It only routes to the
                        // transaction screen, and this list is not refreshed when the user comes
                        // back.
                        ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
                    } else if (stringTex == mContext.getString(R.string.Receive)) { //领取
                        // The transfer is accepted by record id. The request, its success check
                        // and its follow-up mirror the withdraw path, with a different message on
                        // success.
                        val params = HashMap<String, String>(16)
                        params["id"] = "${item.id}"
                        // This request goes through smartRecyclerSchedulers with the activity,
                        // like the validate and open requests, unlike the withdraw call above.
                        StarHttpMethod.getApiService()?.acceptPeriodCardTransfer(
                                SPCache.readValue("access_token", ""), params)
                                ?.compose(RxUtils.smartRecyclerSchedulers(mMineCardBagListActivity))
                                ?.subscribe(object : BaseSmartSubscriber<UpgradesResponseModel>() {

                                    override fun handleSuccess(data: UpgradesResponseModel) {
                                        data.apply {
                                            // On success the same three steps run as for withdraw:
                                            // a toast, a reload event, and navigation that
                                            // finishes this activity on arrival. Any other status
                                            // uses toString on the message, so a null message
                                            // shows as the text "null" instead of failing.
                                            if (status == 200) {
                                                mMineCardBagListActivity.showToast("领取成功", 1)
                                                EventBus.getDefault().post(MineStarReLoadModel(true))
                                                ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(mContext, object : NavCallback() {
                                                    override fun onArrival(postcard: Postcard) {
                                                        mMineCardBagListActivity.finish()
                                                    }
                                                })
                                            } else {
                                                mMineCardBagListActivity.showToast(message.toString(), 3)
                                            }
                                        }
                                    }

                                    override fun handleFailure(failMsg: String) {
                                        mMineCardBagListActivity.showToast(failMsg, 3)
                                    }
                                })
                    } else if (stringTex == mContext.getString(R.string.Enable)) { //开启
                        val params = HashMap<String, String>(16)
                        params["id"] = "${item.id}"
                        // Opens the card by record id. This is the label shown for NOT_OPEN star
                        // cards of the TWO_STAR, FOUR_STAR and SIX_STAR types.
                        StarHttpMethod.getApiService()?.openUserPeriodCard(
                                SPCache.readValue("access_token", ""), params)
                                ?.compose(RxUtils.smartRecyclerSchedulers(mMineCardBagListActivity))
                                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<UserPeriodCardResponseModel>>() {

                                    // Success here does not inspect any status in the response
                                    // body. Every successful delivery refreshes and navigates,
                                    // with no toast.
                                    override fun handleSuccess(t: NewBaseResponseModel<UserPeriodCardResponseModel>) {
                                        EventBus.getDefault().post(MineStarReLoadModel(true))
                                        ARouter.getInstance().build("/mine/MineCardBagActivity").navigation(mContext, object : NavCallback() {
                                            override fun onArrival(postcard: Postcard) {
                                                mMineCardBagListActivity.finish()
                                            }
                                        })
                                    }

                                    // A failed request shows the same activation dialog that the
                                    // validate path uses on failure.
                                    override fun handleFailure(failMsg: String) {
                                        DialogUtils.showSuccessFailActivationDialog(mMineCardBagListActivity, "开启", "")
                                    }
                                })
                    }
                }
            }
            // Status selects the state and type selects the artwork, title resource and title
            // colour. Each state sets the button label that the click handler above later compares
            // against.
            when (item.status) {
                "NOT_OPEN" -> {
                    // For the three star types this state restores the cached background, shows
                    // the gift button, and formats the remaining open time from item.invalidTime
                    // into the content string.
                    when (item.type) {
                        "TWO_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_two_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.two_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.two_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.remaining_open_time, item.invalidTime)
                            tv_gifting.text = mContext.getString(R.string.gift_giving)
                            tv_star_enable.text = mContext.getString(R.string.Enable)
                            tv_gifting.visibility = View.VISIBLE
                            tv_star_enable.background = tv_star_enable.tag as? Drawable
                        }
                        "FOUR_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_four_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.four_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.four_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.remaining_open_time, item.invalidTime)
                            tv_gifting.text = mContext.getString(R.string.gift_giving)
                            tv_star_enable.text = mContext.getString(R.string.Enable)
                            tv_gifting.visibility = View.VISIBLE
                            tv_star_enable.background = tv_star_enable.tag as? Drawable
                        }
                        "SIX_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_six_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.six_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.six_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.remaining_open_time, item.invalidTime)
                            tv_gifting.text = mContext.getString(R.string.gift_giving)
                            tv_star_enable.text = mContext.getString(R.string.Enable)
                            tv_gifting.visibility = View.VISIBLE
                            tv_star_enable.background = tv_star_enable.tag as? Drawable
                        }
                        "STAR_DELIGHTFUL_CARD" -> {
                            // The month card in this state hides the gift button and shows a
                            // payment hint instead of a remaining time. Its button label routes a
                            // click to the validate-and-pay path.
                            img_bcg.setImageResource(R.drawable.icon_month_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.star_month_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.white))
                            tv_mine_star_card_content.text = mContext.getString(R.string.month_star_card_payment_hint)
                            tv_gifting.visibility = View.GONE
                            // This branch sets no background, so the button keeps whatever
                            // background the recycled view last had.
                            tv_star_enable.text = mContext.getString(R.string.open_immediately)
                        }
                    }
                }
                "IN_TRANSFERING" -> {
                    // While a transfer is pending, the gift button is hidden and the action button
                    // only displays a status. Only the three star types are handled here, so a
                    // month card in this state keeps the previous row's views.
                    when (item.type) {
                        "TWO_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_two_list_bg)
                            // The title gets a leading line break in this state. The content text
                            // is cleared.
                            tv_mine_star_card_title.text = "\n" + mContext.getString(R.string.two_star_card)
                            tv_mine_star_card_content.text = ""
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.two_star_card_color))
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.dai_give_card)
                            // Clearing the background makes the button look like a status label.
                            // Its text, dai_give_card, matches no click branch.
                            tv_star_enable.background = null
                        }
                        "FOUR_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_four_list_bg)
                            tv_mine_star_card_title.text = "\n" + mContext.getString(R.string.four_star_card)
                            tv_mine_star_card_content.text = ""
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.four_star_card_color))
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.dai_give_card)
                            tv_star_enable.background = null
                        }
                        "SIX_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_six_list_bg)
                            tv_mine_star_card_title.text = "\n" + mContext.getString(R.string.six_star_card)
                            tv_mine_star_card_content.text = ""
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.six_star_card_color))
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.dai_give_card)
                            tv_star_enable.background = null
                        }
                    }
                }
                "WAIT_RECEIVE" -> {
                    // Visibility and label are shared by every type in this state, so they are set
                    // before the type switch. The Receive label routes a click to the transfer
                    // accept request.
                    tv_gifting.visibility = View.GONE
                    tv_star_enable.visibility = View.VISIBLE
                    tv_star_enable.text = mContext.getString(R.string.Receive)
                    // Only artwork, title, colour and remaining time vary by type here. The button
                    // background is not touched, so a recycled view may keep a null background
                    // from a previous row.
                    when (item.type) {
                        "TWO_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_two_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.two_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.two_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.remaining_open_time, item.invalidTime)
                        }
                        "FOUR_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_four_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.four_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.four_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.remaining_open_time, item.invalidTime)
                        }
                        "SIX_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_six_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.six_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.six_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.remaining_open_time, item.invalidTime)
                        }
                    }
                }
                "INVALID_BY_TRANSFER" -> {
                    // A card already given away shows a payment hint and a success label with no
                    // background. The success label matches no click branch, so the button does
                    // nothing.
                    when (item.type) {
                        "TWO_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_two_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.two_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.two_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.star_card_payment_hint)
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.give_card_success)
                            tv_star_enable.background = null
                        }
                        "FOUR_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_four_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.four_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.four_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.star_card_payment_hint)
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.give_card_success)
                            tv_star_enable.background = null
                        }
                        "SIX_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_six_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.six_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.six_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.star_card_payment_hint)
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.give_card_success)
                            tv_star_enable.background = null
                        }
                    }
                }
                "INVALID_WITHDRAW_DEPOSIT" -> {
                    // Only the month card is handled for a completed cash-out. It shows an expired
                    // hint and a success label that matches no click branch.
                    when (item.type) {
                        "STAR_DELIGHTFUL_CARD" -> {
                            img_bcg.setImageResource(R.drawable.icon_month_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.star_month_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.white))
                            tv_mine_star_card_content.text = mContext.getString(R.string.Expired)
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.cash_successful)
                            tv_star_enable.background = null
                        }
                    }
                }
                "INVALID_BY_EXPIRE" -> {
                    // For expired star cards the label routes a click to the purchase screen.
                    // These branches leave the background unchanged, so it shows whatever the
                    // recycled view last had.
                    when (item.type) {
                        "TWO_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_two_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.two_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.two_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.vip_membership_expired)
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.buy_star_card_add)
                        }
                        "FOUR_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_four_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.four_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.four_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.vip_membership_expired)
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.buy_star_card_add)
                        }
                        "SIX_STAR" -> {
                            img_bcg.setImageResource(R.drawable.icon_six_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.six_star_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.six_star_card_color))
                            tv_mine_star_card_content.text = mContext.getString(R.string.vip_membership_expired)
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.buy_star_card_add)
                        }
                        "STAR_DELIGHTFUL_CARD" -> {
                            // An expired month card gets a time-out label and no background. That
                            // label matches no click branch, unlike the expired star types, which
                            // can be bought again.
                            img_bcg.setImageResource(R.drawable.icon_month_list_bg)
                            tv_mine_star_card_title.text = mContext.getString(R.string.star_month_card)
                            helper.setTextColor(R.id.tv_mine_star_card_title, ContextCompat.getColor(mContext, R.color.white))
                            tv_mine_star_card_content.text = mContext.getString(R.string.monthly_card_0_day)
                            tv_gifting.visibility = View.GONE
                            tv_star_enable.text = mContext.getString(R.string.time_out)
                            tv_star_enable.background = null
                        }
                    }
                }
            }
        } else {
            // In the non-star layout nothing depends on the item, so every row gets the same
            // content and action.
            mRelativeStarCardRoot.visibility = View.GONE
            enjoy_layout.visibility = View.VISIBLE
            // Routes to the enjoy card detail screen without passing any item data. The listener
            // is attached again on every bind.
            act_enjoy_text.setOnClickListener {
                ARouter.getInstance().build("/mine/ActEnjoyCardDetail").navigation()
            }
        }
    }
}
