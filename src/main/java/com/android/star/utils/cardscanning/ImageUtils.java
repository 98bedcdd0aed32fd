/*
 * Processes a captured JPEG. The raw bytes are written to a timestamped file under saveDir, and
 * that file's EXIF orientation is set to rotate-90. The file is then decoded with a size-based
 * sample rate and rotated by its EXIF angle. The result is written as a new JPEG at the storage
 * root. The listener receives a Base64 PNG of the bitmap, the bitmap, and the new path. A write or
 * open failure stops the flow before the listener is called.
 */
package com.android.star.utils.cardscanning;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtils {
    /**
     * The directory under external storage root, computed once when the class loads.
     */
    public static final String saveDir=Environment.getExternalStorageDirectory().getAbsolutePath() + "/saveImageForCard";

    // 保存拍摄的照片并进行处理
    public static void saveCapturedPicture(Context context, byte[] data, CameraHelper.OnPictureListener onPictureListener) {
        // Named by millisecond time. Two saves in the same millisecond write to the same file, and
        // the later one overwrites the earlier.
        String name = System.currentTimeMillis() + ".jpg";
        File dir = new File(saveDir);
        File file = new File(saveDir + "/" + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(data);
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
            // On a write failure the user sees a toast, and neither the EXIF step nor the listener
            // runs.
            return;
        }

        // The tag is always set to rotate-90, so readRotationDegrees later yields 90 unless this
        // write failed.
        fixExifOrientation(file.getAbsolutePath());

        try {
            // The output goes to the storage root, not saveDir, and takes a second timestamp.
            String outPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
            Bitmap compressBitmap = decodeScaledRotated(file.getAbsolutePath(), outPath);
            saveBitmap(compressBitmap, outPath);
            // A null listener is allowed; the files are still written.
            if (onPictureListener != null) {
                onPictureListener.onPictureSaved(encodeToBase64(compressBitmap), compressBitmap, outPath);
            }
        } catch (FileNotFoundException e) {
            // Only a failure to open the source or destination is caught here; the listener is
            // then skipped.
            e.printStackTrace();
        }
    }

    //修复Exif的方向信息
    private static void fixExifOrientation(String fileName) {
        try {
            ExifInterface exif = new ExifInterface(fileName);
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //按文件大小采样解码并旋转，写入目标文件
    private static Bitmap decodeScaledRotated(String sourceFile, String destFile) throws FileNotFoundException {
        // The destination is opened, and thus created or truncated, before any decoding.
        FileOutputStream outStream = new FileOutputStream(destFile);
        FileInputStream inputStream = new FileInputStream(sourceFile);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The sample rate is the file size divided by 400 KiB. For example, a 2,000,000-byte file
        // gives 2,000,000/409,600 ≈ 4.88, truncated to 4.
        options.inSampleSize = calcSampleSize(sourceFile);
        // 读取方向信息
        int rotationDegrees = readRotationDegrees(sourceFile);
        // The rotation is read from EXIF before decoding, so it reflects the rotate-90 tag written
        // earlier.
        Bitmap originBitmap= BitmapFactory.decodeStream(inputStream, new Rect(), options);
        Bitmap rotateBitmap=rotateBitmap(rotationDegrees, originBitmap);
        rotateBitmap.compress(Bitmap.CompressFormat.JPEG,100,outStream);
        try {
            outStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotateBitmap;
    }

    //根据文件大小计算采样率
    private static Integer calcSampleSize(String fileName){
        int fixedKiloByteSize = 400;
        File photo = new File(fileName);
        Integer sampleSize = 1;
        // Files of 400 KiB or less, or missing files, keep sample size 1.
        if (photo.exists() && photo.length() > (fixedKiloByteSize * 1024)) {
            sampleSize = (int) (photo.length() / (fixedKiloByteSize * 1024));
        }
        return sampleSize;
    }

    //对图片进行旋转
    private static Bitmap rotateBitmap(int rotationDegrees, Bitmap originBitmap) {
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(rotationDegrees);

        // Filtered scaling. A 90 or 270 degree rotation swaps width and height in the new bitmap.
        return Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(), originBitmap.getHeight(), matrix, true);
    }

    private static int readRotationDegrees(String fileName) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            // Only 90, 180 and 270 map to degrees. Normal, flipped, missing or unreadable
            // orientation gives 0.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                return 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                return 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                return 270;
            }
        }
        return 0;
    }

    // 转为BASE64
    private static String encodeToBase64(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect. Base64.DEFAULT wraps lines in the
        // encoded string.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] byteArray = bos.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    // 保存Bitmap到文件
    private static void saveBitmap(Bitmap bmp, String fileName) {
        File file = new File(fileName);
        if (file.exists()) {
            // Any existing file at the path is deleted before the bitmap is written again.
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(out);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // The buffered stream is flushed and then closed in finally, even if compress
                // throws.
                bos.flush();
            } finally {
                bos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
