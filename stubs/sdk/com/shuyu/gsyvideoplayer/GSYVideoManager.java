// Stand-in for GSYVideoPlayer (not served; its renderer needs native ijkplayer): the shared player settings.
package com.shuyu.gsyvideoplayer;

public final class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private boolean needMute;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Whether playback is muted; this stand-in decodes nothing, so there is no sound to mute. */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }
}
