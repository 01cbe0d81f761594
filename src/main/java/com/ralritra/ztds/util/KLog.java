/*
 * Logging is off until init(true) is called; after that, e writes error lines tagged with the
 * caller's location.
 */
package com.ralritra.ztds.util;

import android.util.Log;

/**
 * 日志工具，TAG为调用处的类名，内容前加上(文件名:行号)#方法名
 */
public class KLog {

    private static boolean IS_SHOW_LOG = false;

    public static void init(boolean isShowLog) {
        IS_SHOW_LOG = isShowLog;
    }

    public static void e(Object msg) {
        if (!IS_SHOW_LOG) {
            return;
        }
        // Index 0 is this method, so index 1 is its caller; for a.b.Foo the tag becomes Foo.
        StackTraceElement element = new Throwable().getStackTrace()[1];
        String className = element.getClassName();
        String tag = className.substring(className.lastIndexOf(".") + 1);
        Log.e(tag, "[ (" + element.getFileName() + ":" + element.getLineNumber() + ")#" + element.getMethodName() + " ] " + msg);
    }
}
