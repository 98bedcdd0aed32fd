/*
 * Draws the overlay above the camera preview. A centred viewfinder inset by one seventh of the
 * view on each side is left clear, the area around it is filled gray, and accent-coloured L-shaped
 * marks are drawn at its four corners. The view size comes from onSizeChanged. Each onDraw
 * recomputes the frame and publishes its position and size in static fields for other code to
 * read.
 */
package com.android.star.utils.cardscanning;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.star.R;

/**
 * Camera的覆盖图形
 */
public class CameraSurfaceBgView extends View {
    /**
     * These static fields are shared by every instance, are rewritten on each draw, and stay 0
     * until the first onDraw.
     */
    public static int frameLeft;
    public static int frameTop;
    public static int frameWidth;
    public static int frameHeight;
    private int viewWidth;
    private int viewHeight;
    private Paint paint;

    public CameraSurfaceBgView(Context context) {
        super(context);
        init(context);
    }

    public CameraSurfaceBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CameraSurfaceBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CameraSurfaceBgView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    // 初始化画笔
    private void init(Context context) {
        paint = new Paint();
    }

    // 绘制当前的视图帧
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect;
        try {
            // 根据控件的长度计算出对应的数据
            rect = new Rect(viewWidth / 7, viewHeight / 7, viewWidth / 7 * 6, viewHeight / 7 * 6);
            frameLeft = rect.left;
            frameTop = rect.top;
            frameWidth = rect.right - rect.left;
            frameHeight = rect.bottom - rect.top;
        }catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // 非取景框区域显示灰色
        paint.setColor(getResources().getColor(R.color.bg_gray));
        // Four bands cover everything outside the rect: top, left strip, right strip and bottom.
        // The side strips stop at rect.bottom-1, where the bottom band starts.
        canvas.drawRect(0, 0, viewWidth, rect.top, paint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom - 1, paint);
        canvas.drawRect(rect.right, rect.top, viewWidth, rect.bottom - 1, paint);
        canvas.drawRect(0, rect.bottom - 1, viewWidth, viewHeight, paint);

        // 绘制取景框四角
        paint.setColor(getResources().getColor(R.color.colorAccent));
        // Each corner is two rectangles: one line_width wide and 10 px tall, and one 10 px wide
        // and line_width tall. Together they form an L. The 10 is raw pixels and line_width is a
        // dimension resource.
        canvas.drawRect(rect.left, rect.top, rect.left + getResources().getDimensionPixelOffset(R.dimen.line_width), rect.top + 10, paint);
        canvas.drawRect(rect.left, rect.top, rect.left + 10, rect.top + getResources().getDimensionPixelOffset(R.dimen.line_width), paint);
        canvas.drawRect(rect.right - getResources().getDimensionPixelOffset(R.dimen.line_width), rect.top, rect.right, rect.top + 10, paint);
        canvas.drawRect(rect.right - 10, rect.top, rect.right, rect.top + getResources().getDimensionPixelOffset(R.dimen.line_width), paint);
        canvas.drawRect(rect.left, rect.bottom - 10, rect.left + getResources().getDimensionPixelOffset(R.dimen.line_width), rect.bottom, paint);
        canvas.drawRect(rect.left, rect.bottom - getResources().getDimensionPixelOffset(R.dimen.line_width), rect.left + 10, rect.bottom, paint);
        canvas.drawRect(rect.right - getResources().getDimensionPixelOffset(R.dimen.line_width), rect.bottom - 10, rect.right, rect.bottom, paint);
        canvas.drawRect(rect.right - 10, rect.bottom - getResources().getDimensionPixelOffset(R.dimen.line_width), rect.right, rect.bottom, paint);
    }

    // 控件大小变化
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stored size is used only by the next onDraw, which computes the frame from it.
        viewWidth = w;
        viewHeight = h;
    }
}
