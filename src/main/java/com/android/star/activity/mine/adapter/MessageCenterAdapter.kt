package com.android.star.activity.mine.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.star.R
import com.android.star.model.base.SwitchMessageCenterModel
import com.android.star.model.mine.MessageCenterResModel
import com.android.star.utils.DateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.daimajia.swipe.SwipeLayout

import org.greenrobot.eventbus.EventBus

/**
 *  消息中心
 */
class MessageCenterAdapter(layoutId: Int, data: MutableList<MessageCenterResModel>?) :
    BaseQuickAdapter<MessageCenterResModel, BaseViewHolder>(layoutId, data) {

    /**
     * The swipe rows this adapter has bound. Rows are recycled, so the set stays about as large
     * as the number of rows on screen.
     */
    private val boundSwipeLayouts = HashSet<SwipeLayout>()

    /**
     * A null item returns before any view is touched, so a recycled row keeps whatever the
     * previous bind put there.
     */
    override fun convert(helper: BaseViewHolder, item: MessageCenterResModel?) {
        if (item == null) return
        val swipeLayout = helper.getView<SwipeLayout>(R.id.swipe_layout)
        boundSwipeLayouts.add(swipeLayout)
        val ivChoose = helper.getView<ImageView>(R.id.iv_ischoose)
        val ivRightHint = helper.getView<ImageView>(R.id.iv_right_hint)
        val title = helper.getView<TextView>(R.id.tv_msg_title)

        swipeLayout.isClickToClose = true
        // Editor mode shows the selection mark and hides the arrow. Swiping is turned off so the
        // delete action cannot open while rows are being selected.
        if (data[helper.adapterPosition].isEditor) {
            ivChoose.visibility = View.VISIBLE
            ivRightHint.visibility = View.GONE
            swipeLayout.setSwipeEnabled(false)
        } else {
            ivChoose.visibility = View.GONE
            ivRightHint.visibility = View.VISIBLE
            swipeLayout.setSwipeEnabled(true)
        }

        if (data[helper.adapterPosition].isSelect) {
            helper.setImageResource(R.id.iv_ischoose, R.drawable.ic_message_choose)
        } else {
            helper.setImageResource(R.id.iv_ischoose, R.drawable.ic_message_unchoose)
        }

        // The surface is made non-clickable here, but the listeners set below turn clicking back
        // on. Taps then reach them instead of the swipe layout.
        val surface = swipeLayout.getSurfaceView();
        surface.isClickable = false
        swipeLayout.setClickToClose(false);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Returning true consumes the long press, so the plain click listener does not also fire
        // for the same touch.
        swipeLayout.getSurfaceView().setOnLongClickListener(View.OnLongClickListener { v ->
            EventBus.getDefault().post(SwitchMessageCenterModel("itemLong", helper.adapterPosition, item.messageType, item.id, item.readFlag))
            true
        })
        // Listeners are reassigned on every bind, so each one captures the item from the latest
        // bind of this row.
        swipeLayout.getSurfaceView().setOnClickListener {
            EventBus.getDefault().post(SwitchMessageCenterModel("item", helper.adapterPosition, item.messageType, item.id, item.readFlag))
        }
        swipeLayout.findViewById<View>(R.id.tv_del).setOnClickListener {
            if (helper.adapterPosition < 0) return@setOnClickListener
            swipeLayout.addDrag(SwipeLayout.DragEdge.Right, helper.getView<View>(R.id.tv_del))
            remove(helper.adapterPosition)
            EventBus.getDefault().post(SwitchMessageCenterModel("delete", helper.adapterPosition, item.messageType, item.id, item.readFlag))
        }
        // Only the exact string "NO" counts as unread, which shows the dot and a white background.
        // Any other value, including null, is drawn as read.
        if ("NO" == item.readFlag) {
            helper.setVisible(R.id.iv_msg_data, true)
            helper.setBackgroundColor(R.id.rl_iten, Color.WHITE)
        } else {
            helper.setVisible(R.id.iv_msg_data, false)
            helper.setBackgroundColor(R.id.rl_iten, Color.TRANSPARENT)
        }

        helper.setText(R.id.tv_msg_title, item.title)
        helper.setText(R.id.tv_msg_content, item.content)
        helper.setText(
            R.id.tv_msg_time,
            DateUtils.formatSeconds(item.sendTime, "yyyy-MM-dd HH:mm:ss")
        )
        // Only these types set the icon. Any other type leaves the image the view already had.
        when (item.messageType) {
            "COMMODITY_LIST_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "USER_GET_COUPONS_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_juan_msg)
            "USER_COMMODITY_BACK_SHELVE_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "COMMODITY_SPECIAL_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "PURCHASE_CARD_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "USER_PURCHASE_STATUS_UPDATE_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_log_msg)

            "ARTICLE_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "H5_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "COMMON_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)

            "USER_INTEGRAL_ADD_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "USER_COMMUNITY_RELEASE_POST_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "USER_COMMUNITY_SUCCESS_POST_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
            "PERIODCARD_TRANSFER_NOTIFY_MESSAGE" ->
                helper.setImageResource(R.id.iv_msg_photo, R.drawable.ic_push_msg)
        }
    }

    /**
     * Closes every row left swiped open, so no row still shows its delete action once the
     * selections have been cleared.
     */
    fun resetItemStates() {
        boundSwipeLayouts.forEach { it.close(false) }
    }
}
