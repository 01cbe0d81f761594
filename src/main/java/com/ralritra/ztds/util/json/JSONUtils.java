/*
 * Each call parses the whole string again, so reading several keys parses it several times.
 */
package com.ralritra.ztds.util.json;

import org.json.JSONObject;

/**
 * 从JSON字符串中取值，json为空、无法解析或没有key时返回默认值
 */
public class JSONUtils {

    /**
     * @return key的值的文本：嵌套的对象和数组为其JSON文本，数字和布尔值为其文本
     */
    public static String getString(String json, String key, String defaultValue) {
        try {
            return new JSONObject(json).optString(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getInt(String json, String key, int defaultValue) {
        try {
            // optInt also converts numeric strings and truncates decimals, so 3.9 or "3" both give
            // 3; other values give the default.
            return new JSONObject(json).optInt(key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
