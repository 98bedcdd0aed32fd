/*
 * Provides a data-binding base activity. onCreate inflates the subclass layout through
 * DataBindingUtil, starts Umeng push, injects ARouter fields, registers with EventBus, calls
 * initView, creates the loading dialog and finally calls initData. It also offers a debounced
 * click path to onViewClick, a cached view lookup, toolbar wiring, a guarded
 * LoadingDialogFragment, Glide memory trimming, and hiding the soft keyboard on taps outside a
 * focused EditText. Umeng analytics pause and resume, and EventBus unregistering, follow the
 * lifecycle, and a connected network event reruns initData.
 */
package com.android.star.base

import android.content.Context
import android.os.Bundle
import android.os.IBinder
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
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

abstract class StarBaseActivity<T : ViewDataBinding> : RxAppCompatActivity(), View.OnClickListener, BaseView {

    private val tag = javaClass.simpleName
    /**
     * 防抖
     */
    private var antiShake = AntiShake()
    /**
     * 是否需要隐藏软键盘
     */
    private var keyboardHideEnabled = true
    /**
     * 是否需要加载动画
     */
    private var loadingEnabled = true
    /**
     * 是否显示返回按钮
     */
    private var backButtonVisible = true
    /**
     * 加载弹窗
     */
    private var loadingDialog: LoadingDialogFragment? = null

    /**
     * Set once in onCreate and read-only from outside; it is null before onCreate runs.
     */
    var binding: T? = null
        private set
    /**
     * View缓存
     */
    private var viewCache: HashMap<Int, View?>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //获取ViewDataBinding
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        // With this activity as lifecycleOwner, LiveData bound in the layout updates only while
        // the activity is active.
        binding?.lifecycleOwner = this
        //PushAgent消息推送
        PushAgent.getInstance(this).onAppStart()
        //ARouter注入
        ARouter.getInstance().inject(this)
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        //初始化View
        initView(savedInstanceState)
        //弹窗
        createLoadingDialog()
        // Runs last, after the loading dialog exists, so a showLoading call from initData can
        // display it. Before createLoadingDialog, showLoading would return early.
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 初始化数据
     */
    protected abstract fun initData()

    /**
     * 初始化View
     *
     * @param savedInstanceState savedInstanceState
     */
    protected abstract fun initView(savedInstanceState: Bundle?)
    /**
     * 获取LayoutId
     *
     * @return LayoutId
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * View的点击
     *
     * @param viewId viewId
     */
    abstract fun onViewClick(viewId: Int)

    /**
     * 查找view
     *
     * @param id  viewId
     */
    open fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A null result is stored but treated as a miss, so absent ids are searched again on each
        // call.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 链接Toolbar
     *
     * @param view 包含Toolbar的View
     */
    fun initToolbarView(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_custom_title)
        if (tvTitle != null) {
            tvTitle.text = title
        }
        // The toolbar comes from the given view. The action bar's own up arrow and title are
        // switched off, and tv_custom_title shows the activity title instead.
        setSupportActionBar(view.findViewById(R.id.toolbar))
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
        if (supportActionBar != null) {
            supportActionBar?.setDisplayShowTitleEnabled(false)
        }
        val backButton = view.findViewById<ImageButton>(R.id.img_btn_back)
        if (backButton != null) {
            backButton.visibility = if (backButtonVisible) View.VISIBLE else View.GONE
            if (backButton.visibility == View.VISIBLE) {
                backButton.setOnClickListener { onBackPressed() }
            }
        }
    }

    /**
     * 创建加载动画
     */
    private fun createLoadingDialog() {
        if (loadingEnabled) {
            // With loadingEnabled false, the dialog stays null and showLoading and hideLoading do
            // nothing.
            loadingDialog = LoadingDialogFragment()
        }
    }

    /**
     * 拓展吐丝方法
     *
     * @param message  文字内容
     * @param duration 时长
     */
    fun showToast(message: String, duration: Int) {
        SmartToastUtils.showToast(this, message, duration)
    }

    /**
     * 拓展吐丝方法
     *
     * @param message 文字内容
     */
    fun showToast(message: String) {
        SmartToastUtils.showToast(this, message)
    }

    /**
     * item 点击事件
     *
     * @param item item
     * @return boo
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Home triggers onBackPressed, but the call still falls through to super, and super's
        // result is returned.
        return super.onOptionsItemSelected(item)
    }

    /**
     * 显示加载
     */
    override fun showLoading() {
        // Returns early when there is no dialog, when it is already added, or while it is being
        // removed, so an added dialog is not shown again under the tag loading.
        if (loadingDialog == null || loadingDialog?.isAdded!! || loadingDialog?.isRemoving!!) {
            return
        }
        loadingDialog?.show(supportFragmentManager, "loading")
    }

    /**
     * 隐藏加载
     */
    override fun hideLoading() {
        // Dismisses only an added dialog that is not already being removed, so calling this
        // without a prior show does nothing.
        if (loadingDialog != null && loadingDialog!!.isAdded && !loadingDialog!!.isRemoving) {
            loadingDialog?.dismiss()
        }
    }


    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // TRIM_MEMORY_UI_HIDDEN means this app's UI has left the screen, so Glide's memory cache
        // is cleared in full before the level-based trim.
        if (level == android.content.ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory()
        }
        Glide.get(this).onTrimMemory(level)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Glide.get(this).onLowMemory()
    }

    /**
     * [分发事件][Activity.dispatchTouchEvent]
     * 点击EditText外部区域时隐藏软键盘
     *
     * @param ev ev
     * @return 返回bool
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            // Checked only on ACTION_DOWN. A null focus or a null window token skips hiding.
            if (isTouchOutsideEditText(view, ev)) {
                hideKeyboard(view?.windowToken)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // Example: an EditText at window position (100, 200) sized 300x50 spans x 100–400 and
            // y 200–250. A tap at (150, 260) falls below it, so this returns true. Edges count as
            // outside, and a focus that is not an EditText returns false.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    private fun hideKeyboard(token: IBinder?) {
        if (token != null) {
            val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * 点击事件，默认带了View防抖
     *
     * @param v v
     */
    override fun onClick(v: View) {
        // Clicks that antiShake.isRapidCall() flags as rapid never reach onViewClick.
        if (!antiShake.isRapidCall()) {
            onViewClick(v.id)
        }
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        // Hides the loading dialog when the activity pauses, so it is not left showing over the
        // next screen.
        hideLoading()
    }


    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * 网络状态变更
     *
     * @param netStatus 状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setViewByNetStatus(netStatus: NetworkStatusModel) {
        // Ignored once the activity is finishing or destroyed. Otherwise every connected event
        // reruns initData in full.
        if (!isFinishing && !isDestroyed) {
            if (netStatus.isConnected) {
                initData()
            }
        }
    }

}
