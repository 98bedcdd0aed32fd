/*
 * Binds an alphabetically indexed list of attribute options, each with an image, a name and a
 * selected state, and turns taps into multi-select edits of a pending filter model. Title rows and
 * content rows use separate holders built from two layouts. Each tap toggles the option and copies
 * the change into temporary.commodityAttrInfoList, which groups the chosen infoIds in one
 * CommodityAttrInfoBean per attrId. Selections must first pass listener.onAttrFilter, while
 * deselections are reported through listener.onAttrSelected.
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

import com.android.star.R
import com.android.star.fragment.product.listener.OperationCollectionBannerListener
import com.android.star.model.product.AttrInfo
import com.android.star.model.product.CommodityAttrInfoBean
import com.android.star.model.product.ProductRequestModelTemporary
import com.android.star.utils.image.ImageLoader

import me.yokeyword.indexablerv.IndexableAdapter

/**
 * When temporary is null, taps change nothing; otherwise this adapter edits its attribute list
 * directly.
 */
class ScreenProductBannerAdapter(private val context: Context, private val listener: OperationCollectionBannerListener,private var temporary: ProductRequestModelTemporary?): IndexableAdapter<AttrInfo>() {
    private val inflater = LayoutInflater.from(context)

    override fun onCreateTitleViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return IndexViewHolder(inflater.inflate(R.layout.item_index_top, parent, false))
    }

    override fun onCreateContentViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        return ContentViewHolder(inflater.inflate(R.layout.banner_item_layout, parent, false))
    }

    override fun onBindTitleViewHolder(holder: RecyclerView.ViewHolder, indexTitle: String) {
        (holder as IndexViewHolder).titleView.text = indexTitle
    }

    override fun onBindContentViewHolder(holder: RecyclerView.ViewHolder, entity: AttrInfo) {
        (holder as ContentViewHolder).run {
            // The image is loaded only when the option has an infoSrc.
            entity.infoSrc?.let {
                ImageLoader.loadImageWithoutHolder(context,it,imageView)
            }
            nameView.text = entity.infoName
            // The highlight is read from the entity, not the view, because the holder may have
            // been recycled from another row.
            contentLayout.isSelected = entity.isSelected
            contentLayout.setOnClickListener {
                // Taps on options that have no attrId are ignored.
                entity.attrId?.let { attrId ->
                    temporary?.let { model ->
                        if (contentLayout.isSelected) {
                            // Deselect path: finds the group for this attrId, removes the infoId
                            // and drops the group once it is empty. For example, attrId 5 holding
                            // [10] becomes empty after 10 is removed, so the group is removed from
                            // the list.
                            for (bean in model.commodityAttrInfoList) {
                                if (bean.attrId == attrId) {
                                    listener.onAttrSelected(entity)
                                    entity.infoId?.let {
                                        bean.attrInfoIdList.remove(it)
                                    }
                                    if (bean.attrInfoIdList.isEmpty()) {
                                        model.commodityAttrInfoList.remove(bean)
                                    }
                                    contentLayout.isSelected = !contentLayout.isSelected
                                    // The new state is copied onto the entity so that later
                                    // rebinds show it.
                                    entity.isSelected = contentLayout.isSelected
                                    // Leaving the loop right after the removal stops iteration
                                    // from continuing over the changed list.
                                    break
                                }
                            }
                        } else {
                            // Collected only to find out whether a group for this attrId exists
                            // yet.
                            val infoList:ArrayList<CommodityAttrInfoBean> = arrayListOf()
                            model.commodityAttrInfoList.forEach {
                                if (it.attrId == attrId) {
                                    infoList.add(it)
                                }
                            }
                            if (infoList.isEmpty()) {
                                // The first selection under an attrId creates a new group if the
                                // listener allows it. For example, selecting infoId 11 for attrId
                                // 5 adds a group 5 holding [11].
                                if (listener.onAttrFilter(entity)){
                                    val commodityAttrInfo = CommodityAttrInfoBean(attrId)
                                    entity.infoId?.let {
                                        commodityAttrInfo.attrInfoIdList.add(it)
                                    }
                                    model.commodityAttrInfoList.add(commodityAttrInfo)
                                    contentLayout.isSelected = !contentLayout.isSelected
                                    entity.isSelected = contentLayout.isSelected
                                }
                            } else {
                                for (bean in model.commodityAttrInfoList) {
                                    if (bean.attrId == attrId) {
                                        // If the listener rejects the option, nothing changes and
                                        // the loop moves on to any further group with the same
                                        // attrId.
                                        if (listener.onAttrFilter(entity)){
                                            entity.infoId?.let {
                                                bean.attrInfoIdList.add(it)
                                            }
                                            contentLayout.isSelected = !contentLayout.isSelected
                                            entity.isSelected = contentLayout.isSelected
                                            break
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private inner class IndexViewHolder(itemView:View): RecyclerView.ViewHolder(itemView) {
        var titleView: TextView = itemView.findViewById(R.id.tv_title)
    }

    private inner class ContentViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.img_product)
        var nameView: TextView = itemView.findViewById(R.id.tv_product_name)
        var contentLayout:LinearLayout = itemView.findViewById(R.id.liYt_content)
    }
}
