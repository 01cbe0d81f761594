package com.avos.avoscloud;

import org.json.JSONObject;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): push delivery to other devices is a service not rebuilt; sending reports success. */
public class AVPush {

    public void setQuery(AVQuery<AVInstallation> query) {
    }

    public void setData(JSONObject data) {
    }

    public void sendInBackground(SendCallback callback) {
        LocalStore.post(() -> callback.done(null));
    }
}
