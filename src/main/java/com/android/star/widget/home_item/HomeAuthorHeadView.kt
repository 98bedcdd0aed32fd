/*
 * Author cell showing a circular avatar, a name and a selected-state indicator from the cell's
 * params. cellInited finds the child views, and postBindView fills them, skipping avatar loads
 * that would repeat the last loaded path.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import com.android.star.R
import com.android.star.utils.UiUtils
import com.android.star.utils.image.ImageLoader
import com.tmall.wireless.tangram.structure.BaseCell

class HomeAuthorHeadView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0,
    layoutId: Int = R.layout.item_author_layout
) : BaseHomeItemView(context, attr, defStyle, layoutId) {

    private  var statusImage: ImageView? = null
    private var authorImage: ImageView? = null
    private var nameText: TextView? = null


    override fun postBindView(cell: BaseCell<*>?) {
        cell?.let {
            val path = it.optStringParam("headImg")
            // A null or empty path leaves the current avatar and its cached tag untouched.
            if (path.isNullOrEmpty().not()) {
                // The last loaded path is stored as a tag on the avatar, keyed by R.id.img_author.
                // Binding "a" twice loads once; binding "b" next loads again. A null tag always
                // differs from a non-empty path, so the first clause only repeats the second.
                val needLoadImg = authorImage?.getTag(R.id.img_author) == null ||
                        authorImage?.getTag(R.id.img_author) != path
                if (needLoadImg) {
                    authorImage?.let { image -> ImageLoader.loadCircleImage(context, path, UiUtils.dp2px(context,50f), image) }
                    authorImage?.setTag(R.id.img_author,path)
                }
            }
            // Selection and name are set on every bind, unlike the cached avatar, so they always
            // follow the current cell.
            statusImage?.isSelected = it.optBoolParam("isSelected")
            nameText?.text = it.optStringParam("headName")
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        if (mView != null) {
            statusImage = findViewById(R.id.img_author_status)
            authorImage = findViewById(R.id.img_author)
            nameText = findViewById(R.id.tv_author_name)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {}

}
