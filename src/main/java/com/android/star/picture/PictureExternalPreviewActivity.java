/*
 * Shows a list of LocalMedia full screen in a ViewPager built in code, starting at the position
 * given in the intent. The list comes from the EXTRA_PREVIEW_SELECT_LIST extra, which
 * PictureSelector and PictureSelectorActivity put there. The theme is read from the shared
 * PictureSelectionConfig before any view is created. Each page loads its image with Glide from the
 * path that previewPath picks, and tapping a page closes the activity.
 */
package com.android.star.picture;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.star.picture.config.PictureConfig;
import com.android.star.picture.config.PictureSelectionConfig;
import com.android.star.picture.entity.LocalMedia;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 *  图片预览：左右滑动查看，点图片关闭
 */
public class PictureExternalPreviewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must come before super.onCreate and setContentView to take effect; a
        // themeStyleId of 0 keeps the activity's own theme.
        int themeStyleId = PictureSelectionConfig.getInstance().themeStyleId;
        if (themeStyleId != 0) {
            setTheme(themeStyleId);
        }
        super.onCreate(savedInstanceState);
        List<LocalMedia> medias = getIntent().getParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST);
        // A missing extra gives an empty pager rather than a null list.
        final List<LocalMedia> images = medias == null ? new ArrayList<LocalMedia>() : medias;
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page is the ImageView itself, which is why instantiateItem returns the view
                // it added.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                Glide.with(PictureExternalPreviewActivity.this).load(previewPath(images.get(position))).into(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Opens on the first image when no position was passed.
        viewPager.setCurrentItem(getIntent().getIntExtra(PictureConfig.EXTRA_POSITION, 0));
    }

    /**
     * 压缩过的看压缩图，裁剪过的看裁剪图，否则看原图
     */
    private static String previewPath(LocalMedia media) {
        // A compressed path wins even when the image was also cut.
        if (media.isCompressed()) {
            return media.getCompressPath();
        }
        return media.isCut() ? media.getCutPath() : media.getPath();
    }
}
