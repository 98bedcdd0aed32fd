/*
 * A grid picker over the device's images. onCreate reads the shared PictureSelectionConfig, builds
 * square cells and loads images once READ_EXTERNAL_STORAGE is granted, asking for it first when
 * needed and closing if refused. loadImages queries MediaStore on a worker thread and swaps the
 * result into images on the UI thread. selectImages keeps picks in the order they were made; the
 * adapter numbers the checked cells from it, and onResult returns it. In single mode a tap returns
 * that one image at once; in multiple mode the done button returns the list once minSelectNum is
 * met.
 */
package com.android.star.picture;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.picture.config.PictureConfig;
import com.android.star.picture.config.PictureMimeType;
import com.android.star.picture.config.PictureSelectionConfig;
import com.android.star.picture.entity.LocalMedia;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

/**
 *  相册图片列表：按 PictureSelectionConfig 的配置列出 MediaStore 里的图片，
 *  选中的 LocalMedia 列表放进结果 Intent，由 PictureSelector.obtainMultipleResult(data) 读出
 */
public class PictureSelectorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Matched in onRequestPermissionsResult to recognise this request.
     */
    private static final int REQUEST_READ_STORAGE = 1;

    private PictureSelectionConfig config;
    /**
     * Every queried image, newest first, replaced whole on each load.
     */
    private final List<LocalMedia> images = new ArrayList<>();
    /**
     * Picks in tap order; a cell's number is its index here plus one.
     */
    private final List<LocalMedia> selectImages = new ArrayList<>();
    private ImageGridAdapter adapter;
    private TextView tvOk;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        config = PictureSelectionConfig.getInstance();
        // Must run before super.onCreate and setContentView; 0 keeps the manifest theme.
        if (config.themeStyleId != 0) {
            setTheme(config.themeStyleId);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_selector_layout);
        findViewById(R.id.picture_left_back).setOnClickListener(this);
        tvOk = findViewById(R.id.picture_tv_ok);
        tvOk.setOnClickListener(this);
        tvEmpty = findViewById(R.id.picture_tv_empty);
        // Guards against a count of 0 or less, which GridLayoutManager rejects and which would
        // break the division below.
        int spanCount = Math.max(1, config.imageSpanCount);
        RecyclerView recyclerView = findViewById(R.id.picture_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        // A cell's side is the screen width over the columns, e.g. 1080 px / 4 = 270 px;
        // onCreateViewHolder uses it as the cell height.
        adapter = new ImageGridAdapter(getResources().getDisplayMetrics().widthPixels / spanCount);
        recyclerView.setAdapter(adapter);
        updateOkText();
        // Loads at once when permission is already granted; otherwise loading waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            loadImages();
        } else {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_READ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_READ_STORAGE) {
            // An empty result counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadImages();
            } else {
                Toast.makeText(this, "读取相册权限被拒绝", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            finish();
        } else if (id == R.id.picture_tv_ok) {
            // With minSelectNum 2 and one pick, the toast shows and the activity stays open; a
            // single-mode tap returns without this check.
            if (selectImages.size() < config.minSelectNum) {
                Toast.makeText(this, "最少选择" + config.minSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            onResult(selectImages);
        }
    }

    /**
     * 在子线程查询相册，新的在前
     */
    private void loadImages() {
        // A plain thread keeps the MediaStore query off the UI thread; the list and adapter change
        // only inside runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> result = queryImages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Replaces rather than appends, so a second load does not duplicate the
                        // grid.
                        images.clear();
                        images.addAll(result);
                        adapter.notifyDataSetChanged();
                        tvEmpty.setVisibility(images.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }).start();
    }

    private List<LocalMedia> queryImages() {
        List<LocalMedia> result = new ArrayList<>();
        // This column order fixes the indexes read below: 0 path, 1 MIME type, 2 width, 3 height.
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // 不要 gif 时按 MIME 类型排除
        String selection = config.isGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        // The argument fills the ? placeholder, which keeps the MIME text out of the SQL string.
        String[] selectionArgs = config.isGif ? null : new String[]{"image/gif"};
        // Newest first by DATE_ADDED; a null cursor gives an empty list.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, selection, selectionArgs, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(0);
                    // Rows without a file path are skipped.
                    if (!TextUtils.isEmpty(path)) {
                        result.add(new LocalMedia(path, 0, PictureMimeType.ofImage(), cursor.getString(1),
                                cursor.getInt(2), cursor.getInt(3)));
                    }
                }
            } finally {
                // Closes the cursor even when reading a row throws.
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Matches by path rather than by object, so a LocalMedia rebuilt for the same file counts as
     * selected; returns -1 when absent.
     */
    private int indexOfSelected(LocalMedia media) {
        for (int i = 0; i < selectImages.size(); i++) {
            if (TextUtils.equals(selectImages.get(i).getPath(), media.getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 多选时选中或取消一张，超过 maxSelectNum 时提示
     */
    private void toggle(LocalMedia media) {
        // Removing a pick moves later picks down: with picks A, B and C, removing A makes B 1 and
        // C 2.
        int index = indexOfSelected(media);
        if (index >= 0) {
            selectImages.remove(index);
        } else {
            // At the limit a new pick is refused with a toast, while removing still works; with
            // maxSelectNum 9 the tenth pick is refused.
            if (selectImages.size() >= config.maxSelectNum) {
                Toast.makeText(this, "你最多可以选择" + config.maxSelectNum + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selectImages.add(media);
        }
        // Redraws every cell, because removing one pick renumbers the others.
        adapter.notifyDataSetChanged();
        updateOkText();
    }

    private void updateOkText() {
        // For example, three picks with a maximum of 9 show "完成(3/9)".
        tvOk.setText(selectImages.isEmpty() ? "完成"
                : "完成(" + selectImages.size() + "/" + config.maxSelectNum + ")");
    }

    private void onResult(List<LocalMedia> result) {
        Intent data = new Intent();
        // PictureSelector.obtainMultipleResult reads this extra back.
        data.putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(result));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Previews only the tapped image, not the whole grid.
     */
    private void preview(LocalMedia media) {
        ArrayList<LocalMedia> medias = new ArrayList<>();
        medias.add(media);
        Intent intent = new Intent(this, PictureExternalPreviewActivity.class);
        intent.putParcelableArrayListExtra(PictureConfig.EXTRA_PREVIEW_SELECT_LIST, medias);
        startActivity(intent);
    }

    /**
     * An oval with a 2 px stroke; its fill depends on checked.
     */
    private static GradientDrawable checkBackground(boolean checked) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(checked ? 0xFF1AAD19 : 0x55000000);
        drawable.setStroke(2, 0xFFFFFFFF);
        return drawable;
    }

    private class ImageGridAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Side in px of each square cell.
         */
        private final int itemSize;

        ImageGridAdapter(int itemSize) {
            this.itemSize = itemSize;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.picture_image_grid_item, parent, false);
            // 方格：高等于列宽
            view.getLayoutParams().height = itemSize;
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final LocalMedia media = images.get(position);
            // A flat placeholder shows while Glide loads; centerCrop fills the square cell.
            RequestOptions options = new RequestOptions().centerCrop().placeholder(new ColorDrawable(0xFFEEEEEE));
            if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                options = options.override(config.overrideWidth, config.overrideHeight);
            }
            Glide.with(PictureSelectorActivity.this).load(media.getPath()).apply(options).into(holder.ivPicture);
            // Single mode hides the badge, since a tap returns at once.
            final boolean single = config.selectionMode == PictureConfig.SINGLE;
            int index = indexOfSelected(media);
            holder.tvCheck.setVisibility(single ? View.GONE : View.VISIBLE);
            // The badge shows the pick order, e.g. 2 on the second image picked; unpicked cells
            // show no number.
            holder.tvCheck.setText(index >= 0 ? String.valueOf(index + 1) : "");
            holder.tvCheck.setBackground(checkBackground(index >= 0));
            if (index >= 0) {
                // Picked cells get a colour filter; clearing it on unpicked cells matters because
                // holders are reused.
                holder.ivPicture.setColorFilter(0x80000000);
            } else {
                holder.ivPicture.clearColorFilter();
            }
            // The badge always toggles, so with preview on the badge selects and the cell
            // previews.
            holder.tvCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(media);
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (single) {
                        // 单选：点一张即返回
                        List<LocalMedia> result = new ArrayList<>();
                        result.add(media);
                        onResult(result);
                    } else if (config.enablePreview) {
                        preview(media);
                    } else {
                        toggle(media);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }

    /**
     * Holds the cell's image and check badge, each found once per inflated cell.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivPicture;
        final TextView tvCheck;

        ViewHolder(View itemView) {
            super(itemView);
            ivPicture = itemView.findViewById(R.id.picture_iv_picture);
            tvCheck = itemView.findViewById(R.id.picture_tv_check);
        }
    }
}
