/*
 * Binds an indexable brand list: index rows show the index title, and brand rows show an image,
 * the English name and a selectable layout. Tapping a brand row flips its selected state, copies
 * it onto the entity so later binds show it, and appends or removes that brand's "id," entry in
 * one builder shared by all rows. joinSelectedIds reads that builder back as a comma-joined id
 * string. Selections exist only in the builder, so it holds nothing until a row is tapped.
 */
package com.android.star.fragment.main.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.star.R
import com.android.star.model.product.ScreeningBrandResponseModel
import com.android.star.utils.image.ImageLoader
import me.yokeyword.indexablerv.IndexableAdapter

class BannerScreeningAdapter(private var mContext: Context): IndexableAdapter<ScreeningBrandResponseModel>() {
    private var inflater:LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Stays null until the first selection; each selected id is stored followed by a comma, for
     * example "12,2,".
     */
    private var selectedIds: StringBuilder? = null

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        var view:View = inflater.inflate(R.layout.item_index_top,parent,false)
        return IndexViewHolder(view)
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        var view:View = inflater.inflate(R.layout.banner_item_layout,parent,false)
        return ContentViewHolder(view)
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        var indexViewHolder: IndexViewHolder = holder as IndexViewHolder
        indexViewHolder.titleView.text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: ScreeningBrandResponseModel) {
        var contentViewHolder:ContentViewHolder = holder as ContentViewHolder
        val url = entity.src
        if (url != null) {
            // Rows are recycled, so the URL is kept as a tag on the image view and the image is
            // loaded only when the URL differs from the one already shown. A null URL leaves the
            // image view unchanged.
            if (contentViewHolder.productImage.getTag(R.id.img_product) == null || contentViewHolder.productImage.getTag(R.id.img_product) != url) {
                contentViewHolder.productImage.setTag(R.id.img_product, url)
                ImageLoader.loadImage(mContext, url, contentViewHolder.productImage)
            }
        }
        contentViewHolder.nameView.text = entity.nameEn
        contentViewHolder.contentLayout.isSelected = entity.isSelected
        // The listener toggles the view first and then copies the view's state to the entity, so
        // both always agree after a tap.
        contentViewHolder.contentLayout.setOnClickListener {
            contentViewHolder.contentLayout.isSelected = !contentViewHolder.contentLayout.isSelected
            entity.isSelected = contentViewHolder.contentLayout.isSelected

            if (contentViewHolder.contentLayout.isSelected){
                if (selectedIds == null){
                    selectedIds = StringBuilder()
                }
                selectedIds?.append(entity.id)
                selectedIds?.append(",")

            }else{
                if (selectedIds != null){
                    val id: String? = entity.id.toString()
                    // match the whole "id," entry so that an id contained in another one is not removed instead
                    val index: Int? = selectedIds?.let { ",$it".indexOf(",$id,") }
                    // The index found in the comma-prefixed copy is the start of the id in the
                    // builder itself. Removing 2 from "12,2," searches ",12,2," for ",2,", finds
                    // 3, and deletes characters 3 to 5, leaving "12,". Only the first match is
                    // removed.
                    if (index != null && index >= 0) {
                        selectedIds?.delete(index, index + id.toString().length + 1)
                    }
                }

            }

        }
    }

    private inner class ContentViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val productImage: ImageView = itemView.findViewById(R.id.img_product)
        val nameView: TextView = itemView.findViewById(R.id.tv_product_name)
        val contentLayout:LinearLayout = itemView.findViewById(R.id.liYt_content)
    }

    private inner class IndexViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.tv_title)

    }

    fun joinSelectedIds():String{
        // Drops the trailing comma, so "12,2," becomes "12,2"; gives an empty string when nothing
        // was ever selected.
        return selectedIds?.removeSuffix(",")?.toString().orEmpty()
    }

}
