// Stand-in for the app's tab-layout module com.example.hd.startablayout (not served): a tap on a
// tab, new or already selected.
package com.example.hd.startablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
