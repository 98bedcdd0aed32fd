/*
 * Hosts the app's four-page bottom-tab screen: a ViewPager whose pages (home, product, news, mine)
 * are switched by the tab views, intent extras, a shared LiveData and back-press handling. On load
 * it fetches an app-update list and publishes the first entry to a shared LiveData. The observer
 * in initView reacts by optionally showing a download dialog and then, for a logged-in user,
 * refreshing the corner badge and the period-card status. That status decides whether a
 * card-giving or card-bag dialog appears. EventBus subscribers update flags, the badge, a
 * full-screen loading popup and the home tab's icon animation.
 */
package com.android.star.activity.main

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.activity.main.adapter.MainViewPagerAdapter
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.fragment.main.MineFragment
import com.android.star.fragment.main.NewHomeFragment
import com.android.star.fragment.main.NewsFragment
import com.android.star.fragment.product.ProductFragment
import com.android.star.jetpack.live.custom.AppUpdateModelViewModel
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchHomeFragmentRefreshModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.home.AppUpdateModel
import com.android.star.model.home.CornerMarkerResponseModel
import com.android.star.model.home.DialogShowModel
import com.android.star.model.home.HomeBottomItemCheckModel
import com.android.star.model.home.HomeCardGivingResponseModel
import com.android.star.model.home.RefreshCornerResponseModel
import com.android.star.model.home.StarMonthCardDialogModel
import com.android.star.model.mine.CardBagDetailResponseModel
import com.android.star.model.mine.DisplayBlindsAnimationModel
import com.android.star.model.mine.OpenedUserPeriodCardResponseModel
import com.android.star.utils.BackHandlerHelper
import com.android.star.utils.DialogUtils
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.broadcast.PersonInfoIntentService
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.android.star.widget.HomeItem
import com.android.star.widget.NoAnimationViewPager
import com.android.star.widget.StarAppDownLoadDialogFragment

import io.reactivex.observers.DefaultObserver

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import q.rorbin.badgeview.Badge
import q.rorbin.badgeview.QBadgeView

import qiu.niorgai.StatusBarCompat

@Suppress("NAME_SHADOWING")
class MainActivity(private val layoutId: Int = R.layout.activity_main) : BaseActivity(),
    View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Every constructor parameter has a default, so Kotlin also emits a no-argument constructor,
     * which the system uses to create the activity; in that case this returns
     * R.layout.activity_main.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Index of the page whose tab is marked selected. It starts at 0 to match item_home being
     * selected in initView, and onPageSelected uses it to deselect the previous tab.
     */
    private var selectedPosition = 0
    private var homeFragment: NewHomeFragment? = null
    /**
     * Last model received by checkHomeItem; isCheck true means the home tab shows the back-to-top
     * icon, which changes what tapping the home tab does.
     */
    private var homeItemCheck: HomeBottomItemCheckModel? = null
    /**
     * Both animator sets are kept so that starting one can cancel the other while it runs, and so
     * that a reset can cancel either.
     */
    private var showAnimator: AnimatorSet? = null
    private var hideAnimator: AnimatorSet? = null
    /**
     * Set only in the NOT_OPEN branch of loadPeriodCardStatus; showCardBagDialog does nothing
     * while it is null.
     */
    private var cardId: Int? = null
    /**
     * Updated from StarMonthCardDialogModel events; while true, showCardBagDialog is suppressed.
     */
    private var starMonthCardDialogShown = false
    private var hideBuyStarCardDialog = false
    private var springFestivalFlag = false
    /**
     * Non-null once the download dialog has been created, so later update values do not open a
     * second one.
     */
    private var downloadDialog: StarAppDownLoadDialogFragment? = null
    private var subjectId: String? = null
    /**
     * True during the two seconds after a first back press; a second press inside that window
     * sends the exit broadcast.
     */
    private var exitPending = false
    /**
     * Set while handling the card-giving list; showCardGivingDialog shows nothing while it is
     * null.
     */
    private var pendingNotice: String? = null
    /**
     * Badge drawn on the img_mine tab; set to 0 on logout, or when a refresh event's type does not
     * start with "1".
     */
    private var cornerBadge: Badge? = null
    /**
     * Reused across card-giving responses: cleared and refilled rather than replaced.
     */
    private var cardGivingList: (ArrayList<HomeCardGivingResponseModel>)? = null
    /**
     * Built from the NOT_OPEN period-card response and handed to the star-month card dialog.
     */
    private var cardBagDetail: CardBagDetailResponseModel? = null

    /**
     * A successful response publishes into the shared AppUpdateModelViewModel LiveData, and the
     * observer in initView turns that into the download dialog and the period-card check. A
     * failure is dropped, so that chain does not start from this request.
     */
    override fun loadData() {
        // The system property star.appUpdateUrl points the update check at another backend (e.g. the stand-in server)
        StarHttpMethod.getApiService()?.checkAppUpdate(System.getProperty("star.appUpdateUrl",
            ("https://" + BaseApplication.configPreference.getString("STAR_OSS_BUCKET")
                    + ".oss-cn-shanghai.aliyuncs.com/apk-configs/output.json"))
        )
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<ArrayList<AppUpdateModel>>() {

                override fun handleSuccess(appUpdateModelList: ArrayList<AppUpdateModel>) {
                    // An empty list returns without publishing; otherwise only the first entry is
                    // used, e.g. a list of three models publishes element 0.
                    if (appUpdateModelList.isNullOrEmpty() || appUpdateModelList.size <= 0) return
                    val appUpdateModel = appUpdateModelList[0]
                    if (appUpdateModel != null) {
                        AppUpdateModelViewModel.appUpdateModel.value = appUpdateModel
                    }
                }

                override fun handleFailure(errorMsg: String) {

                }
            })
    }

    /**
     * Tabs, badge and pager are wired before the intent extras are read, because setting
     * currentItem fires onPageSelected, which indexes homeItems by position.
     */
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarCompat.translucentStatusBar(this)
        // When this extra is present, customer service is opened and the intent is replaced with
        // an empty one. The fromWhere check below then finds no extras, so the pager stays on page
        // 0.
        if (intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT.UNICORN")) {
            UiUtils.openCustomerService(this)
            intent = Intent()
        }

        //角标
        cornerBadge = QBadgeView(this)
        // The badge sits at the top end of img_mine; the true flags make QBadgeView read the
        // offset and padding as dp and the text size as sp.
        cornerBadge?.setBadgeGravity(Gravity.TOP or Gravity.END)//设置出现的位置
        cornerBadge?.setGravityOffset(0.8f, true)
        cornerBadge?.setBadgeTextSize((10.00f), true)
        cornerBadge?.setBadgePadding(0.1f, true)
        cornerBadge?.bindTarget(findViewById<LinearLayout>(R.id.img_mine))
        // All four tabs route to onClick, which maps each view id to a page index.
        findViewById<LinearLayout>(R.id.item_home).setOnClickListener(this)
        findViewById<HomeItem>(R.id.item_product).setOnClickListener(this)
        findViewById<HomeItem>(R.id.item_information).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.item_mine).setOnClickListener(this)

        findViewById<LinearLayout>(R.id.item_home).isSelected = true

        // The order here must match the fragment order in setupViewPager, since onPageSelected
        // looks up tabs by page index: 0 home, 1 product, 2 information, 3 mine.
        homeItems.add(findViewById(R.id.item_home))
        homeItems.add(findViewById(R.id.item_product))
        homeItems.add(findViewById(R.id.item_information))
        homeItems.add(findViewById(R.id.item_mine))

        setupViewPager(findViewById(R.id.viewpager))

        val intent = intent
        if (intent != null) {
            val bundleExtras = intent.extras
            if (bundleExtras != null) {
                val from = bundleExtras.getString("fromWhere")
                if (from != null) {
                    // A fromWhere of "3" opens the mine page and "1" the product page; any other
                    // value, or a missing extra, leaves page 0.
                    if ("3" == from) {
                        findViewById<NoAnimationViewPager>(R.id.viewpager).currentItem = 3
                    } else if ("1" == from) {
                        findViewById<NoAnimationViewPager>(R.id.viewpager).currentItem = 1
                    }
                }
            }
        }

        val appUpdateModelLiveData = AppUpdateModelViewModel.appUpdateModel
        // The LiveData lives outside this activity, so a value published earlier is delivered as
        // soon as this observer is attached, not only after this activity's own loadData.
        appUpdateModelLiveData.observe(this, androidx.lifecycle.Observer {
            if (it != null) {
                // The dialog appears only when the stored int under key "0" is non-zero and no
                // dialog has been created before.
                if (BaseApplication.configPreference
                        .getInt("0") != 0 && downloadDialog == null
                ) {
                    downloadDialog = StarAppDownLoadDialogFragment()
                    val bundle = Bundle()
                    bundle.putParcelable("AppUpdateModel", it)
                    downloadDialog?.arguments = bundle
                    downloadDialog?.show(supportFragmentManager, "javaClass")
                }
                // Both flags become true when that same stored int is non-zero; otherwise they
                // take the cached booleans.
                hideBuyStarCardDialog = BaseApplication.configPreference
                    .getInt("0") != 0
                        || SPCache.readValue("isShowStarCardHint", false)
                springFestivalFlag = BaseApplication.configPreference
                    .getInt("0") != 0
                        || SPCache.readValue("iSpringFestivalYear", false)

                // Badge and period-card loading run again each time a non-null update value
                // arrives.
                loadPeriodCardStatus()
            }
        })
        //切换主界面的ViewPager
        SwitchMainViewPagerViewModel.switchMainViewPager.observe(this,
            androidx.lifecycle.Observer<SwitchMainViewPagerModel> {
                // Moves the pager to the posted page index; a null value throws because of the !!.
                findViewById<NoAnimationViewPager>(R.id.viewpager).currentItem = it!!.page
            })
    }

    /**
     * 是否开通定期卡
     */
    private fun loadPeriodCardStatus() {
        // When logged in, this starts the badge request, PersonInfoIntentService and the
        // period-card request; when logged out, it only clears the badge.
        LoginStatusUtils.checkLogin(object : LoginStatusUtils.loginListener {
            override fun onLoggedIn() {
                loadCornerMarker()
                startService(Intent(this@MainActivity, PersonInfoIntentService::class.java))
                StarHttpMethod.getApiService()?.getOpenedUserPeriodCard(
                    SPCache.readValue("access_token", "")
                )
                    ?.compose(RxUtils.newSmartApplySchedulers(this@MainActivity))
                    ?.subscribe(object : BaseSmartSubscriber<OpenedUserPeriodCardResponseModel>() {

                        // Maps the response to the cached isOpenUserPeriodCard value and the
                        // fetchCardGiving type. An empty status gives 0 and "0"; the named card
                        // with NOT_OPEN gives 3 and "1"; the two INVALID statuses give 0 and "0";
                        // any other status with a type other than UNLIMITED gives 1 and "2";
                        // UNLIMITED saves and fetches nothing.
                        override fun handleSuccess(model: OpenedUserPeriodCardResponseModel) {
                            if (model?.status.isNullOrEmpty()) {
                                SPCache.saveValue("isOpenUserPeriodCard", 0)
                                fetchCardGiving("0")
                            } else {
                                if (model?.name == "星悦卡" && model?.status == "NOT_OPEN") {
                                    SPCache.saveValue("isOpenUserPeriodCard", 3)
                                    cardId = model.id
                                    // Snapshot used by showCardBagDialog; end date, name and
                                    // status go through toString, so a null becomes the text
                                    // "null".
                                    cardBagDetail = CardBagDetailResponseModel(
                                        type = model.type,
                                        price = model.price,
                                        id = model.id,
                                        canRenew = model.canRenew,
                                        canUpgradeStar = model.canUpgradeStar,
                                        upgradePurchaseInfo = model.upgradePurchaseInfo,
                                        invalidTime = model.endDatetime.toString(),
                                        expire = model.expire,
                                        name = model.name.toString(),
                                        status = model.status.toString()
                                    )
                                    fetchCardGiving("1")
                                } else {
                                    if (model?.status == "INVALID_NOT_WITHDRAW_DEPOSIT" || model?.status == "INVALID_APPLY_WITHDRAW_DEPOSIT") {
                                        SPCache.saveValue("isOpenUserPeriodCard", 0)
                                        fetchCardGiving("0")
                                    } else {
                                        if (model?.type != "UNLIMITED") {
                                            fetchCardGiving("2")
                                            SPCache.saveValue("isOpenUserPeriodCard", 1)
                                        }
                                    }
                                }
                            }
                        }

                        override fun handleFailure(errorMsg: String) {
                        }

                    })
            }

            override fun onLoggedOut() {
                cornerBadge?.setBadgeNumber(0)
            }
        })
    }

    /**
     * Loads the cards waiting to be received, sending an empty request map. The type only matters
     * when the list is empty: "1" falls back to the card-bag dialog, while "0" or "2" show
     * nothing.
     */
    private fun fetchCardGiving(type: String) {
        val requestBody: HashMap<String, String> = HashMap(16)
        StarHttpMethod.getApiService()?.getPeriodCardTransferInfo(
            SPCache.readValue("access_token", ""),
            requestBody
        )
            ?.compose(RxUtils.newSmartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<List<HomeCardGivingResponseModel>>() {

                override fun handleSuccess(model: List<HomeCardGivingResponseModel>) {
                    // The same list object is kept, so showCardGivingDialog reads the latest
                    // response.
                    if (cardGivingList == null) cardGivingList = arrayListOf()
                    else cardGivingList!!.clear()
                    cardGivingList!!.addAll(model)
                    for (i in cardGivingList!!.indices) {
                        setPendingNotice(cardGivingList!![0].waitReceiveCardId)
                    }

                    // Any waiting card takes priority over the card-bag dialog; e.g. with one
                    // waiting card and type "1", only the giving dialog is attempted.
                    if (cardGivingList!!.size > 0) {
                        showCardGivingDialog()
                    } else {
                        if (type == "1") showCardBagDialog()
                    }
                }

                override fun handleFailure(errorMsg: String) {
                }

            })
    }

    /**
     * 显示待领取卡片的弹窗
     */
    private fun showCardGivingDialog() {
        // Uses the first waiting card's type and id; nothing is shown while pendingNotice is null.
        if (pendingNotice != null) {
            DialogUtils.showGetCardDialog(
                this,
                cardGivingList!![0].type.toString(),
                cardGivingList!![0].waitReceiveCardId.toString()
            )
        }
    }

    /**
     * 显示卡包详情弹窗
     */
    private fun showCardBagDialog() {
        // Requires a NOT_OPEN period card (cardId set) and no star-month card dialog flagged as
        // shown; cardBagDetail is passed as it stands.
        if (!starMonthCardDialogShown && cardId != null) {
            DialogUtils.showStarMonthCardDialog(this, cardBagDetail)
        }
    }

    /**
     * Opens the loading popup only for events with isFinish true; other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reDispmlayBlindsAnimation(mDispmlayBlindsAnimationModel: DisplayBlindsAnimationModel) {
        if (mDispmlayBlindsAnimationModel.isFinish) {
            showLoadingPopup(this)
        }
    }

    /**
     * A type beginning with "1" reloads the count from the server; anything else, including a null
     * type, clears the badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isRefreshCorner(t: RefreshCornerResponseModel) {
        if (t.mType?.startsWith("1") == true) loadCornerMarker()
        else cornerBadge?.setBadgeNumber(0)
    }

    /**
     * Only a status of 200 changes the badge; other statuses and failures leave it as it is.
     */
    private fun loadCornerMarker() {
        StarHttpMethod.getApiService()?.getCornerMarker(
            SPCache.readValue("access_token", "")
        )
            ?.compose(RxUtils.smartApplySchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<CornerMarkerResponseModel>() {

                override fun handleSuccess(model: CornerMarkerResponseModel) {
                    if (model.status == 200) {
                        // Counts above 9 use the shape_ridius_bcg_corner background and counts 1
                        // to 9 use ic_shape_ridius. For example, 12 shows "12" on the former and 5
                        // shows "5" on the latter; 0 or less clears the badge.
                        if (model.data > 0) {
                            if (model.data > 9) {
                                if (model.data > 99) {
                                    cornerBadge?.setBadgeNumber(model.data)
                                } else
                                    cornerBadge?.setBadgeNumber(model.data)
                                cornerBadge?.setBadgeBackground(
                                    UiUtils.getDrawable(
                                        this@MainActivity,
                                        R.drawable.shape_ridius_bcg_corner
                                    )
                                )
                            } else {
                                cornerBadge?.setBadgeNumber(model.data)
                                cornerBadge?.setBadgeBackground(
                                    UiUtils.getDrawable(
                                        this@MainActivity,
                                        R.drawable.ic_shape_ridius
                                    )
                                )
                            }
                        } else cornerBadge?.setBadgeNumber(0)

                    }
                }

                override fun handleFailure(errorMsg: String) {
                }

            })
    }

    /**
     * Covers the screen with a popup, then after 1300 ms routes to /main/CommodityProjectActivity
     * with subjectId. The popup is dismissed only from the callback override onArrival.
     */
    private fun showLoadingPopup(context: Context) {
        // Inflated without a parent because the popup window supplies the container.
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.dialog_shades_loading, null)
        val mPopupWindow = PopupWindow(
            contentView,
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        // Focusable so the popup takes touch and key input; with clipping disabled, the full-size
        // window may extend past the screen bounds.
        mPopupWindow.isFocusable = true
        mPopupWindow.isClippingEnabled = false
        mPopupWindow.setBackgroundDrawable(ColorDrawable())
        //设置是否允许在外点击使其消失，false的意思为：不允许
        mPopupWindow.isOutsideTouchable = false
        mPopupWindow.showAtLocation(findViewById<View>(R.id.viewpager), Gravity.TOP, 0, 0)
        // After the delay, the route receives getSubjectId() as specialSubjectId, which may be
        // null.
        RxUtils.timer(1300, TimeUnit.MILLISECONDS)
            .subscribe(object : DefaultObserver<Long>() {
                override fun onNext(t: Long) {
                    ARouter.getInstance().build("/main/CommodityProjectActivity")
                        .withString("specialSubjectId", getSubjectId())
                        .navigation(this@MainActivity, object : NavCallback() {
                            override fun onArrival(postcard: Postcard?) {
                                mPopupWindow.dismiss()
                            }
                        })
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

            })
    }

    /**
     * 购买星昳卡对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isHideBuyStarCardDialog(dialogShowModel: DialogShowModel) {
        // Stores the event's flag in hideBuyStarCardDialog, the same field initView sets from
        // config and cache.
        hideBuyStarCardDialog = dialogShowModel.isHideBuyStarCardDialog
    }

    /**
     * 每日签到领取盲流卡对话框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun isStarMonthCardDialog(starMonthCardDialogModel: StarMonthCardDialogModel) {
        // While this flag is true, showCardBagDialog shows nothing.
        starMonthCardDialogShown = starMonthCardDialogModel.isStarMonthCardDialog
    }

    /**
     * The product, information and mine ids map straight to pages 1, 2 and 3; the home tab has the
     * two cases below.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.item_home -> {
                // Tapping home while already on it in back-to-top mode scrolls the home list to
                // the top and posts a refresh event; without that mode, the tap does nothing.
                if (findViewById<NoAnimationViewPager>(R.id.viewpager).currentItem == 0) {
                    if (homeItemCheck != null && homeItemCheck!!.isCheck) {
                        homeFragment?.recyclerView?.scrollToPosition(0)
                        EventBus.getDefault()
                            .post(SwitchHomeFragmentRefreshModel(true, 0, "", "MainActivity"))
                    }
                } else {
                    // Returning from another page re-posts the check state with isReset false, so
                    // checkHomeItem plays the show animation again and restores the back-to-top
                    // icon that was reset on leaving.
                    if (homeItemCheck != null && homeItemCheck!!.isCheck) EventBus.getDefault()
                        .post(HomeBottomItemCheckModel(homeItemCheck!!.isCheck, false))

                    findViewById<NoAnimationViewPager>(R.id.viewpager).currentItem = 0
                }
            }
            R.id.item_mine -> findViewById<NoAnimationViewPager>(R.id.viewpager).currentItem = 3
            R.id.item_information -> findViewById<NoAnimationViewPager>(R.id.viewpager).currentItem =
                2
            R.id.item_product -> findViewById<NoAnimationViewPager>(R.id.viewpager).currentItem = 1
        }
    }

    override fun onViewClick(viewId: Int) {
    }

    /**
     * BackHandlerHelper gets the press first; the double-press exit applies only when it returns
     * false.
     */
    override fun onBackPressed() {
        if (!BackHandlerHelper.onBackPressed(this)) {
            if (!exitPending) {
                exitPending = true
                showToast("您确定要退出吗？", 6)
                // Clears exitPending after two seconds, so the second press must come within that
                // window.
                RxUtils.timerWithLifecycle(
                    this,
                    2,
                    TimeUnit.SECONDS
                )
                    .subscribe(object : DefaultObserver<Long>() {
                        override fun onNext(t: Long) {
                            exitPending = false
                        }

                        override fun onComplete() {
                        }

                        override fun onError(e: Throwable) {
                        }
                    })
            } else {
                // The activity does not finish itself here; it sends a local broadcast with this
                // action for its receivers to act on.
                LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.android.star.exit"))
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    /**
     * Marks the new tab selected and the previous one unselected. When moving to any page other
     * than home, it posts a reset event carrying the current isCheck, so the home tab's icons snap
     * back to their resting state.
     */
    override fun onPageSelected(position: Int) {
        if (selectedPosition != position) {
            homeItems[position].isSelected = true
            if (selectedPosition != -1) {
                if (position != 0 && homeItemCheck != null) {
                    EventBus.getDefault()
                        .post(HomeBottomItemCheckModel(homeItemCheck!!.isCheck, true))
                }
                homeItems[selectedPosition].isSelected = false
            }
            selectedPosition = position
        }

        // Product and information pages get a white status bar with alpha 70; home and mine keep
        // the translucent bar.
        if (position == 1 || position == 2)
            StatusBarCompat.setStatusBarColor(this, UiUtils.getColor(this, android.R.color.white), 70)
        else
            StatusBarCompat.translucentStatusBar(this)
    }

    /**
     * Pages are added in a fixed order that sets their indices: 0 home, 1 product, 2 news, 3 mine.
     */
    private fun setupViewPager(viewPager: ViewPager) {
        val adapter = MainViewPagerAdapter(supportFragmentManager)
        // The home fragment is kept so onClick can scroll its recyclerView.
        homeFragment = NewHomeFragment.newInstance()
        homeFragment?.let { adapter.addFragment(it) }
        adapter.addFragment(
            ProductFragment.newInstance(
                UiUtils.getString2(
                    this,
                    R.string.main_product
                )
            )
        )
        adapter.addFragment(NewsFragment.newInstance())
        adapter.addFragment(
            MineFragment.newInstance(
                UiUtils.getString2(
                    this,
                    R.string.main_mine
                )
            )
        )
        // A limit equal to the page count keeps every page's fragment alive while switching tabs.
        viewPager.offscreenPageLimit = adapter.count
        viewPager.adapter = adapter
        // Page changes reach this activity through onPageSelected.
        viewPager.addOnPageChangeListener(this)
    }

    /**
     * Swaps the home tab's icon between img_home and img_back_top. isReset snaps both icons back
     * without animation; otherwise isCheck picks which animation runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun checkHomeItem(homeBottomItemCheckModel: HomeBottomItemCheckModel) {
        homeItemCheck = homeBottomItemCheckModel
        if (homeBottomItemCheckModel.isReset) {
            // Cancelling an animator set still calls its end listeners, so the visibility values
            // are set after the cancels to override them.
            if (showAnimator != null && showAnimator!!.isRunning) showAnimator!!.cancel()
            if (hideAnimator != null && hideAnimator!!.isRunning) hideAnimator!!.cancel()
            findViewById<ImageView>(R.id.img_home).y = 0F
            findViewById<ImageView>(R.id.img_back_top).y = 100F
            findViewById<ImageView>(R.id.img_home).visibility =
                View.VISIBLE
            findViewById<ImageView>(R.id.img_back_top).visibility =
                View.INVISIBLE
            findViewById<TextView>(R.id.tv_home).text = getString(R.string.main_home)
        } else {
            // img_home moves up 100 px while img_back_top rises from 100 px to 0; the back-to-top
            // icon is made visible at the start and the home icon is hidden at the end.
            if (homeBottomItemCheckModel.isCheck) {
                val showHomeItemAnimator =
                    ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_home),
                        "translationY", 0F, -100F)
                val showTopItemAnimator =
                    ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.img_back_top),
                        "translationY",
                        100F, 0F
                    )
                // The opposite animation is cancelled so the two never drive the same views at
                // once.
                if (hideAnimator != null && hideAnimator!!.isRunning) hideAnimator!!.cancel()
                showAnimator = AnimatorSet()
                showAnimator?.interpolator = LinearInterpolator()
                showAnimator?.duration =
                    UiUtils.getInteger2(this, R.integer.medium_duration).toLong()
                showAnimator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        findViewById<ImageView>(R.id.img_back_top).visibility =
                            View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<ImageView>(R.id.img_home).visibility =
                            View.INVISIBLE
                    }

                })
                showAnimator?.playTogether(showHomeItemAnimator, showTopItemAnimator)
                showAnimator?.start()
            } else {
                // The reverse movement: img_home is shown at the start and img_back_top is hidden
                // at the end.
                val showItemAnimator = ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.img_home),
                    "translationY", -100F, 0F)
                val showTopItemAnimator =
                    ObjectAnimator.ofFloat(
                        findViewById<ImageView>(R.id.img_back_top),
                        "translationY",
                        0F, 100F
                    )
                if (showAnimator != null && showAnimator!!.isRunning) showAnimator!!.cancel()
                hideAnimator = AnimatorSet()
                hideAnimator?.interpolator = LinearInterpolator()
                hideAnimator?.duration =
                    UiUtils.getInteger2(this, R.integer.medium_duration).toLong()
                hideAnimator?.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        findViewById<ImageView>(R.id.img_home).visibility =
                            View.VISIBLE
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        findViewById<ImageView>(R.id.img_back_top).visibility =
                            View.INVISIBLE
                    }

                })
                hideAnimator?.playTogether(showItemAnimator, showTopItemAnimator)
                hideAnimator?.start()
            }
            // In both animated cases the label follows isCheck.
            findViewById<TextView>(R.id.tv_home).text =
                if (homeBottomItemCheckModel.isCheck) "返回顶部" else getString(R.string.main_home)
        }
    }

    /**
     * Read by showLoadingPopup as the specialSubjectId route extra.
     */
    fun getSubjectId(): String? {
        return subjectId
    }

    /**
     * Called from fetchCardGiving; showCardGivingDialog checks it for null.
     */
    fun setPendingNotice(notice: String?) {
        this.pendingNotice = notice
    }

    /**
     * The initializer runs at construction, before initView fills the list in page order, even
     * though the property is declared last.
     */
    private val homeItems: ArrayList<View> = arrayListOf()

}
