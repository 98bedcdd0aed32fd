package com.android.star.widget.video

import android.content.Context
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.android.star.base.BaseApplication
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * The home feed's video player: the standard player plus a volume button. The button is selected
 * while the sound is on; its state is kept under "VIDEO_VOLUME_SWITCH" in the config store, so
 * every player starts muted or not as the user last chose.
 */
class StarVideoPlayer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : StandardGSYVideoPlayer(context, attrs) {

    //视频音量按钮
    var mImgBtnVolumeControl: ImageView? = null

    init {
        val size = (40 * resources.displayMetrics.density).toInt()
        mImgBtnVolumeControl = ImageView(context).apply {
            setImageDrawable(StateListDrawable().apply {
                addState(
                    intArrayOf(android.R.attr.state_selected),
                    ContextCompat.getDrawable(context, android.R.drawable.ic_lock_silent_mode_off)
                )
                addState(intArrayOf(), ContextCompat.getDrawable(context, android.R.drawable.ic_lock_silent_mode))
            })
            setOnClickListener {
                isSelected = !isSelected
                BaseApplication.configPreference.putBoolean("VIDEO_VOLUME_SWITCH", isSelected)
                GSYVideoManager.instance().setNeedMute(!isSelected)
            }
            isSelected = BaseApplication.configPreference.getBoolean("VIDEO_VOLUME_SWITCH")
            GSYVideoManager.instance().setNeedMute(!isSelected)
        }
        addView(mImgBtnVolumeControl, LayoutParams(size, size, Gravity.BOTTOM or Gravity.START))
    }
}
