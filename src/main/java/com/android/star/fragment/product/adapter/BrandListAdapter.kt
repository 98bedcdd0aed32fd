/*
 * Feeds an indexed, letter-grouped brand list: the base indexable adapter asks for title rows
 * holding the index text and for content rows holding one brand each, and this class inflates and
 * binds both kinds. A content row shows the brand's first image and English name and mirrors the
 * brand's selection flag on its layout. Tapping the row opens the brand product list screen
 * through the router, passing the brand id.
 */
package com.android.star.fragment.product.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.R
import com.android.star.model.product.ScreeningBrandResponseModel
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import me.yokeyword.indexablerv.IndexableAdapter

class BrandListAdapter(private val mContext: Context):
    IndexableAdapter<ScreeningBrandResponseModel>() {

    /**
     * Built once from the constructor context and reused for every row that either view holder
     * factory creates.
     */
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(mContext)
    }

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_index_top, parent, false)
        return IndexViewHolder(view)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_brand_list_layout, parent, false)
        return ContentViewHolder(view)
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        val indexViewHolder = holder as IndexViewHolder
        indexViewHolder.titleView.text = indexTitle
    }

    override fun onBindContentViewHolder(
        holder: RecyclerView.ViewHolder,
        entity: ScreeningBrandResponseModel
    ) {
        val contentViewHolder = holder as ContentViewHolder
        // The image is loaded only when trimCommaList yields a non-null value; the image loader
        // gets no call otherwise.
        UiUtils.trimCommaList(entity.src)?.let { ImageLoader.loadImage(mContext, it, contentViewHolder.imageView) }
        contentViewHolder.nameView.text = entity.nameEn
        contentViewHolder.contentLayout.isSelected = entity.isSelected
        // The listener is set again on every bind, so a recycled row always routes to the brand it
        // now shows; the id is passed as a string extra.
        contentViewHolder.contentLayout.setOnClickListener {
            ARouter.getInstance()
                .build("/product/BrandProductListActivity")
                .withString("brandId", "${entity.id}")
                .navigation()
        }
    }

    private class IndexViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
    }

    private class ContentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.img_product)
        val nameView: TextView = itemView.findViewById(R.id.tv_product_name)
        val contentLayout: LinearLayout = itemView.findViewById(R.id.liYt_content)
    }
}
