package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVQuery.getInBackground, posted to the main thread. */
public abstract class GetCallback<T extends AVObject> {

    public abstract void done(T object, AVException e);
}
