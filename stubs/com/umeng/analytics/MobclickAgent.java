// Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK; the served jar fails verification
// under Robolectric). Does nothing.
package com.umeng.analytics;

public class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
