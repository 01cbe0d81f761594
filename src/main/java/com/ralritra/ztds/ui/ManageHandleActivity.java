/*
 * Saves a ban for the user whose id arrives in the "userId" extra. onClick checks the typed day
 * count and passes it to bannedUser, which writes a new BannedUsers object in the background while
 * a progress dialog is shown. Every result is shown in a toast, and only a successful save is also
 * reported through statisticsOffcialMsg. Each confirmed tap creates a new object rather than
 * updating an earlier one.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;

/**
 * 管理员-处理用户：封号 N 天，写入 BannedUsers（MainActivity.checkIsBanned 读取）
 */
public class ManageHandleActivity extends Activity implements View.OnClickListener {

    /**
     * Refers to the activity itself, so the anonymous save callback can pass it as a Context where
     * this would mean the callback.
     */
    private ManageHandleActivity instance;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_days;
    private Button btn_handle;
    /**
     * Object id of the user being handled, read once in onCreate; every record saved from this
     * screen points at it.
     */
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_handle_activity);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;
        userId = getIntent().getStringExtra("userId");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("处理");
        et_days = (EditText) findViewById(R.id.et_days);
        btn_handle = (Button) findViewById(R.id.btn_handle);
        btn_handle.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == btn_handle) {
            // Trimmed first, so input made only of spaces counts as empty and stops at the toast
            // below.
            String days = et_days.getText().toString().trim();
            if (CommonUtil.isEmpty(days)) {
                ToastUtil.shortToast(instance, "请输入封号天数");
                return;
            }
            bannedUser(Integer.parseInt(days));
        }
    }

    /**
     * 封号
     */
    private void bannedUser(int days) {
        SweetAlertDialog pDialog = CommonUtil.SAlert_Progress(instance);
        pDialog.show();
        AVObject avObject = new AVObject("BannedUsers");
        // A pointer built from the id alone, so the user object need not be fetched before the
        // save.
        avObject.put("user", AVObject.createWithoutData("_User", userId));
        // Stored as a number: an entry of 7 is saved as days = 7.
        avObject.put("days", days);
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // The dialog is cancelled before the branch, so neither a success nor an error
                // leaves it on screen.
                pDialog.cancel();
                if (e == null) {
                    ToastUtil.shortToast(instance, "封号成功");
                    // The operator id comes from the signed-in user, and for days = 3 the note
                    // reads 封号3天.
                    CommonUtil.statisticsOffcialMsg("封号", UserManager.getUserManager(instance).getUser().getUserId(), userId, "封号" + days + "天");
                } else {
                    KLog.e(e.getMessage());
                    ToastUtil.shortToast(instance, e.getLocalizedMessage());
                }
            }
        });
    }
}
