/*
 * Places one drawable on a single side of a TextView and clears the other three sides.
 */
package com.android.star.picture.tools;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 *  文字相关的小工具
 */
public class StringUtils {

    /**
     * 给 TextView 设一个复合图标，index：0 左、1 上、2 右、3 下
     */
    public static void setTextViewDrawable(TextView textView, Drawable drawable, int index) {
        if (drawable != null) {
            // setCompoundDrawables needs bounds already set, so the drawable's intrinsic size is
            // used. A null drawable, or an index outside 0 to 3, clears all four sides.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(index == 0 ? drawable : null,
                index == 1 ? drawable : null,
                index == 2 ? drawable : null,
                index == 3 ? drawable : null);
    }
}
