/*
 * A translucent preview surface that ties the camera's lifecycle to its own. Creation opens the
 * camera, each size or format change attaches the holder and starts the preview, and destruction
 * releases the camera. This keeps the order that CameraHelper needs.
 */
package com.android.star.utils.cardscanning;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Camera预览区域
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder holder;

    public CameraSurfaceView(Context context) {
        super(context);
        init();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    // 初始化SurfaceHolder
    private void init() {
        holder = getHolder();
        // The view registers itself as the callback, so the surface lifecycle drives the
        // CameraHelper calls below.
        holder.addCallback(this);

        // 设置为半透明格式
        holder.setFormat(PixelFormat.TRANSLUCENT);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        CameraHelper.open(getContext());
    }

    // 当surfaceView的大小或格式被改变
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // This can fire more than once. Each call sets the display again and restarts the preview
        // on the already-open camera.
        CameraHelper.startPreviewDisplay(holder);
    }

    // 当surfaceView被回收前
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        CameraHelper.release();
    }
}
