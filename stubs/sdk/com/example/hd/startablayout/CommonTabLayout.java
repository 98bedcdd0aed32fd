// Stand-in for the app's tab-layout module com.example.hd.startablayout (not served): a row of
// equal-width TextView tabs built from CustomTabEntity titles; taps select a tab and are reported.
package com.example.hd.startablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.hd.startablayout.listener.CustomTabEntity;
import com.example.hd.startablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends FrameLayout {
    private final LinearLayout tabsContainer;
    private int currentTab;
    private OnTabSelectListener listener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Replaces the tabs; the first one becomes current when the old index no longer exists. */
    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        tabsContainer.removeAllViews();
        if (tabEntities != null) {
            for (int i = 0; i < tabEntities.size(); i++) {
                CustomTabEntity entity = tabEntities.get(i);
                TextView tab = new TextView(getContext());
                tab.setGravity(Gravity.CENTER);
                tab.setSingleLine(true);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                CharSequence spannable = entity == null ? null : entity.getSpannableTabTitle();
                tab.setText(spannable != null ? spannable : entity == null ? null : entity.getTabTitle());
                final int position = i;
                tab.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (position == currentTab) {
                            if (listener != null) {
                                listener.onTabReselect(position);
                            }
                        } else {
                            setCurrentTab(position);
                            if (listener != null) {
                                listener.onTabSelect(position);
                            }
                        }
                    }
                });
                tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            }
        }
        if (currentTab >= getTabCount()) {
            currentTab = 0;
        }
        updateTabSelection();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /** Selects a tab without calling the listener. */
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
            tab.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }
}
