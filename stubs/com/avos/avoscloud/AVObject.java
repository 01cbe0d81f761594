package com.avos.avoscloud;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): an object of a class in the
 * {@link LocalStore}. toString() gives the JSON the app parses: objectId, createdAt, updatedAt and
 * serverData with the fields.
 */
public class AVObject {

    final String className;
    String objectId;
    /** The object as last read from or saved to the store. */
    JSONObject json;
    /** Keys put since then; the next save writes them. */
    final Map<String, Object> puts = new LinkedHashMap<>();
    /** What {@link #increment} puts: the store adds 1 to the stored value when it applies the save. */
    static final Object INCREMENT = new Object();

    public AVObject(String className) {
        this.className = className;
        json = LocalStore.json("className", className, "serverData", new JSONObject());
    }

    AVObject(JSONObject json) {
        this.json = json;
        className = json.optString("className");
        objectId = json.optString("objectId");
    }

    public static AVObject createWithoutData(String className, String objectId) {
        AVObject object = new AVObject(className);
        object.objectId = objectId;
        return object;
    }

    public void put(String key, Object value) {
        puts.put(key, value);
    }

    /** Adds 1 to the stored number (a missing one counts as 0) as the next save is applied, so no count is lost. */
    public void increment(String key) {
        puts.put(key, INCREMENT);
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * Never fails for lack of network, unlike the SDK's save.
     */
    public void saveInBackground(SaveCallback callback) {
        AVException e = LocalStore.save(this);
        if (callback != null) LocalStore.post(() -> callback.done(e));
    }

    public void deleteInBackground(DeleteCallback callback) {
        LocalStore.delete(className, objectId);
        LocalStore.post(() -> callback.done(null));
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Reads the last saved state and ignores puts made since, where the SDK's getters see them.
     */
    public int getInt(String key) {
        return json.optJSONObject("serverData").optInt(key);
    }

    public AVFile getAVFile(String key) {
        JSONObject file = json.optJSONObject("serverData").optJSONObject(key);
        return file == null ? null : new AVFile(file);
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
