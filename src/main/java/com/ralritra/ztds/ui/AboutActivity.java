/*
 * Static about screen showing the app name and version, with a back button that closes it.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.StatusBarUtil;

/**
 * @describe 关于
 */
public class AboutActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title, tv_appName, tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_activity);
        // Registered with AppManager like the other screens, so that list tracks this activity as
        // well.
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        // setContentView must run before these lookups, or findViewById returns null.
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("关于");
        tv_appName = (TextView) findViewById(R.id.tv_appName);
        tv_appName.setText(getResources().getString(R.string.app_name));
        tv_version = (TextView) findViewById(R.id.tv_version);
        tv_version.setText("版本 " + ZtdsApplication.VERSION_NAME);
    }

    @Override
    public void onClick(View v) {
        // Views are compared by identity, so only the back icon reacts and any other view passed
        // here is ignored.
        if (v == iv_back) {
            finish();
        }
    }
}
