/*
 * Paints the status bar a solid color: system bar backgrounds are turned on and translucency is
 * turned off, so that setStatusBarColor takes effect.
 */
package com.ralritra.ztds.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class StatusBarUtil {

    /**
     * @param color          状态栏颜色
     * @param statusBarAlpha 状态栏透明度(0-255)，0时为color本身，越大越暗
     */
    public static void setColor(Activity activity, int color, int statusBarAlpha) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Each channel is scaled by 1 - alpha/255 and rounded. Alpha 51 gives 0.8, so red 200
        // becomes 160; alpha 255 gives black.
        float a = 1 - statusBarAlpha / 255f;
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * a + 0.5),
                (int) (Color.green(color) * a + 0.5), (int) (Color.blue(color) * a + 0.5)));
    }
}
