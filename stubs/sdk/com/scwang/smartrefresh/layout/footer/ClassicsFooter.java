// Stand-in for SmartRefreshLayout 1.x (not served): the served 2.x classic footer
// (io.github.scwang90:refresh-footer-classics) under its 1.x name; setters return the 1.x type.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    /** Size of the arrow and progress drawables, in dp. */
    @Override
    public ClassicsFooter setDrawableSize(float dp) {
        super.setDrawableSize(dp);
        return this;
    }

    /** Size of the title text, in sp. */
    @Override
    public ClassicsFooter setTextSizeTitle(float sp) {
        super.setTextSizeTitle(sp);
        return this;
    }
}
