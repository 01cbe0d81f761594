package com.avos.avoscloud;

import java.util.Map;

/** Stand-in for the LeanCloud Android SDK (com.avos.avoscloud): the cloud functions the app calls. */
public class AVCloud {

    /**
     * getAnswerTime gives the current epoch milliseconds; pushAllDevice reports success; any other name is an error.
     * A cloud function runs on the server: with no network connection the call fails, as the SDK's does.
     */
    @SuppressWarnings("unchecked")
    public static <T> void callFunctionInBackground(String name, Map<String, ?> params, FunctionCallback<T> callback) {
        Object result = null;
        AVException e = AVOSCloud.offline();
        if (e == null && "getAnswerTime".equals(name)) {
            result = System.currentTimeMillis();
        } else if (e == null && !"pushAllDevice".equals(name)) {
            e = new AVException(1, "云函数不存在：" + name);
        }
        T r = (T) result;
        AVException error = e;
        LocalStore.post(() -> callback.done(r, error));
    }
}
