/*
 * Collects static helpers for an Android client that works against a backend through the avoscloud
 * SDK. They cover input checks, alert dialogs, score and honor counts, follows, likes,
 * achievements, banners, image loading and private messages with a daily quota. Most backend
 * helpers build an AVQuery or AVObject, run it in the background, and read fields from the
 * serverData part of each record's string form through JSONUtils. Results then go into a view the
 * caller passes in or into a changed count that is saved back. Sending a message runs
 * alertSendMsgDialog, sendMsg2Other, push2User and pushMsg in that order, and changeSxRecord keeps
 * the day key and counters in SharedPreferencesHelper that alertSendMsgDialog reads.
 */
package com.ralritra.ztds.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SendCallback;
import com.bumptech.glide.Glide;
import com.ralritra.ztds.R;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.AchievementEntity;
import com.ralritra.ztds.entity.BannerEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.ui.MainActivity;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.EditDialog;
import com.ralritra.ztds.weight.FlowLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields and only static methods. The backend helpers return before their background
 * query or save finishes, so callers see the outcome only through the views, dialogs or
 * preferences each helper changes.
 */
public class CommonUtil {

    /** * （判读字符串是否有实际内容 )
     *
     * @return 为空时则返回true */
    public static boolean isEmpty(String content) {
        // Returns true for null, for a zero-length string and for the exact text "null", so a
        // field that was written out from a null still counts as missing. A string of spaces
        // returns false, because TextUtils.isEmpty only checks length.
        return TextUtils.isEmpty(content) || "null".equals(content);
    }

    /** * 判断手机号码 */
    public static boolean isPhoneNum(String mobiles) {
        // Accepts exactly eleven digits. The first three must be 13x, 14x, 17x, 15x other than
        // 154, or 180 and 185 to 189, followed by eight more digits. For example 13900000000
        // passes, while 18100000000 fails because 181 is not in the 18 group.
        String str = "^((17[0-9])|(14[0-9])|(13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        // The input must not be null, since calling matches on a null reference throws
        // NullPointerException.
        return mobiles.matches(str);
    }

    /** * 检验邮箱格式 */
    public static boolean isEmail(String email) {
        String emailRegEx;
        // The local part is runs of letters or digits, each optionally followed by -, | or a dot,
        // and it must end in a letter or digit. The domain is one or more labels with at most one
        // inner hyphen each, then a final part of two or more letters. An underscore or a plus
        // anywhere makes the match fail.
        emailRegEx = "^([a-z0-9A-Z]+[-|\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        return email.matches(emailRegEx);
    }

    /**
     * Produces the same id string for the same device inputs. It does this by placing the hash of
     * ANDROID_ID in the high 64 bits and the hash of Build.SERIAL in the low 64 bits of a UUID.
     * Each int hash is sign-extended to a long, and both values must be non-null because hashCode
     * is called on them.
     */
    public static String getDeviceNo(Context context) {
        final String androidId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String szDevIDShort = Build.SERIAL;
        UUID deviceUuid = new UUID(androidId.hashCode(), szDevIDShort.hashCode());
        KLog.e("deviceUuid===" + deviceUuid.toString());
        return deviceUuid.toString();
    }

    /**
     * Returns true only when the state is exactly MEDIA_MOUNTED. A read-only mount reports
     * MEDIA_MOUNTED_READ_ONLY and therefore gives false.
     */
    public static boolean sdCardIsAvailable() {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds a spinner dialog without showing it. setCancelable(false) stops the back key from
     * closing it, so the caller must dismiss it once the work ends.
     */
    public static SweetAlertDialog SAlert_Progress(Context con) {
        SweetAlertDialog pDialog = new SweetAlertDialog(con, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("加载中,请稍后");
        pDialog.setCancelable(false);
        return pDialog;
    }

    /**
     * Returns an unshown warning dialog. The gravity for content_text is applied from the show
     * listener, so the view lookup runs when the dialog appears rather than while it is being
     * built. cancelStr is used only when ifNeedCancelBtn is true.
     */
    public static SweetAlertDialog SAlert_Worning(Context con, String title, String content, String confirmStr, String cancelStr, boolean ifNeedCancelBtn, int gravity) {
        SweetAlertDialog warnning = new SweetAlertDialog(con, SweetAlertDialog.WARNING_TYPE);
        warnning.setTitleText(title);
        warnning.setContentText(content);
        warnning.setConfirmText(confirmStr);
        warnning.showCancelButton(ifNeedCancelBtn);
        warnning.setOnShowListener(dialog -> ((TextView) warnning.findViewById(R.id.content_text)).setGravity(gravity));
        if (ifNeedCancelBtn) {
            warnning.setCancelText(cancelStr);
        }
        return warnning;
    }

    /**
     * Reads the whole file into memory in 1 KB chunks, and any I/O error goes to the caller. read
     * returns -1 at end of file. Only the first length bytes of each chunk are copied, because the
     * last read may fill the buffer only partly.
     */
    public static byte[] readStream(String filepath) throws Exception {
        FileInputStream inStream = new FileInputStream(filepath);
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int length;
        while ((length = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, length);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Finds the recipient's installation records, takes the device type and push key from the
     * newest one, and passes them to pushMsg together with the payload fields. A user with no
     * installation gets nothing, and a query error is only logged.
     */
    public static void push2User(String typeStr, String alertStr, String recommendId, String userId, String objectId) {
        AVQuery query = new AVQuery("_Installation");
        query.whereEqualTo("owner", AVObject.createWithoutData("_User", userId));
        // Sorting by updatedAt descending makes the first element the most recently updated
        // installation. When a user has several devices, only that one is targeted.
        query.orderByDescending("updatedAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        String serverData = list.get(0).toString();
                        // The installation's fields sit under serverData in the record's string
                        // form. deviceType then decides whether installationId or deviceToken is
                        // the key to match.
                        String sub = JSONUtils.getString(serverData, "serverData", "");
                        String deviceType = JSONUtils.getString(sub, "deviceType", "");
                        // For any deviceType other than android or ios the token stays empty, and
                        // pushMsg returns without sending anything.
                        String token = "";
                        if ("android".equals(deviceType)) {
                            token = JSONUtils.getString(sub, "installationId", "");
                        } else if ("ios".equals(deviceType)) {
                            token = JSONUtils.getString(sub, "deviceToken", "");
                        }
                        KLog.e(userId + "\n" + deviceType + "\n" + token);
                        pushMsg(token, deviceType, typeStr, alertStr, recommendId, objectId);
                    }
                } else {
                    KLog.e("------失败 :  " + e.getMessage());
                }
            }

        });
    }

    /**
     * Sends one push aimed at a single installation. The payload always carries action, alert and
     * type. recommendId decides which key, if any, holds objectId. For example, recommendId equal
     * to Constants.REMEN with typeStr "message" gives both ShortAnswerId and messageID set to
     * objectId.
     */
    private static void pushMsg(String token, String deviceType, String typeStr, String alertStr, String recommendId, String objectId) {
        AVPush push = new AVPush();
        AVQuery<AVInstallation> pushQuery = AVInstallation.getQuery();
        // The filter key must match the one push2User read the token from: installationId for
        // android, deviceToken for ios.
        if ("android".equals(deviceType)) {
            pushQuery.whereEqualTo("installationId", token);
        } else if ("ios".equals(deviceType)) {
            pushQuery.whereEqualTo("deviceToken", token);
        } else {
            // No filter for the recipient's installation: an unfiltered push would reach every device.
            return;
        }
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("action", "com.avos.MY_PUSH");
            data.put("alert", alertStr);
            data.put("type", typeStr);
            // At most one of the three model keys is added. A recommendId that equals none of the
            // three constants adds none of them.
            if (Constants.ZHENTI.equals(recommendId)) {
                data.put("RecommendModelId", objectId);
            } else if (Constants.REMEN.equals(recommendId)) {
                data.put("ShortAnswerId", objectId);
            } else if (Constants.TUXING.equals(recommendId)) {
                data.put("ImgModelId", objectId);
            }
            // messageID is checked separately from recommendId, so a message push can carry both a
            // model key and messageID.
            if ("message".equals(typeStr)) {
                data.put("messageID", objectId);
            }
            // The query and data are attached inside the try block. A JSONException thrown while
            // filling data therefore skips the send entirely and is only printed.
            push.setQuery(pushQuery);
            push.setData(data);
            KLog.e("-----------" + data.toString());
            push.sendInBackground(new SendCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // 推送成功
                        KLog.e("push success");
                    } else {
                        // 推送失败
                        KLog.e("推送fail : " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * TODO 获取总分数
     **/
    public static void getMyRankCount(Context con, String flag, TextView tv, String tableName, String userId) {
        if (!isEmpty(userId)) {
            AVQuery query = new AVQuery(tableName);
            if (MainActivity.table_Honor.equals(tableName)) {
                query.whereEqualTo("user", AVObject.createWithoutData("_User", userId));
            } else {
                query.whereEqualTo("userId", userId);
            }
            // The yyyy-MM-dd pattern must match the one checkTodayRank writes into dateStr, or
            // today's row will never be found.
            if (MainActivity.table_todayRank.equals(tableName)) {
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = format.format(new Date());
                query.whereEqualTo("dateStr", dateString);
            }
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    if (e == null) {
                        if (list.size() > 0) {
                            KLog.e(list.get(0).toString());
                            String serverData = list.get(0).toString();
                            String sub = JSONUtils.getString(serverData, "serverData", "");
                            // When the row has no rankCount, the default "0" is shown.
                            String rankCount = JSONUtils.getString(sub, "rankCount", "0");
                            if (MainActivity.table_totalRank.equals(tableName)) {
                                SharedPreferencesHelper.getInstance(con).putStringValue("rank_count", rankCount);
                            }
                            // flag picks the label. For example, rankCount 12 shows "  当前分数 12"
                            // for "MainActivity", "当前总分数 : 12" for "UserMenuActivity", and "总分数
                            // 12" for any other flag.
                            if ("MainActivity".equals(flag)) {
                                tv.setText("  当前分数 " + rankCount);
                            } else if ("UserMenuActivity".equals(flag)) {
                                tv.setText("当前总分数 : " + rankCount);
                            } else {
                                tv.setText("总分数 " + rankCount);
                            }
                        } else {
                            // When no row exists, only MainActivity gets its own zero label; every
                            // other flag, UserMenuActivity included, shows the generic zero label.
                            if ("MainActivity".equals(flag)) {
                                tv.setText("  当前分数 0");
                            } else {
                                tv.setText("总分数 0");
                            }
                        }
                    }
                }
            });
        } else {
            // A missing userId clears tv only for MainActivity; for other flags tv keeps whatever
            // text it already had.
            if ("MainActivity".equals(flag))
                tv.setText("");
        }

    }

    /**
     * TODO 积分加分
     **/
    public static void checkRank(Context con, String userId, int count, boolean isPlus) {
        AVQuery query = new AVQuery("Rank");
        query.whereEqualTo("userId", userId);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        String objectId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                        String serverData = list.get(0).toString();
                        String sub = JSONUtils.getString(serverData, "serverData", "");
                        String rankCount = JSONUtils.getString(sub, "rankCount", "");
                        // An empty or "null" rankCount counts as zero. For example, a stored 30
                        // with count 5 and isPlus false saves 25, and an empty value with count 5
                        // and isPlus true saves 5.
                        if (CommonUtil.isEmpty(rankCount)) {
                            rankCount = "0";
                        }
                        AVObject updateavObject = AVObject.createWithoutData("Rank", objectId);
                        if (isPlus) {
                            updateavObject.put("rankCount", Integer.parseInt(rankCount) + count);
                        } else {
                            updateavObject.put("rankCount", Integer.parseInt(rankCount) - count);
                        }

                        updateavObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e == null) {
                                    // 存储成功
                                    if (userId.equals(UserManager.getUserManager(con).getUser().getUserId()) && isPlus) {
                                        ToastUtil.shortToast(con, "增加" + count + "积分");
                                    }
                                } else {
                                    // 存储失败
                                    Log.e("CommonUtil", "加积分fail : " + e.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * TODO 今日加分
     **/
    public static void checkTodayRank(String userId, String uname, String headerUrl, int count) {
        AVQuery query = new AVQuery("todayRank");
        query.whereEqualTo("userId", userId);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = format.format(new Date());
        query.whereEqualTo("dateStr", dateString);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        String objectId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                        String serverData = list.get(0).toString();
                        String sub = JSONUtils.getString(serverData, "serverData", "");
                        String rankCount = JSONUtils.getString(sub, "rankCount", "");
                        if (CommonUtil.isEmpty(rankCount)) {
                            rankCount = "0";
                        }
                        AVObject updateavObject = AVObject.createWithoutData("todayRank", objectId);
                        // An empty stored value becomes "0" above, so the addition starts from
                        // zero instead of failing to parse.
                        updateavObject.put("rankCount", Integer.valueOf(rankCount) + count);
                        updateavObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e != null) {
                                    KLog.e("加今日积分fail : " + e.getMessage());
                                }
                            }
                        });
                    } else {
                        AVObject avObject = new AVObject("todayRank");
                        avObject.put("rankCount", count);
                        avObject.put("userId", userId);
                        avObject.put("name", uname);
                        avObject.put("headerImgUrl", headerUrl);
                        // The same yyyy-MM-dd pattern as the query is used, so later calls on the
                        // same day find and update this row instead of adding another.
                        avObject.put("dateStr", format.format(new Date()));
                        avObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e != null) {
                                    KLog.e("加今日积分fail : " + e.getMessage());
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * TODO 获取今日总积分
     **/
    public static void getTodayRank(String userId, TextView tv) {

        AVQuery query = new AVQuery("todayRank");
        query.whereEqualTo("userId", userId);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = format.format(new Date());
        query.whereEqualTo("dateStr", dateString);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        KLog.e(userId + " : " + list.get(0).toString());
                        String serverData = list.get(0).toString();
                        String sub = JSONUtils.getString(serverData, "serverData", "");
                        String rankCount = JSONUtils.getString(sub, "rankCount", "");
                        tv.setText("今日总分数 : " + rankCount);
                    } else {
                        tv.setText("今日总分数 : 0");
                    }
                } else {
                    KLog.e(e.getMessage());
                    tv.setText("今日总分数 : 0");
                }
            }

        });
    }

    /**
     * TODO判断应用市场是否存在
     **/
    public static boolean isHasMarket(Context con, String markPkg) {
        // Copies the name of each installed package into a list, then checks whether markPkg is in
        // it. Flag 0 asks only for basic PackageInfo, and a null result leaves the list empty so
        // the method returns false.
        PackageManager pm = con.getPackageManager();
        List<PackageInfo> infos = pm.getInstalledPackages(0);
        List<String> pageNames = new ArrayList<>();
        if (infos != null) {
            for (int i = 0; i < infos.size(); i++) {
                pageNames.add(infos.get(i).packageName);
            }
        }
        return pageNames.contains(markPkg);
    }

    /**
     * TODO跳转应用市场
     **/
    public static void jumpMarket(Context con, String appPkgName, String markPkg) {
        if (CommonUtil.isEmpty(appPkgName)) {
            return;
        }
        Uri uri = Uri.parse("market://details?id=" + appPkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!CommonUtil.isEmpty(markPkg)) {
            intent.setPackage(markPkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        con.startActivity(intent);
    }

    /**
     * TODO 获取成就
     **/
    public static void getAchievement(Context con, String userId, FlowLayout flowLayout) {
        List<AchievementEntity> aList = new ArrayList<>();
        // Views are removed before the query runs, so the layout stays empty until the callback
        // fills it, and stays empty if the query fails.
        flowLayout.removeAllViews();
        AVQuery query = new AVQuery("Achievement");
        query.whereEqualTo("userId", userId);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    AchievementEntity achievementEntity0 = new AchievementEntity();
                    achievementEntity0.setContent("侦探大师");
                    // The fixed first tag has count "0", so it is always shown without a
                    // multiplier.
                    achievementEntity0.setCount("0");
                    aList.add(achievementEntity0);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String serverData = list.get(i).toString();
                            String sub = JSONUtils.getString(serverData, "serverData", "");
                            AchievementEntity achievementEntity = JsonPaser.getObjectDatas(AchievementEntity.class, sub);
                            aList.add(achievementEntity);
                        }
                    }
                    for (int i = 0; i < aList.size(); i++) {
                        final AchievementEntity entity = aList.get(i);
                        TextView tv = (TextView) LayoutInflater.from(con).inflate(R.layout.u_center_a_tv, flowLayout, false);
                        // A count is shown as a suffix only when it is set, not "0", and the
                        // content does not contain the member keyword. For example, content X with
                        // count 3 shows "X * 3", while with count "0" it shows just X.
                        if (!CommonUtil.isEmpty(entity.getCount()) && !"0".equals(entity.getCount()) && !entity.getContent().contains("成员")) {
                            tv.setText(entity.getContent() + " * " + entity.getCount());
                        } else {
                            tv.setText(entity.getContent());
                        }
                        // Content that contains any of the three keywords gets the orange text and
                        // yellow background; all other tags get white text and the other
                        // background.
                        if (entity.getContent().contains("优质") || entity.getContent().contains("活动") || entity.getContent().contains("成员")) {
                            tv.setTextColor(con.getResources().getColor(R.color.orange));
                            tv.setBackgroundResource(R.drawable.bg_achievement_yellow);
                        } else {
                            tv.setTextColor(con.getResources().getColor(R.color.white));
                            tv.setBackgroundResource(R.drawable.bg_achievement_write);
                        }
                        flowLayout.addView(tv);
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String message;
                                // Keywords are tested in order, so content matching several of
                                // them gets the first matching message. Content that matches none
                                // gets the event message.
                                if (entity.getContent().contains("优质")) {
                                    message = "’优质真题贡献者‘获得方式在真题讨论模块发布优质的题目，并通过管理员的优质审核";
                                } else if (entity.getContent().contains("每日")) {
                                    message = "在今日榜单中获得前三名会在当天凌晨生成对应的成就";
                                } else if (entity.getContent().contains("侦探大师")) {
                                    message = "注册用户自动生成";
                                } else if (entity.getContent().contains("真题贡献者")) {
                                    message = "在真题讨论模块发布真题获得";
                                } else {
                                    message = "参与官方活动获得";
                                }
                                SAlert_Worning(con, "提示", message, "知道了", "", false, Gravity.CENTER).show();
                            }
                        });
                    }
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * Shows the button when any of the user's Achievement rows contains the text 真题, and hides it
     * otherwise. The test is a substring match on the whole serverData string, not on one field.
     * On a query error the button keeps its current visibility.
     */
    public static void isHaveZhenti(String userId, final Button getZhentiExamBtn) {
        AVQuery query = new AVQuery("Achievement");
        query.whereEqualTo("userId", userId);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    boolean flag = false;
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            String serverData = list.get(i).toString();
                            String sub = JSONUtils.getString(serverData, "serverData", "");
                            if (sub.contains("真题")) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (flag) {
                        getZhentiExamBtn.setVisibility(View.VISIBLE);
                    } else {
                        getZhentiExamBtn.setVisibility(View.GONE);
                    }

                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * TODO 切换抽屉菜单
     **/
    public static void showDrawerLayout(DrawerLayout drawerLayout) {
        // Works as a toggle on the end-side drawer: it opens the drawer when closed and closes it
        // when open.
        if (!drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.openDrawer(Gravity.END);
        } else {
            drawerLayout.closeDrawer(Gravity.END);
        }
    }

    /**
     * TODO 关注
     **/
    public static void focus(Activity con, String otherUserId, Button btn_guanzhu) {
        AVObject avObject = new AVObject("Focus");
        avObject.put("owner", AVObject.createWithoutData("_User", UserManager.getUserManager(con).getUser().getUserId()));
        avObject.put("focus", AVObject.createWithoutData("_User", otherUserId));
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    btn_guanzhu.setText("取消关注");
                    btn_guanzhu.setBackgroundColor(Color.parseColor("#A6A6A6"));
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * TODO 取消关注
     **/
    public static void cancelFocus(Context con, String objectId, Button btn_guanzhu) {
        AVObject object = AVObject.createWithoutData("Focus", objectId);
        object.deleteInBackground(new DeleteCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    btn_guanzhu.setText("关注他(她)");
                    btn_guanzhu.setBackgroundColor(Color.parseColor("#86db48"));
                } else {
                    ToastUtil.shortToast(con, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * TODO 是否已经关注过
     **/
    public static void isFocused(String userId, String otherUserId, Button btn_guanzhu) {
        AVQuery query = new AVQuery("Focus");
        query.whereEqualTo("owner", AVObject.createWithoutData("_User", userId));
        query.whereEqualTo("focus", AVObject.createWithoutData("_User", otherUserId));
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        btn_guanzhu.setText("取消关注");
                        btn_guanzhu.setBackgroundColor(Color.parseColor("#A6A6A6"));
                    } else {
                        btn_guanzhu.setText("关注他(她)");
                        btn_guanzhu.setBackgroundColor(Color.parseColor("#86db48"));
                    }
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }


    /**
     * TODO 对话框发信件
     **/
    public static void alertSendMsgDialog(Context con, User user, String otherUserId) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(con);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String today = dft.format(new Date(System.currentTimeMillis()));
        long date = 0;
        try {
            // Formatting today and parsing it back gives local midnight in milliseconds. Keeping
            // the first ten digits turns a value such as 1234567890123 into 1234567890, which is
            // the day key compared with sx_date. The key stays the same all day and grows on the
            // next day.
            date = dft.parse(today).getTime();
            today = String.valueOf(date).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long sx_date = sharedPreferencesHelper.getLong("sx_date", 0);
        long currentDate = Long.valueOf(today);
        // A larger key than the stored sx_date means a new day, so both counters restart at zero
        // before the quota is read.
        if (currentDate > sx_date) {
            sharedPreferencesHelper.putLongValue("sx_date", Long.valueOf(today));
            sharedPreferencesHelper.putIntValue("sx_alreadCount", 0);
            sharedPreferencesHelper.putIntValue("ad_clickCount", 0);
        }
        int ad = sharedPreferencesHelper.getInt("ad_clickCount", 0);
        int total = 2 + ad * 2;
        int already = sharedPreferencesHelper.getInt("sx_alreadCount", 0);
        KLog.e("total=" + total + "  already=" + already);
        if (total > already) {
            // Opening the dialog does not use up quota. The send count only rises through
            // changeSxRecord after sendMsg2Other saves the message, so cancelled or failed sends
            // cost nothing.
            final EditDialog dialog = new EditDialog(con, "请输入您要私信他(她)的内容", "发送");
            dialog.setConfirmClickListener(new EditDialog.OnEditClickListener() {
                @Override
                public void onClick(EditDialog dialog) {
                    String content = dialog.getSxContent();
                    if (isEmpty(content)) {
                        ToastUtil.shortToast(con, "请输入私信内容");
                    } else {
                        CommonUtil.sendMsg2Other(con, content, user, otherUserId, dialog);
                    }
                }
            });
            dialog.setCancelClickListener(new EditDialog.OnEditClickListener() {
                @Override
                public void onClick(EditDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ToastUtil.shortToast(con, "今日可发送私信次数已用完");
        }
    }

    /**
     * TODO 发信给对方
     **/
    private static void sendMsg2Other(Context con, String content, User user, String otherObjectId, EditDialog dialog) {
        AVObject avObject = new AVObject("Message");
        avObject.put("fromUserId", user.getUserId());
        avObject.put("content", content);
        avObject.put("isSystem", false);
        avObject.put("showEveryone", false);
        avObject.put("fromUserImg", user.getHeaderImgUrl());
        avObject.put("userId", otherObjectId);
        avObject.put("fromUserName", user.getUserName());
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // The objectId of the newly saved row is read inside the success callback and
                    // becomes messageID in the push payload.
                    String objectId = avObject.getObjectId();
                    push2User("message", "有人给您发私信了！", "", otherObjectId, objectId);

                    dialog.dismiss();
                    ToastUtil.shortToast(con, "发送成功");
                    changeSxRecord(con, "sx");
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * TODO 记录私信次数
     **/
    public static void changeSxRecord(Context con, String flag) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(con);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String today = dft.format(new Date(System.currentTimeMillis()));
        long date = 0;
        try {
            date = dft.parse(today).getTime();
            today = String.valueOf(date).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long sx_date = sharedPreferencesHelper.getLong("sx_date", 0);
        long currentDate = Long.valueOf(today);
        KLog.e("当前时间戳:" + currentDate + "  私信时间戳:" + sx_date);
        //记录之前时间戳小于当前时间戳，说明是新的一天，则重新开始计数
        if (currentDate > sx_date) {
            sharedPreferencesHelper.putLongValue("sx_date", Long.valueOf(today));
            if ("ad".equals(flag)) {
                sharedPreferencesHelper.putIntValue("ad_clickCount", 1);
                sharedPreferencesHelper.putIntValue("sx_alreadCount", 0);
            } else if ("sx".equals(flag)) {
                sharedPreferencesHelper.putIntValue("ad_clickCount", 0);
                sharedPreferencesHelper.putIntValue("sx_alreadCount", 1);
            }
            KLog.e(">>>>>>ad  " + sharedPreferencesHelper.getIntValue("ad_clickCount"));
            KLog.e(">>>>>>total  " + (2 + 2 * sharedPreferencesHelper.getIntValue("ad_clickCount")));
            KLog.e(">>>>>>already  " + sharedPreferencesHelper.getIntValue("sx_alreadCount"));
        }
        //同一天内则递增
        else {
            // On the same day only the flagged counter rises. Each "ad" raises the quota
            // alertSendMsgDialog computes by 2.
            if ("ad".equals(flag)) {
                sharedPreferencesHelper.putIntValue("ad_clickCount", sharedPreferencesHelper.getIntValue("ad_clickCount") + 1);
            } else if ("sx".equals(flag)) {
                sharedPreferencesHelper.putIntValue("sx_alreadCount", sharedPreferencesHelper.getIntValue("sx_alreadCount") + 1);
            }
            KLog.e("<<<<<<ad==" + sharedPreferencesHelper.getIntValue("ad_clickCount"));
            KLog.e("<<<<<<total==" + (2 + 2 * sharedPreferencesHelper.getIntValue("ad_clickCount")));
            KLog.e("<<<<<<already==" + sharedPreferencesHelper.getIntValue("sx_alreadCount"));
        }
    }

    /**
     * TODO 去举报页面
     **/
    public static void toReport(Context con, String otherObjectId) {
        final EditDialog dialog = new EditDialog(con, "请输入举报的原因", "提交");
        dialog.setConfirmClickListener(new EditDialog.OnEditClickListener() {
            @Override
            public void onClick(EditDialog dialog) {
                String content = dialog.getSxContent();
                if (isEmpty(content)) {
                    ToastUtil.shortToast(con, "请输入举报原因");
                } else {
                    AVObject avObject = new AVObject("userFeedBack");
                    avObject.put("content", content);
                    // The pointer is stored under the field name taeget, and anything reading
                    // userFeedBack must use that exact spelling.
                    avObject.put("taeget", AVObject.createWithoutData("_User", otherObjectId));
                    avObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e == null) {
                                dialog.dismiss();
                                ToastUtil.shortToast(con, "举报成功");
                            } else {
                                ToastUtil.shortToast(con, e.getLocalizedMessage());
                            }
                        }
                    });
                }
            }
        });
        dialog.setCancelClickListener(new EditDialog.OnEditClickListener() {
            @Override
            public void onClick(EditDialog dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /** TODO 获取banner告示
     * @param imgUrlList 图片链接集合
     * @param tableName banner所在表名
     **/
    public static void getBanner(String tableName, Banner banner, Context activity, List<BannerEntity> bList, List<String> imgUrlList) {
        // Only imgUrlList is cleared here. bList must be empty when passed in, because click
        // positions index into bList alongside the image list.
        imgUrlList.clear();

        AVQuery query = new AVQuery(tableName);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        BannerEntity entity = new BannerEntity();
                        String serverData = list.get(i).toString();
                        String sub = JSONUtils.getString(serverData, "serverData", "");
                        String img = JSONUtils.getString(sub, "img", "");
                        // The image address sits one level deeper, under img and then url, while
                        // content and url sit directly in serverData.
                        String imgUrl = JSONUtils.getString(img, "url", "");
                        String content = JSONUtils.getString(sub, "content", "");
                        String url = JSONUtils.getString(sub, "url", "");
                        entity.setImg(imgUrl);
                        entity.setContent(content);
                        entity.setUrl(url);
                        bList.add(entity);
                        imgUrlList.add(imgUrl);
                    }
                    banner.setImageLoader(new ImageLoader() {
                        @Override
                        public void displayImage(Context context, Object path, ImageView imageView) {
                            // Glide loads each path into the view the banner supplies;
                            // requireNonNull throws if that context is null.
                            Glide.with(Objects.requireNonNull(context)).load(path).into(imageView);
                        }
                    });
                    banner.setImages(imgUrlList);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            String content = bList.get(position).getContent();
                            String url = bList.get(position).getUrl();
                            // Content takes priority over url, so a row that has both only shows
                            // the dialog.
                            if (!isEmpty(content)) {
                                SweetAlertDialog warnning = SAlert_Worning(activity, "提示", content, "知道了", "", false, Gravity.START);
                                warnning.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        sweetAlertDialog.cancel();
                                    }
                                });
                                warnning.show();
                            } else if (!isEmpty(url)) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                Uri uri = Uri.parse(url);
                                intent.setData(uri);
                                activity.startActivity(intent);
                            }
                        }
                    });
                    banner.start();
                } else {
                    banner.setVisibility(View.GONE);
                    if (e != null) {
                        KLog.e(e.getMessage());
                    }
                }

            }
        });
    }

    /**
     * 处理图片
     */
    public static Uri getUri(Intent intent, Context con) {
        Uri originalUri = intent.getData();
        String typeStr = intent.getType();
        if (originalUri.getScheme().equals(ContentResolver.SCHEME_FILE) &&
                typeStr.contains("image/")) {
            String path = originalUri.getEncodedPath();
            if (path != null) {
                // The encoded path is decoded first, so spaces or other escaped characters match
                // the raw path stored in the DATA column.
                path = Uri.decode(path);
                ContentResolver cr = con.getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                // index first holds the column position, then the row's _ID. After the loop it
                // keeps the _ID of the last matching row, and 0 means no row was found.
                int index = 0;
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                    index = cur.getInt(index);
                } if (index != 0) {
                    Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                    if (uri_temp != null) {
                        originalUri = uri_temp;
                    }
                }
            }
        }
        return originalUri;
    }

    /**
     * 加载并旋转图片
     */
    public static void getImage(String path, Bitmap bitmap, ImageView iv_icon) {
        try {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();// 设置缩放比例
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            // BitmapFactory rounds inSampleSize down to a power of two, so 7 acts as 4. A 4000 by
            // 3000 photo decodes to about 1000 by 750, and RGB_565 stores 2 bytes per pixel with
            // no alpha.
            opts.inSampleSize = 7;
            bitmap = BitmapFactory.decodeFile(path, opts);
            int degree = ImageUtil.readPictureDegree(path);// 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的还是竖的
            bitmap = ImageUtil.rotaingImageView(degree, bitmap);
            iv_icon.setImageBitmap(bitmap);
        } catch (Exception e) {
            // On any failure the bitmap made so far is recycled, and the view keeps its previous
            // image.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();        // 提醒系统及时回收
            }
        }
    }

    /**
     * TODO 点赞/赞
     **/
    public static void operateLikes(Context con, String type, String owner, String ownerId, String userId, final TextView tv_img, final TextView tv_word) {
        AVObject likeAvObject = new AVObject("likes");
        likeAvObject.put(type, AVObject.createWithoutData(owner, ownerId));
        likeAvObject.put("user", AVObject.createWithoutData("_User", userId));
        likeAvObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    KLog.e("写入likes success");
                    tv_img.setTextColor(con.getResources().getColor(R.color.red));
                    tv_word.setTextColor(con.getResources().getColor(R.color.red));
                    tv_word.setText("已鼓励");
                } else {
                    KLog.e("写入likes fail : " + e.getMessage());
                    ToastUtil.shortToast(con, e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * TODO 是否赞过
     **/
    public static void isZaned(Context con, String type, String owner, String ownerId, String userId, final TextView tv_img, final TextView tv_word) {
        AVQuery query1 = new AVQuery("likes");
        query1.whereEqualTo(type, AVObject.createWithoutData(owner, ownerId));
        query1.whereEqualTo("user", AVObject.createWithoutData("_User", userId));
        query1.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list1, AVException e1) {
                if (e1 == null) {
                    if (list1.size() > 0) {
                        tv_img.setTextColor(con.getResources().getColor(R.color.red));
                        tv_word.setTextColor(con.getResources().getColor(R.color.red));
                        tv_word.setText("已鼓励");
                    }
                } else {
                    KLog.e("是否点赞fail：" + e1.getMessage());
                }
            }

        });
    }

    /**
     * TODO 增减荣誉值
     **/
    public static void addHonorScore(String userId, int count, boolean isPlus) {
        AVQuery query = new AVQuery("HonorCode");
        query.whereEqualTo("user", AVObject.createWithoutData("_User", userId));
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list != null) {
                        if (list.size() < 1) {
                            AVObject oObject = new AVObject("HonorCode");
                            oObject.put("user", AVObject.createWithoutData("_User", userId));
                            oObject.put("rankCount", isPlus ? count : -count);
                            oObject.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {

                                }
                            });
                        } else {
                            String objectId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                            String serverData = list.get(0).toString();
                            String sub = JSONUtils.getString(serverData, "serverData", "");
                            // Reading with a default of 0 makes a missing rankCount count as zero.
                            int rankCount = JSONUtils.getInt(sub, "rankCount", 0);

                            AVObject avObject = AVObject.createWithoutData("HonorCode", objectId);
                            avObject.put("user", AVObject.createWithoutData("_User", userId));
                            if (isPlus) {
                                avObject.put("rankCount", rankCount + count);
                            } else {
                                avObject.put("rankCount", rankCount - count);
                            }
                            avObject.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {

                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * TODO 分享加荣誉值
     **/
    static void addShareHonorScore(Context con, String userId) {
        SharedPreferencesHelper sharedPreferencesHelper = SharedPreferencesHelper.getInstance(con);
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        String today = dft.format(new Date(System.currentTimeMillis()));
        long date = 0;
        try {
            date = dft.parse(today).getTime();
            today = String.valueOf(date).substring(0, 10);
        } catch (Exception e) {
            e.printStackTrace();
        }
        long share_date = sharedPreferencesHelper.getLong("share_date", 0);
        long currentDate = Long.valueOf(today);
        //记录之前时间戳小于当前时间戳，说明是新的一天，则重新开始计数
        if (currentDate > share_date) {
            sharedPreferencesHelper.putLongValue("share_date", Long.valueOf(today));
            int i = 1;
            sharedPreferencesHelper.putIntValue("share_count", i);
        } else {           //同一天内则递增
            sharedPreferencesHelper.putIntValue("share_count", sharedPreferencesHelper.getInt("share_count", 0) + 1);
        }
        //获取分享次数
        int share_count = sharedPreferencesHelper.getInt("share_count", 1);
        if (share_count == 1) {
            addHonorScore(userId, 10, true);
        }
    }

    /**
     * TODO 写官方信件
     **/
    public static void sendOffcialMsg(Context con, String contentStr, boolean isSendAll, boolean showEveryone, String userId) {
        AVObject avObject = new AVObject("Message");
        avObject.put("content", contentStr);
        avObject.put("isSystem", isSendAll);
        avObject.put("showEveryone", showEveryone);
        avObject.put("userId", userId);
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    ToastUtil.shortToast(con, "发送成功");
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * TODO 官方信件统计
     **/
    public static void statisticsOffcialMsg(String type, String operatorID, String targetUserId, String content) {
        AVObject avObject = new AVObject("MangerLog");
        avObject.put("type", type);
        avObject.put("user", AVObject.createWithoutData("_User", operatorID));
        if (!isEmpty(targetUserId)) {
            avObject.put("target", AVObject.createWithoutData("_User", targetUserId));
        }
        avObject.put("content", content);
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    KLog.e("----->" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * TODO 设置成就
     **/
    public static void setAchievement(String userid, String uname, String content) {
        AVQuery query = new AVQuery("Achievement");
        query.whereEqualTo("userId", userid);
        query.whereEqualTo("content", content);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list != null && list.size() > 0) {
                        String objectId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                        String serverData = list.get(0).toString();
                        String sub = JSONUtils.getString(serverData, "serverData", "");
                        // A row without count is read as "0", so an existing row with no count
                        // becomes 1.
                        String count = JSONUtils.getString(sub, "count", "0");

                        AVObject avObject = AVObject.createWithoutData("Achievement", objectId);
                        avObject.put("count", Integer.parseInt(count) + 1);
                        avObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {

                            }
                        });
                    } else {
                        AVObject avObject = new AVObject("Achievement");
                        avObject.put("content", content);
                        avObject.put("name", uname);
                        avObject.put("count", 1);
                        avObject.put("userId", userid);
                        avObject.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {

                            }
                        });
                    }
                }
            }
        });
    }

}
