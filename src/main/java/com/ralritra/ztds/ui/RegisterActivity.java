/*
 * Registers a new account through the LeanCloud AVUser API while limiting how many accounts one
 * device may create. On start, checkRegNum queries the DeviceInfo class for this device number and
 * caches the record's id, its max and its registerCount. Pressing register validates email, name
 * and password, shows an agreement dialog, and on agreement checks the cached count before calling
 * register. A successful sign-up leads to insertToRank, which saves a Rank row and, only if that
 * succeeds, raises the device count, stores the user locally and opens MainActivity. The fields
 * email, uname, pwd, max, registerCount and deviceInfoObjId carry state between these asynchronous
 * steps.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SignUpCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;

import java.util.List;

/**
 * @describe 注册
 */
public class RegisterActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "RegisterActivity";
    /**
     * Static reference to the live activity, used as the Context for toasts, dialogs and
     * UserManager from inside the asynchronous callbacks.
     */
    public static RegisterActivity instance;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_email, et_uname, et_pwd;
    private Button btn_register;
    private String email;
    private String uname;
    private String pwd;
    /**
     * Hold 2 and 0 until checkRegNum's callback overwrites them, so a register press before the
     * query returns is checked against these defaults.
     */
    private int max = 2, registerCount;
    /**
     * Empty until checkRegNum finds a DeviceInfo record; addRegisterNum uses it to choose between
     * updating that record and creating a new one.
     */
    private String deviceInfoObjId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);
        AppManager.getAppManager().addActivity(this);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;
        init();
        // Runs after instance is set because the warning dialog its callback may show uses
        // instance as its context.
        checkRegNum();
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("注册");
        et_email = (EditText) findViewById(R.id.et_email);
        et_uname = (EditText) findViewById(R.id.et_uname);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == btn_register) {
            // Values are trimmed and kept in fields because register and insertToRank read them
            // later from callbacks.
            email = et_email.getText().toString().trim();
            uname = et_uname.getText().toString().trim();
            pwd = et_pwd.getText().toString().trim();
            // Checks run in the order email, name, password; the first failure shows its toast and
            // returns, so only one message appears per tap.
            if (!CommonUtil.isEmail(email)) {
                ToastUtil.shortToast(instance, "请输入正确的邮箱");
                return;
            }
            if (CommonUtil.isEmpty(uname)) {
                ToastUtil.shortToast(instance, "请输入用户名");
                return;
            }
            if (CommonUtil.isEmpty(pwd)) {
                ToastUtil.shortToast(instance, "请输入密码");
                return;
            }

            //协议
            SweetAlertDialog sAlert = CommonUtil.SAlert_Worning(instance, "协议", getResources().getString(R.string.agreement), "同意", "", false, Gravity.CENTER);
            sAlert.setConfirmClickListener(sweetAlertDialog -> {
                // When the limit is reached the toast shows and the agreement dialog stays open,
                // because the return skips cancel. Example: max 2 with registerCount 2 blocks,
                // registerCount 1 proceeds.
                if (registerCount >= max) {
                    ToastUtil.shortToast(instance, "每个手机只可以注册" + max + "个账号");
                    return;
                }
                register();
                sweetAlertDialog.cancel();
            });
            sAlert.show();
        }
    }

    /**
     * 通过deviceNo 查询注册个数
     */
    private void checkRegNum() {
        AVQuery<AVObject> avQuery = new AVQuery<>("DeviceInfo");
        avQuery.whereEqualTo("deviceNo", CommonUtil.getDeviceNo(this));
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException avException) {
                if (avException == null) {
                    // With several matching records, each pass overwrites the cached id, max and
                    // count, so the last record's values remain.
                    for (int i = 0; i < list.size(); i++) {
                        KLog.e("===" + String.valueOf(list.get(i)));
                        // Values are read by parsing the AVObject's string form as JSON; max falls
                        // back to 2 and registerCount to 0 when a key is absent.
                        deviceInfoObjId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                        String serverData = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                        max = JSONUtils.getInt(serverData, "max", 2);
                        registerCount = JSONUtils.getInt(serverData, "registerCount", 0);
                        // Example: serverData with max 3 and registerCount 3 shows a dialog whose
                        // only button closes registration.
                        if (registerCount >= max) {
                            SweetAlertDialog sAlert = CommonUtil.SAlert_Worning(instance, "提醒", "每个手机只可以注册" + max + "个账号", "退出注册", "", false, Gravity.CENTER);
                            sAlert.setConfirmClickListener(sweetAlertDialog -> {
                                finish();
                                sweetAlertDialog.cancel();
                            });
                            sAlert.show();
                        }
                    }
                } else {
                    // After a failed query the fields keep their defaults and deviceInfoObjId
                    // stays empty, so a later registration creates a new DeviceInfo record.
                    KLog.e("===" + avException.getLocalizedMessage());
                }
            }
        });
    }


    private void register() {
        // The progress dialog is cancelled first in the callback, on success and on failure alike.
        SweetAlertDialog progressDiaLog = CommonUtil.SAlert_Progress(instance);
        progressDiaLog.show();
        AVUser avUser = new AVUser();
        avUser.setEmail(email);
        avUser.setUsername(uname);
        avUser.setPassword(pwd);
        avUser.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException avException) {
                progressDiaLog.cancel();
                if (avException == null) {
                    //插入Leancloud 云数据Rank
                    insertToRank(avUser);
                } else {
                    KLog.e("注册fail : " + avException.getLocalizedMessage());
                    // Sign-up errors are shown to the user with the server's own localized
                    // message.
                    SweetAlertDialog sAlert = CommonUtil.SAlert_Worning(instance, "提示", avException.getLocalizedMessage(), "确定", "", false, Gravity.CENTER);
                    sAlert.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.cancel();
                    });
                    sAlert.show();
                }
            }
        });
    }

    /**
     * Runs only after a successful sign-up, when avUser has an object id; that id becomes the Rank
     * row's userId and the stored user's id.
     */
    private void insertToRank(AVUser avUser) {
        AVObject avObject = new AVObject("Rank");
        avObject.put("userId", avUser.getObjectId());  // 设置用户Id
        avObject.put("userName", uname);
        avObject.put("headerImgUrl", "");
        // New accounts start with rankCount 0; the locally stored User mirrors it as the string 0.
        avObject.put("rankCount", 0);
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // The device count is raised only once the Rank row has been saved.
                    addRegisterNum();
                    User user = new User();
                    user.setUserId(avUser.getObjectId());
                    user.setUserName(uname);
                    user.setEmail(email);
                    user.setRankCount("0");
                    //存储user
                    UserManager.getUserManager(instance).storeUser(user);
                    KLog.e("======" + user.toString());
                    // Closes the login screen if one is still registered, before MainActivity
                    // opens and this activity finishes.
                    if (LoginActivity.instance != null)
                        LoginActivity.instance.finish();
                    startActivity(new Intent(instance, MainActivity.class));
                    finish();
                } else {
                    KLog.e("插入Rank失败 :  " + e.getMessage());
                    SweetAlertDialog sAlert = CommonUtil.SAlert_Worning(instance, "提示", "注册失败，请稍后重试", "确定", "", false, Gravity.CENTER);
                    sAlert.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.cancel();
                    });
                    sAlert.show();
                }
            }
        });

    }

    /**
     * Example: with a cached record whose registerCount is 1, that record is saved with 2; with no
     * cached record a new DeviceInfo row is created with count 1. Save errors in either branch are
     * only logged.
     */
    private void addRegisterNum() {
        if (!CommonUtil.isEmpty(deviceInfoObjId)) {
            AVObject addObj = AVObject.createWithoutData("DeviceInfo", deviceInfoObjId);
            // The new count is computed from the value read when the screen opened, not re-read
            // from the server.
            addObj.put("registerCount", registerCount + 1);
            addObj.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e != null) {
                        KLog.e("===" + e.getLocalizedMessage());
                    }
                }
            });
        } else {
            AVObject avObject = new AVObject("DeviceInfo");  // 构建对象
            avObject.put("deviceNo", CommonUtil.getDeviceNo(this));
            avObject.put("registerCount", 1);
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e != null) {
                        KLog.e(e.getLocalizedMessage());
                    }
                }
            });
        }
    }
}
