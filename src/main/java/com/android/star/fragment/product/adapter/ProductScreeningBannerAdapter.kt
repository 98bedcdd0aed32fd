/*
 * Lists chosen attributes by name, each with a button that takes the attribute out of this list
 * and passes it to the listener.
 */
package com.android.star.fragment.product.adapter

import android.widget.ImageButton
import com.android.star.R
import com.android.star.fragment.product.listener.OperationCollectionBannerListener
import com.android.star.model.product.AttrInfo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ProductScreeningBannerAdapter(
    layoutResId: Int,
    data: List<AttrInfo>?,
    private val operationCollectionBannerListener: OperationCollectionBannerListener) :
    BaseQuickAdapter<AttrInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder?, info: AttrInfo?) {
        holder?.apply {
            info?.let {
                setText(R.id.tv_brand_name, it.infoName)
                // A tap first calls remove with the row's current adapter position, then reports the
                // attribute to the listener.
                getView<ImageButton>(R.id.img_btn).setOnClickListener{
                    // A negative position means the row is detached from any list slot, so the tap
                    // is ignored.
                    if (adapterPosition < 0) return@setOnClickListener
                    this@ProductScreeningBannerAdapter.remove(adapterPosition)
                    // The info captured at bind time is reported, so the listener gets the removed
                    // attribute even though the list has already shifted.
                    operationCollectionBannerListener.onAttrSelected(info)
                }
            }
        }
    }

}
