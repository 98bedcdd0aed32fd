/*
 * Base activity for screens built around a RecyclerView and a SmartRefreshLayout found by fixed
 * ids. initView looks both up, registers this activity as the refresh and load-more listener, then
 * has the subclass create its loading dialog. hideLoading ends both refresh and load-more
 * animations, and views found by id are cached in a map for the activity's lifetime.
 */
package com.android.star.base

import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

abstract class StarBaseRecyclerActivity<T : ViewDataBinding> : StarBaseActivity<T>(), BaseQuickAdapter.OnItemClickListener,
    OnRefreshLoadMoreListener {
    private var mRecyclerView: RecyclerView? = null
    private var mRefreshLayout: SmartRefreshLayout? = null
    /**
     * Starts at 0; this class never changes it.
     */
    protected var page = 0
    override fun initView(savedInstanceState: Bundle?) {
        mRecyclerView = findViewById(R.id.list_rv)
        mRefreshLayout = findViewById(R.id.smartRefreshLayout)
        // If the layout has no smartRefreshLayout, no listener is registered.
        setRefreshListener()

        createLoadingDialog()
    }

    protected val refreshLayout: SmartRefreshLayout?
        protected get() = mRefreshLayout

    /**
     * 刷新布局监听
     */
    private fun setRefreshListener() {
        if (mRefreshLayout != null) {
            mRefreshLayout!!.setOnRefreshLoadMoreListener(this)
        }
    }

    override fun showLoading() {
    }

    /**
     * Both are finished because either a refresh or a load-more may be running.
     */
    override fun hideLoading() {
        mRefreshLayout?.finishRefresh()
        mRefreshLayout?.finishLoadMore()
    }

    protected abstract fun createLoadingDialog()
    /**
     * 缓存已经findView过的View
     */
    private var mViewCache: HashMap<Int, View?>? = null

    override fun getCachedView(viewId: Int): View? {
        if (mViewCache == null) { //缓存view的容器
            mViewCache = HashMap()
        }
        var view = mViewCache!![viewId] //现在容器中找
        // A null result is stored but treated as a miss, so findViewById runs again next time.
        if (view == null) {
            view = findViewById(viewId)
            mViewCache!![viewId] = view
        }
        return view
    }

}
