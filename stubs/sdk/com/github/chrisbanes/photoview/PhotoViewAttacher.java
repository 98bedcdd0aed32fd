// Stand-in for PhotoView 2.x com.github.chrisbanes.photoview (not served): keeps an ImageView's
// image matrix (fit-centre base times a user scale/translation between 1x and 3x); pinch and
// double-tap zoom, drag pans a zoomed image, a single tap is the view's click.
package com.github.chrisbanes.photoview;

import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {
    private static final float MIN_SCALE = 1f;
    private static final float MID_SCALE = 1.75f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ValueAnimator animator;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return PhotoViewAttacher.this.imageView.performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double-tap here toggles only between 1x and 1.75x, so this stub reaches 3x only
                // by pinching; PhotoView steps from 1x to 1.75x to 3x and then back to 1x.
                setScale(getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE, e.getX(), e.getY(), true);
                return true;
            }

            // Only dragging pans in this stub; releasing a zoomed image mid-drag does not fling it
            // onward, as PhotoView does.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() <= MIN_SCALE || scaleDetector.isInProgress()) {
                    return false;
                }
                suppMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = Math.max(MIN_SCALE / 2, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public float getMinimumScale() {
        return MIN_SCALE;
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Scales the image to scale (kept within 1x..3x) around the focal point, at once or animated. */
    public void setScale(float scale, final float focalX, final float focalY, boolean animate) {
        // An out-of-range scale is clamped here, so 5 becomes 3; PhotoView instead throws
        // IllegalArgumentException for a scale outside its minimum and maximum.
        final float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (animator != null) {
            animator.cancel();
        }
        if (!animate) {
            scaleTo(target, focalX, focalY);
            return;
        }
        animator = ValueAnimator.ofFloat(getScale(), target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scaleTo((Float) animation.getAnimatedValue(), focalX, focalY);
            }
        });
        animator.start();
    }

    private void scaleTo(float scale, float focalX, float focalY) {
        float factor = scale / getScale();
        suppMatrix.postScale(factor, factor, focalX, focalY);
        apply();
    }

    /** Refits the image after its drawable or the view's size changed; the zoom is reset. */
    void update() {
        if (animator != null) {
            animator.cancel();
        }
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable drawable = imageView.getDrawable();
        int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            baseMatrix.setRectToRect(
                    new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, viewWidth, viewHeight), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    /** Keeps the image on screen (centred where smaller than the view) and shows the result. */
    private void apply() {
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float width = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
            float height = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
            suppMatrix.postTranslate(correction(rect.left, rect.right, width), correction(rect.top, rect.bottom, height));
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private static float correction(float start, float end, float size) {
        if (end - start <= size) {
            return (size - (end - start)) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        // The choice is made once per gesture here, so a zoomed image keeps the whole drag,
        // whereas PhotoView hands the drag to the parent when a pan reaches the image edge.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // A zoomed image keeps the drag for panning; at 1x a pager may page on it.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getScale() < MIN_SCALE) {
            setScale(MIN_SCALE, v.getWidth() / 2f, v.getHeight() / 2f, true);
        }
        return true;
    }
}
