/*
 * Binds a home feed cell as either a static image or an inline video, chosen by the "type" field
 * of the cell's arrayBean, where "7" selects video. On the video path, a StarVideoPlayer is set up
 * through a GSYVideoOptionBuilder, using a frame grabbed from the video as its thumbnail. The
 * playback position is kept in cell.extras under "videoSeek". postUnBindView saves the current
 * position there, onPrepared seeks back to it, and onAutoComplete resets it to 0, so a recycled
 * cell resumes where it stopped. Muting and the volume button both follow the VIDEO_VOLUME_SWITCH
 * preference. cellInited looks up the child views before any bind.
 */
package com.android.star.widget.home_item

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.android.star.R
import com.android.star.base.BaseApplication
import com.android.star.utils.image.ImageLoader
import com.android.star.widget.video.StarVideoPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack
import com.tmall.wireless.tangram.structure.BaseCell
import pl.droidsonroids.gif.GifImageView

class HomeVideoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    layoutResId: Int = R.layout.item_video_layout
) : BaseHomeItemView(context, attrs, defStyleAttr, layoutResId) {
    private var videoPlayer: StarVideoPlayer? = null
    private var imageView: GifImageView? = null
    private var titleView: TextView? = null
    private var pageViewText: TextView? = null
    /**
     * One builder per view, reused on every bind. Each bind sets all of these options again before
     * build(this) applies them to the player.
     */
    private val optionBuilder = GSYVideoOptionBuilder()
    override fun postBindView(cell: BaseCell<*>?) {
        if (cell != null) {
            titleView?.text = cell.optStringParam("title")
            pageViewText?.text = cell.optStringParam("pageView")
            // Any value other than the string "7" takes the image path.
            if (cell.optJsonObjectParam("arrayBean")["type"] != "7") {
                videoPlayer?.visibility = View.GONE
                // Releases the player so that a video from an earlier bind of this recycled view
                // does not keep playing behind the image.
                videoPlayer?.release()
                imageView?.visibility = View.VISIBLE
                val url = cell.optStringParam("imgUrl")
                ImageLoader.loadImageWithDiskCache(context, url, imageView!!)
            } else {
                videoPlayer?.run {
                    imageView?.visibility = View.GONE
                    this.visibility = View.VISIBLE
                    // A new thumbnail view is made on each bind. frame(500000L) is in
                    // microseconds, so Glide decodes the frame at 0.5 s into the video.
                    val imageView = ImageView(this@HomeVideoView.context)
                    Glide.with(this@HomeVideoView.context).load(cell.optStringParam("videoUrl"))
                            .apply(RequestOptions().frame(500000L).centerCrop()).into(imageView)
                    optionBuilder.setIsTouchWiget(false)
                            .setThumbImageView(imageView)
                            .setUrl(cell.optStringParam("videoUrl"))
                            .setCacheWithPlay(false)
                            .setRotateViewAuto(true)
                            .setLockLand(true)
                            .setIsTouchWigetFull(false)
                            .setPlayTag(cell.optStringParam("videoUrl"))
                            .setShowFullAnimation(true)
                            .setNeedLockFull(true)
                            .setPlayPosition(cell.pos)
                            .setVideoAllCallBack(object : GSYSampleCallBack() {
                                override fun onStartPrepared(url: String?, vararg objects: Any) {
                                    super.onStartPrepared(url, *objects)
                                    // mute unless the volume switch is on
                                    val orientationUtils = GSYVideoManager.instance()
                                    // setNeedMute gets the inverse of the switch: with the switch
                                    // off (false), playback starts muted.
                                    orientationUtils.setNeedMute(BaseApplication.configPreference
                                        .getBoolean("VIDEO_VOLUME_SWITCH").not())
                                }

                                override fun onPrepared(url: String?, vararg objects: Any) {
                                    super.onPrepared(url, *objects)
                                    // Resumes from the position that postUnBindView saved, or from
                                    // 0 after onAutoComplete has reset it.
                                    this@run.seekTo(cell.optIntParam("videoSeek").toLong())
                                }

                                override fun onAutoComplete(url: String?, vararg objects: Any) {
                                    super.onAutoComplete(url, *objects)
                                    // Clears the saved position so that a finished video starts
                                    // from the beginning on its next bind.
                                    cell.extras?.put("videoSeek", 0)
                                }

                            }).build(this)
                    //视频音量按钮
                    mImgBtnVolumeControl?.run {
                        // The button's selected state mirrors the same preference that decides
                        // muting in onStartPrepared.
                        isSelected = BaseApplication.configPreference.getBoolean("VIDEO_VOLUME_SWITCH")
                    }
                    this.titleTextView.visibility = View.INVISIBLE
                    this.backButton.visibility = View.GONE
                    //增加全屏
                    this.fullscreenButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // Opens the player in a full-screen window attached to this view's
                            // context.
                            this@run.startWindowFullscreen(this@HomeVideoView.context, false, true)
                        }
                    })
                }
            }
        }
    }

    override fun postUnBindView(cell: BaseCell<*>?) {
        videoPlayer?.run {
            // The position is read before release(), which tears down the playback that
            // currentPositionWhenPlaying reports on.
            cell?.extras?.put("videoSeek", this.currentPositionWhenPlaying)
            release()
        }
    }

    override fun cellInited(cell: BaseCell<*>?) {
        super.cellInited(cell)
        mView?.run {
            videoPlayer = this@HomeVideoView.findViewById(R.id.starVideoPlayer)
            imageView = findViewById(R.id.home_imgView)
            titleView = this@HomeVideoView.findViewById(R.id.tv_article_title)
            pageViewText = this@HomeVideoView.findViewById(R.id.tv_article_page_view)
        }
    }
}
