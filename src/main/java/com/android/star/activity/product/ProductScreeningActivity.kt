/*
 * Builds a product filter screen from a shared category index and returns the chosen filters to
 * the caller. The incoming request seeds a draft request. Each ScreenIndexViewModel value becomes
 * a flat row list, and publishScreenModels expands the chosen category's attributes and posts the
 * rows to ScreenModelsViewModel. That value's observer restores earlier selections and rebuilds
 * the grid adapter and the brand fragment, both of which receive the draft. Reset replaces the
 * draft and republishes the index; confirm copies the draft into a new request, posts it on
 * EventBus and closes the screen.
 */
package com.android.star.activity.product

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.android.star.R
import com.android.star.activity.product.adapter.ProductScreeningAdapter
import com.android.star.base.BaseActivity
import com.android.star.base.BaseApplication
import com.android.star.fragment.product.ProductScreeningBannerFragment
import com.android.star.fragment.product.listener.OperationCollectionBannerListener
import com.android.star.jetpack.live.custom.ScreenIndexViewModel
import com.android.star.jetpack.live.custom.ScreenModelsViewModel
import com.android.star.jetpack.live.product.ProductListViewModel
import com.android.star.model.product.AttrInfo
import com.android.star.model.product.CategoryAttr
import com.android.star.model.product.CommodityCategory
import com.android.star.model.product.DefaultCheckBean
import com.android.star.model.product.OnSaveScreenModels
import com.android.star.model.product.ProductRequestModel
import com.android.star.model.product.ProductRequestModelTemporary
import com.android.star.model.product.ProductScreeningItemModel
import com.android.star.model.product.ScreenIndexResponseModel
import com.chad.library.adapter.base.BaseQuickAdapter
import kotlinx.android.synthetic.main.activity_product_screening_layout.*
import org.greenrobot.eventbus.EventBus

/*
* 筛选
* */
class ProductScreeningActivity(private val layoutId: Int = R.layout.activity_product_screening_layout) :
    BaseActivity(), OperationCollectionBannerListener {

    override fun getLayoutId(): Int = layoutId

    /**
     * Annotated for ARouter injection under the key mProductRequestModel. It seeds the draft,
     * drives markSelection, and is replaced by a new model on confirm.
     */
    @JvmField
    @Autowired(name = "mProductRequestModel")
    var requestModel: ProductRequestModel? = null

    /**
     * Created when a published brand list is non-empty and has fewer than nine hot entries; stays
     * null otherwise, and onBackPressed then closes the screen directly.
     */
    private var bannerFragment: ProductScreeningBannerFragment? = null
    private var adapter: ProductScreeningAdapter? = null
    /**
     * Set only by confirm; when it is set, resetFilter leaves the shared screenModels value's
     * isReset flag alone.
     */
    private var confirmed = false
    /**
     * Category treated as implicit when the index offers at most one category; null when there are
     * several or none.
     */
    private var categoryId: Int? = null
    /**
     * Filters the flat rows, then, for a valid index, appends the chosen category's attributes as
     * head rows followed by their options. The result, together with the index, the reset flag and
     * the full category list, is assigned to ScreenModelsViewModel.
     */
    fun publishScreenModels(
        index: Int?,
        isReset: Boolean,
        result: ArrayList<ProductScreeningItemModel>,
        categories: ArrayList<CommodityCategory>
    ) {
        val filters =
            ArrayList(result.filter { (it is AttrInfo && !TextUtils.isEmpty(it.shelveValue)) || (it is AttrInfo && it.categoryId != null) || (it is CategoryAttr && it.attrId == null) })
        // On reset the draft loses its attributes and category before the chosen category id is
        // reapplied below, so a reset with index 0 keeps only that category.
        if (isReset) {
            temporaryRequest.commodityAttrInfoList.takeIf { it.isNotEmpty() }?.clear()
            temporaryRequest.commodityCategoryId = null
        }
        val saveModels = OnSaveScreenModels()
        // A null index, or one past the categories (none at all), publishes only the fixed
        // entries.
        index?.takeIf { it < categories.size }?.let {
            // The chosen category becomes the draft's category, so confirm sends it even when no
            // attribute is picked.
            temporaryRequest.commodityCategoryId = categories[index].categoryId
            for (categoryAttr in categories[index].categoryAttrList) {
                // Each attribute becomes a head row of span 12, which fills one whole row of the
                // 12-column grid.
                categoryAttr.isHead = true; categoryAttr.isSelected =
                false; categoryAttr.canExpandable = false; categoryAttr.hint = null; categoryAttr.type =
                0; categoryAttr.spanSize = 12; categoryAttr.canExpandable =
                true; filters.add(categoryAttr)
                // Every brand option gets its parent's attrId and isBrand and is hidden and
                // deselected. Only hot options (isHot == 1) become grid entries, at span 4, three
                // per row. The whole list is kept as brandList for the brand fragment check.
                if (categoryAttr.isBrand == 1) {
                    saveModels.brandList = categoryAttr.attrInfoList
                    categoryAttr.attrInfoList?.let { list ->
                        var count = 0
                        for (attrInfo in list) {
                            attrInfo.apply {
                                this.attrId = categoryAttr.attrId
                                this.isBrand = categoryAttr.isBrand
                                this.isSelected = false
                                this.isShow = false
                                if (attrInfo.isHot == 1) {
                                    count++
                                    attrInfo.type = 1
                                    attrInfo.spanSize = 4
                                    filters.add(this)
                                }
                            }
                        }
                        // Example: 5 hot brands out of 40 add 5 entries plus this all-brands
                        // entry; 9 or more hot brands add no such entry; an empty list adds
                        // nothing.
                        if (count < 9 && list.isNotEmpty()) {
                            val showAll = getString(R.string.all_brand)
                            val brandAll = AttrInfo(
                                attrId = categoryAttr.attrId,
                                infoName = showAll
                            )
                            filters.add(brandAll)
                        }
                    }
                } else {
                    // Every option of a non-brand attribute is listed at span 3, four per row,
                    // deselected and stamped with its parent's attrId and isBrand.
                    categoryAttr.attrInfoList?.let { list ->
                        for (attrInfo in list) {
                            attrInfo.apply {
                                this.isSelected = false
                                this.isBrand = categoryAttr.isBrand
                                this.attrId = categoryAttr.attrId
                                this.isShow = false
                                this.type = 1
                                this.spanSize = 3
                                filters.add(this)
                            }
                        }
                    }
                }
            }
        }
        saveModels.isReset = isReset
        saveModels.models = filters
        saveModels.index = index
        saveModels.commodityCategoryList = categories
        // setValue notifies an active screenModels observer at once, so the grid is rebuilt from
        // these models.
        ScreenModelsViewModel.screenModels.value = saveModels
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_reset.setOnClickListener(this)
        btn_sure.setOnClickListener(this)
        // 12 spans let rows take span 12 (full width), 4 (three per row) or 3 (four per row)
        // through the adapter's span lookup.
        recyclerView.layoutManager = GridLayoutManager(this, 12)
        initObserver()
    }

    /**
     * Draft edited during the session. Each new adapter and brand fragment receives this
     * reference, and it is copied into requestModel only on confirm.
     */
    private var temporaryRequest = ProductRequestModelTemporary()

    /**
     * Order matters. The draft is seeded first so the first adapter receives it. The shared index
     * is adjusted before observing, so the observer's first delivery already carries the restored
     * index.
     */
    private fun initObserver() {
        requestModel?.let {
            // Seeding from the incoming request makes a reopened screen start from the filters
            // already applied.
            temporaryRequest = ProductRequestModelTemporary(
                it.commodityAttrInfoList,
                it.commodityCategoryId,
                it.freezedQuotaList,
                it.orderCondition,
                it.page,
                it.pageSize,
                it.shelveStatusList,
                it.subjectId,
                it.isCanFilter,
                subjectName = it.subjectName
            )
        }
        requestModel?.let {
            var data = ScreenIndexViewModel.screenIndex.value
            // A request with no attribute, category, quota or shelve filter leaves the shared
            // index value untouched; otherwise that value is republished with the request's index
            // and isReset false.
            if (it.commodityAttrInfoList.isEmpty() && it.commodityCategoryId == null && it.freezedQuotaList.isEmpty() && it.shelveStatusList.isEmpty())
                data = null
            data?.let { request ->
                request.index =
                    it.index ?: if (request.commodityCategoryList.size <= 1) 0 else null
                request.isReset = false
                ScreenIndexViewModel.screenIndex.value = request
            }
        }
        // Each index value rebuilds the rows from scratch. They are a header, a type 2 group of
        // six quota options (freezedQuota 1 to 6, type -1), an optional shelve-status group, a
        // category header, and one row per category, selected when its position equals the index.
        ScreenIndexViewModel.screenIndex.observe(this, Observer<ScreenIndexResponseModel> {
            it?.let {
                val result = ArrayList<ProductScreeningItemModel>()
                result.clear()
                result.add(
                    CategoryAttr(
                        attrName = "按星级"
                    )
                )
                result.add(
                    CategoryAttr(
                        attrName = "按星级",
                        type = 2
                    ).apply {
                        attrInfoList = listOf(
                            AttrInfo(
                                freezedQuota = 1,
                                type = -1,
                                isShow = true
                            ),
                            AttrInfo(
                                freezedQuota = 2,
                                type = -1,
                                isShow = true
                            ),
                            AttrInfo(
                                freezedQuota = 3,
                                type = -1,
                                isShow = true
                            ),
                            AttrInfo(
                                freezedQuota = 4,
                                type = -1,
                                isShow = true
                            ),
                            AttrInfo(
                                freezedQuota = 5,
                                type = -1,
                                isShow = true
                            ),
                            AttrInfo(
                                freezedQuota = 6,
                                type = -1,
                                isShow = true
                            )
                        )
                    }
                )
                // The shelve group appears only when the ROLE_USER preference equals this string;
                // confirm uses the same test to choose between YEARCARD and an empty string.
                if (TextUtils.equals(
                        "星卡商品",
                        BaseApplication.configPreference.getString("ROLE_USER")
                    )
                ) {
                    result.add(
                        CategoryAttr(
                            attrName = "商品状态"
                        )
                    )
                    result.add(
                        AttrInfo(
                            shelveValue = "ON_SHELVE",
                            infoName = getString(R.string.Just_look_at_the_yesshelf),
                            isShow = true
                        )
                    )
                    result.add(
                        AttrInfo(
                            shelveValue = "WAIT_BACK_SHELVE",
                            infoName = getString(R.string.Just_look_at_the_noshelf),
                            isShow = true
                        )
                    )
                }

                result.add(
                    CategoryAttr(
                        attrName = "品类",
                        canExpandable = true
                    )
                )
                for ((index, value) in it.commodityCategoryList.withIndex()) {
                    result.add(
                        AttrInfo(
                            categoryId = value.categoryId,
                            infoName = value.categoryName,
                            isSelected = it.index == index,
                            isHead = true,
                            isShow = true
                        )
                    )
                }
                // Set before publishing because setValue inside publishScreenModels can run
                // markSelection immediately, and markSelection reads categoryId.
                categoryId = if (it.commodityCategoryList.size <= 1) it.commodityCategoryList.firstOrNull()?.categoryId else null
                publishScreenModels(it.index, it.isReset, result, it.commodityCategoryList)
            }
        })
        ScreenModelsViewModel.screenModels.observe(
            this,
            Observer<OnSaveScreenModels> {
                it?.let { result ->
                    if (!result.isReset)
                        // After a reset, earlier selections are not restored. Otherwise
                        // markSelection re-marks the models in place from requestModel before the
                        // visible subset is taken.
                        markSelection(result)
                    // Only head rows and rows flagged isShow are displayed. The adapter receives
                    // the full model list alongside that visible subset.
                    result.models?.let { models ->
                        //初始化商品分类recyclerView
                        val showResult = models.filter { item ->
                            item.isHead || item.isShow
                        }
                        // A new adapter is built only when the category list is present; otherwise
                        // the previous adapter, if any, is bound again.
                        result.commodityCategoryList?.let { list ->
                            adapter = ProductScreeningAdapter(
                                ArrayList(showResult),
                                models,
                                list,
                                temporaryRequest
                            )
                        }
                        adapter?.let { screeningAdapter ->
                            screeningAdapter.bindToRecyclerView(recyclerView)
                            screeningAdapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
                                override fun getSpanSize(gridLayoutManager: GridLayoutManager, i: Int): Int {
                                    // Each displayed item supplies its own span, so the 12, 4 and
                                    // 3 values set in publishScreenModels shape the grid.
                                    return screeningAdapter.data[i].spanSize
                                }
                            })
                        }
                        // The cache size follows the full model list, not the visible subset.
                        recyclerView.setItemViewCacheSize(models.size)
                        // A brand list that is non-empty with fewer than nine hot entries replaces
                        // the fragment. The old one is removed first, so one fragment sits in
                        // frYt_content. The new one starts hidden until initLoadingDialog shows
                        // it.
                        result.brandList?.let { list ->
                            list.takeIf { it.isNotEmpty() }
                                ?.filter { it.isHot == 1 }
                                ?.takeIf { it.size < 9 }
                                ?.let {
                                    //筛选品牌
                                    bannerFragment?.let { old ->
                                        supportFragmentManager.beginTransaction().remove(old).commit()
                                    }
                                    bannerFragment =
                                        ProductScreeningBannerFragment.newInstance(temporaryRequest)
                                    bannerFragment?.let { fragment ->
                                        supportFragmentManager.beginTransaction()
                                            .add(R.id.frYt_content, fragment)
                                            .hide(fragment)
                                            .commit()
                                    }
                                }
                        }
                    }
                }
            })
    }

    override fun loadData() {

    }

    override fun onViewClick(viewId: Int) {
        when (viewId) {
            // The draft keeps only subject, ordering and subject name, with isCanFilter true. It
            // is replaced before republishing so the adapter rebuilt by that publication receives
            // the new draft.
            R.id.tv_reset -> {
                requestModel?.let {
                    temporaryRequest = ProductRequestModelTemporary(
                        subjectId = it.subjectId,
                        orderCondition = it.orderCondition,
                        subjectName = it.subjectName,
                        isCanFilter = true
                    )
                }

                val data = ScreenIndexViewModel.screenIndex.value
                data?.let {
                    // With one category, index 0 keeps it selected; with several, none is chosen.
                    // isReset makes publishScreenModels clear the draft and the observer skip
                    // markSelection.
                    it.index = if (it.commodityCategoryList.size <= 1) 0 else null
                    it.isReset = true
                    ScreenIndexViewModel.screenIndex.value = it
                }
            }
            R.id.btn_sure -> {
                confirmed = true
                val result = temporaryRequest
                val results = ScreenModelsViewModel.screenModels.value?.index
                // True whenever the draft has no category id. It is also true when the draft has
                // no attribute, quota or shelve filters and its category equals the implicit
                // categoryId.
                val subjectName =
                    if (result.commodityAttrInfoList.isNullOrEmpty() && result.freezedQuotaList.isNullOrEmpty() && result.shelveStatusList.isNullOrEmpty() && result.commodityCategoryId == categoryId || result.commodityCategoryId == null)
                        true
                    else
                        false
                requestModel = ProductRequestModel(
                    result.commodityAttrInfoList,
                    result.commodityCategoryId,
                    result.freezedQuotaList,
                    result.orderCondition,
                    result.page,
                    result.pageSize,
                    result.shelveStatusList,
                    result.subjectId,
                    subjectName,
                    result.subjectName,
                    if (TextUtils.equals("星卡商品", BaseApplication.configPreference.getString("ROLE_USER")))
                        "YEARCARD"
                    else
                        "",
                    results
                )
                // The new request is posted on EventBus as the screen's result. The default-check
                // value records whether ON_SHELVE was chosen.
                EventBus.getDefault().post(requestModel)
                ProductListViewModel.defaultCheck.setValue(
                    DefaultCheckBean(checkStatus = result.shelveStatusList.contains("ON_SHELVE"))
                )
                // If the brand fragment is visible this only hides it. Otherwise resetFilter runs
                // with confirmed already set and the activity closes.
                onBackPressed()
            }
        }
    }

    /**
     * Re-marks the published models in place from requestModel. It clears all selections and hides
     * attribute options, then selects the requested category, options, quotas and shelve statuses,
     * and sets the first brand header's hint. Returns that same list, or null without models.
     */
    private fun markSelection(result: OnSaveScreenModels): ArrayList<ProductScreeningItemModel>? {
        return result.models?.run {
            forEach { item ->
                if (item is CategoryAttr) {
                    item.isSelected = false
                    item.attrInfoList?.forEach { sub ->
                        sub.isSelected = false
                    }
                } else if (item is AttrInfo) {
                    item.isSelected = false
                    // Only shelve and category rows stay visible by default; options reappear
                    // below only for attributes the request filters on.
                    item.isShow = item.shelveValue != null || item.categoryId != null
                }
            }
            requestModel?.let { requestModel ->
                if (requestModel.commodityCategoryId == null) {
                    // Without a requested category, rows whose categoryId equals the implicit
                    // categoryId are selected; when that is null, any AttrInfo with a null
                    // categoryId and empty shelveValue matches.
                    filter { it is AttrInfo && TextUtils.isEmpty(it.shelveValue) && it.categoryId == categoryId }.forEach {
                        it.isSelected = true
                    }
                } else {
                    filter { it is AttrInfo && it.categoryId == requestModel.commodityCategoryId }.forEach {
                        it.isSelected = true
                    }
                }
                requestModel.commodityAttrInfoList.takeIf { !it.isNullOrEmpty() }?.forEach {
                    filter { item ->
                        item is CategoryAttr && item.attrId == it.attrId
                    }.forEach { item ->
                        item.isSelected = true
                    }
                    // For each requested id, every option of that attribute is made visible and
                    // the one whose infoId matches is selected. Example: attrId 7 with ids [3, 5]
                    // shows all options of attribute 7 and selects 3 and 5.
                    it.attrInfoIdList.forEach { id ->
                        filter { item ->
                            item is AttrInfo && item.attrId == it.attrId
                        }.apply {
                            forEach { item ->
                                item.takeIf { item is AttrInfo }.apply {
                                    (item as AttrInfo).isShow = true
                                }
                            }
                            filter { item ->
                                item is AttrInfo && item.infoId == id
                            }.forEach { item ->
                                item.isSelected = true
                            }
                        }
                    }
                }
                // Both fixed entries share this attrName, but only the type 2 one has an
                // attrInfoList, so only its quota options can be selected.
                requestModel.freezedQuotaList.takeIf { !it.isNullOrEmpty() }?.forEach {
                    filter { item ->
                        item is CategoryAttr && item.attrName == "按星级"
                    }.forEach { item ->
                        (item as CategoryAttr).attrInfoList?.filter { sub ->
                            sub.freezedQuota == it
                        }?.forEach { sub ->
                            sub.isSelected = true
                        }
                    }
                }
                requestModel.shelveStatusList.takeIf { !it.isNullOrEmpty() }?.forEach {
                    filter { item ->
                        item is AttrInfo && item.shelveValue == it
                    }.forEach { item ->
                        item.isSelected = true
                    }
                }
            }
            // Example: selected brand options named A and B give the hint A,B; with none selected
            // the hint becomes an empty string. Only the first brand header gets a hint.
            val brands = filter { it is CategoryAttr && it.isBrand == 1 }
            if (brands.isNotEmpty()) {
                val brand = brands[0] as CategoryAttr
                val infoList = filter { it is AttrInfo && it.isBrand == 1 && it.isSelected }
                if (infoList.isNotEmpty()) {
                    val tags = StringBuilder()
                    infoList.forEach { item ->
                        item.takeIf { item is AttrInfo }.run {
                            tags.append((item as AttrInfo).infoName).append(",")
                        }
                    }
                    brand.hint = tags.toString().removeSuffix(",")
                } else {
                    brand.hint = ""
                }
            }
            this
        }
    }

    /**
     * Toggles the brand fragment. Showing it switches the title to the all-brands text and hides
     * reset; hiding it restores the filter title and reset. Does nothing before a fragment exists.
     */
    fun initLoadingDialog() {
        bannerFragment?.let { fragment ->
            // 4099: fade transition
            if (fragment.isHidden) {
                val showAll = getString(R.string.all_brand)
                setTitleText(showAll)
                tv_reset.visibility = View.INVISIBLE
                supportFragmentManager.beginTransaction()
                    .show(fragment)
                    .setTransition(4099)
                    .commit()
            } else {
                val screen = getString(R.string.filter)
                setTitleText(screen)
                tv_reset.visibility = View.VISIBLE
                supportFragmentManager.beginTransaction()
                    .hide(fragment)
                    .setTransition(4099)
                    .commit()
            }
        }
    }

    /**
     * Back first closes a visible brand fragment. Only with no fragment, or a hidden one, is the
     * draft dropped and the activity closed.
     */
    override fun onBackPressed() {
        if (bannerFragment == null) {
            resetFilter()
            super.onBackPressed()
        } else {
            bannerFragment?.let { fragment ->
                if (fragment.isHidden) {
                    resetFilter()
                    super.onBackPressed()
                } else {
                    val screen = getString(R.string.filter)
                    setTitleText(screen)
                    tv_reset.visibility = View.VISIBLE
                    supportFragmentManager.beginTransaction()
                        .hide(fragment)
                        .setTransition(4099)
                        .commit()
                }
            }
        }
    }

    private fun resetFilter() {
        temporaryRequest = ProductRequestModelTemporary()
        if (!confirmed) {
            // Without a confirm, the shared value is marked not reset, so a later delivery of it
            // runs markSelection from requestModel.
            ScreenModelsViewModel.screenModels.value?.isReset = false
        }
    }

    /**
     * Returns false when no adapter has been built yet; otherwise returns the adapter's
     * updateAttrHint result.
     */
    override fun onAttrFilter(attrInfo: AttrInfo): Boolean {
        return adapter?.updateAttrHint(true, attrInfo) ?: false
    }

    override fun onAttrSelected(attrInfo: AttrInfo) {
        adapter?.updateAttrHint(true, attrInfo)
    }

    /**
     * Scrolls to the last data item of the adapter currently attached to the grid.
     */
    fun scrollToLastItem() {
        recyclerView.scrollToPosition((recyclerView.adapter as ProductScreeningAdapter).data.lastIndex)
    }

}
