/*
 * Turns BaseFragment into a list screen. initView finds the recycler and the SmartRefreshLayout by
 * fixed ids, registers this fragment for refresh and load-more callbacks, and installs the layout
 * manager from createLayoutManager. It then hands the inflated view to initContentView.
 * hideLoading ends both refresh and load-more animations instead of using the host's indicator.
 */
package com.android.star.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 基础RecyclerView界面
 */
abstract class BaseRecyclerFragment : BaseFragment(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * RecyclerView
     */
    var recyclerView: RecyclerView? = null
        private set
    /**
     * RefreshLayout
     */
    var refreshLayout: SmartRefreshLayout? = null
        private set
    /**
     * 页数
     */
    protected var page: Int = 0

    /**
     * Missing ids leave the fields null, and the listener and layout manager steps then do
     * nothing.
     */
    override fun initView(view: View) {
        recyclerView = view.findViewById(R.id.recycler)
        refreshLayout = view.findViewById(R.id.smartRefreshLayout)
        setRefreshListener()
        initLayoutManager()
        initContentView(view)
    }

    /**
     * 初始化Fragment
     *
     * @param fragmentView fragmentView
     */
    protected abstract fun initContentView(fragmentView: View)

    /**
     * 设置[RecyclerView]的[LayoutManager]
     */
    protected abstract fun createLayoutManager(): RecyclerView.LayoutManager

    /**
     * 设置refreshLayout监听
     */
    private fun setRefreshListener() {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    private fun initLayoutManager() {
        recyclerView?.layoutManager = createLayoutManager()
    }

    override fun hideLoading() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /**
     * A no-op, so BaseFragment's pause handling and shared callers never raise the host's loading
     * dialog here.
     */
    override fun showLoading() {
    }
}
