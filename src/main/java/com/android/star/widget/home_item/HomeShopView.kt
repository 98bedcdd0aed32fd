/*
 * Shows a fixed banner in the home feed. cellInited finds the content image once. Each bind loads
 * the same drawable into it and sets a click that opens the experience-shop web page in
 * SmartHtmlToolbarActivity through an ARouter path. The cell's data is never read, so every bind
 * looks the same.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

import androidx.annotation.LayoutRes

import com.alibaba.android.arouter.launcher.ARouter
import com.android.star.ConstantsH5Url
import com.android.star.R
import com.android.star.utils.image.ImageLoader
import com.tmall.wireless.tangram.structure.BaseCell

class HomeShopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    @LayoutRes layoutResId: Int = R.layout.home_item_shop_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutResId) {


    private var contentImageView: ImageView? = null

    override fun postBindView(cell: BaseCell<*>?) {
        // If the image was not found in cellInited, the bind does nothing and the banner has no
        // click.
        contentImageView?.let {
            ImageLoader.loadResourceImage(
                it.context,
                R.drawable.ic_home_shop_bcg, it
            )
            it.setOnClickListener(object : OnClickListener {
                override fun onClick(v: View?) {
                    // The route is built on each click, and the page address is passed as a string
                    // extra under the "url" key.
                    ARouter.getInstance()
                        .build("/html/SmartHtmlToolbarActivity")
                        .withString(
                            "url", ConstantsH5Url
                                .experienceShopUrl
                        ).navigation()
                }

            })
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        mView?.apply {
            contentImageView = this.findViewById(R.id.img_content)
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {}

}
