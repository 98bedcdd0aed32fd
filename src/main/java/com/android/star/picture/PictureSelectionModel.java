/*
 * A chaining builder for one picture-selection session. The constructor fetches a config from
 * PictureSelectionConfig.getCleanInstance(), and every setter writes one field of it and returns
 * this. The setters only store values and check none of them, so keeping ranges sensible, such as
 * minSelectNum not above maxSelectNum, is up to the caller. openPreview is the one method that
 * starts a screen, and it does so through the PictureSelector that created this model.
 */
package com.android.star.picture;

import com.android.star.picture.config.PictureSelectionConfig;
import com.android.star.picture.entity.LocalMedia;

import java.util.List;

/**
 *  选择器的各项配置，写入 PictureSelectionConfig，由 PictureSelectorActivity 读取
 */
public class PictureSelectionModel {
    /**
     * The config fetched in the constructor; every setter writes to it.
     */
    private final PictureSelectionConfig selectionConfig;
    /**
     * Kept so openPreview can start the preview from the selector's activity.
     */
    private final PictureSelector selector;

    /**
     * Package-private; PictureSelector's openGallery and themeStyle create it.
     */
    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        selectionConfig = PictureSelectionConfig.getCleanInstance();
        selectionConfig.mimeType = mimeType;
    }

    /** 主题样式 */
    public PictureSelectionModel theme(int themeStyleId) {
        selectionConfig.themeStyleId = themeStyleId;
        return this;
    }

    /** 单选 PictureConfig.SINGLE 或多选 PictureConfig.MULTIPLE */
    public PictureSelectionModel selectionMode(int selectionMode) {
        // With PictureConfig.SINGLE, PictureSelectorActivity hides the check badges and returns
        // the first tapped image at once.
        selectionConfig.selectionMode = selectionMode;
        return this;
    }

    /** 最多选几张 */
    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        // PictureSelectorActivity refuses new picks once this many are chosen and shows this
        // number in the done-button count.
        selectionConfig.maxSelectNum = maxSelectNum;
        return this;
    }

    /** 最少选几张 */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        // PictureSelectorActivity's done button returns nothing until this many are picked; 0 lets
        // an empty selection return.
        selectionConfig.minSelectNum = minSelectNum;
        return this;
    }

    /** 每行几张 */
    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        // PictureSelectorActivity uses at least one column, and each cell is the screen width
        // divided by this count, e.g. 1080 / 4 = 270 px.
        selectionConfig.imageSpanCount = imageSpanCount;
        return this;
    }

    /** 点图片是否预览 */
    public PictureSelectionModel previewImage(boolean enablePreview) {
        // In multiple mode, tapping a cell previews it when this is true and toggles it when
        // false; single mode ignores it.
        selectionConfig.enablePreview = enablePreview;
        return this;
    }

    /** 是否预览视频 */
    public PictureSelectionModel previewVideo(boolean enPreviewVideo) {
        selectionConfig.enPreviewVideo = enPreviewVideo;
        return this;
    }

    /** 是否播放音频 */
    public PictureSelectionModel enablePreviewAudio(boolean enablePreviewAudio) {
        selectionConfig.enablePreviewAudio = enablePreviewAudio;
        return this;
    }

    /** 是否显示拍照按钮 */
    public PictureSelectionModel isCamera(boolean isCamera) {
        selectionConfig.isCamera = isCamera;
        return this;
    }

    /** 图片列表点击缩放效果 */
    public PictureSelectionModel isZoomAnim(boolean zoomAnim) {
        selectionConfig.zoomAnim = zoomAnim;
        return this;
    }

    /** 是否裁剪 */
    public PictureSelectionModel enableCrop(boolean enableCrop) {
        selectionConfig.enableCrop = enableCrop;
        return this;
    }

    /** 是否压缩 */
    public PictureSelectionModel compress(boolean isCompress) {
        selectionConfig.isCompress = isCompress;
        return this;
    }

    /** 同步 true 或异步 false 压缩 */
    public PictureSelectionModel synOrAsy(boolean synOrAsy) {
        selectionConfig.synOrAsy = synOrAsy;
        return this;
    }

    /** 列表缩略图的加载宽高 */
    public PictureSelectionModel glideOverride(int width, int height) {
        // The override applies only when both values are above 0.
        selectionConfig.overrideWidth = width;
        selectionConfig.overrideHeight = height;
        return this;
    }

    /** 是否隐藏裁剪工具栏 */
    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        selectionConfig.hideBottomControls = hideBottomControls;
        return this;
    }

    /** 是否列出 gif */
    public PictureSelectionModel isGif(boolean isGif) {
        // When false, the gallery query leaves out the image/gif MIME type.
        selectionConfig.isGif = isGif;
        return this;
    }

    /** 裁剪框是否可拖拽 */
    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        selectionConfig.freeStyleCropEnabled = freeStyleCropEnabled;
        return this;
    }

    /** 是否圆形裁剪 */
    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        selectionConfig.circleDimmedLayer = circleDimmedLayer;
        return this;
    }

    /** 是否显示裁剪矩形边框 */
    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        selectionConfig.showCropFrame = showCropFrame;
        return this;
    }

    /** 是否显示裁剪矩形网格 */
    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        selectionConfig.showCropGrid = showCropGrid;
        return this;
    }

    /** 是否开启点击声音 */
    public PictureSelectionModel openClickSound(boolean openClickSound) {
        selectionConfig.openClickSound = openClickSound;
        return this;
    }

    /** 小于多少 kb 的图片不压缩 */
    public PictureSelectionModel minimumCompressSize(int size) {
        selectionConfig.minimumCompressSize = size;
        return this;
    }

    /**
     * 从 position 起预览已有的 medias
     */
    public void openPreview(int position, List<LocalMedia> medias) {
        // Does nothing when the activity is gone or medias is null or empty.
        selector.externalPicturePreview(position, medias);
    }
}
