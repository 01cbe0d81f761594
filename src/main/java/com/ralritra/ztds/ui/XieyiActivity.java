/*
 * Shows a fixed text screen: the title is set in code, the body comes from the agreement string
 * resource, and the back arrow is the only control, which closes it.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.StatusBarUtil;

/**
 * @describe 使用协议
 */
public class XieyiActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title, tv_xieyi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xieyi_activity);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("使用协议");
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        // Reading from resources lets each app locale supply its own text without code changes.
        tv_xieyi.setText(getResources().getString(R.string.agreement));
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }
}
