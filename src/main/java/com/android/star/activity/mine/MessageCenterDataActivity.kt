/*
 * Shows the user's notify messages in a list and lets them open, mark read or delete messages,
 * singly or in batches. loadMessages fetches the list from the server, and setRefreshListener
 * binds it to a fresh MessageCenterAdapter; every successful read or delete call reloads through
 * this same path. Row taps, long presses and single deletes arrive as SwitchMessageCenterModel
 * events on the EventBus. Batch actions collect the selected ids into sb, show a confirm dialog,
 * and send the request when a PushDeleteResponseModel event arrives. Manage mode lives in the
 * selected state of tv_right_title, mirrored by isEnableNext, while isCheck and size track
 * select-all; params and sb are shared by all requests.
 */
package com.android.star.activity.mine

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.activity.main.MainActivity
import com.android.star.activity.mine.adapter.MessageCenterAdapter
import com.android.star.base.BaseRecyclerActivity
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.base.SwitchMessageCenterModel
import com.android.star.model.home.RefreshCornerResponseModel
import com.android.star.model.home.RefreshMessageReadResponseModel
import com.android.star.model.mine.MessageCenterDeleteModel
import com.android.star.model.mine.MessageCenterReadFlagModel
import com.android.star.model.mine.MessageCenterResModel
import com.android.star.model.mine.PushDeleteResponseModel
import com.android.star.picture.tools.DoubleUtils
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Message center list: loads notify messages, marks them read and deletes them.
 */
class MessageCenterDataActivity(private val layoutId: Int = R.layout.activity_message_center) : BaseRecyclerActivity() {
    /**
     * Replaced with a new instance each time setRefreshListener runs on a non-empty list, and
     * stays null until the first non-empty load.
     */
    private var adapter: MessageCenterAdapter? = null
    /**
     * Holds the last event received by switchMainViewPager.
     */
    private var switchModel: SwitchMessageCenterModel? = null

    /**
     * Public so the generated injector can assign it from the "messageList" extra. Each load
     * clears and refills this same list object instead of replacing it.
     */
    @JvmField
    var messageList: ArrayList<MessageCenterResModel>? = null

    /**
     * Public for the injector, which fills it from the "mFromWhere" extra.
     */
    @JvmField
    var fromWhere: String? = null
    /**
     * Request body shared by the read and delete calls; it carries only "messageId", set to a
     * single id or, for batches, to the sb builder itself.
     */
    private val params = HashMap<String, Any>()
    /**
     * Ids of the selected rows, each followed by a comma: rows with ids 5 and 9 give "5,9,". It is
     * built when the delete or read button is tapped and sent only after confirmation.
     */
    private val sb = StringBuilder()
    /**
     * True while select-all is on, which decides what the next tap on tv_SelectAll does.
     */
    private var isCheck = false
    /**
     * True while manage mode is on; it switches row taps from opening a message to toggling its
     * selection.
     */
    private var isEnableNext = false
    /**
     * Number of selected rows. Comparing it with messageList.size sets the select-all label.
     */
    private var size = 0
    /**
     * Last action type, passed to the confirm dialog of a batch action.
     */
    private var type: String? = null
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Makes this activity the click listener of the all-choose row and of the delete, select-all,
     * manage and read controls, then starts the first load.
     */
    override fun initAdapter() {
        findViewById<RelativeLayout>(R.id.rl_allchoose).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_delete).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_SelectAll).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_right_title).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_read).setOnClickListener(this)
        loadMessages()
    }

    /**
     * Left empty because initAdapter already starts the load.
     */
    override fun loadData() {}

    /**
     * Binds the message list to a new adapter, or shows the empty state.
     */
    private fun setRefreshListener() {
        // The title text is taken from its selected state, so a reload in manage mode keeps the
        // cancel label.
        if (messageList != null && messageList!!.size != 0) {
            findViewById<TextView>(R.id.tv_right_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_right_title).text = if (findViewById<TextView>(R.id.tv_right_title).isSelected) getString(R.string.cancel) else getString(R.string.administration)
            val noDataLayout = findViewById<LinearLayout>(R.id.ll_empty)
            noDataLayout.visibility = View.GONE
            val recyclerView = this.recyclerView
            recyclerView?.visibility = View.VISIBLE
            // While manage mode is on, the list is rebuilt in edit mode with select-all off and no
            // rows counted, so the user can keep acting on the remaining rows.
            if (isEnableNext) {
                for (i in messageList!!.indices) {
                    messageList!![i].isEditor = true
                }
                isCheck = false
                size = 0
                findViewById<TextView>(R.id.tv_SelectAll).text = "全选"
            }
            // A new adapter is built on every load, which drops any footer. The manage-mode branch
            // below adds it back.
            adapter = MessageCenterAdapter(R.layout.item_msgcenter_data, messageList)
            adapter!!.bindToRecyclerView(recyclerView)
            // onItemClick does nothing; row actions are handled in switchMainViewPager.
            adapter!!.onItemClickListener = this
            if (isEnableNext) {
                addEmptyFooter()
            }
        } else {
            // A null or empty result hides the list, the bottom action bar and the manage button,
            // and shows the empty layout.
            val noDataLayout = findViewById<LinearLayout>(R.id.ll_empty)
            noDataLayout.visibility = View.VISIBLE
            val recyclerView = this.recyclerView
            recyclerView?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            findViewById<TextView>(R.id.tv_right_title).visibility = View.GONE
        }
    }

    /**
     * Shared by single and batch deletes. A failure is ignored, so the list stays as it was.
     */
    private val deleteSubscriber: BaseSmartSubscriber<MessageCenterDeleteModel> = object : BaseSmartSubscriber<MessageCenterDeleteModel>() {
        override fun handleSuccess(model: MessageCenterDeleteModel) {
            if (model.data != null) {
                // Only a true status reloads the list. A false status leaves the rows and their
                // selection untouched.
                if (model.data!!.status!!) {
                    loadMessages()
                    // The unread count on the mine tab follows the server's.
                    EventBus.getDefault().post(RefreshCornerResponseModel(true, "1"))
                }
            }
        }

        override fun handleFailure(failMsg: String) {}
    }

    /**
     * Shared by single-row and batch reads. The reload that follows a success replaces the locally
     * set read flags with the server's values.
     */
    private val readSubscriber: BaseSmartSubscriber<MessageCenterReadFlagModel> = object : BaseSmartSubscriber<MessageCenterReadFlagModel>() {
        override fun handleSuccess(model: MessageCenterReadFlagModel) {
            // Success is judged by a status of 200 on the response; any other value leaves the
            // list as is.
            if (model.status == 200) {
                loadMessages()
                EventBus.getDefault().post(RefreshCornerResponseModel(true, "1"))
            }
        }

        override fun handleFailure(failMsg: String) {
            Log.e("tag", "消息读取失败")
        }
    }

    /**
     * Loads the notify messages and rebinds the list.
     */
    private fun loadMessages() {
        // Reads the access token from SPCache, with "" as the default. A failure leaves the
        // current list on screen.
        StarHttpMethod.getApiService()?.getNotifyMessages(SPCache.readValue("access_token", ""))?.compose(RxUtils.newSmartApplySchedulers(this))?.subscribe(object : BaseSmartSubscriber<List<MessageCenterResModel>>() {
            override fun handleSuccess(model: List<MessageCenterResModel>) {
                // When nothing was injected, a new list is created; otherwise the existing one is
                // cleared and refilled in place.
                if (messageList == null) {
                    messageList = ArrayList()
                } else {
                    if (messageList != null) {
                        messageList!!.clear()
                    }
                }
                messageList!!.addAll(model)
                setRefreshListener()
            }

            override fun handleFailure(failMsg: String) {}
        })
    }

    /**
     * Supplies a LinearLayoutManager, which lays the list out vertically.
     */
    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        return LinearLayoutManager(this)
    }

    override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, mPosition: Int) {}

    /**
     * Marks the given message as read.
     */
    private fun markMessageRead(messageId: String) {
        // messageId is written only for a non-empty id, and params is not cleared here. The
        // request runs through both smartApplySchedulers and smartRecyclerSchedulers before
        // readSubscriber gets the result.
        if (!TextUtils.isEmpty(messageId)) params["messageId"] = messageId
        StarHttpMethod.getApiService()?.setMessageReadFlag(SPCache.readValue("access_token", ""), params)?.compose(RxUtils.smartApplySchedulers(this))
                ?.compose(RxUtils.smartRecyclerSchedulers(this))?.subscribe(readSubscriber)
    }

    /**
     * Switches the main page and opens it when it is not in the stack.
     */
    override fun onBackPressed() {
        // Page 3 is set on the shared LiveData before leaving, so MainActivity picks it up.
        SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(3)
        // When MainActivity is not in the stack, it is opened by route with fromWhere "3" instead
        // of going back.
        val activityExist = UiUtils.isActivityInStack(MainActivity::class.java)
        if (activityExist) {
            super.onBackPressed()
        } else {
            ARouter.getInstance().build("/main/MainActivity").withString("fromWhere", "3").navigation()
        }
    }

    /**
     * Handles item clicks, long clicks and single deletes from the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun switchMainViewPager(switchMessageCenterModel: SwitchMessageCenterModel) {
        // switchModel is written here and read nowhere else.
        switchModel = switchMessageCenterModel
        // Only "item", "delete" and "itemLong" are handled; any other clickType does nothing.
        when (switchMessageCenterModel.clickType) {
            "item" -> {
                // Outside manage mode a tap opens the message's target. Inside manage mode it
                // toggles the row's selection.
                if (!isEnableNext) {
                    // Each branch first checks whether the row is unread. If so, it sets readFlag
                    // to YES and refreshes the adapter so the row changes at once, then calls
                    // markMessageRead with the row's id. After that it opens the branch's target.
                    // A messageType with no branch does nothing.
                    when (messageList!![switchMessageCenterModel.position].messageType) {
                        "USER_COMMUNITY_RELEASE_POST_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                        }
                        "COMMODITY_LIST_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            // MainActivity is opened first, and then page 1 is set on the shared
                            // LiveData.
                            ARouter.getInstance().build("/main/MainActivity").navigation()
                            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
                        }
                        "COMMODITY_SPECIAL_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            // link.toString() gives the text "null" when link is null, and the
                            // same holds for the other toString() arguments below.
                            ARouter.getInstance().build("/main/CommodityProjectActivity").withString("specialSubjectId", messageList!![switchMessageCenterModel.position].link.toString()).navigation()
                        }
                        "PURCHASE_CARD_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            ARouter.getInstance().build("/order/TransactionAnnualCardActivity").navigation()
                        }
                        "USER_GET_COUPONS_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            ARouter.getInstance().build("/mine/MineDiscountCouponActivity").navigation()
                        }
                        "USER_PURCHASE_STATUS_UPDATE_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            // The purchaseId is passed to the order detail page as a string.
                            ARouter.getInstance().build("/order/OrderDetailActivity").withString("purchaseId", messageList!![switchMessageCenterModel.position].purchaseId.toString()).navigation()
                        }
                        "USER_COMMODITY_BACK_SHELVE_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            // commodityId is passed under the key "id".
                            ARouter.getInstance().build("/product/NewProductDetailActivity").withString("id", messageList!![switchMessageCenterModel.position].commodityId.toString()).navigation()
                        }
                        "ARTICLE_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            // link is appended to ConstantsH5Url.articleUrl for the page URL, and is
                            // also passed as articleId and as type.
                            ARouter.getInstance().build("/html/SmartHtmlTransparentToolbarActivity").withString("url", ConstantsH5Url.articleUrl + messageList!![switchMessageCenterModel.position].link.toString()).withString("articleId", messageList!![switchMessageCenterModel.position].link.toString()).withString("type", messageList!![switchMessageCenterModel.position].link.toString()).navigation()
                        }
                        "USER_COMMUNITY_SUCCESS_POST_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            // communityId is passed as an Int and status as a String.
                            ARouter.getInstance().build("/main/StarShowDetailActivity").withInt("communityId", messageList!![switchMessageCenterModel.position].communityId).withString("status", messageList!![switchMessageCenterModel.position].status).navigation()
                        }
                        "USER_INTEGRAL_ADD_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            ARouter.getInstance().build("/mine/UserIntegralRecordActivity").navigation()
                        }
                        "PERIODCARD_TRANSFER_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            ARouter.getInstance().build("/mine/MineCardBagActivity").navigation()
                        }
                        "COMMON_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            // Opens the same card bag page as the transfer message.
                            ARouter.getInstance().build("/mine/MineCardBagActivity").navigation()
                        }
                        "H5_NOTIFY_MESSAGE" -> {
                            if (NO == messageList!![switchMessageCenterModel.position].readFlag) {
                                messageList!![switchMessageCenterModel.position].readFlag = YES
                                adapter!!.notifyDataSetChanged()
                                if (null != messageList!![switchMessageCenterModel.position].messageType) {
                                    markMessageRead(messageList!![switchMessageCenterModel.position].id.toString())
                                }
                            }
                            // Here link is used as the whole URL, while article messages append it
                            // to articleUrl.
                            ARouter.getInstance().build("/html/SmartHtmlToolbarActivity").withString("url", messageList!![switchMessageCenterModel.position].link.toString()).navigation()
                        }
                    }
                } else {
                    // Only the tapped position changes: its isSelect flips, and size goes up or
                    // down by one. With 3 rows, 2 of them selected, selecting the third makes size
                    // 3, which equals 3, so isCheck turns true and the label becomes "取消全选".
                    // Deselecting one then makes size 2, and the label reverts to "全选".
                    for (i in messageList!!.indices) {
                        if (i == switchMessageCenterModel.position) {
                            messageList!![i].isSelect = !messageList!![i].isSelect
                            if (messageList!![i].isSelect) {
                                size += 1
                                if (size == messageList!!.size) {
                                    isCheck = true
                                    findViewById<TextView>(R.id.tv_SelectAll).text = "取消全选"
                                } else {
                                    isCheck = false
                                    findViewById<TextView>(R.id.tv_SelectAll).text = "全选"
                                }
                            } else {
                                size -= 1
                                if (size == messageList!!.size) {
                                    isCheck = true
                                    findViewById<TextView>(R.id.tv_SelectAll).text = "取消全选"
                                } else {
                                    isCheck = false
                                    findViewById<TextView>(R.id.tv_SelectAll).text = "全选"
                                }
                            }
                        }
                    }
                    // Only the tapped row is redrawn.
                    adapter!!.notifyItemChanged(switchMessageCenterModel.position)
                }
            }
            "delete" -> {
                // The reloaded list keeps edit state only while manage mode is on. Clearing params
                // drops a messageId left by an earlier batch.
                type = KEY_DELETEONLY
                params.clear()
                // The id comes from the event, not from messageList, so the event's position is
                // not used here.
                params["messageId"] = switchMessageCenterModel.id
                StarHttpMethod.getApiService()?.deletePushMessage(SPCache.readValue("access_token", ""), params)
                        ?.compose(RxUtils.smartRecyclerSchedulers(this))
                        ?.subscribe(deleteSubscriber)
            }
            "itemLong" -> toggleEditMode()
        }
    }

    /**
     * Handles the manage button, select-all and the two batch buttons.
     */
    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.tv_right_title -> toggleEditMode()
            // The first tap selects every row and sets size to the list size, so 4 rows give size
            // 4.
            R.id.tv_SelectAll -> if (!isCheck) {
                isCheck = true
                size = messageList!!.size
                if (messageList != null && messageList!!.size > 0) {
                    findViewById<TextView>(R.id.tv_SelectAll).text = "取消全选"
                    for (i in messageList!!.indices) {
                        messageList!![i].isSelect = true
                    }
                    adapter!!.notifyDataSetChanged()
                }
            } else {
                // The second tap clears every selection and sets size back to 0.
                isCheck = false
                size = 0
                findViewById<TextView>(R.id.tv_SelectAll).text = "全选"
                if (messageList != null && messageList!!.size > 0) {
                    for (i in messageList!!.indices) {
                        messageList!![i].isSelect = false
                    }
                    adapter!!.notifyDataSetChanged()
                }
            }
            R.id.tv_delete ->                 // delete the selected messages
                if (!DoubleUtils.isFastDoubleClick()) {
                    // Nothing is sent here. sb is rebuilt from the rows selected now and kept for
                    // getRisingStarDate, which reads it only after confirmation.
                    params.clear()
                    sb.setLength(0)
                    for (i in messageList!!.indices) {
                        if (messageList!![i].isSelect) {
                            sb.append(messageList!![i].id.toString() + ",")
                        }
                    }
                    type = KEY_DELETEMORE
                    // With no row selected, a toast is shown instead of the dialog.
                    if (!TextUtils.isEmpty(sb)) {
                        DialogUtils.showMessageDialog(this, type!!)
                    } else {
                        showToast("你选择要删除的选项为空", 2)
                    }
                }
            R.id.tv_read ->                 // mark the selected messages as read
                if (!DoubleUtils.isFastDoubleClick()) {
                    // Built the same way as the delete batch, but the dialog is opened with
                    // KEY_READMORE.
                    params.clear()
                    sb.setLength(0)
                    for (i in messageList!!.indices) {
                        if (messageList!![i].isSelect) {
                            sb.append(messageList!![i].id.toString() + ",")
                        }
                    }
                    type = KEY_READMORE
                    if (!TextUtils.isEmpty(sb)) {
                        DialogUtils.showMessageDialog(this, type!!)
                    } else {
                        showToast("你选择要已读的选项为空", 2)
                    }
                }
        }
    }

    /**
     * Called from the manage button and from a long press. The selected state of tv_right_title is
     * flipped first, and both the label and isEnableNext follow it. Entering manage mode shows the
     * bottom bar, adds the footer and sets isEditor on every row. Leaving it clears the selection
     * and count, hides the bar and clears isEditor.
     */
    private fun toggleEditMode() {
        findViewById<TextView>(R.id.tv_right_title).isSelected = !findViewById<TextView>(R.id.tv_right_title).isSelected
        findViewById<TextView>(R.id.tv_right_title).text = if (findViewById<TextView>(R.id.tv_right_title).isSelected) getString(R.string.cancel) else getString(R.string.administration)
        val isSelect = findViewById<TextView>(R.id.tv_right_title).isSelected
        if (isSelect) {
            isEnableNext = true

            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            // Does nothing before the first non-empty load, because the adapter is still null.
            addEmptyFooter()
            if (messageList != null && messageList!!.size > 0) {
                for (i in messageList!!.indices) {
                    messageList!![i].isEditor = true
                }
                adapter!!.notifyDataSetChanged()
            }
        } else {
            // Select-all and the count are reset, so a later return to manage mode starts with
            // nothing selected.
            isCheck = false
            size = 0
            findViewById<TextView>(R.id.tv_SelectAll).text = "全选"
            if (messageList != null && messageList!!.size > 0) {
                for (i in messageList!!.indices) {
                    messageList!![i].isSelect = false
                }
                adapter!!.notifyDataSetChanged()
                adapter!!.resetItemStates()
            }
            isEnableNext = false
            findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            if (messageList != null && messageList!!.size > 0) {
                for (i in messageList!!.indices) {
                    messageList!![i].isEditor = false
                }
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs the confirmed batch action: mark read or delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun getRisingStarDate(mPushDeleteResponseModel: PushDeleteResponseModel) {
        // This branches on the event's type, not on the type field. Any value other than
        // KEY_READMORE deletes, and both branches send the sb that was built when the button was
        // tapped.
        if (mPushDeleteResponseModel.type == KEY_READMORE) {
            markSelectedRead()
        } else {
            deleteSelected()
        }
    }

    /**
     * Deletes the selected messages.
     */
    private fun deleteSelected() {
        // params was cleared when sb was built, so messageId is the only entry sent.
        params["messageId"] = sb
        StarHttpMethod.getApiService()?.deletePushMessage(SPCache.readValue("access_token", ""), params)
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(deleteSubscriber)
    }

    /**
     * Marks the selected messages as read.
     */
    private fun markSelectedRead() {
        // Like markMessageRead, this passes through both scheduler transforms before
        // readSubscriber gets the result.
        params["messageId"] = sb
        StarHttpMethod.getApiService()?.setMessageReadFlag(SPCache.readValue("access_token", ""), params)
                ?.compose(RxUtils.smartApplySchedulers(this))
                ?.compose(RxUtils.smartRecyclerSchedulers(this))
                ?.subscribe(readSubscriber)
    }

    /**
     * Adds an empty padded footer view once.
     */
    private fun addEmptyFooter() {
        // The footer is a blank TextView padded on all four sides by the message_center dimension.
        if (adapter != null) {
            val footerTextView = TextView(this)
            val subordinatePadding = intArrayOf(UiUtils.getDimensionPixelSize2(this, R.dimen.message_center), UiUtils.getDimensionPixelSize2(this, R.dimen.message_center), UiUtils.getDimensionPixelSize2(this, R.dimen.message_center), UiUtils.getDimensionPixelSize2(this, R.dimen.message_center))
            footerTextView.setPadding(subordinatePadding[0], subordinatePadding[1], subordinatePadding[2], subordinatePadding[3])
            // It is added only when the adapter has no footer, so repeated toggles and reloads
            // never stack footers. A new view is still built on each call.
            if (adapter!!.footerLayoutCount == 0) {
                adapter!!.addFooterView(footerTextView)
            }
        }
    }

    /**
     * Pull-to-refresh and load-more do nothing; the list reloads only after a read or delete
     * succeeds.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {}
    override fun onLoadMore(refreshLayout: RefreshLayout) {}

    /**
     * Marks the reported message as read when it is finished.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isRefreshMessageRead(t: RefreshMessageReadResponseModel) {
        // Events whose isFinish is false are ignored. A null CommodityPostId becomes "", and
        // markMessageRead then leaves messageId unset.
        if (t.isFinish) {
            markMessageRead(t.CommodityPostId ?: "")
        }
    }

    override fun onPointerCaptureChanged(hasCapture: Boolean) {

    }

    /**
     * YES and NO are the readFlag values compared and written on row taps. The KEY_ values are
     * passed to the confirm dialog, and getRisingStarDate compares them with the event's type.
     */
    companion object {
        private const val YES = "YES"
        private const val NO = "NO"
        private const val KEY_DELETEMORE = "deleteMore"
        /**
         * Marks a single-row delete.
         */
        private const val KEY_DELETEONLY = "deleteOnly"
        private const val KEY_READMORE = "readMore"
    }
}
