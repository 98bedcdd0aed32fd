/*
 * Keeps one process-wide set of selector options as public mutable fields, each starting from the
 * default set where it is declared. getInstance returns the current set. getCleanInstance replaces
 * it with fresh defaults, so it has to run before options are written for a new selection. Any
 * reference taken before the replacement keeps the old values.
 */
package com.android.star.picture.config;

/**
 *  选择器的配置，由 PictureSelectionModel 写入，PictureSelectorActivity 读取
 */
public final class PictureSelectionConfig {
    public int mimeType = PictureMimeType.ofImage();
    public int themeStyleId;
    /**
     * By default up to 9 items can be picked with no minimum, shown 4 per grid row, in
     * multiple-selection mode.
     */
    public int maxSelectNum = 9;
    public int minSelectNum;
    public int imageSpanCount = 4;
    public int selectionMode = PictureConfig.MULTIPLE;
    public boolean enablePreview = true;
    public boolean enPreviewVideo = true;
    public boolean enablePreviewAudio = true;
    public boolean isCamera = true;
    public boolean zoomAnim = true;
    public boolean enableCrop;
    public boolean isCompress;
    public boolean synOrAsy = true;
    public int overrideWidth;
    public int overrideHeight;
    public boolean hideBottomControls = true;
    public boolean isGif;
    public boolean freeStyleCropEnabled;
    public boolean circleDimmedLayer;
    public boolean showCropFrame = true;
    public boolean showCropGrid = true;
    public boolean openClickSound;
    public int minimumCompressSize = 100;

    /**
     * The instance is swapped with a plain assignment, without synchronization.
     */
    private static PictureSelectionConfig instance = new PictureSelectionConfig();

    public static PictureSelectionConfig getInstance() {
        return instance;
    }

    /**
     * 每次新建选择时从默认值开始
     */
    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }

    private PictureSelectionConfig() {
    }
}
