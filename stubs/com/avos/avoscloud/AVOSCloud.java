package com.avos.avoscloud;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): set-up; initialize loads the {@link LocalStore} data file. */
public class AVOSCloud {

    /** The app's context, kept by initialize (calls to the server check its network). */
    static Context applicationContext;

    public static void initialize(Context context, String applicationId, String clientKey) {
        applicationContext = context.getApplicationContext();
        LocalStore.init(context);
    }

    /**
     * Does nothing here; the SDK's turns on its debug log.
     */
    public static void setDebugLogEnabled(boolean enable) {
    }

    /** A call to the server fails with no network connection, as the SDK's does: that error, else null. */
    static AVException offline() {
        NetworkInfo network = ((ConnectivityManager) applicationContext
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network == null || !network.isConnected() ? new AVException(100, "网络连接失败") : null;
    }
}
