/*
 * Sets up the app once per process: it initializes the LeanCloud, push, crash reporting, logging,
 * Mob and Umeng SDKs and fills static fields that other code reads, namely the singleton,
 * typeface, version info, package name and screen size. onCreate does this in a fixed order and
 * ends by asking a cloud function for the server time in the background, so ServerCurrentDate
 * stays null until that callback succeeds and is not set if it fails.
 */
package com.ralritra.ztds;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDexApplication;

import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.PushService;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.TimeUtils;
import com.mob.MobSDK;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

public class ZtdsApplication extends MultiDexApplication {

    public static ZtdsApplication appInstance;


    public static int VERSION_CODE = 1;
    public static String VERSION_NAME = "1.0";

    public static int screenWidth;
    public static int screenHeight;

    public static Typeface tf;

    public static String ServerCurrentDate;

    public static String packageName;

    /**
     * Returns null until onCreate has assigned appInstance.
     */
    public static synchronized ZtdsApplication getInstance() {
        return appInstance;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        // 添加默认推送渠道
        PushService.setDefaultChannelId(this, "10086");
        // LeanCloud is initialized before the crash reporting and the cloud function call below,
        // which both go through it.
        AVOSCloud.initialize(this, "YOUR_LEANCLOUD_APP_ID", "YOUR_LEANCLOUD_APP_KEY");
        AVOSCloud.setDebugLogEnabled(true);

        AVAnalytics.enableCrashReport(this, true);
        KLog.init(true);
        tf = Typeface.createFromAsset(this.getAssets(), Constants.TYPEFACEPATH);


        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            info = new PackageInfo();
            info.versionName = "1.0";
            info.versionCode = 1;
        }

        VERSION_NAME = info.versionName;
        VERSION_CODE = info.versionCode;
        packageName = info.packageName;

        // Pixel size for the orientation at startup; these fields are not updated later.
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        MobSDK.init(this);
        initUmeng();
        getServerCurrentTimeStamp();
    }

    private void getServerCurrentTimeStamp() {
        AVCloud.callFunctionInBackground("getAnswerTime", new HashMap<String, Object>(), new FunctionCallback<Object>() {
            @Override
            public void done(Object object, AVException e) {
                if (e == null) {
                    // The result is treated as milliseconds and cut to whole seconds for
                    // TimeUtils, e.g. 123456789 becomes 123456.
                    long time = Long.valueOf(object.toString()) / 1000L;
                    ServerCurrentDate = TimeUtils.getTimeStamp2Date(time + "");
                    // Logs the server time and the device time together so they can be compared.
                    KLog.e("服务器时间:" + ServerCurrentDate + "  手机时间:" + TimeUtils.getTimeStamp2Date(System.currentTimeMillis() / 1000L + ""));
                }

            }
        });
    }

    private void initUmeng() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//自动页面采集模式
        UMConfigure.setLogEnabled(true);
    }
}
