/*
 * Binds a filter screen for a product list in which section titles, option chips and a star-rating
 * row share one recycler list, and it records each choice in a shared request model. Each click on
 * an option changes the request model: shelf-status values, attribute info-id groups keyed by
 * attribute id, or star counts in the freezed-quota list. Expandable titles insert or remove the
 * rows under them. `data` holds only what is shown, while `models` keeps the full ordered list
 * that expansion copies from. Brand chips also rewrite their title's comma-joined hint through
 * `updateAttrHint`, which caps a brand group at six chosen names.
 */
package com.android.star.activity.product.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.star.R
import com.android.star.activity.product.ProductScreeningActivity
import com.android.star.model.product.AttrInfo
import com.android.star.model.product.CategoryAttr
import com.android.star.model.product.CommodityAttrInfoBean
import com.android.star.model.product.CommodityCategory
import com.android.star.model.product.ProductRequestModelTemporary
import com.android.star.model.product.ProductScreeningItemModel
import com.android.star.utils.SmartToastUtils
import com.android.star.utils.UiUtils
import com.android.star.widget.flowlayout.FlowLayout
import com.android.star.widget.flowlayout.TagAdapter
import com.android.star.widget.flowlayout.TagFlowLayout
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * `data` is what the list shows and changes as sections fold; `models` is the full list in
 * head-then-children order and is never changed here, so it can rebuild a folded section.
 */
class ProductScreeningAdapter(data: ArrayList<ProductScreeningItemModel>,
                              private val models: ArrayList<ProductScreeningItemModel>,
                              private val commodityCategoryList: ArrayList<CommodityCategory>,
                              private val productRequestModelTemporary: ProductRequestModelTemporary)
    : BaseMultiItemQuickAdapter<ProductScreeningItemModel, BaseViewHolder>(data) {

    /**
     * Set to the last bound title flagged as single-choice; each such bind overwrites it.
     */
    private var onlyChooseAttr: CategoryAttr? = null

    init {
        // The three row layouts are registered only when the first list has items, so an adapter
        // built from an empty list has no layouts for these types.
        if (data.isNotEmpty()) {
            addItemType(TYPE_TITLE, R.layout.product_screening_title_layout)
            addItemType(TYPE_CONTENT, R.layout.product_screening_content_item_layout)
            addItemType(TYPE_STAR, R.layout.product_screening_star_layout)
        }
    }

    /**
     * Hands out the same request object that the click handlers below change, so the caller sees
     * every choice made so far.
     */
    fun getRequestModel() = productRequestModelTemporary

    override fun convert(holder: BaseViewHolder?, item: ProductScreeningItemModel?) {
        if (holder == null) return

        when (holder.itemViewType) {
            TYPE_TITLE -> {
                if (item != null) {
                    val categoryAttr = item as CategoryAttr
                    // Remembers this title when its section allows only one choice.
                    if (item.isOnlyChoose) {
                        onlyChooseAttr = categoryAttr
                    }

                    holder.setText(R.id.tv_product_screening_title, categoryAttr.attrName)

                    val tvHint = holder.getView<TextView>(R.id.tv_hint)
                    // Hidden first, then shown only for a non-null hint, because recycled rows may
                    // still show a hint from another title.
                    tvHint.visibility = View.GONE
                    val hint = categoryAttr.hint
                    if (hint != null) {
                        tvHint.visibility = View.VISIBLE
                        tvHint.text = hint
                    }
                    val imgBtnOperation = holder.getView<ImageView>(R.id.img_btn_operation)
                    val bottomLine = holder.getView<View>(R.id.line_bottom)

                    // The divider shows only under a collapsed expandable section; when expanded,
                    // the child rows sit below it instead.
                    bottomLine.visibility = if (categoryAttr.canExpandable && !item.isSelected) View.VISIBLE else View.GONE
                    imgBtnOperation.visibility = if (categoryAttr.canExpandable) View.VISIBLE else View.GONE
                    imgBtnOperation.isSelected = item.isSelected

                    holder.itemView.tag = categoryAttr.attrId
                    // Only expandable titles get a click listener; other titles stay inert.
                    val view = if (holder.itemView.tag == categoryAttr.attrId && categoryAttr.canExpandable) holder.itemView else null

                    view?.setOnClickListener {
                        // Flips the arrow state first, and the divider and model flag follow it,
                        // so the view and the model agree before rows are added or removed.
                        imgBtnOperation.isSelected = !imgBtnOperation.isSelected
                        bottomLine.visibility = if (imgBtnOperation.isSelected) View.GONE else View.VISIBLE
                        item.isSelected = imgBtnOperation.isSelected
                        if (item.isSelected) {
                            expandChildren(item)
                        } else {
                            collapseChildren(item)
                        }
                    }
                }
            }
            TYPE_CONTENT -> {
                if (item != null) {
                    val attrInfo = item as AttrInfo
                    val textView = holder.getView<TextView>(R.id.text_view_content)
                    val flYtAllBrand = holder.getView<FrameLayout>(R.id.flYt_all_brand)

                    // Both views are reset each bind so a recycled row that last showed the
                    // all-brand frame shows plain text again.
                    textView.text = attrInfo.infoName
                    textView.visibility = View.VISIBLE
                    flYtAllBrand.visibility = View.GONE

                    textView.isSelected = item.isSelected
                    val infoName = attrInfo.infoName

                    when {
                        // The all-brand chip is found by comparing its display text with a string
                        // resource, so it depends on the data using the same localized name.
                        infoName == mContext.getString(R.string.all_brand) -> {
                            textView.visibility = View.GONE
                            flYtAllBrand.visibility = View.VISIBLE

                            // Tapping the all-brand chip calls the host activity's
                            // `initLoadingDialog`; no filter value is stored here.
                            flYtAllBrand.setOnClickListener {
                                (mContext as ProductScreeningActivity).initLoadingDialog()
                            }
                        }
                        infoName == mContext.getString(R.string.Just_look_at_the_yesshelf) -> {
                            // Shelf chips toggle on their own and keep `shelveStatusList` in step:
                            // selecting adds `shelveValue` if it is non-null, and deselecting
                            // removes it.
                            textView.setOnClickListener { view ->
                                view.isSelected = !view.isSelected
                                item.isSelected = view.isSelected

                                if (item.isSelected) {
                                    attrInfo.shelveValue?.let {
                                        productRequestModelTemporary.shelveStatusList.add(it)
                                    }
                                } else {
                                    productRequestModelTemporary.shelveStatusList.remove(attrInfo.shelveValue)
                                }
                            }
                        }
                        infoName == mContext.getString(R.string.Just_look_at_the_noshelf) -> {
                            textView.setOnClickListener { view ->
                                view.isSelected = !view.isSelected
                                item.isSelected = view.isSelected

                                if (item.isSelected) {
                                    attrInfo.shelveValue?.let {
                                        productRequestModelTemporary.shelveStatusList.add(it)
                                    }
                                } else {
                                    productRequestModelTemporary.shelveStatusList.remove(attrInfo.shelveValue)
                                }
                            }
                        }
                        else -> {
                            textView.setOnClickListener { view ->
                                if (item.isOnlyChoose) {
                                    // A second tap clears the choice and reports null as the
                                    // index.
                                    if (item.isSelected) {
                                        item.isSelected = false
                                        (mContext as ProductScreeningActivity).publishScreenModels(null,
                                                true, models, commodityCategoryList)
                                    } else {
                                        // Collects every single-choice option in the current list,
                                        // so picking one clears the rest. The index sent is the
                                        // item's place among these options; for example, the third
                                        // such option sends 2.
                                        val onlyChooseAttrs = data.filter {
                                            it is AttrInfo && it.isOnlyChoose
                                        }
                                        item.isSelected = true
                                        onlyChooseAttrs.filter {
                                            it != item
                                        }.forEach {
                                            if (it.isSelected) {
                                                it.isSelected = false
                                            }
                                        }
                                        (mContext as ProductScreeningActivity).publishScreenModels(onlyChooseAttrs.indexOf(item),
                                                true, models, commodityCategoryList)
                                    }
                                } else {
                                    // Multi-choice options group their info ids under one
                                    // `CommodityAttrInfoBean` per attribute id; with no attribute
                                    // id, the tap does nothing.
                                    val attrId = attrInfo.attrId ?: return@setOnClickListener
                                    if (item.isSelected) {
                                        // Deselect path: if no group exists for this attribute,
                                        // the tap is ignored and the chip stays selected.
                                        val bean = productRequestModelTemporary.commodityAttrInfoList.firstOrNull {
                                            it.attrId == attrId
                                        } ?: return@setOnClickListener
                                        // For a brand this removes the name from the title hint;
                                        // for other attributes no brand title matches, so the call
                                        // only returns true.
                                        updateAttrHint(false, attrInfo)
                                        attrInfo.infoId?.let { infoId ->
                                            bean.attrInfoIdList.remove(infoId)
                                            view.isSelected = !view.isSelected
                                            item.isSelected = view.isSelected
                                        }
                                        // An empty group is dropped so the request never holds an
                                        // attribute with no chosen values.
                                        if (bean.attrInfoIdList.isEmpty()) {
                                            productRequestModelTemporary.commodityAttrInfoList.remove(bean)
                                        }
                                    } else {
                                        // Select path: add to the existing group for this
                                        // attribute, or create one.
                                        val filter = productRequestModelTemporary.commodityAttrInfoList.filter {
                                            it.attrId == attrId
                                        }
                                        if (filter.isNotEmpty()) {
                                            for (bean in productRequestModelTemporary.commodityAttrInfoList) {
                                                if (bean.attrId == attrId) {
                                                    val infoId = attrInfo.infoId ?: return@setOnClickListener
                                                    // 品牌
                                                    if (attrInfo.isBrand == 1) {
                                                        // A brand is added only if the hint update allows
                                                        // it. A false result means six brands are already
                                                        // chosen; the chip stays unselected and the id is
                                                        // not added.
                                                        if (updateAttrHint(false, attrInfo)) {
                                                            bean.attrInfoIdList.add(infoId)
                                                        } else return@setOnClickListener
                                                    } else {
                                                        bean.attrInfoIdList.add(infoId)
                                                    }
                                                    view.isSelected = !view.isSelected
                                                    item.isSelected = view.isSelected
                                                    // Only the first group with this attribute id gets
                                                    // the new id.
                                                    break
                                                }
                                            }
                                        } else {
                                            // First pick in the group, so the six-brand limit
                                            // can't be reached and the result is not checked.
                                            updateAttrHint(false, attrInfo)
                                            val bean = CommodityAttrInfoBean(
                                                    attrId)
                                            val infoId = attrInfo.infoId
                                            if (infoId != null) {
                                                bean.attrInfoIdList.add(infoId)
                                            }
                                            productRequestModelTemporary.commodityAttrInfoList.add(bean)
                                            // The view flag is flipped and copied to the model,
                                            // which also overrides any flag `updateAttrHint` set.
                                            view.isSelected = !view.isSelected
                                            item.isSelected = view.isSelected
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            TYPE_STAR -> {
                // The star row is a title model whose options are shown as tags in a flow layout,
                // and a new tag adapter is built on every bind.
                item as CategoryAttr
                val attrInfoList = item.attrInfoList

                attrInfoList?.let {
                    val tagAdapter = object : TagAdapter<AttrInfo>(attrInfoList) {
                        override fun isEnabled(attrInfo: AttrInfo): Boolean {
                            return true
                        }

                        override fun getView(parent: FlowLayout, position: Int, attrInfo: AttrInfo): View {
                            val rootView: LinearLayout = LayoutInflater.from(mContext).inflate(R.layout.screening_star_item_layout, parent, false) as LinearLayout
                            val freezedQuota = attrInfo.freezedQuota
                            if (freezedQuota != null) {
                                // Draws one star per unit of `freezedQuota`. From the fourth star
                                // on, the stars start after an extra margin; for example, a quota
                                // of 5 shows three stars, a gap, then two.
                                for (index in 0 until freezedQuota) {
                                    val imgStar = ImageView(mContext)
                                    if (index == 3) {
                                        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                                        layoutParams.marginStart = UiUtils.getDimensionPixelSize2(mContext, R.dimen.custom_padding_half)
                                        imgStar.layoutParams = layoutParams
                                    }
                                    imgStar.setImageResource(R.drawable.ic_dark_star)
                                    rootView.addView(imgStar)
                                }
                            }
                            // The tag's selected look comes from the model, so a rebind keeps
                            // earlier picks.
                            rootView.isSelected = attrInfo.isSelected
                            return rootView
                        }

                        override fun onSelected(position: Int, view: View) {
                            val bean = attrInfoList[position]
                            bean.isSelected = true
                            val freezedQuota = bean.freezedQuota
                            if (freezedQuota != null) {
                                // Each quota value appears at most once in the request, even if a
                                // selection event repeats.
                                if (!productRequestModelTemporary.freezedQuotaList.contains(freezedQuota)) {
                                    productRequestModelTemporary.freezedQuotaList.add(freezedQuota)
                                }
                            }
                        }

                        override fun onUnselected(position: Int, view: View) {
                            val bean = attrInfoList[position]
                            bean.isSelected = false
                            val freezedQuota = bean.freezedQuota
                            if (freezedQuota != null) {
                                // Removes the quota value when its tag is unselected; a value that
                                // is not in the list leaves the list as it is.
                                if (productRequestModelTemporary.freezedQuotaList.contains(freezedQuota)) {
                                    productRequestModelTemporary.freezedQuotaList.remove(freezedQuota)
                                }
                            }
                        }

                    }

                    val tagFlowLayout = holder.getView<TagFlowLayout>(R.id.tagFlowLayout)
                    tagFlowLayout.adapter = tagAdapter
                }
            }
        }
    }

    /**
     * Removes the rows after a title, up to the next head row or the end of the list. For example,
     * a title at 3 with children at 4 to 7 and a head at 8 removes four rows and reports the range
     * from 4, length 4.
     */
    private fun collapseChildren(item: ProductScreeningItemModel) {
        //先获取下坐标
        val position = data.indexOf(item)
        val removeList = mutableListOf<ProductScreeningItemModel>()
        //从下个item开始遍历
        for ((index, itemModel) in data.withIndex()) {
            // Rows before the title, and the title itself, are skipped.
            if (index > position) {
                //添加要移除的item
                if (itemModel.isHead) {
                    break
                }
                removeList.add(itemModel)
                //如果移除完末尾，也dismiss掉
                if (index == data.size - 1) {
                    break
                }
            }
        }
        //移除所有的子item
        data.removeAll(removeList)
        // The removed rows are taken to be contiguous right after the title, which holds because
        // the scan stops at the first head.
        notifyItemRangeRemoved((position + 1), removeList.size)
    }

    /**
     * Rebuilds a section from `models` rather than `data`, since folded children exist only in the
     * full list; the rows found there go in right after the title's place in `data`.
     */
    private fun expandChildren(item: ProductScreeningItemModel) {
        //先获取下坐标
        val position = data.indexOf(item)
        //要展示的数据
        val childList = mutableListOf<ProductScreeningItemModel>()
        for ((index, itemModel) in models.withIndex()) {
            // The title's place in `models` is looked up again on each pass, and the children are
            // the rows after it, up to the next head.
            if (index > models.indexOf(item)) {
                //添加要展示的item
                if (itemModel.isHead) {
                    break
                }
                childList.add(itemModel)
                if (index == models.size - 1) {
                    break
                }
            }
        }
        //插入所有的子item
        if (position == data.size - 1) {
            data.addAll(childList)
        } else {
            data.addAll(position + 1, childList)
        }

        //还有insertItem
        notifyItemRangeInserted((position + 1), childList.size)

        // If this is the last title in the list, the activity scrolls to the end so the new rows
        // can be seen.
        if (data.last { it is CategoryAttr } == item) {
            (mContext as ProductScreeningActivity).scrollToLastItem()
        }
    }

    /**
     * Shared buffer for rebuilding hints, cleared before each use.
     */
    private val mStringBuilder = StringBuilder()

    /**
     * Toggles a brand name in its brand title's hint. It returns false only when adding would go
     * past six brands. Attributes that don't belong to a brand title leave all state unchanged and
     * return true. When `refresh` is true, the option row is redrawn as well.
     */
    fun updateAttrHint(refresh:Boolean, attrInfo: AttrInfo):Boolean {
        val brandList = data.filter {
            it is CategoryAttr && it.isBrand == 1 && attrInfo.attrId == it.attrId
        }
        if (brandList.isNotEmpty()) {
            val brand = brandList[0] as CategoryAttr
            val infoName = attrInfo.infoName
            infoName?.let {
                var hint = brand.hint
                // With no hint yet, the name becomes the whole hint, with no trailing comma.
                if (hint.isNullOrEmpty()) {
                    brand.hint = infoName
                } else {
                    // The hint is a comma-joined list of names, and its content decides whether
                    // this is a remove or an add.
                    if (hint.split(",").contains(infoName)) {
                        // Removing a name also marks the option unselected.
                        attrInfo.isSelected = false
                        mStringBuilder.clear()
                        // Drops the name from the list, then rebuilds it without blanks. For
                        // example, "A,B," minus "A" becomes "B,".
                        hint.split(",").filter {
                            it.isNotEmpty() && it != infoName
                        }.forEach {
                            mStringBuilder.append(it).append(",")
                        }
                        brand.hint = mStringBuilder.toString()
                    } else {
                        val categoryAttrList = productRequestModelTemporary.commodityAttrInfoList.filter {
                            attrInfo.attrId == it.attrId
                        }
                        // The check is made before the add: a group that already holds six ids
                        // refuses a seventh. For example, six chosen brands give size 6, which is
                        // more than 5, so a toast shows and false is returned.
                        if (categoryAttrList.isNotEmpty() && categoryAttrList[0].attrInfoIdList.size > 5) {
                            SmartToastUtils.showToast(mContext, "最多选择6个品牌进行筛选哦~", 2)
                            return false
                        }
                        attrInfo.isSelected = true
                        mStringBuilder.clear()
                        (hint + "," + infoName).split(",").filter {
                            it.isNotEmpty()
                        }.forEach {
                            mStringBuilder.append(it).append(",")
                        }
                        brand.hint = mStringBuilder.toString()
                    }
                }
                //更新Hint
                notifyItemChanged(data.indexOf(brand))
                if (refresh) {
                    notifyItemChanged(data.indexOf(attrInfo))
                }
            }
        }
        return true
    }

    companion object {
        /**
         * View types that `convert` switches on, matching the layouts registered in `init`.
         */
        private const val TYPE_TITLE = 0
        private const val TYPE_CONTENT = 1
        private const val TYPE_STAR = 2
    }
}
