/*
 * Shows a swipeable gallery of images from URLs passed in the intent: each URL gets one PhotoView
 * built up front and kept in photoViews, and PictureAdapter hands those same instances to the
 * ViewPager. A page indicator follows the pager, the start page comes from position, and selecting
 * a page zooms its photo back out to minimum scale. Tapping any photo goes back. A null or empty
 * list leaves the pager with no adapter.
 */
package com.android.star.activity.product

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.star.R
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityProductPhotoPictureLayoutBinding
import com.android.star.utils.image.ImageLoader
import com.github.chrisbanes.photoview.PhotoView
import kotlinx.android.synthetic.main.activity_product_photo_picture_layout.*

@Route(path = "/product/ProductPhotoPictureActivity")
class ProductPhotoPictureActivity(private val layoutResId: Int = R.layout.activity_product_photo_picture_layout) : StarBaseActivity<ActivityProductPhotoPictureLayoutBinding>() {

    @JvmField var position: Int = 0
    @JvmField var images: ArrayList<String>? = null
    // Holds every page view for the activity's life; the adapter only attaches and detaches them.
    private val photoViews = ArrayList<PhotoView>()

    override fun getLayoutId(): Int = layoutResId

    override fun initView(bundle: Bundle?) {
        images?.let {
            images ->
            if (images.isNotEmpty()) {
                for (image in images) {
                    val photoView = PhotoView(this)
                    photoView.setOnClickListener {
                        onBackPressed()
                    }
                    ImageLoader.loadImage(this@ProductPhotoPictureActivity, image, photoView)
                    photoViews.add(photoView)
                }

                val adapter = PictureAdapter()
                viewPager.adapter = adapter
                viewpager_indicator.setViewPager(viewPager)
                adapter.registerDataSetObserver(viewpager_indicator.dataSetObserver)
                // Out-of-range start positions fall back to the first page; example: 3 images with
                // position 5 opens page 0.
                if (images.size > position) {
                    viewPager.currentItem = position
                } else {
                    viewPager.currentItem = 0
                }

                viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // 当页面被选中时立刻执行重置图片
                        val mCurrentView = photoViews.getOrNull(position)
                        if (mCurrentView is PhotoView) {
                            val attacher = mCurrentView.attacher
                            // Animated reset about focal point (0,0), so a zoom left on a page is
                            // gone when the user returns to it.
                            attacher.setScale(attacher.minimumScale,0F,0F,true)
                        }
                    }
                })
            }
        }
    }

    override fun initData() {
    }

    override fun onViewClick(viewId: Int) {
    }

    inner class PictureAdapter : PagerAdapter() {
        /**
         * Page keys are the views themselves, so equality with the view decides which page a view
         * belongs to.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

        override fun getCount(): Int = photoViews.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(photoViews[position])
            return photoViews[position]
        }

        /**
         * Only detaches the view; it stays in photoViews and is added again by instantiateItem.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(photoViews[position])

        }
    }

}
