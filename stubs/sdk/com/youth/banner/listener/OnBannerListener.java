// Stand-in for banner 1.4.x, the app's fork com.youth.banner (not served): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
