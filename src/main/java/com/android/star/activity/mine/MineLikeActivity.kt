/*
 * Shows the user's liked products in a two-column grid, fetched with the stored access token. When
 * the liked list comes back empty, it hides that grid, shows the empty view, and fills a second
 * grid that does not scroll with random recommendations. loadData wires the empty-view button and
 * starts the first fetch. Each successful fetch binds a new adapter rather than appending, and
 * load-more stays off. A refresh event runs a new refresh only after the login check reports the
 * user as logged in.
 */
package com.android.star.activity.mine

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseRecyclerActivity
import com.android.star.fragment.product.adapter.ProductAdapter
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.model.base.SwitchLikeViewRefreshModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.product.ProductResponseModel
import com.android.star.model.product.RandomCommodityResponseModel
import com.android.star.widget.decoration.GridSpacingItemDecoration
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout

import kotlinx.android.synthetic.main.activity_toolbar_refresh_layout.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * me  like
 */
class MineLikeActivity(private val layoutId: Int = R.layout.activity_toolbar_refresh_layout) :
    BaseRecyclerActivity() {
    /**
     * The default layout must provide the synthetic views this class reads (btn_empty,
     * like_empty_view, recyclerViewadd, img_status), so any other layout passed in needs the same
     * ids.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun loadData() {
        btn_empty.setOnClickListener(this)
        // Calls onRefresh directly so the list loads on open. If refreshLayout is null, nothing
        // loads here.
        refreshLayout?.let { onRefresh(it) }
    }

    override fun onViewClick(i: Int) {
        when (i) {
            R.id.btn_empty -> {
                // Opens the main screen, then sets the shared value to index 1 so that screen
                // switches its pager to that page.
                ARouter.getInstance().build("/main/MainActivity").navigation()
                SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(1)
            }
        }
    }

    /**
     * Left empty because initAdapter turns load-more off; the whole list arrives in one request.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        // The token is read at each refresh. If getApiService returns null, the safe calls skip
        // the whole request and nothing changes on screen.
        StarHttpMethod.getApiService()?.getUserCollectionCommodities(SPCache.readValue("access_token", ""))
            ?.compose(RxUtils.newSmartRecyclerSchedulers(this))
            ?.subscribe(object : BaseSmartSubscriber<ArrayList<ProductResponseModel.CommodityListBean>>() {
                override fun handleSuccess(t: ArrayList<ProductResponseModel.CommodityListBean>) {
                    // A new adapter is bound on every success, replacing the previous one, so a
                    // refresh fully replaces the list.
                    val productAdapter = ProductAdapter(R.layout.item_product_layout, t)
                    productAdapter.bindToRecyclerView(recyclerView)
                    productAdapter.disableLoadMoreIfNotFullPage()
                    productAdapter.setOnItemClickListener(this@MineLikeActivity)
                    if (t.isEmpty()) {
                        // No liked products: show random recommendations instead
                        StarHttpMethod.getApiService()?.randomCommodityList(
                            SPCache.readValue("access_token", "")
                        )?.compose(
                            RxUtils.newSmartApplySchedulers(
                                this@MineLikeActivity
                            )
                        )?.subscribe(
                            object : BaseSmartSubscriber<RandomCommodityResponseModel>() {
                                override fun handleSuccess(t: RandomCommodityResponseModel) {
                                    recyclerView?.visibility = View.GONE
                                    like_empty_view?.visibility = View.VISIBLE
                                    // Nested scrolling is off and the layout manager refuses
                                    // vertical scrolling, so this grid does not scroll on its own.
                                    recyclerViewadd.isNestedScrollingEnabled = false
                                    recyclerViewadd.layoutManager =
                                        object : GridLayoutManager(this@MineLikeActivity, 2) {
                                            override fun canScrollVertically(): Boolean {
                                                //禁止滑动
                                                return false
                                            }
                                        }
                                    // The count check keeps repeated empty refreshes from stacking
                                    // another spacing decoration on this grid each time.
                                    if (recyclerViewadd.itemDecorationCount == 0) recyclerViewadd.addItemDecoration(
                                        GridSpacingItemDecoration(
                                            2,
                                            UiUtils.getDimensionPixelSize2(
                                                this@MineLikeActivity,
                                                R.dimen.custom_padding_half
                                            ), false
                                        )
                                    );
                                    val productAdapter =
                                        ProductAdapter(
                                            R.layout.item_product_layout,
                                            t.list
                                        )
                                    productAdapter.bindToRecyclerView(recyclerViewadd)
                                    productAdapter.disableLoadMoreIfNotFullPage()
                                    // Unlike onItemClick, this route passes only the id and no
                                    // from_where extra.
                                    productAdapter.setOnItemClickListener { adapter, _, i ->
                                        val homeBean =
                                            adapter.data[i] as ProductResponseModel.CommodityListBean
                                        ARouter.getInstance().build(
                                            "/product/NewProductDetailActivity"
                                        )
                                            .withString("id", homeBean.id).navigation()
                                    }
                                    // The icon is selected only when the stored flag equals 1; the
                                    // default of 0 leaves it unselected when nothing is stored.
                                    img_status.isSelected = SPCache.readValue("isOpenUserPeriodCard", 0) == 1
                                }

                                // Failures are ignored, so the grid and empty view keep whatever
                                // state they already had.
                                override fun handleFailure(failMsg: String) {
                                }
                            }
                        )
                    } else {
                        // Reverses the empty branch so a non-empty result after an empty one shows
                        // the grid again.
                        recyclerView?.visibility = View.VISIBLE
                        like_empty_view?.visibility = View.GONE
                    }
                }

                // A failed fetch leaves the current adapter and visibility unchanged.
                override fun handleFailure(failMsg: String) {
                }

            })
    }

    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        // Despite its name, this supplies the main list's layout manager. Its two columns match
        // the span of 2 given to the spacing decoration in initAdapter.
        return GridLayoutManager(this, 2)
    }

    override fun initAdapter() {
        val string = getString(R.string.main_like)
        setTitleText(string)
        refreshLayout?.setEnableLoadMore(false)
        // Added only here, once during setup, because refreshes rebuild the adapter but reuse the
        // same RecyclerView. Spacing is the half custom padding dimension.
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                2,
                UiUtils.getDimensionPixelSize2(this, R.dimen.custom_padding_half),
                false
            )
        )
        recyclerView?.setHasFixedSize(true)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
        // The cast assumes every item in the adapter is a CommodityListBean; both adapters in this
        // class are built from such lists.
        val homeBean = adapter.data[i] as ProductResponseModel.CommodityListBean
        ARouter.getInstance().build("/product/NewProductDetailActivity")
            .withString("id", homeBean.id)
            .withString("from_where", "LikeFragment").navigation()
    }

    /**
     * Runs on the main thread because it touches the refresh layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshView(switchLikeViewRefreshModel: SwitchLikeViewRefreshModel) {
        // Events with isRefresh false are ignored. A true event only asks the layout to refresh
        // when the login check calls onLoggedIn; when logged out, nothing happens.
        if (switchLikeViewRefreshModel.isRefresh) {
            refreshLayout?.let {
                LoginStatusUtils.checkLogin(object : LoginStatusUtils.loginListener {
                    override fun onLoggedIn() {
                        refreshLayout?.autoRefresh()
                    }

                    override fun onLoggedOut() {

                    }

                })
            }
        }
    }

}
