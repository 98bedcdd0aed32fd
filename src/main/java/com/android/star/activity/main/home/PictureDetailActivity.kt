/*
 * Shows a swipeable pager of pictures with a "current/total" counter in the toolbar title, opening
 * at the index stored in currentPosition. initView observes the pictures LiveData of a
 * ShopDetailViewModel scoped to this activity. Each emission turns every picture into an ImageView
 * kept in imageViews, then installs PictureAdapter over that list, jumps to currentPosition and
 * sets the title. A page-change listener keeps the counter in step as the user swipes.
 */
package com.android.star.activity.main.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.android.star.R
import com.android.star.base.StarBaseActivity
import com.android.star.databinding.ActivityPictureDetailLayoutBinding
import com.android.star.jetpack.live.home.ShopDetailViewModel
import com.android.star.utils.image.ImageLoader

class PictureDetailActivity(private val layoutId: Int = R.layout.activity_picture_detail_layout) :
    StarBaseActivity<ActivityPictureDetailLayoutBinding>() {
    /**
     * Exposed as a plain field so the generated autowired injector can assign the "position" extra
     * to it directly.
     */
    @JvmField
    var currentPosition : Int = 0

    /**
     * PictureAdapter serves its pages straight from this list, so an index here is the same as a
     * pager position.
     */
    private val imageViews = ArrayList<ImageView>()

    override fun getLayoutId(): Int {
        return layoutId
    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        binding?.toolbarCustomLayout?.let {
            initToolbarView(it)
        }
        ViewModelProviders.of(this).get(ShopDetailViewModel::class.java).pictures.observe(this, Observer { pictures ->
            pictures.forEach {
                val imageView = ImageView(this)
                ImageLoader.loadResourceImage(this,it,imageView)
                imageViews.add(imageView)
            }
            val viewPager = findViewById<ViewPager>(R.id.viewPager)
            viewPager.adapter = PictureAdapter()
            viewPager.currentItem = currentPosition
            // Positions are zero-based, so with currentPosition 2 and five pictures the title
            // reads "3/5".
            binding?.toolbarCustomLayout?.findViewById<TextView>(R.id.tv_custom_title)?.text = (currentPosition+1).toString() + "/" + pictures.size
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {

                }

                override fun onPageSelected(position: Int) {
                    binding?.toolbarCustomLayout?.findViewById<TextView>(R.id.tv_custom_title)?.text = (position+1).toString() + "/" + pictures.size
                }

            })

        })
    }

    override fun onViewClick(viewId: Int) {

    }

    override fun initData() {

    }

    /**
     * Pages reuse the cached ImageView objects instead of inflating new ones. instantiateItem
     * attaches the cached view and returns that same view as the page key, which is why
     * isViewFromObject can compare the view with the key directly.
     */
    inner class PictureAdapter : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            container.addView(imageViews[position])
            return imageViews[position]
        }
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(imageViews[position])
        }
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        override fun getCount(): Int {
            return imageViews.size
        }
    }

}
