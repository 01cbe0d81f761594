package com.avos.avoscloud;

import org.json.JSONObject;

/**
 * Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): a file, stored under the app's files
 * folder when the object that holds it is saved; its url is a file:// URI.
 */
public class AVFile {

    final String name;
    final byte[] data;
    /** {"__type":"File","objectId","name","url"} once stored. */
    JSONObject json;

    public AVFile(String name, byte[] data) {
        this.name = name;
        this.data = data;
    }

    AVFile(JSONObject json) {
        this(json.optString("name"), null);
        this.json = json;
    }

    public String getUrl() {
        return json == null ? null : json.optString("url");
    }
}
