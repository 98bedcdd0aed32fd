/*
 * Shows one group of product tags, such as sizes, as a title over a TagFlowLayout of selectable
 * items. Each tag item's selected state lives in its ProductTagItemModel. Selecting or deselecting
 * updates that model and posts it on the default EventBus. Rebinding then restores the marked
 * selections from the models.
 */
package com.android.star.activity.product.adapter

import android.view.LayoutInflater
import android.view.View
import com.android.star.R
import com.android.star.model.product.ProductTagItemModel
import com.android.star.model.product.ProductTagModel
import com.android.star.widget.LineTextView
import com.android.star.widget.flowlayout.FlowLayout
import com.android.star.widget.flowlayout.TagAdapter
import com.android.star.widget.flowlayout.TagFlowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import org.greenrobot.eventbus.EventBus

/**
 * 商品标签选择列表
 */
class ProductTagAdapter(layoutResId: Int, data: MutableList<ProductTagModel>) :
    BaseQuickAdapter<ProductTagModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ProductTagModel) {
        helper.setText(R.id.tv_tag_name, item.tag)
        val flowLayout = helper.getView<TagFlowLayout>(R.id.flow_layout)
        // A fresh TagAdapter is built on every bind, so no state is carried over from the group
        // this row showed before.
        flowLayout.adapter = object : TagAdapter<ProductTagItemModel>(item.productTagItemModels) {

            override fun getView(
                parent: FlowLayout,
                position: Int,
                t: ProductTagItemModel
            ): View {
                return LayoutInflater.from(mContext)
                    .inflate(R.layout.item_product_tag_item_layout, parent, false)
                    .apply {
                        // The cast requires the root of item_product_tag_item_layout to be a
                        // LineTextView; any other root throws ClassCastException.
                        val lineTextView = this as LineTextView
                        lineTextView.text = t.size
                        lineTextView.isSelected = t.isSelected
                    }
            }

            override fun onSelected(position: Int, view: View) {
                // The model at the tapped position is marked and then posted, so any subscriber
                // receives the updated model object itself.
                item.productTagItemModels?.get(position)?.apply {
                    isSelected = true
                    EventBus.getDefault().post(this)
                }
            }

            override fun onUnselected(position: Int, view: View) {
                item.productTagItemModels?.get(position)?.apply {
                    isSelected = false
                    EventBus.getDefault().post(this)
                }
            }

            // Items whose inventory is exactly 0 are disabled.
            override fun isEnabled(data: ProductTagItemModel): Boolean = data.inventory != 0
        }

        // Restores selection after the adapter is set, using each model's isSelected flag. indexOf
        // returns the first equal element, so the position depends on how the models compare for
        // equality.
        item.productTagItemModels?.forEach { model ->
            if (model.isSelected) {
                flowLayout.adapter.selectPositions(item.productTagItemModels!!.indexOf(model))
            }
        }
    }
}
