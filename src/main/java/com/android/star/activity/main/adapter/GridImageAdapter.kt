/*
 * Shows a grid of picked LocalMedia items, each with a thumbnail, a duration label and a delete
 * control. The caller hands its list over through setMediaList, and the adapter removes entries
 * from that same list when a delete control is tapped, signalling other screens over EventBus.
 * Thumbnails come from Glide using the cropped, compressed or original path, while audio items get
 * a fixed placeholder. Row taps go to an OnItemClickListener, which is only attached to rows bound
 * after it has been set.
 */
package com.android.star.activity.main.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.android.star.R
import com.android.star.model.base.SwitchAddStarShowRefreshModel
import com.android.star.picture.config.PictureMimeType
import com.android.star.picture.entity.LocalMedia
import com.android.star.picture.tools.DateUtils
import com.android.star.picture.tools.StringUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

import java.io.File

import org.greenrobot.eventbus.EventBus

open class GridImageAdapter(private val context: Context) : RecyclerView.Adapter<GridImageAdapter.ViewHolder>() {
    /**
     * Backing list shared with the caller: deletes remove entries from this same object, so the
     * caller's list shrinks too.
     */
    private var mediaList = mutableListOf<LocalMedia>()
    private var onItemClickListener: OnItemClickListener? = null

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var maxSelectCount = 9

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = inflater.inflate(R.layout.item_add_star_show, parent, false)
        return ViewHolder(view)
    }

    /**
     * Stores the given list itself without notifying, so the caller must trigger a refresh after
     * swapping lists.
     */
    fun setMediaList(list: MutableList<LocalMedia>) {
        this.mediaList = list
    }

    override fun getItemCount(): Int {
        return mediaList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        if (getItemViewType(position) != TYPE_CAMERA) {
            viewHolder.deleteLayout.visibility=View.VISIBLE
            viewHolder.deleteLayout.setOnClickListener {
             // The position is read at click time instead of using the bound position, because
             // earlier deletes shift rows. NO_POSITION covers a row that is already being removed.
             val adapterPosition = viewHolder.adapterPosition
                if (adapterPosition != RecyclerView.NO_POSITION){
                    mediaList.removeAt(adapterPosition)
                    notifyItemRemoved(adapterPosition)
                    // Rebinds the rows from the removed index onward so they show their shifted
                    // data; removing index 2 of 5 gives a range starting at 2 with count 4.
                    notifyItemRangeChanged(adapterPosition, mediaList.size)
                    Log.e("tag","${mediaList.size}")
                    // After the last item is removed, a SwitchAddStarShowRefreshModel tagged
                    // "GridImageAdapter" is posted.
                    if(mediaList.size==0){
                        EventBus.getDefault().post(SwitchAddStarShowRefreshModel("GridImageAdapter"))
                    }
                }
            }
            val media = mediaList[position]
            val mediaType = media.mimeType
            // Chooses the file to show: cut but not compressed gives cutPath, any compressed item
            // gives compressPath, and anything else gives the original path.
            val path: String = if (media.isCut && !media.isCompressed) {
                media.cutPath
            } else if (media.isCompressed || media.isCut && media.isCompressed) {
                media.compressPath
            } else {
                media.path
            }
            if (media.isCompressed) {
                Log.i("压缩图片结果是：", java.lang.String.valueOf(File(media.compressPath).length() / 1024) + "k")
                Log.i("压缩地址::", media.compressPath)
            }
            Log.i("原图地址::", media.path)
            val pictureType = PictureMimeType.getMediaType(media.pictureType)
            if (media.isCut) {
                Log.i("裁剪地址::", media.cutPath)
            }
            val duration = media.duration
            // The label is shown only when getMediaType returns 2. Audio then forces it visible
            // below.
            viewHolder.durationView.visibility =
                    if (pictureType == 2)
                        View.VISIBLE
                    else
                        View.GONE
            // Audio gets the audio icon beside its duration, and every other type gets the video
            // icon, even when the label is hidden.
            if (mediaType == PictureMimeType.ofAudio()) {
                viewHolder.durationView.visibility = View.VISIBLE
                val audioDrawable = ContextCompat.getDrawable(context, R.drawable.picture_audio)
                StringUtils.setTextViewDrawable(viewHolder.durationView, audioDrawable!!, 0)
            } else {
                val videoDrawable = ContextCompat.getDrawable(context, R.drawable.video_icon)
                StringUtils.setTextViewDrawable(viewHolder.durationView, videoDrawable!!, 0)
            }
            viewHolder.durationView.text = DateUtils.formatDuration(duration)
            if (mediaType == PictureMimeType.ofAudio()) {
                viewHolder.imageView.setImageResource(R.drawable.audio_placeholder)
            } else {
                // centerCrop fills the cell, white shows while loading, and DiskCacheStrategy.ALL
                // caches both the source and the transformed image.
                val requestOptions = RequestOptions()
                        .centerCrop()
                        .placeholder(R.color.white)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                Glide.with(viewHolder.itemView.context)
                        .load(path)
                        .apply(requestOptions)
                        .into(viewHolder.imageView)
            }
            // A listener set after a row is bound has no effect on that row until it is bound
            // again.
            if (onItemClickListener != null) {
                viewHolder.itemView.setOnClickListener { v ->
                    val adapterPosition = viewHolder.adapterPosition
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        onItemClickListener!!.onItemClick(adapterPosition, v)
                    }
                }
            }
        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: View)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Every position reports TYPE_PICTURE, so the bind body and the delete control apply to every
     * row.
     */
    override fun getItemViewType(position: Int): Int {
        return TYPE_PICTURE
    }

    /**
     * Looks up the thumbnail, delete container and duration label once per inflated
     * item_add_star_show view.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.fiv)
        val deleteLayout: LinearLayout =itemView.findViewById(R.id.ll_del)
        val durationView: TextView = itemView.findViewById(R.id.tv_duration)
    }

    companion object {
        const val TYPE_CAMERA = 1
        const val TYPE_PICTURE = 2
    }
}
