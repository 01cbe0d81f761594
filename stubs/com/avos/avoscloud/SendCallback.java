package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVPush.sendInBackground, posted to the main thread. */
public abstract class SendCallback {

    public abstract void done(AVException e);
}
