// Stand-in for com.youth.banner.listener.OnBannerListener (youth banner 1.4, not served by any registry).
package com.youth.banner.listener;

public interface OnBannerListener {

    /** @param position 0-based position of the page tapped */
    void OnBannerClick(int position);
}
