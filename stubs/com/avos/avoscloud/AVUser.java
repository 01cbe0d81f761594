package com.avos.avoscloud;

import org.json.JSONObject;

/**
 * Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): a row of _User. The username is unique;
 * the password is kept hashed and never shown in serverData.
 */
public class AVUser extends AVObject {

    public AVUser() {
        super("_User");
    }

    AVUser(JSONObject json) {
        super(json);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        put("password", LocalStore.hash(password));
    }

    public void signUpInBackground(SignUpCallback callback) {
        AVException e = LocalStore.save(this);
        LocalStore.post(() -> callback.done(e));
    }

    /**
     * Keeps no current user, unlike the SDK's logIn.
     */
    public static void logInInBackground(String username, String password, LogInCallback<AVUser> callback) {
        AVUser user = null;
        AVException error = null;
        try {
            user = new AVUser(LocalStore.logIn(username, password));
        } catch (AVException e) {
            error = e;
        }
        AVUser u = user;
        AVException e = error;
        LocalStore.post(() -> callback.done(u, e));
    }
}
