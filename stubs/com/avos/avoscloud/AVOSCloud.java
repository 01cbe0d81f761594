package com.avos.avoscloud;

import android.content.Context;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): set-up; initialize loads the {@link LocalStore} data file. */
public class AVOSCloud {

    public static void initialize(Context context, String applicationId, String clientKey) {
        LocalStore.init(context);
    }

    public static void setDebugLogEnabled(boolean enable) {
    }
}
