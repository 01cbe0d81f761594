package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVUser.logInInBackground, posted to the main thread. */
public abstract class LogInCallback<T extends AVUser> {

    public abstract void done(T user, AVException e);
}
