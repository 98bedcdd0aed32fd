/*
 * Holds the two selection modes and the Intent extra keys that the selector, its preview page and
 * the result delivery share. The private constructor keeps the class from being instantiated.
 */
package com.android.star.picture.config;

/**
 *  选择器的常量
 */
public final class PictureConfig {
    /** 单选 */
    public static final int SINGLE = 1;
    /** 多选 */
    public static final int MULTIPLE = 2;

    /** 结果 Intent 里已选列表的 key */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    /** 预览页的图片列表 */
    public static final String EXTRA_PREVIEW_SELECT_LIST = "previewSelectList";
    /** 预览页的起始位置 */
    public static final String EXTRA_POSITION = "position";

    private PictureConfig() {
    }
}
