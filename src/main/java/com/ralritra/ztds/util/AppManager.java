/*
 * Keeps every Activity passed to addActivity in one static stack shared through the single
 * AppManager instance. AppExit finishes each of them that is not already finishing, empties the
 * stack and then kills the app's own process.
 */
package com.ralritra.ztds.util;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

import java.util.Stack;

/**
 * Activity管理，用于退出应用
 */
public class AppManager {

    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 结束所有Activity并退出应用
     */
    public void AppExit(Context context) {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activityStack.clear();
        Process.killProcess(Process.myPid());
    }
}
