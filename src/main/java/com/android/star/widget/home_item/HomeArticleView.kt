/*
 * Article card cell that binds a cover image, a circular author avatar, a title, an author name
 * and an optional page-view count from the cell's params. cellInited finds the five child views,
 * and postBindView fills them from the same cell. Binding must come after lookup, or the null
 * fields make each update a no-op.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.star.R
import com.android.star.utils.UiUtils
import com.android.star.utils.image.GlideApp
import com.android.star.utils.image.ImageLoader
import com.tmall.wireless.tangram.structure.BaseCell

class HomeArticleView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
    layoutId: Int = R.layout.home_article_layout
) : BaseHomeItemView(context, attr, defStyle, layoutId) {
    private var contentImage: ImageView? = null
    private var authorImage: ImageView? = null
    private var titleText: TextView? = null
    private var authorNameText: TextView? = null
    private var pageViewText: TextView? = null


    override fun postBindView(cell: BaseCell<*>?) {
        if (cell != null) {
            // An empty "imgUrl" skips loading and clears the view's image, a pending load included.
            if (!cell.optStringParam("imgUrl").isNullOrEmpty()) {
                contentImage?.let { ImageLoader.loadImage(context, cell.optStringParam("imgUrl"), it) }
            } else {
                contentImage?.let { GlideApp.with(context).clear(it) }
            }
            // The size argument is 20dp converted to pixels for the current display density.
            // Unlike the cover image, an empty headImg is still handed to the loader.
            authorImage?.let { ImageLoader.loadCircleImage(context, cell.optStringParam("headImg"), UiUtils.dp2px(context,20f), it) }
            titleText?.text = cell.optStringParam("title")
            authorNameText?.text = cell.optStringParam("headName")
            // Both null and empty pageView hide the count. No placeholder is written, so the
            // hidden view keeps the text from its previous bind.
            if (cell.optStringParam("pageView").isNullOrEmpty()){
                pageViewText?.visibility = View.GONE
            }else{
                pageViewText?.visibility = View.VISIBLE
                pageViewText?.text = cell.optStringParam("pageView")
            }
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        // Lookups use this view's findViewById, which reaches the inflated children because mView
        // is this view.
        if (mView != null) {
            contentImage = findViewById(R.id.img_article)
            authorImage = findViewById(R.id.img_author)
            titleText = findViewById(R.id.tv_article_title)
            authorNameText = findViewById(R.id.tv_author_name)
            pageViewText = findViewById(R.id.tv_article_page_view)
        }
    }

    /**
     * Unbind leaves all images and text in place, so a recycled view shows old content until it is
     * bound again.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {}
}
