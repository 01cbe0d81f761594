/*
 * Keeps the signed-in user as Java-serialized bytes, Base64-encoded into one preference string.
 * storeUser writes it and getUser reads it back. cancelUser removes it, so getUser returns null
 * again.
 */
package com.ralritra.ztds.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ralritra.ztds.entity.User;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 保存登录的用户，未登录时getUser为null
 */
public class UserManager {

    private static final String NAME = "user";
    private static final String KEY_USER = "user";
    private SharedPreferences sp;

    private UserManager(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static UserManager getUserManager(Context context) {
        return new UserManager(context);
    }

    /**
     * 存储用户
     */
    public void storeUser(User user) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            // User must be serializable; otherwise writeObject throws, the error is only printed
            // and any previously stored user stays.
            oos.writeObject(user);
            oos.close();
            // apply updates memory at once and writes to disk later, so a getUser right after this
            // already sees the new user.
            sp.edit().putString(KEY_USER, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 登录的用户，未登录时为null
     */
    public User getUser() {
        String str = sp.getString(KEY_USER, null);
        if (str == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.DEFAULT)));
            // Corrupt text, or bytes written by an incompatible User class, fails here and yields
            // null, the same as being logged out.
            return (User) ois.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 注销登录
     */
    public void cancelUser() {
        sp.edit().remove(KEY_USER).apply();
    }
}
