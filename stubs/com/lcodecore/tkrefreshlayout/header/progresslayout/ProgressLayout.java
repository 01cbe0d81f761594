// Stand-in for com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout (TwinklingRefreshLayout
// library, not served by any registry). A plain header view; the stand-in layout does not draw it.
package com.lcodecore.tkrefreshlayout.header.progresslayout;

import android.content.Context;
import android.widget.FrameLayout;

public class ProgressLayout extends FrameLayout {

    public ProgressLayout(Context context) {
        super(context);
    }

    /** 下拉刷新圈圈颜色主题 (not drawn by the stand-in). */
    public void setColorSchemeResources(int... colorResIds) {
    }
}
