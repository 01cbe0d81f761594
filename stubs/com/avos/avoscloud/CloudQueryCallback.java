package com.avos.avoscloud;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVQuery.doCloudQueryInBackground, posted to the main thread. */
public abstract class CloudQueryCallback<T extends AVCloudQueryResult> {

    public abstract void done(T result, AVException e);
}
