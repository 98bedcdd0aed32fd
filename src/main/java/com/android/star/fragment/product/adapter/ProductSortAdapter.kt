/*
 * Shows a list of sort conditions as a single-choice row and, on a click, writes the chosen
 * ordering into the shared product request LiveData so its observers reload the products. The
 * adapter keeps only the index of the selected row. convert sets each row's highlight from that
 * index and adds a click handler that moves the selection and closes the sort panel through
 * ProductListViewModel.defaultCheck. The handler then either sets orderCondition on the current
 * request or, for the "DEFAULT" value, rebuilds the request and resets the filter screen state
 * held in ScreenIndexViewModel.
 */
package com.android.star.fragment.product.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.jetpack.live.custom.ProductRequestModelViewModel
import com.android.star.jetpack.live.custom.ScreenIndexViewModel
import com.android.star.jetpack.live.product.ProductListViewModel
import com.android.star.model.product.ProductRequestModel
import com.android.star.model.product.ProductSortModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductSortAdapter(layoutResId: Int, data: MutableList<ProductSortModel>?) : BaseQuickAdapter<ProductSortModel, BaseViewHolder>(layoutResId, data) {

    /**
     * Index of the highlighted row. It starts at 0, so the first condition shows as selected
     * before any click.
     */
    private var selectedPosition = 0

    /**
     * 清空所有默认selectedPosition
     *
     */
    fun clearSelection() {
        // Setting this back to 0 highlights the first row again rather than clearing every
        // highlight; notifyDataSetChanged rebinds all rows so convert applies it.
        selectedPosition = 0
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: ProductSortModel) {
        helper.let {
            val sortView = it.getView<TextView>(R.id.tvw_condition)

            sortView.text = item.condition
            sortView.isSelected = selectedPosition == it.layoutPosition

            it.getView<View>(R.id.liYt_sort_item)
                    .setOnClickListener {
                        if (selectedPosition != helper.adapterPosition) {
                            sortView.isSelected = true

                            // Rebinds the previously selected row with a payload, so its convert
                            // run no longer matches selectedPosition and removes its highlight.
                            notifyItemChanged(selectedPosition, 0)//更新上一次点击的item
                            selectedPosition = helper.layoutPosition
                        }
                        // This is true both for a newly chosen row and for a click on the row that
                        // is already selected, so clicking the current sort again still closes the
                        // panel and sends the request again.
                        if (sortView.isSelected) {
                            val defaultCheckBean = ProductListViewModel.defaultCheck.value
                            defaultCheckBean?.apply {
                                ProductListViewModel.defaultCheck.value = this.copy(sortShowAndHide = false)
                            }
                            var productRequestModel = ProductRequestModelViewModel.productRequestModel.value
                            if (productRequestModel != null) {
                                // DEFAULT rebuilds the request from scratch, keeping only subject
                                // id and name and the zone's type, and dropping every other filter.
                                if (item.value == "DEFAULT") {
                                    val subjectId = productRequestModel.subjectId
                                    val subjectName = productRequestModel.subjectName
                                    // Chooses the type from the ROLE_USER preference: "YEARCARD"
                                    // when it equals the literal compared here, and an empty type
                                    // otherwise.
                                    productRequestModel = if (TextUtils.equals("星卡商品", BaseApplication.configPreference.getString("ROLE_USER"))) {
                                        //星卡专区
                                        ProductRequestModel(subjectId = subjectId, type = "YEARCARD", isCanFilter = true, subjectName = subjectName)
                                    } else {
                                        ProductRequestModel(subjectId = subjectId, type = "", isCanFilter = true, subjectName = subjectName)
                                    }
                                    // A category list with more than one entry leaves no index
                                    // chosen (null); with one entry or none, index 0 is used.
                                    // Assigning the same object back notifies observers of the
                                    // reset.
                                    ScreenIndexViewModel.screenIndex.value?.let {
                                        it.isReset = true
                                        if (it.commodityCategoryList.size > 1) {
                                            it.index = null
                                        } else {
                                            it.index = 0
                                        }
                                        ScreenIndexViewModel.screenIndex.value = it
                                    }
                                }
                                // For values other than "DEFAULT", the existing request object is
                                // changed in place; putting it back into the LiveData is what
                                // triggers the observers.
                                productRequestModel.orderCondition = item.value
                                ProductRequestModelViewModel.productRequestModel.value = productRequestModel
                            }
                        }
                    }
        }
    }
}
