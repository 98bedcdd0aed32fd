/*
 * Load-more footer for SmartRefreshLayout that animates three images and a text as the footer is
 * pulled. onMoving places each child by the pull percent, and the other callbacks only return
 * fixed values.
 */
package com.android.star.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.android.star.R
import com.scwang.smartrefresh.layout.api.RefreshFooter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.internal.InternalAbstract
import com.scwang.smartrefresh.layout.util.DensityUtil

class HomeLoadMoreFooter @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : InternalAbstract(context, attrs, defStyleAttr), RefreshFooter {
    private var bagImage: ImageView? = null
    private var boxImage: ImageView? = null
    private var loadText: TextView? = null
    private var arrowImage: ImageView? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.home_load_more_footer_layout, this, true).apply {
            bagImage = findViewById(R.id.img_bag)
            boxImage = findViewById(R.id.img_box)
            arrowImage = findViewById(R.id.img_arrow)
            loadText = findViewById(R.id.img_load_tip)
        }
        // Translate style makes the footer move along with the content.
        mSpinnerStyle = SpinnerStyle.Translate
    }

    override fun onMoving(dragging: Boolean, percent: Float, offset: Int, footerHeight: Int, maxDragHeight: Int) {
        super.onMoving(dragging, percent, offset, footerHeight, maxDragHeight)
        // Negative percents and pulls beyond the footer height are ignored, so the children keep
        // their last positions.
        if (!(percent >= 0 && percent <= 1)) {
            return
        }
        // Bag and box slide from the top of the footer to its bottom. Example: footer 200 and
        // image 50 give y 0 at percent 0, 75 at 0.5 and 150 at 1.
        bagImage?.apply {
            this.y = (this@HomeLoadMoreFooter.measuredHeight - measuredHeight) * percent
        }
        boxImage?.apply {
            this.y = (this@HomeLoadMoreFooter.measuredHeight - measuredHeight) * percent
        }
        arrowImage?.apply {
            // Example: arrow 20, text 30, DensityUtil.dp2px(40f)=80, DensityUtil.dp2px(60f)=120. y moves
            // from -130 at percent 0 to 40 at percent 1. Requires loadText to be set.
            this.y = (measuredHeight + loadText!!.measuredHeight + DensityUtil.dp2px(60f)) * percent - (measuredHeight + loadText!!.measuredHeight + DensityUtil.dp2px(40f))
        }
        loadText?.apply {
            // Example with text 30, arrow 20, dp 60 as 120 and dp 40 as 80: y moves from -110 at
            // percent 0 to 60 at 1. Requires arrowImage to be set.
            this.y = (measuredHeight + arrowImage!!.measuredHeight + DensityUtil.dp2px(60f)) * percent - (measuredHeight + DensityUtil.dp2px(40f))
        }

        invalidate()
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        return false
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, footerHeight: Int, maxDragHeight: Int) {

    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        return 0
    }

}
