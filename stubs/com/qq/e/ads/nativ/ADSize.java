// Stand-in for com.qq.e.ads.nativ.ADSize (Tencent GDT ad SDK, not served by any registry).
// No ad is ever served, so the size is not kept.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
