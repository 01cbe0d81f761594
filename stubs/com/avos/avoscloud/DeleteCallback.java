package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVObject.deleteInBackground, posted to the main thread. */
public abstract class DeleteCallback {

    public abstract void done(AVException e);
}
