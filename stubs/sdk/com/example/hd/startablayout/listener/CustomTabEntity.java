// Stand-in for the app's tab-layout module com.example.hd.startablayout (not served): one tab's
// title and icons.
package com.example.hd.startablayout.listener;

import android.text.SpannableString;

public interface CustomTabEntity {
    String getTabTitle();

    SpannableString getSpannableTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
