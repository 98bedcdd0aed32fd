/*
 * Draws a compact product tile in the Tangram home feed. cellInited looks up the image and star
 * row and sets the image's aspect ratio from the cell's "dimensionRatio" param. postBindView then
 * parses the cell's "commodity" JSON, loads its thumbnail and draws one star per unit of
 * freezedQuota. Clicks on the whole tile go to the cell.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.android.star.R
import com.android.star.model.home.Commodity
import com.android.star.utils.UiUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tmall.wireless.tangram.structure.BaseCell
import com.tmall.wireless.tangram.util.ImageUtils

class HomeProductView  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    @LayoutRes layoutResId: Int = R.layout.home_item_product_view
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutResId) {


    private var thumbnailView: ImageView? = null

    private var starContainer: LinearLayout? = null

    override fun postBindView(cell: BaseCell<*>?) {
        // If the param is missing, toString on null yields "null", Gson returns a null Commodity,
        // and binding is skipped.
        val commodity = Gson().fromJson<Commodity>(
            cell?.optJsonObjectParam("commodity").toString(),
            object : TypeToken<Commodity>() {}.type
        )
        if (commodity != null) {
            ImageUtils.doLoadImageUrl(thumbnailView!!, commodity.thumbnail)
            // A non-positive quota draws no stars, while a null quota throws on the !!.
            val freezedQuota = if (commodity.freezedQuota!! > 0) commodity.freezedQuota else null
            // Cleared so that a recycled tile does not keep the previous item's stars.
            starContainer?.removeAllViews()
            if (freezedQuota != null) {
                var i=0
                while (i< freezedQuota) {
                    val imageView = ImageView(context)
                    // -2 is WRAP_CONTENT for both sizes, and 0.5dp margins leave 1dp between
                    // stars.
                    val layoutParams = LinearLayout.LayoutParams(-2, -2)
                    layoutParams.marginStart = UiUtils.dp2px(context, 0.5f)
                    layoutParams.marginEnd = UiUtils.dp2px(context, 0.5f)
                    imageView.layoutParams = layoutParams
                    imageView.setImageResource(R.drawable.ic_star_light)
                    imageView.setBackgroundResource(R.color.transparent)
                    starContainer?.addView(imageView)
                    i++
                }
            }
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        setOnClickListener(cell as OnClickListener?)
        val view = mView
        if (view != null) {
            thumbnailView = view.findViewById(R.id.img)
            starContainer = view.findViewById(R.id.star_container)
            // This cast to a non-null type throws if the image is missing or lacks
            // ConstraintLayout params.
            val layoutParams = thumbnailView?.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = cell?.optStringParam("dimensionRatio")
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {}


}
