/*
 * Maps MIME strings to the integer media kinds 1 image, 2 video and 3 audio, and recognizes GIFs
 * by an exact MIME match.
 */
package com.android.star.picture.config;

import android.text.TextUtils;

/**
 *  媒体类型：全部 0、图片 1、视频 2、音频 3
 */
public final class PictureMimeType {

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }

    /**
     * 由 MIME 类型（如 "image/jpeg"、"video/mp4"）得出媒体类型；认不出的算作图片
     */
    public static int getMediaType(String pictureType) {
        // Only the prefix is checked, so "video/mp4" gives 2. A null or empty string, or any other
        // prefix such as "application/pdf", falls through to image, 1.
        if (!TextUtils.isEmpty(pictureType)) {
            if (pictureType.startsWith("video")) {
                return ofVideo();
            }
            if (pictureType.startsWith("audio")) {
                return ofAudio();
            }
        }
        return ofImage();
    }

    /**
     * 是否 gif
     */
    public static boolean isGif(String pictureType) {
        // The match is exact and case-sensitive, so "image/GIF" does not count as a GIF.
        return "image/gif".equals(pictureType);
    }

    private PictureMimeType() {
    }
}
