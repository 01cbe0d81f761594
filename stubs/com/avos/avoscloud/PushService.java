package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): push delivery is a service not rebuilt; nothing is received. */
public class PushService {

    public static void setDefaultChannelId(Context context, String channelId) {
    }

    public static void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
    }
}
