/*
 * Binds one product attribute row: the title, the description text and an optional brand logo.
 * When the row has a brand image, tapping it opens the brand product list through ARouter, passing
 * the row's brand and commodity ids. Because rows are recycled, both branches of the brand check
 * reset visibility, padding and the click listener.
 */
package com.android.star.activity.product.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.product.CommodityAttrInfo
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 商品参数列表
 */
class ProductParmaterAdapter(layoutResId: Int, data: MutableList<CommodityAttrInfo>) :
    BaseQuickAdapter<CommodityAttrInfo, BaseViewHolder>(layoutResId, data) {

    private val maxLength = 30

    override fun convert(helper: BaseViewHolder, bean: CommodityAttrInfo) {
        val tvTitle: TextView = helper.getView(R.id.tv_brand_title)//标题
        val tvContent: TextView = helper.getView(R.id.tv_brand_value)//内容
        val ivBrandPhoto: ImageView = helper.getView(R.id.img_product_detail_brand_photo)//品牌logo
        val imgRight: ImageView = helper.getView(R.id.img_product_detail_right)//品牌箭头

        tvTitle.text = bean.attr

        // A null or empty brandSrc takes this branch. It hides the logo and arrow, clears the
        // padding and removes any click listener left by a brand row that used this view before.
        if (bean.brandSrc.isNullOrEmpty()) {
            //无品牌图片
            ivBrandPhoto.visibility = View.GONE
            imgRight.visibility = View.GONE
            tvContent.setPadding(0, 0, 0, 0)
            helper.itemView.setOnClickListener(null)
        } else {
            ivBrandPhoto.visibility = View.VISIBLE
            imgRight.visibility = View.VISIBLE
            // setPadding takes pixels, so 80 px on the right keeps the text clear of the logo and
            // arrow, whatever the screen density.
            tvContent.setPadding(0, 0, 80, 0)
            // The size 29 is passed straight to ImageLoader as given.
            ImageLoader.loadCircleImage(mContext, bean.brandSrc, 29, ivBrandPhoto)
            helper.itemView.setOnClickListener {
                ARouter.getInstance().build("/product/BrandProductListActivity")
                    .withString("brandId", bean.brandId)
                    .withString("mCommodityId", bean.commodityId)
                    .navigation()
            }
        }

        if (bean.description != null) {
            // Each ';' becomes a line break, so "Cotton;Machine wash" shows as two lines.
            tvContent.text = bean.description?.replace(';', '\n', false)
        } else {
            // A null description clears the text, so the previous row's content is not left
            // behind.
            tvContent.text = ""
        }
    }
}
