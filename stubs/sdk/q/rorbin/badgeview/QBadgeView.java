// Stand-in for BadgeView 1.1.x q.rorbin.badgeview (not served): a view laid over its target (both
// wrapped in a FrameLayout that takes the target's place) drawing the number in a rounded badge;
// 0 hides it, above 99 shows "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private View targetView;
    private int badgeNumber;
    private int backgroundColor = 0xFFE84E40;
    private Drawable backgroundDrawable;
    private int badgeGravity = Gravity.END | Gravity.TOP;
    private float paddingPx;
    private float offsetPx;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeRect = new RectF();

    public QBadgeView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(toPx(11, true));
        paddingPx = toPx(5, true);
        offsetPx = toPx(1, true);
    }

    /** Puts the target and this badge into one FrameLayout at the target's place in its parent. */
    @Override
    public Badge bindTarget(View view) {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        targetView = view;
        if (view == null || !(view.getParent() instanceof ViewGroup)) {
            return this;
        }
        ViewGroup parent = (ViewGroup) view.getParent();
        BadgeContainer container;
        if (parent instanceof BadgeContainer) {
            container = (BadgeContainer) parent;
            for (int i = container.getChildCount() - 1; i >= 0; i--) {
                if (container.getChildAt(i) instanceof QBadgeView) {
                    container.removeViewAt(i);
                }
            }
        } else {
            int index = parent.indexOfChild(view);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            parent.removeView(view);
            container = new BadgeContainer(getContext());
            parent.addView(container, index, params);
            container.addView(view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
        container.addView(this, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return this;
    }

    @Override
    public View getTargetView() {
        return targetView;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        badgeNumber = badgeNum;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundColor = color;
        backgroundDrawable = null;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeBackground(Drawable drawable) {
        backgroundDrawable = drawable;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        badgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isDpValue) {
        textPaint.setTextSize(toPx(size, isDpValue));
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        paddingPx = toPx(padding, isDpValue);
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        offsetPx = toPx(offset, isDpValue);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A negative number hides the badge here just as 0 does. In the library, 0 hides the
        // badge, but a negative number shows a small dot without a number.
        if (badgeNumber <= 0) {
            return;
        }
        String text = badgeNumber > 99 ? "99+" : String.valueOf(badgeNumber);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float height = textHeight + 2 * paddingPx;
        float width = Math.max(height, textPaint.measureText(text) + 2 * paddingPx);
        int gravity = Gravity.getAbsoluteGravity(badgeGravity, getLayoutDirection());
        float left;
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                left = offsetPx;
                break;
            case Gravity.CENTER_HORIZONTAL:
                left = (getWidth() - width) / 2f;
                break;
            default:
                left = getWidth() - width - offsetPx;
                break;
        }
        float top;
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                top = getHeight() - height - offsetPx;
                break;
            case Gravity.CENTER_VERTICAL:
                top = (getHeight() - height) / 2f;
                break;
            default:
                top = offsetPx;
                break;
        }
        badgeRect.set(left, top, left + width, top + height);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(Math.round(badgeRect.left), Math.round(badgeRect.top),
                    Math.round(badgeRect.right), Math.round(badgeRect.bottom));
            backgroundDrawable.draw(canvas);
        } else {
            backgroundPaint.setColor(backgroundColor);
            canvas.drawRoundRect(badgeRect, height / 2f, height / 2f, backgroundPaint);
        }
        canvas.drawText(text, badgeRect.centerX(), badgeRect.centerY() - (metrics.ascent + metrics.descent) / 2f, textPaint);
    }

    private float toPx(float value, boolean isDpValue) {
        return isDpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics())
                : value;
    }

    /** The FrameLayout that holds a target and its badge. */
    private static final class BadgeContainer extends FrameLayout {
        BadgeContainer(Context context) {
            super(context);
        }
    }
}
