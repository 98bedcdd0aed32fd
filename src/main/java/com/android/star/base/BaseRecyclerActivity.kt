/*
 * Turns BaseActivity into a list screen. initView looks up the recycler and the SmartRefreshLayout
 * by fixed ids, registers this class as the refresh and load-more listener, installs the layout
 * manager from initLoadingDialog, and then lets the subclass build its adapter. The refresh layout
 * serves as the loading indicator, so hideLoading ends both its animations.
 */
package com.android.star.base

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 基础RecyclerView页面
 */
abstract class BaseRecyclerActivity : BaseActivity(), BaseQuickAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    /**
     * RecyclerView
     */
    protected var recyclerView: RecyclerView? = null
        private set
    /**
     * RefreshLayout
     */
    protected var refreshLayout: SmartRefreshLayout? = null
        private set
    /**
     * 页数
     */
    protected var page: Int = 0

    /**
     * If the layout lacks either id, the lookup yields null and the listener and layout manager
     * steps skip silently through the safe calls.
     */
    override fun initView(savedInstanceState: Bundle?) {
        recyclerView = findViewById(R.id.recycler)
        refreshLayout = findViewById(R.id.smartRefreshLayout)
        setRefreshListener()
        setupLayoutManager()
        initAdapter()
    }

    /**
     * 设置[RecyclerView]的[LayoutManager]
     */
    protected abstract fun initLoadingDialog(): RecyclerView.LayoutManager?

    /**
     * 初始化Adapter
     */
    protected abstract fun initAdapter()

    /**
     * 设置refreshLayout监听
     */
    private fun setRefreshListener() {
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    private fun setupLayoutManager() {
        recyclerView?.layoutManager = initLoadingDialog()
    }

    override fun hideLoading() {
        refreshLayout?.finishRefresh()
        refreshLayout?.finishLoadMore()
    }

    /**
     * A no-op, so showLoading calls from shared code add no dialog over the refresh animation.
     */
    override fun showLoading() {
    }
}
