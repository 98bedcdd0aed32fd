/*
 * Supplies the shared behaviour of the app's screens, and subclasses fill it in through
 * getLayoutId, initView, loadData and onViewClick. onCreate runs a fixed sequence: push start,
 * ARouter injection, layout inflation, toolbar view lookup, EventBus registration, initView,
 * toolbar setup, loading-dialog creation and finally loadData. EventBus stays registered until
 * onDestroy. While it is, a connected-network event calls loadData again. Clicks pass through
 * AntiShake before they reach onViewClick, and a touch outside the focused EditText hides the soft
 * keyboard.
 */
package com.android.star.base

import android.os.Bundle
import android.os.IBinder
import android.text.TextUtils
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.base.NetworkStatusModel
import com.android.star.utils.AntiShake
import com.android.star.utils.SmartToastUtils
import com.android.star.widget.LoadingDialogFragment
import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseActivity : RxAppCompatActivity(), View.OnClickListener, BaseView {

    /**
     * Looked up by R.id.toolbar in onCreate, so it stays null when the layout has no such view;
     * subclasses can read it but not replace it.
     */
    protected var toolbar: Toolbar? = null
        private set
    private var titleView: TextView? = null
    private var backButton: ImageButton? = null
    protected var rightButton: ImageButton? = null
        private set
    protected val logTag: String = javaClass.simpleName
    private var loadingDialog: LoadingDialogFragment? = null
    /**
     * Created on first use by findViewCached and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null
    /**
     * Shared by every click routed through onClick, so a second click arriving too soon after any
     * earlier one is dropped.
     */
    private val antiShake = AntiShake()
    /**
     * Read in onCreate only after initView returns, so a subclass must clear it before or inside
     * initView to skip setupToolbar.
     */
    protected var toolbarEnabled = true
    /**
     * When false, createLoadingDialog makes no dialog and showLoading and hideLoading do nothing.
     */
    private var loadingEnabled = true
    private var backButtonVisible = true

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * setContentView has to run before the findViewById calls. The views are found before initView
     * so subclasses can use them. The toolbar is set up after initView so a title set there is
     * kept. The dialog is created before loadData so loadData can call showLoading.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        PushAgent.getInstance(this).onAppStart()
        //ARouter注入
        ARouter.getInstance().inject(this)
        setContentView(getLayoutId())

        toolbar = findViewById(R.id.toolbar)
        titleView = findViewById(R.id.toolbar_title)
        backButton = findViewById(R.id.back_button)
        rightButton = findViewById(R.id.right_button)
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // this instance is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initView(savedInstanceState)
        if (toolbar != null && toolbarEnabled) {
            setupToolbar(toolbar!!)
        }
        createLoadingDialog()
        loadData()
    }

    protected abstract fun loadData()

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    protected abstract fun initView(savedInstanceState: Bundle?)

    /**
     * The activity title is copied into titleView only when titleView is still empty, so text set
     * earlier through setTitleText wins. The built-in title and home arrow are turned off in
     * favour of the layout's own back button.
     */
    fun setupToolbar(toolbar: Toolbar) {
        if (titleView != null) {
            if (TextUtils.isEmpty(titleView?.text)) {
                if (!TextUtils.isEmpty(title)) {
                    titleView?.text = title
                }
            }
        }
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(false)
            setDisplayShowTitleEnabled(false)
            backButton?.run {
                visibility = if (backButtonVisible) View.VISIBLE else View.GONE
                // A hidden back button gets no listener.
                if (visibility == View.VISIBLE) {
                    setOnClickListener {
                        onBackPressed()
                    }
                }
            }
        }
    }

    private fun createLoadingDialog() {
        if (loadingEnabled) {
            loadingDialog = LoadingDialogFragment()
        }
    }

    fun showToast(msg: String, duration: Int) {
        SmartToastUtils.showToast(this, msg, duration)
    }

    fun showShortToast(msg: String) {
        SmartToastUtils.showToast(this, msg)
    }

    fun setTitleText(title: String) {
        titleView?.text = title
    }

    /**
     * The home item triggers onBackPressed, and the item is still passed to the superclass
     * afterwards.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showLoading() {
        // Checking isAdded and isRemoving keeps the same fragment from being shown a second time
        // while it is already attached or still being taken down.
        if (loadingDialog != null && !loadingDialog!!.isAdded && !loadingDialog!!.isRemoving) {
            loadingDialog?.run {
                show(supportFragmentManager, "loading")
            }
        }
    }

    override fun hideLoading() {
        // dismiss is only called on a dialog that is attached and not already leaving.
        if (loadingDialog != null && loadingDialog!!.isAdded && !loadingDialog!!.isRemoving) {
            loadingDialog?.run {
                dismiss()
            }
        }
    }

    public override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // 清理缓存
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).onTrimMemory(level)
    }

    public override fun onLowMemory() {
        super.onLowMemory()
        // 清理缓存
        Glide.get(this).onLowMemory()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The check runs only on ACTION_DOWN, and the event is always dispatched afterwards, so
        // the touch still reaches its target.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.run {
                if (isOutsideEditText(currentFocus, ev)) {
                    hideKeyboard(windowToken)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only a focused EditText can report true. Example: at window position (100, 200) with size
     * 300×50 the bounds are x 100–400 and y 200–250; a touch at (50, 220) is outside and returns
     * true. The comparisons are strict, so a touch exactly on an edge also counts as outside.
     */
    private fun isOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val coords = intArrayOf(0, 0)
            v.getLocationInWindow(coords)
            val left = coords[0]
            val top = coords[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        } else {
            return false
        }
    }

    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager)
            // HIDE_NOT_ALWAYS leaves a keyboard that was opened with SHOW_FORCED on screen.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A subclass sets this activity as a view's click listener, and its onViewClick then receives
     * only the id of the clicked view.
     */
    override fun onClick(v: View) {
        if (!antiShake.isRapidCall()) {
            onViewClick(v.id)
        }
    }

    protected abstract fun onViewClick(id: Int)

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        // Closes any loading dialog as the screen loses the foreground.
        hideLoading()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * Delivered on the main thread. The reload is skipped for an activity that is finishing or
     * destroyed, and a disconnected status does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setViewByNetStatus(netStatus: NetworkStatusModel) {
        if (!isFinishing && !isDestroyed) {
            if (netStatus.isConnected) {
                loadData()
            }
        }

    }

    /**
     * A lookup that returns null is stored as null and looked up again on the next call, so views
     * added later can still be found.
     */
    open fun findViewCached(resId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![resId]
        if (view == null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }
}
