/*
 * Entry point of the picker. create wraps the calling activity in a weak reference, and
 * openGallery or themeStyle returns a PictureSelectionModel to configure. That model's openPreview
 * comes back to externalPicturePreview, which uses the activity to start
 * PictureExternalPreviewActivity. obtainMultipleResult reads the picked list back out of the
 * result intent from PictureSelectorActivity.
 */
package com.android.star.picture;

import android.app.Activity;
import android.content.Intent;

import com.android.star.picture.config.PictureConfig;
import com.android.star.picture.config.PictureMimeType;
import com.android.star.picture.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 *  图片选择器入口：PictureSelector.create(activity).openGallery(type) 后接各项配置
 */
public final class PictureSelector {

    /**
     * Weak, so a selector kept past the activity's life does not hold it in memory; getActivity
     * then returns null.
     */
    private final WeakReference<Activity> mActivity;

    private PictureSelector(Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * 打开相册，mimeType 见 PictureMimeType.ofImage() 等
     */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * 外部预览时设置样式
     */
    public PictureSelectionModel themeStyle(int themeStyleId) {
        // Preview-only path: the mime type is fixed to image and only the theme is set.
        return new PictureSelectionModel(this, PictureMimeType.ofImage()).theme(themeStyleId);
    }

    /**
     * 读出 PictureSelectorActivity 返回的已选列表，没有时为空列表
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = null;
        if (data != null) {
            result = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
        }
        // Null data and a missing extra both give an empty list, so callers need no null check.
        return result == null ? new ArrayList<LocalMedia>() : result;
    }

    /**
     * 从 position 起预览 medias
     */
    void externalPicturePreview(int position, List<LocalMedia> medias) {
        Activity activity = getActivity();
        if (activity == null || medias == null || medias.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, PictureExternalPreviewActivity.class);
        // Copied into an ArrayList, which putParcelableArrayListExtra requires.
        intent.putParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST, new ArrayList<>(medias));
        intent.putExtra(PictureConfig.EXTRA_POSITION, position);
        activity.startActivity(intent);
    }

    Activity getActivity() {
        return mActivity.get();
    }
}
