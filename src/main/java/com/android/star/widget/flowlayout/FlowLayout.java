/*
 * Lays out child views left to right, wrapping to a new line whenever the next child, margins
 * included, would overflow the width inside the padding. onMeasure walks the children once to find
 * the widest line and the sum of line heights, used when the size is not fixed. onLayout repeats
 * the wrapping and records each line's views, width and height in the protected lists. It then
 * places each line aligned left, centred or right according to the gravity value. Children get
 * margin layout params so that their margins count in both passes.
 */
package com.android.star.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import com.android.star.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class FlowLayout extends ViewGroup {

    /**
     * -1 places lines at the left, 0 centres them and 1 places them at the right; the
     * constructor's default is -1.
     */
    private int gravity;
    /**
     * Rebuilt on every onLayout pass; index i of lines, lineHeights and lineWidths describes the
     * same line.
     */
    protected List<List<View>> lines = new ArrayList<>();

    protected List<Integer> lineHeights = new ArrayList<>();

    protected List<Integer> lineWidths = new ArrayList<>();

    /**
     * Working list for the line being filled; it is replaced rather than cleared when a line is
     * stored, so the stored list stays intact.
     */
    private List<View> currentLine = new ArrayList<>();

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.starFlowLayout);
        // Reads the attribute at index 1 of the styleable, defaulting to -1 when it is not set.
        gravity = typedArray.getInt(1, -1);
        // In an RTL locale -1 becomes 1 and 1 becomes -1. Centre (0) is kept.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            if (gravity == -1) {
                gravity = 1;
            } else if (gravity == 1) {
                gravity = -1;
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父容器宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        //父容器测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        //当前行的总宽度
        int lineWidth = 0;
        //当前行的最大高度
        int lineHeight = 0;
        //FlowLayout的宽度
        int measureWidth = 0;
        //FlowLayout的高度
        int measureHeight = 0;
        //子View的数量
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // A gone child takes no space, but when it is the last child the open line must still
            // be closed here, because the normal last-child step further down is skipped.
            if (childView.getVisibility() == View.GONE) {
                if (i == childCount - 1) {
                    measureWidth = Math.max(lineWidth, measureWidth);
                    measureHeight += lineHeight;
                }
                continue;
            }
            //对childView进行测量
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            //获取child的margin LayoutParams
            final MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            //得到childView的宽度
            int childWidth = childView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            //得到childView的高度
            int childHeight = childView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            //当前行的宽度加上下一个孩子的宽度大于可用宽度时进行换行
            if (lineWidth + childWidth > width - getPaddingLeft() - getPaddingRight()) {
                //描述flowlayout宽度
                measureWidth = Math.max(measureWidth, lineWidth);
                //累加行高
                measureHeight = lineHeight + measureHeight;
                //新的一行从当前child开始
                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                lineHeight = Math.max(lineHeight, childHeight);
                lineWidth += childWidth;
            }
            //最后一行需要累加高度
            if (i == childCount - 1) {
                // Example with 280 pixels free and three children 100 wide: the widths 100 and 200
                // fit, 300 exceeds 280 so the third child starts a line; at the last child
                // measureWidth is max(200, 100) = 200 and the height is the sum of both line
                // heights.
                measureWidth = Math.max(measureWidth, lineWidth);
                measureHeight = lineHeight + measureHeight;
            }
        }
        //MeasureSpec.EXACTLY 为 match_parent 或者设置了具体值
        int realWidth = (widthMode == MeasureSpec.EXACTLY) ? width : measureWidth + getPaddingLeft() + getPaddingRight();
        // With no children both sums stay 0, so a wrap_content layout measures to its padding
        // alone.
        int realHeight = (heightMode == MeasureSpec.EXACTLY) ? height : measureHeight + getPaddingTop() + getPaddingBottom();

        setMeasuredDimension(realWidth, realHeight);
    }

    /**
     * 对每个view进行定位
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // All bookkeeping is rebuilt from scratch because children or their sizes may have changed
        // since the last pass.
        lines.clear();
        lineHeights.clear();
        lineWidths.clear();
        currentLine.clear();

        int width = getWidth();
        int lineHeight = 0;
        int lineWidth = 0;

        // 存储所有的View
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == GONE) continue;
            // A child too wide for the free width still gets a line of its own; when it is the
            // very first child, an empty line of width 0 and height 0 is stored ahead of it.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            //换行
            if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
                //记录行高
                lineHeights.add(lineHeight);
                //记录这一行的View集合
                lines.add(currentLine);
                //记录行宽
                lineWidths.add(lineWidth);
                //记录下一行的行高 总高度=childView的高度+上下边距
                lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
                //记录下一行的宽度
                lineWidth = 0;
                //重置行集合
                currentLine = new ArrayList<>();
            }
            lineWidth = lineWidth + childWidth + lp.leftMargin + lp.rightMargin;
            //max(行的累计高度或者childView的高+边距)
            lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
            //保存每一个child
            currentLine.add(child);
        }
        //记录最后一行
        lineHeights.add(lineHeight);
        // The last line never meets the wrap test, so it is stored after the loop; with no visible
        // children this stores a single empty line.
        lineWidths.add(lineWidth);
        lines.add(currentLine);

        //进行换行定位
        int left = getPaddingLeft();
        int top = getPaddingTop();
        // This local count shadows the lines field, hence the this. prefix on the lookups below.
        int lines = this.lines.size();
        for (int i = 0; i < lines; i++) {
            currentLine = this.lines.get(i);
            lineHeight = this.lineHeights.get(i);
            lineWidth = this.lineWidths.get(i);
            switch (gravity) {
                case -1:
                    left = getPaddingLeft();
                    break;
                case 0:
                    // Example: width 300, lineWidth 200, padding 10/10 gives left 50.
                    left = (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2 + getPaddingLeft();
                    break;
                case 1:
                    // Example: width 300, lineWidth 200, padding 10/10 gives left 90, so the line
                    // ends at 290. Reversing puts the first child rightmost and also changes the
                    // order stored in lines.
                    left = width - lineWidth - getPaddingRight();
                    Collections.reverse(currentLine);
                    break;
            }
            for (int j = 0; j < currentLine.size(); j++) {
                View child = currentLine.get(j);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                // 进行child布局
                int cl = lp.leftMargin + left;
                int ct = lp.topMargin + top;
                int cr = cl + child.getMeasuredWidth();
                int cb = ct + child.getMeasuredHeight();

                child.layout(cl, ct, cr, cb);

                left += lp.leftMargin + lp.rightMargin + child.getMeasuredWidth();
            }
            //累加 top
            top += lineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets margins written in XML on a child be read, which the casts to MarginLayoutParams in
        // both passes rely on.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added in code without params get wrap_content and zero margins.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        // Params of another type are converted so that the casts to MarginLayoutParams succeed.
        return new MarginLayoutParams(lp);
    }
}
