package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVObject.saveInBackground, posted to the main thread. */
public abstract class SaveCallback {

    public abstract void done(AVException e);
}
