/*
 * Binds a sectioned list of star cards: header rows get their title, and card rows get name,
 * price, status decoration, swipe behaviour and a small icon. convert first resets the reused row,
 * then branches on the card's status string to decide what the row does. Some rows open a dialog
 * through the owning activity, some route to the pay screen with ARouter extras, and some expose a
 * swipe-out cancel button. Cancel calls the delete endpoint on an IO thread and handles the reply
 * on the main thread; a "200" status posts two EventBus events so subscribers reload the list.
 */
package com.android.star.activity.mine.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.mine.MineStarCardOrderActivity
import com.android.star.model.base.DeleteUpgradePeriodCardModel
import com.android.star.model.mine.RenewsStareCardModel
import com.android.star.model.mine.StarCardSection
import com.android.star.model.pay.MineStarReLoadModel
import com.android.star.utils.SPCache
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the owning activity so NOT_OPEN rows can ask it to show the card dialog; the layout ids
 * and section data go straight to BaseSectionQuickAdapter.
 */
class MineStarCardAdapter(
    private val mStarCardActivity: MineStarCardOrderActivity,
    layoutResId: Int,
    sectionHeadResId: Int,
    data: List<StarCardSection>
) : BaseSectionQuickAdapter<StarCardSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    /**
     * Header rows only show the section's header string in tv_head.
     */
    override fun convertHead(helper: BaseViewHolder, item: StarCardSection) {
        helper.setText(R.id.tv_head, item.header)
    }

    /**
     * Runs for every card row the list binds, including recycled ones, so each step below must
     * overwrite whatever state the previous card left on the views.
     */
    override fun convert(helper: BaseViewHolder, item: StarCardSection) {
        val t = item.t
        val imgCard = helper.getView<ImageView>(R.id.img_star_card_small)
        val swipeLayout = helper.getView<SwipeLayout>(R.id.swipe_layout)
        val status = helper.getView<TextView>(R.id.tv_start)
        // The small card image is a tenth of the width UiUtils reports, with its height left to
        // the content; for a width of 1080 it becomes 108.
        imgCard.layoutParams = LinearLayout.LayoutParams(
            UiUtils.instance.getWidth() / 10,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // This arrow drawable is reused by several status branches as the right-hand compound
        // drawable.
        val del = ContextCompat.getDrawable(mContext, R.drawable.ic_gray_right_shark)
        // setCompoundDrawables draws a drawable using its own bounds, so bounds are set to the
        // intrinsic minimum size here; without them it would draw with empty bounds and not show.
        del?.setBounds(0, 0, del.minimumWidth, del.minimumHeight)
        helper.setText(R.id.tv_star_card_name, t.name)
        // When price is null the price view is left untouched, so it keeps whatever text the view
        // already had.
        if (t.price != null) {
            helper.setText(R.id.tv_star_card_price, mContext.resources.getString(R.string.item_star_card_price, UiUtils.instance.formatPrice(mContext, t.price!!)))
        }
        // A recycled row starts plain: the status below that needs a mark, a swipe or a tap sets it.
        status.text = ""
        status.setCompoundDrawables(null,null,null,null)
        swipeLayout.isSwipeEnabled = false
        swipeLayout.surfaceView.isClickable = false
        // Any status not listed here falls to the empty else branch and keeps the plain reset
        // state set just above.
        when (t.status) {
            "OPENED" -> {
                status.text = ""
                status.setCompoundDrawables(null,null,null,null)
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false
            }
            "NOT_OPEN" -> {
                status.text = ""
                // Only the arrow is shown at the right end, as a hint that the row opens
                // something.
                status.setCompoundDrawables(null,null,del,null)
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = true
                // A tap on the row's surface hands the item to the activity's showCardDialog.
                swipeLayout.surfaceView.setOnClickListener {
                    mStarCardActivity.showCardDialog(t)
                }
            }
            "RENEW_PURCHASE_WAIT_PAY" -> {
                val drawable = ContextCompat.getDrawable(
                    mContext, R.drawable.shape_circle_light
                )
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    // Both drawables are set only if the circle shape loads; otherwise the status
                    // keeps the reset, drawable-free look.
                    status.setCompoundDrawables(drawable, null, del, null)
                }
                status.text = ""
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false
                // Registering a click listener on an Android View makes it clickable again, so
                // this tap still opens the pay screen with the renewal extras.
                swipeLayout.surfaceView.setOnClickListener {
                    // Renewal passes userPeriodCardId under the "mPeriodCardName" key, together
                    // with the marketing category id and the price.
                    ARouter.getInstance().build("/pay/PayActivity")
                        .withString("periodCardCategoryId", t.marketingPeriodCardCategoryId.toString())
                        .withString("mPeriodCardName", t.userPeriodCardId.toString())
                        .withString("type", "RENEW_TYPE").withDouble("price", t.price!!).navigation()
                }
            }

            "IN_TRANSFERING" -> {
                status.text = ""
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false
                status.setCompoundDrawables(null,null,null,null)
            }
            "PAY_CANCELRD" -> {
            }
            "NEW_PURCHASE_WAIT_PAY" -> {
                val drawable = ContextCompat.getDrawable(
                    mContext, R.drawable.shape_circle_light
                )
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    status.setCompoundDrawables(drawable, null, del, null)
                }
                status.text = ""
                // Unlike the renewal branch, a new purchase awaiting payment can be swiped to pull
                // out the cancel button; with isClickToClose set, tapping the surface while it is
                // open closes the swipe.
                swipeLayout.isSwipeEnabled = true
                swipeLayout.surfaceView.isClickable = true
                swipeLayout.isClickToClose = true
                swipeLayout.showMode = SwipeLayout.ShowMode.PullOut
                swipeLayout.surfaceView.setOnClickListener {
                    // A new purchase sends the item's id under "mPeriodCardName", where renewal
                    // sends userPeriodCardId.
                    ARouter.getInstance().build("/pay/PayActivity")
                        .withString("periodCardCategoryId", t.marketingPeriodCardCategoryId.toString())
                        .withString("mPeriodCardName", t.id.toString())
                        .withString("type", "BUY_STAR")
                        .withDouble("price", t.price!!).navigation()
                }
                // This local del is the cancel view in the swipe layout's hidden layer and shadows
                // the arrow drawable for the rest of the branch.
                val del = swipeLayout.findViewById<View>(R.id.tv_cancel)
                del.setOnClickListener {
                    // If no API service is available the tap does nothing.
                    val apiService = StarHttpMethod.getApiService()?: return@setOnClickListener
                    // Asks the server to delete the pending purchase, sending the purchase kind,
                    // the access token read from SPCache and the id as a Long.
                    val cardDelete = apiService.deletePeriodCardPurchase(
                        "BUY_PERIOD_CARD_PURCHASE",
                        SPCache.readValue("access_token", ""), t.id.toLong()
                    )
                    // The request runs on the IO scheduler and its result is delivered on the main
                    // thread, so the handlers below may touch the UI.
                    cardDelete?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                            BaseSmartSubscriber<DeleteUpgradePeriodCardModel>() {
                            override fun handleSuccess(t: DeleteUpgradePeriodCardModel) {
                                // Only a "200" status triggers the reload events; any other
                                // status, and any failure in this branch, leaves the list as it
                                // is.
                                if (t.status == "200") {
                                    EventBus.getDefault().post(MineStarReLoadModel(true))
                                    EventBus.getDefault()
                                        .post(RenewsStareCardModel(true, "1"))
                                }
                            }
                            override fun handleFailure(failMsg: String) {}
                        })
                }
            }
            "PAY_AND_SUCCESS" -> {
                status.text = ""
                status.setCompoundDrawables(null,null,null,null)
                swipeLayout.isSwipeEnabled = false

                swipeLayout.surfaceView.isClickable = false
            }
            "RENEW_PAY_AND_SUCCESS" -> {
                status.text = ""
                status.setCompoundDrawables(null,null,null,null)
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false
            }
            "UPGRADE_PAY_AND_SUCCESS" -> {
                status.text = ""
                // Sets the name text on upgraded cards according to upgradeType, overwriting the
                // name set at the top of convert.
                when {
                    "" in t.upgradeType.orEmpty() -> "".also { helper.setText(R.id.tv_star_card_name, it) }
                    "NINE_STAR" in t.upgradeType.orEmpty() -> "".also {
                        helper.setText(
                            R.id.tv_star_card_name,
                            it
                        )
                    }
                    else -> "".also { helper.setText(R.id.tv_star_card_name, it) }
                }
                status.setCompoundDrawables(null,null,null,null)
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false
                // Upgraded cards reformat the price with the item_star_card_money string,
                // replacing the text the earlier price step wrote.
                if (t.price != null) {
                    helper.setText(R.id.tv_star_card_price, mContext.resources.getString(R.string.item_star_card_money, UiUtils.instance.formatPrice(mContext,t.price!!)))
                }
            }
            "UPGRADE_PURCHASE_WAIT_PAY" -> {
                // id depends on upgradeType and is captured by the tap listener below as the pay
                // screen's periodCardCategoryId.
                val id = when {
                    "" in t.upgradeType.orEmpty() -> {
                        helper.setText(R.id.tv_star_card_name, "")
                        "3"
                    }
                    "NINE_STAR" in t.upgradeType.orEmpty() -> {
                        helper.setText(R.id.tv_star_card_name, "")
                        "8"
                    }
                    else -> {
                        helper.setText(R.id.tv_star_card_name, "")
                        "2"
                    }
                }
                status.text = ""
                // Upgrade rows show payAmount rather than price, and skip the price text when
                // payAmount is null.
                if (t.payAmount != null) {
                    helper.setText(R.id.tv_star_card_price,mContext.resources.getString(R.string.item_star_card_money,  UiUtils.instance.formatPrice(mContext,t.payAmount!!)))
                }
                val drawable = ContextCompat.getDrawable(
                    mContext, R.drawable.shape_circle_light
                )
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    status.setCompoundDrawables(drawable, null, del, null)
                }
                swipeLayout.isSwipeEnabled = true
                swipeLayout.surfaceView.isClickable = true
                swipeLayout.isClickToClose = true
                swipeLayout.showMode = SwipeLayout.ShowMode.PullOut
                // The upgrade payment passes the computed id, userPeriodCardId and payAmount, with
                // type "RISING_STAR".
                swipeLayout.surfaceView.setOnClickListener {
                    ARouter.getInstance().build("/pay/PayActivity")
                        .withString("periodCardCategoryId", id)
                        .withString("mPeriodCardName", t.userPeriodCardId.toString())
                        .withString("type", "RISING_STAR").withDouble("price", t.payAmount!!).navigation()
                }
                // As in the new-purchase branch, this del is the swipe layer's cancel view, not
                // the arrow drawable.
                val del = swipeLayout.findViewById<View>(R.id.tv_cancel)
                del.setOnClickListener {
                    val apiService = StarHttpMethod.getApiService()
                        ?: return@setOnClickListener
                    // Same delete call as for a new purchase, but with the
                    // "UPGRADE_PERIOD_CARD_PURCHASE" kind.
                    val cardDelete = apiService.deletePeriodCardPurchase(
                        "UPGRADE_PERIOD_CARD_PURCHASE",
                        SPCache.readValue("access_token", ""), t.id.toLong()
                    )
                    cardDelete?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())?.subscribe(object :
                            BaseSmartSubscriber<DeleteUpgradePeriodCardModel>() {
                            override fun handleSuccess(t: DeleteUpgradePeriodCardModel) {
                                if (t.status == "200") {
                                    // On success the server's data message is toasted before the
                                    // same two reload events are posted.
                                    SmartToastUtils.instance
                                        .showToast(mContext, t.data!!, 1)
                                    EventBus.getDefault().post(MineStarReLoadModel(true))
                                    EventBus.getDefault()
                                        .post(RenewsStareCardModel(true, "1"))
                                }
                            }
                            // Unlike the new-purchase cancel, a failed upgrade cancel shows a
                            // toast.
                            override fun handleFailure(failMsg: String) {
                                SmartToastUtils.instance
                                    .showToast(mContext, "", 2)
                            }
                        })
                }
            }
            "INVALID_BY_UPGRADE" -> {
                // This is the only branch that writes non-empty status text; every other branch
                // sets it to "".
                status.text = "被升级已失效"
                status.setCompoundDrawables(null,null,null,null)
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false
            }
            "INVALID_BY_EXPIRE" -> {
                status.text = ""
                status.setCompoundDrawables(null,null,null,null)
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false
            }
            "INVALID_BY_OVERDUE" -> {
                status.text = ""
                status.setCompoundDrawables(null,null,null,null)
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false
            }
            "INVALID_BY_TRANSFER"-> {
                status.text = ""
                status.setCompoundDrawables(null,null,null,null)
                swipeLayout.isSwipeEnabled = false
                swipeLayout.surfaceView.isClickable = false

            }
            else -> {
            }
        }
        // The icon is chosen by card type; an unlisted type loads nothing, so a recycled row keeps
        // the image its previous card had.
        when (t.type) {
            "TWO_STAR" -> ImageLoader.loadResourceImage(
                mContext,
                R.drawable.ic_two_star_card_small,
                imgCard
            )
            "FOUR_STAR" -> ImageLoader.loadResourceImage(
                mContext,
                R.drawable.ic_four_star_card_small,
                imgCard
            )
            "STAR_DELIGHTFUL_CARD" -> ImageLoader.loadResourceImage(
                mContext,
                R.drawable.star_month_card_small,
                imgCard
            )
            "SIX_STAR" -> ImageLoader.loadResourceImage(
                mContext,
                R.drawable.ic_six_star_card_small,
                imgCard
            )
            "NINE_STAR" -> ImageLoader.loadResourceImage(
                mContext,
                R.drawable.ic_star_card_nine,
                imgCard
            )
            else -> {
            }
        }
    }
}
