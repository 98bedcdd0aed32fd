/*
 * Shows a special-subject product page that loads the subject named by specialSubjectId and then
 * the products of each of its sections. It renders them in a two-column grid: section headers,
 * products, a footer item holding all sections, and past topics. The first request stores the
 * subject in commodityProjectModel, which buildItemList reads later. Each section's products go
 * into a shared list slot matching that section's index. The header tabs and the grid follow each
 * other: tapping a tab scrolls to that section's header, and when a scroll settles the tab is set
 * from the first visible item. loadData runs again each time UserInfoViewModel publishes a user
 * with a token.
 */
package com.android.star.activity.main

import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.activity.main.adapter.CommodityProjectProductAdapter
import com.android.star.base.BaseActivity
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel
import com.android.star.jetpack.live.custom.UserInfoViewModel
import com.android.star.model.base.NewBaseResponseModel
import com.android.star.model.base.SwitchMainViewPagerModel
import com.android.star.model.home.CommodityProjectItemBean
import com.android.star.model.home.CommodityProjectResponseModel
import com.android.star.model.mine.UserResponseModel
import com.android.star.model.product.ProductDetailResponseModel
import com.android.star.utils.DialogUtils
import com.android.star.utils.SPCache
import com.android.star.utils.UiUtils
import com.android.star.utils.network.BaseSmartSubscriber
import com.android.star.utils.network.RxUtils
import com.android.star.utils.network.StarHttpMethod
import com.example.hd.startablayout.CommonTabLayout
import com.example.hd.startablayout.listener.OnTabSelectListener
import com.growingio.android.sdk.collection.GrowingIO
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.observers.DefaultObserver
import org.json.JSONObject
import qiu.niorgai.StatusBarCompat

/**
 * 商品专题页面
 */
class CommodityProjectActivity(private val layoutId: Int = R.layout.activity_commodity_project_layout) : BaseActivity() {

    /**
     * Filled from the "specialSubjectId" intent extra by the ARouter injector; while it is null,
     * loadData does nothing.
     */
    @JvmField
    var specialSubjectId: String? = null

    /**
     * Written by the subject request in loadData and read by buildItemList; it stays null if that
     * request fails or returns no data, so nothing is rendered.
     */
    private var commodityProjectModel: CommodityProjectResponseModel? = null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun loadData() {
        specialSubjectId?.let { subjectId ->
            // 获取指定专场商品列表信息（在获取专场信息后再获取商品列表）
            Observable.create(ObservableOnSubscribe<List<List<ProductDetailResponseModel>>> { emitter ->
                val original: MutableList<List<ProductDetailResponseModel>> = ArrayList()

                StarHttpMethod.getApiService()
                        ?.getCommoditySpecial(subjectId)
                        ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<CommodityProjectResponseModel>>() {
                            override fun handleSuccess(t: NewBaseResponseModel<CommodityProjectResponseModel>) {
                                t.data?.apply {
                                    commodityProjectModel = this
                                    original.addAll(content.map { emptyList<ProductDetailResponseModel>() })
                                    // 获取商品数据
                                    content.forEachIndexed { index, it ->
                                        val commodityId = StringBuilder()
                                        // Joins the ids with a trailing comma, so ids [3, 7]
                                        // become "3,7,".
                                        for (id in it.commodityIds) {
                                            commodityId.append(id).append(",")
                                        }

                                        // Each section's products are requested separately with
                                        // the stored access token, which defaults to "" when none
                                        // is saved.
                                        StarHttpMethod.getApiService()
                                                ?.getCommoditiesByIds(SPCache.readValue("access_token", ""), commodityId.toString())
                                                ?.subscribe(object : BaseSmartSubscriber<NewBaseResponseModel<List<ProductDetailResponseModel>>>() {
                                                    override fun handleSuccess(model: NewBaseResponseModel<List<ProductDetailResponseModel>>) {
                                                        // A failed request or a null data field leaves that
                                                        // section's slot as an empty list.
                                                        model.data?.let { data ->
                                                            original[index] = data
                                                        }
                                                    }

                                                    override fun handleFailure(failMsg: String) {
                                                    }

                                                })
                                    }
                                }
                            }

                            override fun handleFailure(failMsg: String) {

                            }
                        })
                // Emits the same list instance that the per-section callbacks write into by index.
                emitter.onNext(original)
            })
                    .compose(RxUtils.smartRecyclerSchedulers(this))
                    .subscribe(object : DefaultObserver<List<List<ProductDetailResponseModel>>>() {

                        override fun onNext(o: List<List<ProductDetailResponseModel>>) {
                            buildItemList(o)
                        }

                        override fun onError(e: Throwable) {
                            // nothing
                        }

                        override fun onComplete() {
                            // nothing
                        }

                        // 生成列表数据源
                        private fun buildItemList(t: List<List<ProductDetailResponseModel>>) {
                            // 所有数据源
                            val all: MutableList<CommodityProjectItemBean<*>> = ArrayList()

                            // Works on the stored subject, not on the emitted list; t only
                            // supplies the products by section index.
                            commodityProjectModel?.apply {
                                setTitleText(title)

                                // 专场页PV
                                GrowingIO.getInstance().track("activityPageView", JSONObject().apply {
                                    put("activityName_var", title)
                                })

                                // 专场tab列表数据
                                findViewById<CommonTabLayout>(R.id.hot_select_commonTabLayout).setTabData(ArrayList(content))

                                // Each section adds a type-0 header tagged with its index, then
                                // its products with no index; onTabSelect counts type-0 items to
                                // match them to tabs.
                                content.takeIf { it.isNotEmpty() }?.forEachIndexed { index, it ->
                                    all.add(CommodityProjectItemBean(it, 0, 2, index))
                                    // getOrNull guards against t being shorter than content; an
                                    // empty section adds only its header.
                                    t.getOrNull(index)?.takeIf { data ->
                                        data.isNotEmpty()
                                    }?.forEach { product ->
                                        all.add(CommodityProjectItemBean(product, 1, 1))
                                    }
                                }

                                // Type-4 item carrying the whole section list; it is added even
                                // when there are no sections.
                                all.add(CommodityProjectItemBean(content, 4, 2))
                                // The past-specials title is added whenever previousTopic is
                                // non-null, even if that list is empty; the title and the past
                                // topics are tagged -1 so the scroll listener maps them to the
                                // last tab.
                                if (previousTopic != null) {
                                    all.add(CommodityProjectItemBean(getString(R.string.Past_specials), 2, 2, -1))
                                }
                                previousTopic?.forEach {
                                    all.add(CommodityProjectItemBean(it, 3, 2, -1))
                                }

                                // 添加渲染数据
                                val adapter = CommodityProjectProductAdapter(content.size, all).apply {
                                    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
                                    bindToRecyclerView(recyclerView)

                                }
                                // Each item reports its own span in the 2-column grid, so two
                                // products can share a row while the other items declare their own
                                // width.
                                adapter.setSpanSizeLookup { _, position ->
                                    adapter.data[position].spanSize
                                }

                                // 头部专场tab点击切换专场项
                                findViewById<CommonTabLayout>(R.id.hot_select_commonTabLayout).setOnTabSelectListener(object : OnTabSelectListener {
                                    override fun onTabSelect(position: Int) {
                                        // Counts type-0 headers in adapter order; tab 1 selects
                                        // the second header, which is then scrolled to the top
                                        // with offset 0.
                                        var index = -1
                                        loop@ for (item in adapter.data) {
                                            if (item.type == 0) {
                                                index++
                                                if (index == position) {
                                                    val manager = findViewById<RecyclerView>(R.id.recyclerView).layoutManager as GridLayoutManager
                                                    manager.scrollToPositionWithOffset(adapter.data.indexOf(item), 0)
                                                    break@loop
                                                }
                                            }
                                        }
                                    }

                                    override fun onTabReselect(position: Int) {

                                    }
                                })
                            }
                        }
                    })
        }

    }

    override fun initView(bundle: Bundle?) {
        StatusBarCompat.translucentStatusBar(this)
        // With the status bar translucent, the toolbar is padded down by the status bar's height
        // so its content sits below it.
        toolbar?.setPadding(0, UiUtils.getStatusBarHeight(this), 0, 0)
        // The activity itself is the click listener; onViewClick treats this button as share.
        findViewById<ImageButton>(R.id.img_btn_custom_title).setOnClickListener(this)

        // 初始化商品列表
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {

            // Runs only when the scroll state changes, not on every scrolled pixel.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recyclerView.adapter?.apply {
                    val first = ((recyclerView.layoutManager) as GridLayoutManager).findFirstVisibleItemPosition()
                    // Reads the first visible item to decide which tab to highlight.
                    val item = (this as CommodityProjectProductAdapter).getItem(first) as CommodityProjectItemBean<*>?
                    item?.apply {
                        // Products carry no index and are skipped here, so the tab keeps its last
                        // value while products are at the top.
                        currentPosition?.let { position ->
                            val current = if (position != -1) {
                                position
                            } else {
                                // -1 marks the past-topics part; with 4 tabs it selects tab 3.
                                findViewById<CommonTabLayout>(R.id.hot_select_commonTabLayout).tabCount - 1
                            }
                            findViewById<CommonTabLayout>(R.id.hot_select_commonTabLayout).currentTab = current
                        }
                    }
                }
            }
        })

        // 注册订阅通知
        UserInfoViewModel.userInfo.observe(this, androidx.lifecycle.Observer<UserResponseModel> {
            // Each user update that carries a token reloads the whole page.
            if (it != null && it.token != null) {
                loadData()
            }
        })
    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            R.id.img_btn_custom_title -> {// 分享
                // With subject id "12" and a stored user id of 5, this gives specialShareUrl +
                // "12?shareuserid=5"; the user id defaults to 0.
                val shareUrl = ConstantsH5Url.specialShareUrl + specialSubjectId + "?shareuserid=" + SPCache.readValue("user_id", 0)
                // The share title is the toolbar text that buildItemList set from the subject
                // title.
                DialogUtils.showShareDialog(
                        this,
                        shareUrl,
                        findViewById<TextView>(R.id.tv_custom_title).text.toString(),
                        getString(R.string.wonderful_life),
                        null
                )
            }
            else -> {
            }
        }
    }

    override fun onBackPressed() {
        val intent = intent
        // A non-empty "MessageCenter" extra means the page was opened from the message center;
        // otherwise back just finishes.
        val tab = intent.extras?.getString("MessageCenter")
        if (tab.isNullOrEmpty()) {
            finish()
        } else {
            // 通知主页切换页面
            SwitchMainViewPagerViewModel.switchMainViewPager.value = SwitchMainViewPagerModel(0)
            // 判断是否有 MainActivity 界面，有则退出 否则 通过 ARouter 跳转
            if (UiUtils.isActivityInStack(MainActivity::class.java)) {
                super.onBackPressed()
            } else {
                ARouter.getInstance().build("/main/MainActivity").navigation()
            }
        }
    }
}
