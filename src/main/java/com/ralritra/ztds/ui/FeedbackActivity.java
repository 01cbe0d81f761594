/*
 * Collects a feedback text and an optional contact from the user and saves them as an APPFeedback
 * object through the AVOSCloud SDK. The saved object also holds the app version and a pointer to
 * the current user. Submitting only checks that the feedback text is not empty. A progress dialog
 * stays up until the background save reports back.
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
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    private static final String TAG = FeedbackActivity.class.getSimpleName();
    /**
     * Static handle to the latest instance, used as the Context for the toasts and the progress
     * dialog.
     */
    public static FeedbackActivity instance;
    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_content,et_contact;
    private Button btn_submit;
    private String content,contact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic),0);
        instance = this;
        init();
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("意见反馈");

        et_content = (EditText) findViewById(R.id.et_content);
        et_contact = (EditText) findViewById(R.id.et_contact);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }else if (v == btn_submit) {
            // Both inputs are trimmed, so a text of only spaces counts as empty; the contact is
            // not checked and may be saved blank.
            content = et_content.getText().toString().trim();
            contact = et_contact.getText().toString().trim();
            if (CommonUtil.isEmpty(content)) {
                ToastUtil.shortToast(instance,"请输入意见");
                return;
            }
            submit();
        }
    }

    private void submit() {
        final SweetAlertDialog sAlert = CommonUtil.SAlert_Progress(instance);
        sAlert.show();
        // The stored record has the fields suggest, phoneNumber, version and user; version is
        // "Android " followed by VERSION_NAME.
        AVObject app = new AVObject("APPFeedback");
        app.put("suggest",content);
        app.put("phoneNumber",contact);
        app.put("version","Android "+ZtdsApplication.VERSION_NAME);
        // createWithoutData builds a pointer to the _User object with this id without fetching it,
        // so a current user with a user id is needed here.
        app.put("user", AVObject.createWithoutData("_User", UserManager.getUserManager(instance).getUser().getUserId()));
        app.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                // The progress dialog closes on both success and failure; a failure is shown to
                // the user.
                sAlert.cancel();
                if (e==null) {
                    ToastUtil.shortToast(instance,"提交成功");
                }else {
                    KLog.e(e.getMessage());
                    ToastUtil.shortToast(instance,e.getLocalizedMessage());
                }
            }
        });
    }
}
