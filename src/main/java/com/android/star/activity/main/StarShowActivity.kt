/*
 * Shows community posts in a two-column staggered list with an optional image banner on top.
 * Pull-to-refresh loads page 0, rebuilds the adapter and banner, and load-more appends later
 * pages. Both paths share one request map and the page counter. Tapping the add button requires
 * login, opens the image picker and forwards the chosen images to the publishing screen. Two
 * EventBus handlers react to other screens, one triggering a full refresh and one patching the
 * browse count of the post last opened.
 */
package com.android.star.activity.main

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.base.BaseRecyclerActivity
import com.android.star.fragment.main.adapter.StarShowAdapter
import com.android.star.model.base.SwitchStarShowModel
import com.android.star.model.base.SwitchStarShowPlusRefreshModel
import com.android.star.model.home.StarShowDataResponseModelPlus
import com.android.star.picture.PictureSelector
import com.android.star.picture.PictureSelectorActivity
import com.android.star.picture.config.PictureMimeType
import com.android.star.picture.entity.LocalMedia
import com.android.star.picture.tools.DoubleUtils
import com.android.star.utils.LoginStatusUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.image.BannerGlideBaseImageLoader
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.youth.banner.Banner
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_star_show_plus.iv_add_star_show
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class StarShowActivity @JvmOverloads constructor(private val layoutId: Int = R.layout.activity_star_show_plus) : BaseRecyclerActivity() {
    private var selectedMedia: List<LocalMedia>? = null

    private var adapter: StarShowAdapter? = null
    private var contentList: List<StarShowDataResponseModelPlus.DataBean.ContentBean>? = null
    /**
     * Index of the last tapped post. The browse-count event handler uses it to find which item to
     * update.
     */
    private var position: Int = 0

    /**
     * Reused by refresh and load-more; only pageNo is set in this class.
     */
    private val requestParams = HashMap<String, Any>()

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initAdapter() {
        iv_add_star_show.setOnClickListener(this)
    }

    /**
     * Loads through an automatic refresh of the refresh layout rather than a direct request.
     * Nothing happens while refreshLayout is null.
     */
    override fun loadData() {
        if (null != refreshLayout)
            refreshLayout?.autoRefresh()
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            // The picker opens only for a logged-in user; the logged-out callback does nothing
            // here.
            R.id.iv_add_star_show -> LoginStatusUtils.requireLogin(object : LoginStatusUtils.loginListener {
                override fun onLoggedIn() {
                    launchPicker()
                }

                override fun onLoggedOut() {

                }
            })
            else -> {
            }
        }
    }

    /**
     * Sets up the picker for 1 to 9 images, in four columns, with 160x160 thumbnails and no
     * camera, crop, compression or GIFs. It then starts PictureSelectorActivity directly with
     * request code 188, which onActivityResult must match.
     */
    private fun launchPicker() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_QQ_style)
                .maxSelectNum(9)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .enableCrop(false)
                .compress(false)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .minimumCompressSize(100)
        // Guards against a quick double tap opening the picker twice.
        if (!DoubleUtils.isFastDoubleClick()) {
            startActivityForResult(Intent(this, PictureSelectorActivity::class.java), 188)
            overridePendingTransition(R.anim.a5, 0)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 图片选择结果回调
            when (requestCode) {
                188 -> {
                    selectedMedia = PictureSelector.obtainMultipleResult(data)
                    // Logs each chosen file path under an empty tag.
                    for (media in selectedMedia!!) {
                        Log.e("", media.path)
                    }
                    // The picks go on to the publishing screen, which reads them from "selectList".
                    ARouter.getInstance().build("/main/AddStarShowActivity")
                            .withParcelableArrayList("selectList", ArrayList(selectedMedia!!))
                            .navigation()
                    return
                }
            }
        }
    }

    /**
     * Remembers the index for the later browse-count update, and opens the post detail with that
     * item's communityId and status. Nothing happens before the first page has loaded.
     */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        this.position = position
        contentList?.run {
            ARouter.getInstance().build("/main/StarShowDetailActivity")
                    .withInt("communityId", contentList!![position].communityId)
                    .withString("status", contentList!![position].status)
                    .navigation()
        }

    }

    /**
     * The page number is advanced before the request. handleFailure rolls it back so a retry asks
     * for the same page: from page 2 the request sends pageNo 3, and a failure returns it to 2.
     * The page > 0 check keeps it from going below zero.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        page += 1
        requestParams["pageNo"] = page
        val observable: Observable<StarShowDataResponseModelPlus>? = StarHttpMethod.getApiService()?.getCommunityPostList(SPCache.readValue("access_token", "") as String?, requestParams)
        observable?.run {
            observable.compose(RxUtils.smartRecyclerSchedulers(this@StarShowActivity))?.subscribe(object : BaseSmartSubscriber<StarShowDataResponseModelPlus>() {
                override fun handleSuccess(t: StarShowDataResponseModelPlus) {
                    // Items are appended only when the response has a content list and the adapter
                    // already exists.
                    if (null != t.data) {
                        t.data?.run {
                            val dataList: List<StarShowDataResponseModelPlus.DataBean.ContentBean>? = this.content
                            adapter?.run {
                                if (null != adapter && dataList != null) {
                                    adapter!!.addData(dataList)
                                }
                            }
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {
                    if (page > 0) page -= 1
                }
            })
        }
    }

    /**
     * Main-thread EventBus handler that reloads from page 0 when the event asks for it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshView(switchStarShowModel: SwitchStarShowModel) {
        if (switchStarShowModel.isRefresh && null != refreshLayout)
            refreshLayout?.run {
                this.autoRefresh()
            }
    }

    /**
     * Page 0 is requested. handleSuccess applies the result only while page is still 0, so a
     * response that arrives after load-more has advanced the page is dropped.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        page = 0
        requestParams["pageNo"] = page
        val observable: Observable<StarShowDataResponseModelPlus>? = StarHttpMethod.getApiService()?.getCommunityPostList(SPCache.readValue("access_token", "") as String?, requestParams)
        observable?.run {
            observable.compose(RxUtils.smartRecyclerSchedulers(this@StarShowActivity))?.subscribe(object : BaseSmartSubscriber<StarShowDataResponseModelPlus>() {
                override fun handleSuccess(t: StarShowDataResponseModelPlus) {
                    if (page == 0) {
                        t.data?.run {
                            // The banner is sized to 190dp and filled only when the response has
                            // banner entries.
                            if (!t.data?.shufflingFigureUrl.isNullOrEmpty()) {
                                val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UiUtils.dp2px(this@StarShowActivity, 190f))
                                findViewById<Banner>(R.id.banner).layoutParams = params
                                val mRecommendDeviceIcon = ArrayList<String>()
                                mRecommendDeviceIcon.clear()
                                t.data?.run {
                                    this.shufflingFigureUrl.run {
                                        // Entries with a null imgUrl are skipped, so banner
                                        // positions can differ from indices in shufflingFigureUrl.
                                        this?.forEachIndexed { index, shufflingFigureUrlBean ->
                                            shufflingFigureUrlBean.imgUrl?.run {
                                                mRecommendDeviceIcon.add(this)
                                            }
                                        }
                                    }
                                }
                                findViewById<Banner>(R.id.banner).setIndicatorGravity(Gravity.CENTER)
                                findViewById<Banner>(R.id.banner).setImages(mRecommendDeviceIcon)
                                        .setImageLoader(BannerGlideBaseImageLoader())
                                        .start()
                            }
                            contentList = t.data?.content
                            contentList.run {
                                // Each refresh builds a new adapter on the fresh list and binds it
                                // to the RecyclerView. This replaces every previously loaded page
                                // and resets the item click listener.
                                adapter = StarShowAdapter(R.layout.item_star_show_card, this)
                                adapter?.run {
                                    adapter!!.setHasStableIds(true)
                                    adapter!!.bindToRecyclerView(recyclerView)
                                    adapter!!.setOnItemClickListener(this@StarShowActivity)
                                    if (page != 0) {
                                        adapter!!.addData(contentList!!)
                                    }
                                }
                            }
                        }
                    }
                }

                override fun handleFailure(failMsg: String) {}
            })
        }
    }

    /**
     * Writes the browse count from the event into the item at the stored position. It passes the
     * count as the notifyItemChanged payload so the row can be partly rebound. This needs a
     * non-null adapter and a position within its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshView(switchStarShowPlusRefreshModel: SwitchStarShowPlusRefreshModel) {
        if (switchStarShowPlusRefreshModel.isRefresh) {
            (adapter!!.data[position] as StarShowDataResponseModelPlus.DataBean.ContentBean).browseNumber = switchStarShowPlusRefreshModel.browseNumber
            adapter!!.notifyItemChanged(position, switchStarShowPlusRefreshModel.browseNumber)
        }

    }

    /**
     * Despite its name, returns the layout manager: a two-column vertical staggered grid that
     * reports both scroll directions as disabled.
     */
    override fun initLoadingDialog(): RecyclerView.LayoutManager {
        return object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            public override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
    }
}
