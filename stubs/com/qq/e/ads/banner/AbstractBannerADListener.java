// Stand-in for com.qq.e.ads.banner.AbstractBannerADListener (Tencent GDT ad SDK, not served by any
// registry).
package com.qq.e.ads.banner;

import com.qq.e.comm.util.AdError;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(AdError error);

    public abstract void onADReceiv();

    public void onADClicked() {
    }
}
