/*
 * Base fragment that finds a RecyclerView and SmartRefreshLayout by fixed ids in initViews,
 * registers itself as refresh and load-more listener, installs the subclass's layout manager and
 * then hands off to initContentViews. Because StarBaseFragment calls initViews from onViewCreated
 * before tryLoadData, this setup is done before the first loadData. hideLoading ends both refresh
 * and load-more, and its own view cache replaces the parent's lookup and is emptied in
 * onDestroyView.
 */
package com.android.star.base

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Describe:带有RecyclerView和SmartRefreshLayout的Fragment基类
 */
abstract class StarBaseRecyclerFragment<T : ViewDataBinding> : StarBaseFragment<T>(), BaseQuickAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {
    private var mRecyclerView: RecyclerView? = null

    /**
     * Describe:刷新界面进度条
     */
    private var mRefreshLayout: SmartRefreshLayout? = null

    /**
     * Describe:current page showed at the [RecyclerView]
     */
    private var mPage = 0

    /**
     * Listener and layout manager are set before initContentViews, so a subclass can attach its
     * adapter to a list that already has a layout manager.
     */
    override fun initViews(view: View) {
        mRecyclerView = view.findViewById(R.id.list_rv)
        mRefreshLayout = view.findViewById(R.id.smartRefreshLayout)
        setRefreshListener()
        // Skipped when the layout has no list_rv; a null from createLayoutManager is passed on as
        // is.
        setupLayoutManager()
        initContentViews(view)
    }

    /**
     * Describe:设置刷新监听器
     */
    private fun setRefreshListener() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setOnRefreshLoadMoreListener(this)
        }
    }

    /**
     * Describe:Init the content views
     *
     * @param view the parent view of fragment
     */
    protected abstract fun initContentViews(view: View)

    /**
     * Describe:Create the layout manager for the [mRecyclerView]
     */
    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager?

    val recyclerView: RecyclerView?
        get() = mRecyclerView

    private fun setupLayoutManager() {
        if (mRecyclerView != null) {
            mRecyclerView!!.setLayoutManager(createLayoutManager())
        }
    }

    override fun showLoading() {
    }

    /**
     * The check avoids a crash on layouts without a refresh layout.
     */
    override fun hideLoading() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.finishRefresh()
            mRefreshLayout!!.finishLoadMore()
        }
    }

    val refreshLayout: SmartRefreshLayout?
        get() = mRefreshLayout
    /**
     * Read-only for subclasses; mPage stays 0 as nothing in this class assigns it.
     */
    protected val page: Int
        protected get() = mPage

    /**
     * 缓存已经findView过的View
     */
    private var mViewCache: HashMap<Int, View?>? = null

    /**
     * Uses this class's own map without calling super, so the parent's cache stays empty; a stored
     * null is looked up again.
     */
    override fun getViewById(viewId: Int): View? {
        if (mViewCache == null) { //缓存view的容器
            mViewCache = HashMap()
        }
        var view = mViewCache!![viewId] //现在容器中找
        if (view == null) {
            val rootView = this.view ?: return null
            view = rootView.findViewById<View>(viewId)
            mViewCache!![viewId] = view
        }
        return view
    }

    override fun clearViewCache() {
        mViewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}
