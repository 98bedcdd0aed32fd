/*
 * A static wrapper around camera 0 that opens and configures the camera, shows its preview on a
 * surface, and takes a picture. The picture's JPEG bytes go to ImageUtils for saving. All methods
 * share one static camera and a previewing flag. open must come before startPreviewDisplay, and
 * open throws if a camera is already held, so release must come first when reopening, as restart
 * does. open and its helpers cast the Context to Activity, so callers must pass an Activity.
 */
package com.android.star.utils.cardscanning;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera管理工具，封装摄像头调用方式
 */
public class CameraHelper {
    /**
     * Single camera shared by all callers; null means closed. open sets it and release clears it.
     */
    private static Camera camera;
    public static String TAG = "CameraHelper";
    // 表明相机是否处于预览状态
    private static boolean previewing = false;

    // 打开camera
    public static void open(final Context context){
        // A second open without release is refused instead of replacing the held camera.
        if(camera != null){
            throw new RuntimeException("camera already initialized!");
        }

        if (camera == null) {
            camera = Camera.open(0);
        }
        if (camera == null) {
            throw new RuntimeException("无法找到相机");
        }

        // Orientation is set from the activity's current rotation before the parameters are
        // applied.
        updateDisplayOrientation(context);
        //setup parameter
        Camera.Parameters p = camera.getParameters();
        p.setRecordingHint(true);
        p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        p.setPictureFormat(ImageFormat.JPEG);
        camera.setParameters(p);
        //configure the preview and picture size
        configurePreviewSize(camera, getScreenSize(context).x, getScreenSize(context).y);
        // Preview and picture sizes are each chosen by findBestSize against the same screen width
        // and height, each from its own supported list.
        configurePictureSize(camera, getScreenSize(context).x, getScreenSize(context).y);

        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {

            }
        });
    }

    public static void startPreviewDisplay(SurfaceHolder holder){
        if(camera == null){
            throw new IllegalStateException("mCamera要初始化才能被预览");
        }
        try {
            // An IOException is only printed; previewing then stays at its earlier value.
            camera.setPreviewDisplay(holder);
            //开启预览
            camera.startPreview();
            previewing = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //释放资源
    public static void release(){
        if(camera != null){
            // The preview callback is cleared and preview stopped before release; camera is nulled
            // last so a later open is allowed.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.lock();
            camera.release();
            camera = null;
        }
    }

    //恢复Camera的预览
    public static void resumePreview() {
        if (camera != null) {
            // 开启预览
            camera.startPreview();
            previewing = true;
        }
    }

    //暂停Camera的预览
    public static void pausePreview() {
        if (camera != null) {
            // 停止预览
            camera.stopPreview();
            previewing = false;
        }
    }

    // 重新启动相机
    public static void restart(Context context,SurfaceHolder holder) {
        // 先停止
        release();
        // 再打开
        open(context);
        // 开始绘制预览
        startPreviewDisplay(holder);
    }

    // 拍照
    public static void takePicture(final Context context,final OnPictureListener listener) {
        if (camera == null) {
            return;
        }

        // A picture is taken only while previewing; otherwise the call returns without ever
        // invoking the listener.
        if (previewing) {
            camera.takePicture(null, null, new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // The save runs inside the camera callback, then the camera is released.
                    // Another preview therefore needs open and startPreviewDisplay again, for
                    // example through restart.
                    ImageUtils.saveCapturedPicture(context, data, listener);
                    release();
                    previewing = false;
                }
            });
        }
    }

    // 更新相机屏幕显示展示的方向
    private static void updateDisplayOrientation(Context context) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera camera = CameraHelper.camera;
            Camera.getCameraInfo(0, info);
            // The activity's display rotation is mapped to 0, 90, 180 or 270 degrees; any other
            // value leaves degree at 0.
            int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
            int degree = 0;
            switch (rotation) {
                case Surface.ROTATION_0:
                    degree = 0;
                    break;
                case Surface.ROTATION_90:
                    degree = 90;
                    break;
                case Surface.ROTATION_180:
                    degree = 180;
                    break;
                case Surface.ROTATION_270:
                    degree = 270;
                    break;
            }

            int displayOrientation;
            // Compensate for the direction of the camera's direction of the display
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                displayOrientation = (info.orientation + degree) % 360;
                displayOrientation = (360 - displayOrientation) % 360;
            } else {
                displayOrientation = (info.orientation - degree + 360) % 360;
            }
            // Any exception in this block is swallowed, and the display orientation is left as it
            // was.
            camera.setDisplayOrientation(displayOrientation);
        }catch(Exception e){
        }
    }

    //配置预览的尺寸与相机的最为贴近
    public static void configurePreviewSize(Camera camera, int screenWidth, int screenHeight) {
        // Reads the current parameters, replaces only the preview size, and writes them back.
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        Camera.Size prevSize = findBestSize(sizes, screenWidth, screenHeight);
        parameters.setPreviewSize(prevSize.width, prevSize.height);
        camera.setParameters(parameters);
    }

    //配置图片的尺寸与相机的最为贴近
    public static void configurePictureSize(Camera camera, int screenWidth, int screenHeight) {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        Camera.Size picSize = findBestSize(sizes, screenWidth, screenHeight);
        parameters.setPictureSize(picSize.width, picSize.height);
        camera.setParameters(parameters);
    }

    /**
     * Sorts the caller's list in place by width, so the list order is changed. An empty list makes
     * get(0) throw. An exact match ends the search. A size sharing the screen width or height wins
     * if its other side is closer. Once such a size has been seen, sizes sharing neither are
     * skipped. Before that, a size replaces the best only if both sides are closer. Example:
     * screen 1080x1920 with sizes 640x480, 1280x720 and 1920x1080 gives 1280x720, because
     * 1920x1080 is farther in width (840 against 200).
     */
    public static Camera.Size findBestSize(List<Camera.Size> sizes, int screenWidth, int screenHeight) {
        // 按照宽度升序排序
        sortSizesByWidth(sizes);
        // 筛选出一个最接近屏幕宽高的Size
        Camera.Size bestSize = sizes.get(0);
        boolean widthOrHeight = false; // 判断存在宽或高相等的Size
        // 辗转计算宽高最接近的值
        for (Camera.Size s : sizes) {
            //  如果宽高相等，则直接返回
            if ((s.width == screenWidth) && s.height == screenHeight) {
                bestSize = s;
                break;
            }
            // 如果仅仅Width，或者Height相等
            if (s.width == screenWidth) {
                widthOrHeight = true;
                if (Math.abs(bestSize.height - screenHeight) > Math.abs(s.height - screenHeight)) {
                    bestSize = s;
                }
            } else if (s.height == screenHeight) {
                widthOrHeight = true;
                if (Math.abs(bestSize.width - screenWidth) > Math.abs(s.width - screenWidth)) {
                    bestSize = s;
                }
            } else if (!widthOrHeight) {
                if (Math.abs(bestSize.width - screenWidth) > Math.abs(s.width - screenWidth)
                        && Math.abs(bestSize.height - screenHeight) > Math.abs(s.height - screenHeight)) {
                    bestSize = s;
                }
            }
        }
        return bestSize;
    }

    // 按宽度升序排序
    private static void sortSizesByWidth(List<Camera.Size> sizes) {
        // The sort compares width only. Collections.sort is stable, so sizes of equal width keep
        // their supplied order.
        Collections.sort(sizes, new Comparator<Object>() {
            @Override
            public int compare(Object object1, Object object2) {
                return compareByWidth((Camera.Size) object1, (Camera.Size) object2);
            }

            // 按宽度比较
            public int compareByWidth(Camera.Size a, Camera.Size b) {
                if (a.width > b.width) return 1;
                if (a.width < b.width) return -1;
                return 0;
            }
        });
    }

    //获取屏幕的Size
    private static Point getScreenSize(Context context){
        // Returns the default display's size in pixels as reported by Display.getSize.
        Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point screenSize = new Point();
        display.getSize(screenSize);
        return screenSize;
    }

    // 描述一个回调接口
    public interface OnPictureListener {
        /**
         * Receives the saved image as a Base64 PNG string, the decoded bitmap, and the path of the
         * rewritten JPEG.
         */
        void onPictureSaved(String base64Str, Bitmap bitmap, String savePath);
    }
}
