/*
 * Binds a sectioned list of card-bag entries, where header rows open the groups numbered 1, 2 and
 * 3 in cardState's comment and card rows sit beneath them. Header binding picks an icon and a
 * count label from the constructor counts. For groups 2 and 3 with a nonzero count, the label
 * opens the card-bag list page with the category. Card rows scan back to their own header to set
 * cardState. They then show one of three layouts, picked by card type and state. The small-star
 * and to-be-used layouts open the detail page with a model built from the row's data.
 */
package com.android.star.activity.mine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.mine.CardBagDetailResponseModel
import com.android.star.model.mine.CardBagSection
import com.android.star.model.mine.UpgradePurchaseInfoInfo
import com.android.star.model.mine.UserCardBagListResonseModel
import com.android.star.utils.DateUtils
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented

/**
 * 星卡包
 */

class MineStarCardBagAdapter(private val inUse: Int, private val toBeUseCount: Int, private val alreadyUsedCount: Int,
                             layoutResId: Int, sectionHeadResId: Int, data: MutableList<CardBagSection>,private val category:String) :
        BaseSectionQuickAdapter<CardBagSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {


    //状态，2-待使用，3-已使用，1-使用中
    private var cardState: Int = 0

    /**
     * Called for section-header rows. It also sets cardState.
     */
    override fun convertHead(helper: BaseViewHolder, item: CardBagSection) {
        // Header rows need no backward scan, because their own header text sets the state directly
        // inside bindSectionHeader.
        bindSectionHeader(helper, item)
    }

    /**
     * Called for card rows. What is shown depends on the state of the section header above this
     * row.
     */
    override fun convert(helper: BaseViewHolder, item: CardBagSection) {
        // RecyclerView does not always bind rows in list order, for example when scrolling up or
        // reusing views. The value left by the last bound header can then belong to another
        // section, so the row's own header is looked up before binding.
        cardState = sectionStateOf(item)
        bindStarCard(helper, item)
    }

    /**
     * Walks backwards from the item's position to the nearest header row and maps its text to 1, 2
     * or 3. For the list [header(state 2), A, B, header(state 3), C], B starts at index 2, skips A
     * at index 1 and stops at index 0, giving 2. Header text outside the three known ones keeps
     * the current cardState.
     */
    private fun sectionStateOf(item: CardBagSection): Int {
        // indexOf uses equals and returns the first match. If the item is not in mData, -1 skips
        // the loop.
        var index = mData.indexOf(item)
        while (index >= 0) {
            val entry = mData[index]
            if (entry.isHeader) {
                return when (entry.header) {
                    "使用中" -> 1
                    "待使用" -> 2
                    "已使用" -> 3
                    else -> cardState
                }
            }
            index--
        }
        // If no header lies above the row, the state from the previous bind is reused unchanged.
        return cardState
    }

    /**
     * bind header   头部显示
     */
    private fun bindSectionHeader(helper: BaseViewHolder, item: CardBagSection) {
        helper.setText(R.id.tv_head, item.header)
        var imgHead = helper.getView<ImageView>(R.id.img_head)
        var tvHeaderNum = helper.getView<TextView>(R.id.tv_head_num)
        // Header views are reused, so visibility and the click listener are reset first. Without
        // the reset, a state 1 header could keep a listener set for another group.
        tvHeaderNum.visibility = View.VISIBLE
        tvHeaderNum.setOnClickListener(null)
        when (item.header) {
            "使用中" -> {
                cardState = 1
                imgHead.setImageResource(R.drawable.ic_in_use)
                // The state 1 header only shows a label and never gets a click listener, whatever
                // inUse is.
                if (inUse == 0) {
                    tvHeaderNum.text = "暂无"
                } else {
                    tvHeaderNum.text = "查看"
                }
            }
            "待使用" -> {
                cardState = 2
                imgHead.setImageResource(R.drawable.ic_be_used)
                if (toBeUseCount == 0) {
                    tvHeaderNum.text = "暂无"
                } else {

                    // The view_all string is formatted with the to-be-used count.
                    tvHeaderNum.text = mContext.getString(R.string.view_all,toBeUseCount)
                    tvHeaderNum.setOnClickListener {
                        // Opens the list page with a fixed title and the constructor's category
                        // passed as "index".
                        ARouter.getInstance().build("/mine/MineCardBagListActivity")
                                .withString("title", "待使用")
                                .withString("index",category)
                                .navigation()
                    }
                }
            }
            "已使用" -> {
                cardState = 3
                imgHead.setImageResource(R.drawable.ic_already_used)
                // This mirrors the state 2 branch, using alreadyUsedCount and its own title.
                if(alreadyUsedCount == 0){
                    tvHeaderNum.text = "暂无"
                }else{
                    tvHeaderNum.text = mContext.getString(R.string.view_all,alreadyUsedCount)
                    tvHeaderNum.setOnClickListener{
                        ARouter.getInstance().build("/mine/MineCardBagListActivity")
                                .withString("title", "已使用")
                                .withString("index",category)
                                .navigation()
                    }
                }
            }

        }
    }
   /**
    * bind  card
    */
    private fun bindStarCard(helper: BaseViewHolder, item: CardBagSection) {
        // The card payload for this row, read by every branch below and by the detail model at the
        // end.
        var data = item.t
        val imgStarCard = helper.getView<ImageView>(R.id.img_star_card_small)
        val Rl_small_star = helper.getView<RelativeLayout>(R.id.Rl_small_star)
        val rlToBeUsed = helper.getView<RelativeLayout>(R.id.rl_to_be_used)
        val RlEnjoyCard = helper.getView<RelativeLayout>(R.id.Rl_enjoy_card)
        val renew = helper.getView<TextView>(R.id.renew)
        val imgBcg = helper.getView<ImageView>(R.id.img_bcg)
        val tvStarCardTitle = helper.getView<TextView>(R.id.tv_star_card_title)
        val tvStarCardContent = helper.getView<TextView>(R.id.tv_star_card_content)
        var tvStarTime = helper.getView<TextView>(R.id.tv_star_time)
        val tvEnjoyStarTime = helper.getView<TextView>(R.id.tv_enjoy_star_time)

        // For each listed card type, state 2 shows rl_to_be_used, state 1 shows Rl_small_star and
        // state 3 hides all three layouts. A state outside 1–3 changes no view.
        when (data.type) {
            "FOUR_STAR" -> {
                when (cardState) {
                    //待使用
                    2 -> {
                        rlToBeUsed.visibility = View.VISIBLE
                        Rl_small_star.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                        //加载星卡背景图
                        ImageLoader.loadResourceImage(mContext, R.drawable.icon_be_used_four_bag,
                                imgBcg)
                        tvStarCardTitle.text = mContext.getString(R.string.four_star_card)
                        tvStarCardTitle.setTextColor(UiUtils.instance.getColor(mContext, R.color.four_star_card_color))
                        //剩余开卡时间
                        tvStarCardContent.text = mContext.getString(R.string.remaining_open_time, data.invalidTime)
                    }
                    3 -> {
                        Rl_small_star.visibility = View.GONE
                        rlToBeUsed.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                    }
                    //使用中
                    1 -> {
                        rlToBeUsed.visibility = View.GONE
                        Rl_small_star.visibility = View.VISIBLE
                        RlEnjoyCard.visibility = View.GONE
                        //加载小星卡
                        ImageLoader.loadResourceImage(mContext, R.drawable.icon_four_bag,
                                imgStarCard)
                        // The end date is shown as year-month-day, through
                        // DateUtils.formatTimestamp.
                        tvStarTime.text = mContext.getString(R.string.end_time, DateUtils.formatTimestamp(data.endDatetime, "yyyy-MM-dd"))
                    }
                }
            }
            "TWO_STAR" -> {
                when (cardState) {
                    //待使用
                    2 -> {
                        rlToBeUsed.visibility = View.VISIBLE
                        Rl_small_star.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                        //加载星卡背景图
                        ImageLoader.loadResourceImage(mContext, R.drawable.icon_be_used_two_bag,
                                imgBcg)
                        tvStarCardTitle.text = mContext.getString(R.string.two_star_card)
                        tvStarCardTitle.setTextColor(UiUtils.instance.getColor(mContext, R.color.two_star_card_color))
                        //剩余开卡时间
                        tvStarCardContent.text = mContext.getString(R.string.remaining_open_time, data.invalidTime)
                    }
                    3 -> {
                        Rl_small_star.visibility = View.GONE
                        rlToBeUsed.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                    }
                    //使用中
                    1 -> {
                        rlToBeUsed.visibility = View.GONE
                        Rl_small_star.visibility = View.VISIBLE
                        RlEnjoyCard.visibility = View.GONE
                        //加载小星卡
                        ImageLoader.loadResourceImage(mContext, R.drawable.icon_two_bag,
                                imgStarCard)
                        tvStarTime.text = mContext.getString(R.string.end_time, DateUtils.formatTimestamp(data.endDatetime, "yyyy-MM-dd"))
                    }
                }
            }

            "SIX_STAR" -> {
                when (cardState) {
                    //待使用
                    2 -> {
                        rlToBeUsed.visibility = View.VISIBLE
                        Rl_small_star.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                        //加载星卡背景图
                        ImageLoader.loadResourceImage(mContext, R.drawable.icon_be_used_six_bag,
                                imgBcg)
                        tvStarCardTitle.text = mContext.getString(R.string.six_star_card)
                        tvStarCardTitle.setTextColor(UiUtils.instance.getColor(mContext, R.color.six_star_card_color))
                        //剩余开卡时间
                        tvStarCardContent.text = mContext.getString(R.string.remaining_open_time, data.invalidTime)
                    }
                    3 -> {
                        Rl_small_star.visibility = View.GONE
                        rlToBeUsed.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                    }
                    //使用中
                    1 -> {
                        rlToBeUsed.visibility = View.GONE
                        Rl_small_star.visibility = View.VISIBLE
                        RlEnjoyCard.visibility = View.GONE
                        //加载小星卡
                        ImageLoader.loadResourceImage(mContext, R.drawable.icon_six_bag,
                                imgStarCard)
                        tvStarTime.text = mContext.getString(R.string.end_time, DateUtils.formatTimestamp(data.endDatetime, "yyyy-MM-dd"))
                    }
                }
            }

            "NINE_STAR" -> {
                // NINE_STAR shows only state 1. In states 2 and 3 all three layouts are hidden.
                when (cardState) {
                    // This is the one listed type whose state 2 shows nothing, handled the same
                    // way as state 3.
                    2, 3 -> {
                        Rl_small_star.visibility = View.GONE
                        rlToBeUsed.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                    }
                    //使用中
                    1 -> {
                        rlToBeUsed.visibility = View.GONE
                        Rl_small_star.visibility = View.VISIBLE
                        RlEnjoyCard.visibility = View.GONE
                        //加载小星卡
                        ImageLoader.loadResourceImage(mContext, R.drawable.ic_star_card_nine,
                                imgStarCard)
                        tvStarTime.text = mContext.getString(R.string.end_time, DateUtils.formatTimestamp(data.endDatetime, "yyyy-MM-dd"))
                    }
                }
            }

            "STAR_DELIGHTFUL_CARD" -> {
                when (cardState) {
                    //待使用
                    2 -> {
                        rlToBeUsed.visibility = View.VISIBLE
                        Rl_small_star.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                        //加载星卡背景图
                        ImageLoader.loadResourceImage(mContext, R.drawable.icon_be_used_month_bag,
                                imgBcg)
                        tvStarCardTitle.text = mContext.getString(R.string.star_month_card)
                        tvStarCardTitle.setTextColor(UiUtils.instance.getColor(mContext, R.color.white))
                        // Unlike the star types, this card shows a fixed payment hint instead of a
                        // remaining open time. Its title is always white.
                        tvStarCardContent.text = mContext.getString(R.string.month_star_card_payment_hint)
                    }
                    3 -> {
                        Rl_small_star.visibility = View.GONE
                        rlToBeUsed.visibility = View.GONE
                        RlEnjoyCard.visibility = View.GONE
                    }
                    //使用中
                    1 -> {
                        rlToBeUsed.visibility = View.GONE
                        Rl_small_star.visibility = View.VISIBLE
                        RlEnjoyCard.visibility = View.GONE
                        //加载小星卡
                        ImageLoader.loadResourceImage(mContext, R.drawable.icon_month_bag,
                                imgStarCard)
                        tvStarTime.text = mContext.getString(R.string.end_time, DateUtils.formatTimestamp(data.endDatetime, "yyyy-MM-dd"))
                    }
                }
            }

            else -> when (cardState) {
                3 -> {
                    Rl_small_star.visibility = View.GONE
                    rlToBeUsed.visibility = View.GONE
                    RlEnjoyCard.visibility = View.GONE
                }
                //使用中
                1 -> {
                    rlToBeUsed.visibility = View.GONE
                    Rl_small_star.visibility = View.GONE
                    RlEnjoyCard.visibility = View.VISIBLE
                    tvEnjoyStarTime.text = mContext.getString(R.string.enjoy_end_time, DateUtils.formatTimestamp(data.endDatetime, "yyyy-MM-dd"))
                    // discount is turned into a string before formatting, so the resource receives
                    // text rather than a number.
                    renew.text = mContext.getString(R.string.enjoy_renewal, data.discount.toString())
                    // The renew click opens the enjoy card detail page with no extras.
                    renew.setOnClickListener {
                        ARouter.getInstance().build("/mine/ActEnjoyCardDetail").navigation()
                    }
                }
            }
        }
        // Built on every bind, whatever the state, with an empty UpgradePurchaseInfoInfo. The time
        // value is (364 − days) days in milliseconds, where days comes from
        // DateUtils.daysFromToday. The product up to 60 is Int and only the last factor is Long.
        // For days = 4: 360 × 86,400 = 31,104,000, then × 1000 = 31,104,000,000.
        val mCardBagDetailResponseModel = CardBagDetailResponseModel(data.type, data.price,
                data.id, data.canRenew, data.canUpgradeStar, UpgradePurchaseInfoInfo(), data.invalidTime,
                (364 - DateUtils.daysFromToday(data.endDatetime, "yyyy-MM-dd HH:mm:ss")) * 24 * 60 * 60 * 1000.toLong(),
                data.name, data.status)

        // Both listeners are set again on every bind, so a reused view always carries the current
        // row's model. Rl_enjoy_card gets no listener here.
        Rl_small_star.setOnClickListener {
            ARouter.getInstance().build("/mine/MineCardBagDetailActivity")
                    .withParcelable("mCardBagDetailResponseModel", mCardBagDetailResponseModel).navigation()
        }
        rlToBeUsed.setOnClickListener {
            ARouter.getInstance().build("/mine/MineCardBagDetailActivity")
                    .withParcelable("mCardBagDetailResponseModel", mCardBagDetailResponseModel).navigation()
        }
    }
}
