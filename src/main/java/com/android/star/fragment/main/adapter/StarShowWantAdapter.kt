/*
 * Binds wanted commodity rows with name, brand English name, thumbnail and a check icon. The icon
 * is shown only where the selection array is true at the row's adapter position, and absent
 * positions count as false. setSelectedPositions must be called before any bind, because the array
 * is read with !!. The array is owned by the caller, who refreshes the rows after editing it.
 */
package com.android.star.fragment.main.adapter

import android.util.SparseBooleanArray
import android.view.View
import android.widget.ImageView
import com.android.star.R
import com.android.star.model.product.ProductResponseModel
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class StarShowWantAdapter(layoutResId: Int, data: MutableList<ProductResponseModel.CommodityListBean>?) :  BaseQuickAdapter<ProductResponseModel.CommodityListBean, BaseViewHolder>(layoutResId, data) {
    private var selectedPositions : SparseBooleanArray? = null
    private var lastHelper: BaseViewHolder? = null
    private var chooseIcon: ImageView? = null

    override fun convert(helper: BaseViewHolder, item: ProductResponseModel.CommodityListBean) {
        if (data.size > 0) {
            lastHelper = helper;
            helper.setText(R.id.tv_product_name, item.name)
            // commodityBrand is dereferenced directly, so each item needs a brand.
            helper.setText(R.id.tv_product_msg, item.commodityBrand.commodityBrandNameEn)
            val pic: ImageView = helper.getView<ImageView>(R.id.iv_product_image)
            if (item.thumbnail != null) {
                ImageLoader.loadImageWithoutHolder(mContext, item.thumbnail, pic)
            }
            chooseIcon  = helper.getView<ImageView>(R.id.iv_choose)
            if (selectedPositions!![helper.adapterPosition]){
                chooseIcon!!.visibility = View.VISIBLE
            }else{
                chooseIcon!!.visibility = View.GONE
            }
        }
   }

    fun setSelectedPositions(sparseBooleanArray: SparseBooleanArray){
        this.selectedPositions = sparseBooleanArray
    }
}
