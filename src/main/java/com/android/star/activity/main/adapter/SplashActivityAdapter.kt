/*
 * Shows splash guide choices as selectable image cards and keeps a list of chosen English titles
 * in step with what is drawn. Each item's selectOnlyOne decides whether it shares one selection
 * tracked by selectedPosition or toggles its own isSelect flag. Each bind adds or removes the
 * item's English title and refreshes the view model's loginHint. A click therefore only flips
 * state and asks for a rebind. viewModel must be assigned before setNewData or any bind.
 */
package com.android.star.activity.main.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.star.R
import com.android.star.jetpack.live.home.SplashViewModel
import com.android.star.model.splash.SplashCollectMessageModel
import com.android.star.model.splash.SplashDataModel
import com.android.star.utils.image.ImageLoader
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class SplashActivityAdapter constructor() :
    BaseQuickAdapter<SplashCollectMessageModel, BaseViewHolder>(R.layout.item_splash_guide_layout, null) {
    /**
     * lateinit: reading it before assignment throws, and both convert and setNewData read it.
     */
    lateinit var viewModel: SplashViewModel

    /**
     * Starts at 0, so in single-choice mode the first row is drawn as selected.
     */
    private var selectedPosition //选中的位置
            = 0

    //存储选择的title(英文)
    var selectedTitles: ArrayList<String>? = null
        private set

    override fun convert(helper: BaseViewHolder, item: SplashCollectMessageModel) {
        val iv_content = helper!!.getView<ImageView>(R.id.iv_content)
        val iv_is_select = helper!!.getView<ImageView>(R.id.iv_is_select)
        val tv_title = helper!!.getView<TextView>(R.id.tv_title)

        tv_title!!.setText(item!!.china_title)
        if (item!!.selectOnlyOne) {
            iv_is_select!!.setSelected(selectedPosition == helper!!.getAdapterPosition())
        } else {
            iv_is_select!!.setSelected(item!!.isSelect)
        }

        // The list is nulled when the title is already present, so a rebind never adds it twice.
        // The branch below likewise removes only a title that is there. Before the first
        // setNewData, selectedTitles is null and no titles are tracked.
        if (iv_is_select!!.isSelected) {
            selectedTitles?.let {
                var list: ArrayList<String>? = it
                if (list!!.contains(item.english_title))
                    list = null
                list?.add(item.english_title!!)
            }

        } else {
            selectedTitles?.let {
                var list: ArrayList<String>? = it
                if (!list!!.contains(item.english_title))
                    list = null
                list?.remove(item.english_title)
            }
        }
        // The hint is null when nothing is chosen. Otherwise it shows carry_out when the current
        // SplashDataModel title equals that fixed string, and next in all other cases.
        viewModel.loginHint.set(
            if (selectedTitles != null && !selectedTitles!!.isEmpty()) {
                if ((viewModel.splashData.value as SplashDataModel?)?.title == "选择您感兴趣商品分类") {
                    mContext.getString(R.string.carry_out)
                } else {
                    mContext.getString(R.string.next)
                }
            } else {
                null
            }
        )
        // The resource id is kept as a tag, so payload rebinds of the same item do not reload its
        // image.
        if (iv_content!!.getTag(R.id.iv_content) == null || iv_content!!.getTag(R.id.iv_content) != item!!.photo_select) {
            ImageLoader.loadResourceImage(mContext, item!!.photo_select,iv_content)
            iv_content!!.setTag(R.id.iv_content, item!!.photo_select)
        }
        // In single-choice mode both the old and the new row are rebound with a payload, so each
        // reruns convert and updates selectedTitles. In multi mode only the toggled row is
        // rebound.
        helper!!.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                if (item!!.selectOnlyOne) {
                    if (selectedPosition != helper!!.getAdapterPosition()) {
                        if (selectedPosition != -1) {
                            notifyItemChanged(selectedPosition, 0)
                        }
                        selectedPosition = helper!!.getAdapterPosition()
                        notifyItemChanged(helper!!.getAdapterPosition(), 0)
                    }
                } else {
                    item!!.isSelect = !item!!.isSelect
                    notifyItemChanged(helper!!.getAdapterPosition(), 0)
                }
            }
        })
    }

    /**
     * Each new data set starts with an empty title list and a cleared hint.
     */
    override fun setNewData(data: MutableList<SplashCollectMessageModel>?) {
        super.setNewData(data)
        selectedTitles = ArrayList()
        viewModel.loginHint.set(null)
    }


}
