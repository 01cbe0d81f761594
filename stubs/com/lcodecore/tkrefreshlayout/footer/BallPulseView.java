// Stand-in for com.lcodecore.tkrefreshlayout.footer.BallPulseView (TwinklingRefreshLayout library,
// not served by any registry). A plain bottom view; the stand-in layout does not draw it.
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.view.View;

public class BallPulseView extends View {

    public BallPulseView(Context context) {
        super(context);
    }

    /** 加载时小球的颜色 (not drawn by the stand-in). */
    public void setAnimatingColor(int color) {
    }
}
