/*
 * Shows one image full screen. The URL comes from the "imgUrl" intent extra, and Glide loads it
 * into the large image view using the same drawable as both placeholder and error image. The back
 * button closes the screen.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.StatusBarUtil;

public class BigImageActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.big_image_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic),0);
        AppManager.getAppManager().addActivity(this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // The title bar is kept but left blank, so only the image carries content.
        tv_title.setText("");

        ImageView iv_big = (ImageView) findViewById(R.id.iv_big);
        String imgUrl = getIntent().getStringExtra("imgUrl");
        // Glide ties the request to this activity's lifecycle, so the load is dropped when the
        // activity is destroyed.
        Glide.with(this)
                .load(imgUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.findplacehoder)
                        .error(R.drawable.findplacehoder))
                .into(iv_big);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so no other view reaches this
        // check.
        if (v == iv_back) {
            finish();
        }
    }
}
