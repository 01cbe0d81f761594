// Stand-in for com.qq.e.comm.util.GDTLogger (Tencent GDT ad SDK, not served by any registry).
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {

    public static void i(String msg) {
        Log.i("gdt_ad_mob", msg);
    }
}
