/*
 * Renders the home feed with the Tangram engine inside the base fragment's RecyclerView, and hands
 * refresh and load-more to HomeViewModel. initContentViews sets up image loading and the cell
 * types, builds and binds the engine, and creates the view model. Until it has done so, onRefresh
 * does nothing. Two LiveData observers, one for user info and one for user pages, call onRefresh
 * again, but only once the list already holds items. A scroll listener measures the scrolled
 * distance from cached item heights and posts a HomeBottomItemCheckModel on EventBus when that
 * distance crosses one of two thresholds.
 */
package com.android.star.fragment.main

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.base.StarBaseRecyclerFragment
import com.android.star.databinding.NewFragmentHomeRefreshRecyclerviewLayoutBinding
import com.android.star.jetpack.factory.CustomViewModelFactory
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.jetpack.live.home.HomeViewModel
import com.android.star.jetpack.live.home.MineUserPagesViewModel
import com.android.star.model.home.HomeBottomItemCheckModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.android.star.utils.support.HomeClickSupport
import com.android.star.widget.home_item.HomeBannerView
import com.android.star.widget.home_item.HomeBrandView
import com.android.star.widget.home_item.HomeBuyCommendView
import com.android.star.widget.home_item.HomeLineView
import com.android.star.widget.home_item.HomeProductDetailView
import com.android.star.widget.home_item.HomeProductView
import com.android.star.widget.home_item.HomeShopView
import com.android.star.widget.home_item.HomeStarPlayItemView
import com.android.star.widget.home_item.HomeStarShowView
import com.android.star.widget.home_item.HomeTitleView
import com.android.star.widget.home_item.HomeTopBannerView
import com.android.star.widget.home_item.HomeVipTitleView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.tmall.wireless.tangram.TangramBuilder
import com.tmall.wireless.tangram.TangramEngine
import com.tmall.wireless.tangram.util.IInnerImageSetter
import org.greenrobot.eventbus.EventBus

/**
 * The layout id defaults to the refresh-plus-RecyclerView layout, and getLayoutId returns whatever
 * was passed in.
 */
class NewHomeFragment(private val layoutId: Int = R.layout.new_fragment_home_refresh_recyclerview_layout)
    : StarBaseRecyclerFragment<NewFragmentHomeRefreshRecyclerviewLayoutBinding>() {
    override fun getLayoutId(): Int = layoutId
    /**
     * A scratch total that only measureScrollDistance uses; it is reset to 0 before each return.
     */
    private var scrollDistance = 0
    /**
     * Set once an OPENED card has been seen; from then on the userPages observer skips all of its
     * work.
     */
    private var hasOpenedCard = false
    /**
     * Latch that makes each scroll event post once per crossing instead of on every scroll
     * callback.
     */
    private var scrolledFar = false
    private var tangramBuilder: TangramBuilder.InnerBuilder? = null
    private var tangramEngine: TangramEngine? = null
    private var homeViewModel: HomeViewModel? = null
    /**
     * Heights keyed by adapter position, recorded only for positions that have been first visible;
     * any position never recorded reads as 0.
     */
    private val itemHeights = SparseIntArray()

    companion object {
        // Uses an empty arguments bundle and the default layout id.
        fun newInstance(): NewHomeFragment {
            val args = Bundle()
            val fragment = NewHomeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The item-count guard leaves the first load to loadData, so this observer only reloads a list
     * that is already filled.
     */
    private val userObserver = Observer<UserResponseModel> {
        //用户信息更新后刷新首页数据
        if (recyclerView?.layoutManager != null && recyclerView?.layoutManager?.itemCount!! > 0
                && refreshLayout != null) {
            // Refreshes only once refreshLayout exists and the layout manager passes the itemCount
            // check.
            onRefresh(refreshLayout!!)
        }
    }

    /**
     * Starts a refresh through the refresh layout when the base class asks for data.
     */
    override fun loadData() {
        refreshLayout?.autoRefresh()
    }

    override fun initContentViews(view: View) {
        UserInfoViewModel.userInfo.observe(this, userObserver)
        setRefreshListener()

        // Everything below needs the activity; without one, the engine and view model stay null
        // and refreshes are ignored.
        activity?.let {
            TangramBuilder.init(it, object : IInnerImageSetter {
                override fun <IMAGE : ImageView?> doLoadImageUrl(imageView: IMAGE, url: String?) {
                    if (url != null) {
                        try {
                            ImageLoader.loadResourceImage(it, url.toInt(), imageView as ImageView)
                        } catch (e: Exception) {
                            ImageLoader.loadImage(it, url, imageView as ImageView)
                        }
                    }
                }
            }, ImageView::class.java)

            // Each registered name maps a cell type in the layout data to the view class that
            // renders it.
            tangramBuilder = TangramBuilder.newInnerBuilder(it)
            tangramBuilder?.run {
                registerCell("banner_img", HomeBannerView::class.java)
                registerCell("banner", HomeTopBannerView::class.java)
                registerCell("star_play", HomeStarPlayItemView::class.java)
                registerCell("title", HomeTitleView::class.java)
                registerCell("vip_title", HomeVipTitleView::class.java)
                registerCell("product", HomeProductView::class.java)
                registerCell("line", HomeLineView::class.java)
                registerCell("star_show", HomeStarShowView::class.java)
                registerCell("buy_commend", HomeBuyCommendView::class.java)
                registerCell("brand", HomeBrandView::class.java)
                registerCell("product_detail", HomeProductDetailView::class.java)
                registerCell("shop", HomeShopView::class.java)

                tangramEngine = build()

                tangramEngine?.run {
                    enableAutoLoadMore(true)
                    addSimpleClickSupport(HomeClickSupport())
                    // recyclerView must already exist here; the !! throws if the base class has
                    // not created it.
                    bindView(recyclerView!!)

                    // Created inside the engine block, so it stays null whenever the engine was
                    // not built, and onRefresh then does nothing.
                    homeViewModel = ViewModelProviders.of(this@NewHomeFragment,
                            CustomViewModelFactory.getInstance()).get(HomeViewModel::class.java)
                }
            }

            //用户数据更新以后需要立刻刷新接口数据
            MineUserPagesViewModel.userPages.observe(this, Observer {
                // Pulls the used period cards out of the user pages response; a missing level
                // anywhere yields null and nothing happens.
                val usedCardList = it?.data?.userPeriodCardPurchaseList?.usedCardList
                if (usedCardList != null && usedCardList.isNotEmpty() && !hasOpenedCard) {
                    for (item in usedCardList) {
                        // The loop does not stop at the first match, so each OPENED entry sets the
                        // flag and may trigger its own refresh.
                        if (item.status == "OPENED") {
                            hasOpenedCard = true
                            // TextUtils.equals accepts null, so a card with a null type also saves
                            // the flag.
                            if (!TextUtils.equals(item.type, "UNLIMITED")) {
                                SPCache.saveValue("isOpenUserPeriodCard", 1)
                            }
                            if (recyclerView?.layoutManager != null && recyclerView?.layoutManager?.itemCount!! > 0 && refreshLayout != null) {
                                onRefresh(refreshLayout!!)
                            }
                        }
                    }
                }
            })
        }
    }

    override fun onViewClicked(position: Int) {

    }

    private fun setRefreshListener() {
        // Keeps up to 200 off-screen item views cached instead of rebinding them on scroll.
        recyclerView?.run itemViewCacheSize@{
            this.setItemViewCacheSize(200)
        }

        recyclerView?.run {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                }

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // Forwards every scroll to the engine so it can track scrolling; auto
                    // load-more was enabled on it above.
                    tangramEngine?.onScrolled()

                    //测量RecyclerView的滑动距离
                    if (!scrolledFar && measureScrollDistance(recyclerView) > 3 * UiUtils.height) {
                        // With UiUtils.height = 2000, passing 6000 px posts
                        // HomeBottomItemCheckModel(true, false) once.
                        scrolledFar = true
                        EventBus.getDefault().post(HomeBottomItemCheckModel(true, false))
                    }
                    // Scrolling back to 2000 px or less posts (false, false) and re-arms the
                    // latch; between 2000 and 6000 no event fires.
                    if (scrolledFar && (measureScrollDistance(recyclerView) < UiUtils.height
                            || measureScrollDistance(recyclerView) == UiUtils.height)) {
                        scrolledFar = false
                        EventBus.getDefault().post(HomeBottomItemCheckModel(false, false))
                    }
                }
            })
        }
    }

    /**
     * Adds the cached heights of all positions above the first visible one and subtracts that
     * item's top. E.g. heights 500 and 300, with item 2 at top -100, give 500 + 300 + 100 = 900.
     * Returns 0 when the first visible position has no view.
     */
    fun measureScrollDistance(recyclerView: RecyclerView): Int {
        val manager = recyclerView.layoutManager as LinearLayoutManager
        val firstPosition = manager.findFirstVisibleItemPosition()
        val firstVisiableChildView = manager.findViewByPosition(firstPosition) ?: return 0
        val itemHeight = firstVisiableChildView.height
        // Both branches store the current first item's height, so the cache grows as items reach
        // the top.
        if (itemHeights.size() == 0) {
            itemHeights.put(firstPosition, itemHeight)
        } else {
            itemHeights.put(firstPosition, itemHeight)
        }
        val scrolledY = firstVisiableChildView.top
        var i = 0
        while (i < firstPosition) {
            scrollDistance += itemHeights.get(i)
            i++
        }

        scrollDistance -= scrolledY
        val distance = scrollDistance

        // Cleared so the next call starts summing from zero.
        scrollDistance = 0

        return distance
    }

    /**
     * Passes this fragment and the engine to the view model; does nothing until initContentViews
     * has built both.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        if (tangramEngine != null && homeViewModel != null) {
            homeViewModel?.onRefresh(this, tangramEngine!!)
        }
    }

    /**
     * Calls the view model, then closes the header or footer at once, without waiting for any
     * result.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        homeViewModel?.switchToHomeTab()
        refreshLayout.closeHeaderOrFooter()
    }

    /**
     * Returns no layout manager, leaving the RecyclerView's layout to the Tangram engine bound in
     * initContentViews.
     */
    override fun createLayoutManager(): RecyclerView.LayoutManager? {
        return null
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {}

    /**
     * Releases the engine together with the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        tangramEngine?.destroy()
    }
}
