/*
 * Article banner cell that shows an image, a title and a page-view count taken from the Tangram
 * cell's params. cellInited finds the three child views, and postBindView fills them. If binding
 * happens before lookup, the nullable fields are null and every update is skipped.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.android.star.R
import com.android.star.utils.image.ImageLoader
import com.tmall.wireless.tangram.structure.BaseCell

class HomeArticleBannerView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
    layoutId: Int = R.layout.home_article_banner_layout
) : BaseHomeItemView(context, attr, defStyle, layoutId) {
    private var articleImage: ImageView? = null
    private var pageViewText: TextView? = null
    private var contentText: TextView? = null

    override fun postBindView(cell: BaseCell<*>?) {
        cell?.let { curCell->
            pageViewText?.run {
                // A missing pageView param hides the count, but its text is still set to "0", so
                // the view never keeps text from an earlier bind.
                visibility = if (curCell.optStringParam("pageView") == null)
                    View.GONE else View.VISIBLE
                text = curCell.optStringParam("pageView") ?: "0"
            }
            // imgUrl is passed to ImageLoader as is, with no empty check here.
            articleImage?.let { ImageLoader.loadImage(context, curCell.optStringParam("imgUrl"), it) }
            contentText?.text = curCell.optStringParam("title")
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        if (mView != null) {
            articleImage = findViewById(R.id.img_article)
            pageViewText = findViewById(R.id.tv_article_page_view)
            contentText = findViewById(R.id.tv_article_content)
        }
    }

    /**
     * Nothing is cleared on unbind; the next postBindView overwrites the views.
     */
    override fun postUnBindView(cell: BaseCell<*>?) {}
}
