// Stand-in for GSYVideoPlayer (not served): the playback callback; every method does nothing until overridden.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** Playback of url is about to be prepared. */
    public void onStartPrepared(String url, Object... objects) {
    }

    /** The video of url is prepared and starts playing. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The video of url played to its end. */
    public void onAutoComplete(String url, Object... objects) {
    }
}
