package com.avos.avoscloud;

import java.util.List;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the result of AVQuery.findInBackground, posted to the main thread. */
public abstract class FindCallback<T extends AVObject> {

    public abstract void done(List<T> list, AVException e);
}
