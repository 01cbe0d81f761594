// Stand-in for com.qq.e.ads.banner.BannerView (Tencent GDT ad SDK, not served by any registry).
// An empty FrameLayout: no ad is ever served, so loadAD always ends in onNoAD, posted to the main thread.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {

    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** 自动刷新间隔（秒），0 为不刷新; nothing to refresh here. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onNoAD(new AdError(5004, "没有广告")));
    }

    public void destroy() {
    }
}
