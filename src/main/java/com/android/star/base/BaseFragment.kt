/*
 * Provides a shared base for fragments hosted in a BaseActivity. It inflates the layout the
 * subclass names, binds the toolbar and back button, and passes loading and click handling through
 * to the host and the subclass. Data loading is deferred through tryLazyLoad. That method calls
 * lazyLoad only once onCreateView has set viewCreated and setUserVisibleHint or onHiddenChanged
 * has set visibleToUser. The fragment registers with EventBus once its view exists and unregisters
 * when the view or the fragment is destroyed.
 */
package com.android.star.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import com.android.star.R
import com.android.star.model.base.NetworkStatusModel
import com.android.star.utils.AntiShake
import com.android.star.utils.BackHandlerHelper
import com.bumptech.glide.Glide
import com.trello.rxlifecycle2.components.support.RxFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class BaseFragment : RxFragment(), View.OnClickListener, BaseView, BackHandlerHelper.FragmentBackHandler {

    private val tag = javaClass.simpleName
    /**
     * 防抖
     */
    private var antiShake = AntiShake()

    private var hostActivity: BaseActivity? = null

    private var titleView: TextView? = null
    private var toolbar: Toolbar? = null
    private var backButton: ImageButton? = null

    // 标志位，View已经初始化完成。
    private var viewCreated = false
    // 是否对用户可见
    private var visibleToUser = false

    /**
     * When false, each lazy load clears viewCreated and visibleToUser, so lazyLoad runs again only
     * after both are set anew. When true, the flags stay set and every later visibility callback
     * reloads.
     */
    private var keepLoaded = false

    /**
     * View缓存
     */
    private var viewCache: HashMap<Int, View?>? = null

    private var toolbarEnabled = true
    private var backButtonVisible = true

    protected val baseActivity: BaseActivity?
        get() = hostActivity

    /**
     * 切换Fragment时是否保持加载数据后的状态，默认false
     *
     * @param keepLoaded 参数值
     */
    fun setKeepLoaded(keepLoaded: Boolean) {
        this.keepLoaded = keepLoaded
    }

    fun setToolbarEnabled(toolbarEnabled: Boolean) {
        this.toolbarEnabled = toolbarEnabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(getLayoutId(), container, false)
        titleView = view.findViewById(R.id.tv_custom_title)
        toolbar = view.findViewById(R.id.toolbar)
        backButton = view.findViewById(R.id.ib_back)
        viewCreated = true
        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException unless the host is a BaseActivity.
        hostActivity = context as BaseActivity
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initView(view)
        // Loads here only if a visibility callback already set visibleToUser; otherwise the load
        // waits for that callback.
        tryLazyLoad()
        // The isRegistered check stops a recreated view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this as Any)
        }
    }

    /**
     * 切换Fragment时 判断用户
     *
     * @param isVisibleToUser
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            this.visibleToUser = true
            tryLazyLoad()
        } else {
            this.visibleToUser = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            this.visibleToUser = false
        } else {
            this.visibleToUser = true
            tryLazyLoad()
        }
    }

    private fun tryLazyLoad() {
        // Example: with keepLoaded false, the view is created, then setUserVisibleHint(true) runs
        // lazyLoad once and resets both flags. A later setUserVisibleHint(true) alone finds
        // viewCreated false and loads nothing.
        if (viewCreated && visibleToUser) {
            lazyLoad()
            if (!keepLoaded) {
                viewCreated = false
                visibleToUser = false
            }
        }
    }

    /**
     * 初始化View
     *
     * @param view View
     */
    protected abstract fun initView(view: View)
    /**
     * 获取LayoutId
     *
     * @return LayoutId
     */
    @LayoutRes
    protected abstract fun getLayoutId(): Int

    /**
     * 懒加载：加载数据
     */
    protected abstract fun lazyLoad()

    /**
     * 查找View
     *
     * @param id Id
     * @return View
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A cached null looks the same as a missing entry, so ids absent from the layout are
        // searched again on every call. getView() is null before onCreateView and after
        // onDestroyView.
        var view: View? = viewCache!![id]
        if (view == null) {
            view = getView()?.findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    /**
     * 清除缓存的View
     */
    open fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
        // Unregistering here as well as in onDestroy covers a fragment whose view is destroyed
        // while the fragment is kept. The check in onDestroy then skips a second unregister.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 初始化Toolbar
     */
    private fun initToolbar() {
        if (toolbarEnabled && toolbar != null) {
            hostActivity?.setSupportActionBar(toolbar)
            val actionBar = hostActivity?.supportActionBar
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false)
                actionBar.setDisplayShowTitleEnabled(false)
                if (backButton != null) {
                    // The back button gets a click listener only when it is shown, and it routes
                    // clicks to onBackPressed.
                    backButton!!.visibility = if (backButtonVisible) View.VISIBLE else View.GONE
                    if (backButton!!.visibility == View.VISIBLE) {
                        backButton!!.setOnClickListener { onBackPressed() }
                    }
                }

            }
        }
    }

    override fun showLoading() {
        hostActivity?.showLoading()
    }

    override fun hideLoading() {
        hostActivity?.hideLoading()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        if (hostActivity != null) {
            Glide.get(hostActivity!!).onLowMemory()
        }
    }

    /**
     * 拦截back监听
     *
     * @return true为拦截
     */
    override fun onBackPressed(): Boolean {
        return BackHandlerHelper.onBackPressed(this)
    }

    /**
     * 点击事件，默认带了View防抖
     *
     * @param v v
     */
    override fun onClick(v: View) {
        // Clicks that antiShake.isRapidCall() reports as rapid never reach onViewClick.
        if (!antiShake.isRapidCall()) {
            onViewClick(v.id)
        }
    }

    protected abstract fun onViewClick(id: Int)

    override fun onPause() {
        super.onPause()
        hideLoading()
    }

    /**
     * 网络状态变更
     *
     * @param netStatus 状态
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setViewByNetStatus(netStatus: NetworkStatusModel) {
        // Checks userVisibleHint rather than visibleToUser, because tryLazyLoad may already have
        // cleared visibleToUser after the first load.
        if (userVisibleHint && netStatus.isConnected) {
            lazyLoad()
        }
    }
}
