/*
 * Image banner cell that loads the image field of its dataBean JSON param into a GifImageView. The
 * image is sized either by a dimensionRatio param or by adjustViewBounds, decided once in
 * cellInited. Clicks on the whole view go to the cell.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.android.star.R
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.util.ImageUtils

import org.json.JSONException
import org.json.JSONObject

import pl.droidsonroids.gif.GifImageView

class HomeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    layoutId:Int = R.layout.home_item_image_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutId) {
    private var imageView: pl.droidsonroids.gif.GifImageView? = null

    @Throws(JSONException::class)
    override fun postBindView(cell: BaseCell<*>?) {
        if (cell != null) {
            // A cell without a dataBean object is left unbound, keeping whatever image the view
            // already had.
            val dataBean: JSONObject? = cell.optJsonObjectParam("dataBean")
            if (dataBean != null) {
                // The !! requires cellInited to have found the image view. get throws
                // JSONException when "image" is missing, which is why the method is annotated with
                // @Throws.
                ImageUtils.doLoadImageUrl(
                    imageView!!, dataBean.get("image").toString()
                )
            }
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        // A null cell passes null here and clears the click listener.
        setOnClickListener(cell as OnClickListener?)
        if (mView != null) {
            imageView = mView?.findViewById(R.id.home_imgView)

            //设置等比
            if (cell?.optStringParam("dimensionRatio").isNullOrEmpty()) {
                imageView?.adjustViewBounds = true
            } else {
                val layoutParams =
                    imageView?.layoutParams as ConstraintLayout.LayoutParams
                layoutParams.dimensionRatio = cell?.optStringParam("dimensionRatio")
            }
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {}
}
