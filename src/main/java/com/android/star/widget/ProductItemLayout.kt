/*
 * Builds one row of a stacked category switcher. bind sizes the row, sets its title and loads its
 * background image, caching each downloaded image as a JPEG file in the app's external "images"
 * directory. Scroll callbacks from the host then grow or shrink the row between its collapsed and
 * expanded heights, keyed on the position stored by bind. Tapping the row publishes its subject
 * through two shared view-model values and shows the activity's loading dialog. bind must run
 * before any scroll or click, since the heights, position and subject all start empty.
 */
package com.android.star.widget

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.star.R
import com.android.star.activity.product.ProductClassChooseActivity
import com.android.star.jetpack.live.custom.ProductRequestModelViewModel
import com.android.star.jetpack.live.custom.ScreenIndexViewModel
import com.android.star.model.product.ProductRequestModel
import com.android.star.model.product.ScreenIndexResponseModel
import com.android.star.utils.image.GlideApp
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.growingio.android.sdk.agent.VdsAgent
import com.growingio.android.sdk.instrumentation.Instrumented
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

@SuppressLint("ViewConstructor")
class ProductItemLayout
/**
 * 分类切换子项
 */
(context: ProductClassChooseActivity) : RelativeLayout(context), View.OnClickListener, ProductClassLayout.OnScrollChangedListener {
    private val title: TextView
    private val background: ImageView
    // Last scale applied, from 0 (collapsed) to 1 (expanded); onScrollChanged reads it to skip
    // resets the row already has.
    private var scrollProgress: Float = 0.toFloat()
    // Index passed to bind; only index 0 starts out expanded.
    private var selectedPosition: Int = 0
    private var subjectModel: ScreenIndexResponseModel? = null
    private val activity: ProductClassChooseActivity
    private var expandedHeight: Int = 0
    private var collapsedHeight: Int = 0

    init {
        LayoutInflater.from(getContext()).inflate(R.layout.product_item_layout, this)
        title = findViewById(R.id.t_title)
        background = findViewById(R.id.i_background)
        this.activity = context
        setOnClickListener(this)
    }

    // Row 0 starts at the expanded height and every other row at the collapsed height. The
    // background is always given the expanded height, so its size stays fixed while the row's
    // height changes.
    fun bind(position: Int, data: ScreenIndexResponseModel, expandedHeight: Int, collapsedHeight: Int) {
        subjectModel = data
        selectedPosition = position
        this.expandedHeight = expandedHeight
        this.collapsedHeight = collapsedHeight
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, if (selectedPosition == 0) expandedHeight else collapsedHeight)
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        layoutParams = params
        background.layoutParams.height = expandedHeight
        (title.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = ((collapsedHeight - title.textSize) * 0.43f).toInt()
        title.text = data.subjectName
        // The cache file is named by subjectSrc itself, so the same source always maps to the same
        // file.
        val file = File(activity.getExternalFilesDir("images"), data.subjectSrc)
        if (file.exists()) {
            GlideApp.with(activity)
                    .load(file)
                    .centerCrop()
                    .into(background)
        } else {
            // Not cached yet: download as a Bitmap, write it to the file, then display it from
            // that file.
            GlideApp.with(activity)
                    .asBitmap()
                    .load(data.subjectSrc)
                    .into(object : CustomViewTarget<View, Bitmap>(background) {

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            saveToCache(resource, transition)
                        }

                        override fun onResourceCleared(placeholder: Drawable?) {
                        }

                        private fun saveToCache(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            try {
                                val parentFile = file.parentFile
                                if (!parentFile.exists()) {
                                    parentFile.mkdirs()
                                }
                                // createNewFile returns false when the file already exists;
                                // nothing is written then, but the existing file is still loaded
                                // below.
                                if (file.createNewFile()) {
                                    if (file.canWrite()) {
                                        try {
                                            val fos = FileOutputStream(file)
                                            val written = resource.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                                            fos.close()
                                            // A failed compress leaves a file that is not a usable
                                            // image, so it is removed and the next bind downloads
                                            // again.
                                            if (!written) {
                                                file.delete()
                                            }
                                        } catch (e: IOException) {
                                            file.delete()
                                            e.printStackTrace()
                                        }

                                    } else {
                                        file.delete()
                                    }
                                }
                                GlideApp.with(activity)
                                        .load(file)
                                        .centerCrop()
                                        .into(background)
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    })
        }
    }

    @Instrumented
    override fun onClick(view: View) {
        VdsAgent.onClick(this, view)
        if (subjectModel != null) {
            // Replaces an existing request model with one for this subject, category id -1;
            // nothing is created while the value is still null.
            if (ProductRequestModelViewModel.productRequestModel.value != null) {
                ProductRequestModelViewModel.productRequestModel
                        .setValue(ProductRequestModel(subjectId = subjectModel!!.subjectId, isCanFilter = true,
                                subjectName = subjectModel!!.subjectName, commodityCategoryId = -1))
            }
            subjectModel!!.isReset = true
            // Index -1 when the subject has more than one category, otherwise 0, which also covers
            // an empty list.
            subjectModel!!.index = if (subjectModel!!.commodityCategoryList.size > 1) -1 else 0
            // Published after the flags are set, so observers of screenIndex see isReset and index
            // already updated.
            ScreenIndexViewModel.screenIndex.value = subjectModel
            activity.initLoadingDialog()
        }
    }

    // The row at position+1 follows the scroll. With position 2, row 3 scales by progress, rows
    // after 3 collapse to 0, and rows before 3 expand to 1, each only when not already there.
    override fun onScrollChanged(position: Int, progress: Float) {
        if (selectedPosition == position + 1) {
            applyScale(progress)
        } else if (selectedPosition > position + 1 && scrollProgress > 0) {
            applyScale(0f)
        } else if (selectedPosition < position + 1 && scrollProgress < 1) {
            applyScale(1f)
        }
    }

    private fun applyScale(scale: Float) {
        scrollProgress = scale
        // Lifts the title by up to half its height as the row expands.
        title.translationY = -scale * title.height / 2
        // This setter takes sp, so the title grows from 20 to 25 sp.
        title.textSize = 20 + 5 * scale
        // Linear interpolation: collapsed 200, expanded 400 and scale 0.5 give 300.
        layoutParams.height = (collapsedHeight + (expandedHeight - collapsedHeight) * scale).toInt()
        requestLayout()
    }
}
