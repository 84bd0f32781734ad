/** Stand-in for Banner 1.4 (not served): called with the index of the tapped page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
