package com.avos.avoscloud;

import android.content.Context;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): set-up; initialize loads the {@link LocalStore} data file. */
public class AVOSCloud {

    /** The app's context, kept by initialize (calls to the server check its network). */
    static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
        LocalStore.init(context);
    }

    public static void setDebugLogEnabled(boolean enable) {
    }
}
