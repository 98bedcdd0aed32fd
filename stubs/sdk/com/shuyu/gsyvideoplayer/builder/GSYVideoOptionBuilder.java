// Stand-in for GSYVideoPlayer (not served): collects the options and applies them to a player in build().
// Nothing plays in the stand-in, so the options about playback, gestures and rotation have no effect.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {

    private View thumbImageView;
    private String url;

    /** Whether sliding on the small player seeks or changes volume and brightness (no effect). */
    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        return this;
    }

    /** Whether sliding on the full-screen player seeks or changes volume and brightness (no effect). */
    public GSYVideoOptionBuilder setIsTouchWigetFull(boolean isTouchWigetFull) {
        return this;
    }

    /** The view shown in the player before playback. */
    public GSYVideoOptionBuilder setThumbImageView(View thumbImageView) {
        this.thumbImageView = thumbImageView;
        return this;
    }

    public GSYVideoOptionBuilder setUrl(String url) {
        this.url = url;
        return this;
    }

    /** Whether the stream is cached while it plays (no effect). */
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    /** Whether the full-screen player follows the device rotation (no effect). */
    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        return this;
    }

    /** Whether full screen stays in landscape (no effect). */
    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        return this;
    }

    /** Tag telling which list item plays (no effect: nothing plays). */
    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        return this;
    }

    /** Whether going full screen is animated (no effect). */
    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        return this;
    }

    /** Whether the full-screen player shows a lock button (no effect). */
    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        return this;
    }

    /** Position of the player's item in its list (no effect: nothing plays). */
    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        return this;
    }

    /** The playback callback; nothing plays, so it is never called. */
    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack videoAllCallBack) {
        return this;
    }

    /** Applies the URL and the thumbnail to the player. */
    public void build(StandardGSYVideoPlayer player) {
        player.setUp(url, thumbImageView);
    }
}
