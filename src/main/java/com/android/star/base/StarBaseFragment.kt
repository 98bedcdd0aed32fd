/*
 * Base fragment that inflates a data-binding layout, sets up an optional toolbar back button, and
 * calls loadData lazily once the view exists and the fragment is visible. onCreateView sets
 * isViewPrepare, setUserVisibleHint and onHiddenChanged set hasLoadData, and tryLoadData runs
 * loadData only when both are true, then clears both unless setIsCached(true) was called. The
 * fragment registers on the default EventBus in onViewCreated and unregisters in onDestroy, so
 * connected-network events can trigger reloads. Clicks pass a rapid-call check before reaching
 * onViewClicked, and views found by id are cached until the view is destroyed.
 */
package com.android.star.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.android.star.R
import com.android.star.model.base.NetworkStatusModel
import com.android.star.utils.AntiShake
import com.android.star.utils.BackHandlerHelper
import com.bumptech.glide.Glide
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import com.trello.rxlifecycle2.components.support.RxFragment
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Describe:Fragment基類
 * 加載了DataBinding
 */
abstract class StarBaseFragment<T : ViewDataBinding> : RxFragment(), View.OnClickListener,
    BaseView, BackHandlerHelper.FragmentBackHandler {
    /**
     * Describe:當前Fragment綁定的activity
     */
    protected var baseActivity: BaseActivity? = null
        private set
    private var mTitleView: TextView? = null
    private var mToolbar: Toolbar? = null
    private var mbackbtn: ImageButton? = null
    private var isViewPrepare = false
    private var hasLoadData = false
    /**
     * When true, tryLoadData keeps both flags set after loading, so each later visible or shown
     * change loads again; when false, a load clears isViewPrepare, and only onCreateView sets it
     * back, so further lazy loads wait for a new view.
     */
    private var mIsCached = false
    private var mBinding: T? = null
    /**
     * Created on first use in getViewById and emptied in onDestroyView; a stored null counts as a
     * miss.
     */
    private var mViewCache: HashMap<Int, View?>? = null
    private val TAG = javaClass.simpleName
    /**
     * Describe:标题中的返回按钮是否可见
     */
    private var SHOW_BACK_BUTTON = true
    /**
     * onClick drops a click whenever isRapidCall reports true.
     */
    private val mAntiShake = AntiShake()
    /**
     * initToolbar only configures the toolbar while this is true; this class never sets it to
     * false.
     */
    private var isHide = true

    /**
     * Must be called before the first load to take effect, since the flags are reset right after
     * loadData.
     */
    fun setIsCached(isCached: Boolean) {
        mIsCached = isCached
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        // Layouts without these ids leave the fields null, and initToolbar then skips the toolbar
        // setup.
        mTitleView = mBinding?.root?.findViewById(R.id.expand_t)
        mToolbar = mBinding?.root?.findViewById(R.id.expand_m)
        mbackbtn = mBinding?.root?.findViewById(R.id.back_button)
        isViewPrepare = true
        return mBinding?.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        baseActivity = context as BaseActivity?
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initToolbar()
        initViews(view)
        // Covers visibility arriving before the view: e.g. setUserVisibleHint(true) runs first
        // with isViewPrepare false, so nothing loads; here both flags are true and loadData runs.
        tryLoadData()
        //在必要的时候注册EventBus否则不用注册
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this)
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            hasLoadData = true
            tryLoadData()
        } else {
            hasLoadData = false
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            hasLoadData = false
        } else {
            hasLoadData = true
            tryLoadData()
        }
    }

    /**
     * Example with caching off: hint true, then view created, gives loadData once and both flags
     * false; hiding and showing again sets only hasLoadData, so no second load.
     */
    private fun tryLoadData() {
        if (isViewPrepare && hasLoadData) {
            loadData()
            if (!mIsCached) {
                isViewPrepare = false
                hasLoadData = false
            }
        }
    }

    /**
     * Events keep arriving after onDestroyView until this point, which is why setViewByNetStatus
     * checks view for null.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (org.greenrobot.eventbus.EventBus.getDefault()
                .isRegistered(this)
        ) {
            org.greenrobot.eventbus.EventBus.getDefault()
                .unregister(this)
        }
    }

    private fun initToolbar() {
        val toolbar = mToolbar
        if (isHide) {
            if (toolbar != null) {
                // The fragment's toolbar becomes the host's action bar; home-as-up and title are
                // turned off so the layout's own back button and title view are used instead.
                baseActivity?.setSupportActionBar(toolbar)

                baseActivity?.supportActionBar?.let { actionBar ->
                    actionBar.setDisplayHomeAsUpEnabled(false)
                    actionBar.setDisplayShowTitleEnabled(false)

                    // 左侧返回按钮
                    mbackbtn?.let {
                        it.visibility = if (!SHOW_BACK_BUTTON)
                            View.GONE
                        else
                            View.VISIBLE
                        // The listener is attached only when the button is shown.
                        if (it.visibility == View.VISIBLE) {
                            it.setOnClickListener(object : View.OnClickListener {
                                @Instrumented
                                override fun onClick(v: View?) {VdsAgent.onClick(this,v)
                                    // The Boolean result from BackHandlerHelper is ignored here.
                                    onBackPressed()
                                }
                            })
                        }

                    }
                }

            }
        }
    }

    /**
     * Loading calls go to the host activity and do nothing before onAttach.
     */
    override fun showLoading() {
        baseActivity?.showLoading()
    }

    override fun hideLoading() {
        baseActivity?.hideLoading()
    }
    override fun onLowMemory() {
        super.onLowMemory()
        baseActivity?.let { Glide.get(it).onLowMemory() }
    }


    /**
     * Returns BackHandlerHelper's answer for this fragment.
     */
    override fun onBackPressed(): Boolean {
        return BackHandlerHelper.onBackPressed(this)
    }

    @Instrumented
    override fun onClick(v: View) {VdsAgent.onClick(this,v)
        if (mAntiShake.isRapidCall()) {
            return
        }
        onViewClicked(v.id)
    }

    protected abstract fun onViewClicked(viewId: Int)

    override fun onPause() {
        super.onPause()
        // Hides any loading indicator so it does not stay up while the fragment is paused.
        hideLoading()
    }

    /**
     * Describe:初始化变量和UI
     * <p>
     * 一些View的初始化和变量的赋初值放在这里
     *
     * @param view 当前Fragment所绑定的View
     */
    protected abstract fun initViews(view: View)

    /**
     * Describe:获取资源文件布局
     * <p>
     *      这个抽象方法必须由子类实现，不然报错
     *
     * @return layout的ID
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 寻找View
     *
     * @param viewId 根据id寻找对应的view
     * @return 找到的view
     */
    open fun getViewById(viewId: Int): View? {
        if (mViewCache == null) {
            mViewCache = HashMap()
        }
        var view = mViewCache!![viewId]
        // A null entry is looked up again each call, so a view missing once can still be found
        // later.
        if (view == null) {
            // Returns null without caching when the fragment has no view yet.
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(viewId)
            mViewCache!![viewId] = view
        }
        return view
    }

    /**
     * Describe:加载数据
     * <p>
     *      View已经加载完毕，在这里进行网络请求加载数据
     */
    protected abstract fun loadData()

    /**
     * Describe:Clear the view cache
     * <p>
     *      清除view缓存
     */
    open fun clearViewCache() {
        mViewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing stops the cache from returning views of a destroyed hierarchy after the view is
        // recreated.
        clearViewCache()
    }
    // RECEIVE YOUR EVENTS HERE
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun setViewByNetStatus(netStatus: NetworkStatusModel) {

        // Reloads on every connected event while the view exists and userVisibleHint is true,
        // ignoring the lazy-load flags, so the same data can load more than once.
        if(view != null&&userVisibleHint&&netStatus.isConnected){
            loadData()
        }
    }

}
