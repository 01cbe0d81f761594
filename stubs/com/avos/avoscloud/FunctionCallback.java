package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVCloud.callFunctionInBackground, posted to the main thread. */
public abstract class FunctionCallback<T> {

    public abstract void done(T object, AVException e);
}
