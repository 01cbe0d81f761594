// Stand-in for com.mob.MobSDK (Mob ShareSDK core, not served by any registry). Does nothing.
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }
}
