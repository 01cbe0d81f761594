/*
 * Builds an entity by reflection, which needs a no-argument constructor. It fills only String
 * fields declared on the class itself, so inherited fields are skipped. Fields whose key is absent
 * keep their default, and any failure along the way gives a null result.
 */
package com.ralritra.ztds.util;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * 将JSON对象解析为实体：key与字段名相同(区分大小写)的值以文本存入String字段，
 * 嵌套的对象存为其JSON文本
 */
public class JsonPaser {

    /**
     * @return 实体，json为空或无法解析时为null
     */
    public static <T> T getObjectDatas(Class<T> clazz, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            T t = clazz.getDeclaredConstructor().newInstance();
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getType() == String.class && jsonObject.has(field.getName())) {
                    field.setAccessible(true);
                    field.set(t, jsonObject.getString(field.getName()));
                }
            }
            return t;
        } catch (Exception e) {
            return null;
        }
    }
}
