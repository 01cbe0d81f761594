/*
 * Signs a user in by name and password. On success it stores a User built from the returned
 * account, opens MainActivity and closes itself. onClick checks that both trimmed fields are
 * non-empty before login() runs the background sign-in, and a progress dialog covers the wait. A
 * failed sign-in shows the server's message in a warning dialog and leaves the screen open.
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
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;

/**
 * @describe 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    /**
     * RegisterActivity finishes this instance after a successful sign-up.
     */
    public static LoginActivity instance;
    private ImageView iv_back;
    private TextView tv_title, tv_register;
    private EditText et_uname, et_pwd;
    private Button btn_login;
    private String uname;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        AppManager.getAppManager().addActivity(this);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;
        init();
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("登录");
        et_uname = (EditText) findViewById(R.id.et_uname);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_register.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == tv_register) {
            startActivity(new Intent(instance, RegisterActivity.class));
        } else if (v == btn_login) {
            // The values are stored in uname and pwd, which login() passes to the sign-in call.
            // Both are trimmed, so a password made only of spaces counts as empty.
            uname = et_uname.getText().toString().trim();
            pwd = et_pwd.getText().toString().trim();
            if (CommonUtil.isEmpty(uname)) {
                ToastUtil.shortToast(instance, "请输入用户名");
                return;
            }
            if (CommonUtil.isEmpty(pwd)) {
                ToastUtil.shortToast(instance, "请输入密码");
                return;
            }
            login();
        }
    }

    private void login() {
        SweetAlertDialog progressDiaLog = CommonUtil.SAlert_Progress(instance);
        progressDiaLog.show();
        AVUser.logInInBackground(uname, pwd, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException avException) {
                // Cancelled first so the dialog closes on both success and failure.
                progressDiaLog.cancel();
                if (avException == null) {
                    KLog.e("===" + avUser.toString());
                    // The _User row is read from its JSON form like the other screens do: the
                    // role flags and detail come from serverData, the id from the top level.
                    String serverData = JSONUtils.getString(avUser.toString(), "serverData", "");
                    User user = (User) JsonPaser.getObjectDatas(User.class, serverData);
                    user.setUserId(JSONUtils.getString(avUser.toString(), "objectId", ""));
                    user.setUserName(JSONUtils.getString(serverData, "username", ""));
                    user.setEmail(JSONUtils.getString(serverData, "email", ""));
                    // The avatar is a nested file object under usericon; its url is taken, or an
                    // empty string when the user has none.
                    user.setHeaderImgUrl(JSONUtils.getString(JSONUtils.getString(serverData, "usericon", ""), "url", ""));
                    //存储user
                    UserManager.getUserManager(instance).storeUser(user);
                    startActivity(new Intent(instance, MainActivity.class));
                    // Finishing removes the login screen from the back stack, so Back from
                    // MainActivity does not return here.
                    finish();
                } else {
                    KLog.e("登录fail : " + avException.getLocalizedMessage());
                    SweetAlertDialog sAlert = CommonUtil.SAlert_Worning(instance, "提示", avException.getLocalizedMessage(), "确定", "", false, Gravity.CENTER);
                    // The dialog is only dismissed; the user can correct the fields and tap login
                    // again.
                    sAlert.setConfirmClickListener(sweetAlertDialog -> {
                        sweetAlertDialog.cancel();
                    });
                    sAlert.show();
                }
            }
        });
    }
}
