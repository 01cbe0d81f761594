package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVUser.signUpInBackground, posted to the main thread. */
public abstract class SignUpCallback {

    public abstract void done(AVException e);
}
