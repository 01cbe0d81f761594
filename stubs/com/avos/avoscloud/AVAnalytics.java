package com.avos.avoscloud;

import android.content.Context;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): analytics is a service not rebuilt; nothing is reported. */
public class AVAnalytics {

    public static void enableCrashReport(Context context, boolean enable) {
    }
}
