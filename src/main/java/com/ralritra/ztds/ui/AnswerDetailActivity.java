/*
 * Shows one answer's analysis text, passed in the "analysis" intent extra, under a fixed title,
 * and loads a single native express ad into the container view beneath it. onCreate registers the
 * activity with AppManager, stores it in the static instance and runs init, which wires the views
 * and calls refreshAd. The ad SDK then calls back onADLoaded, which swaps the new ad view into the
 * container and renders it. onADClosed empties and hides the container, and onDestroy releases the
 * last loaded ad view. Ad clicks are recorded through CommonUtil under the "ad" key.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class AnswerDetailActivity extends Activity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    /**
     * Static reference that each new onCreate replaces; onADClicked passes it to CommonUtil
     * instead of this.
     */
    public static AnswerDetailActivity instance;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_analysis;

    private ViewGroup container;
    private NativeExpressAD nativeExpressAD;
    /**
     * The ad view currently shown in container, kept so it can be destroyed when it is replaced or
     * when the activity ends.
     */
    private NativeExpressADView nativeExpressADView;
    private static final String TAG = "AnswerDetailActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.answer_detail_activity);

        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;

        init();
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("答案解析");
        tv_analysis = findViewById(R.id.tv_analysis);
        // A missing extra gives null, which leaves the analysis text empty.
        tv_analysis.setText(getIntent().getStringExtra("analysis"));

        container = findViewById(R.id.container);

        refreshAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    private void refreshAd() {

        try {
            // Full width with automatic height lets the ad size itself to the container; this
            // activity receives all load and render callbacks.
            nativeExpressAD = new NativeExpressAD(this, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT),
                    "YOUR_APP_ID", "YOUR_NATIVE_EXPRESS_POS_ID", this);
            nativeExpressAD.setVideoOption(new VideoOption.Builder()
                    .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                    .setAutoPlayMuted(true)
                    .build());
            // Requests a single ad, so onADLoaded reads only the first entry of its list.
            nativeExpressAD.loadAD(1);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            this.finish();
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        KLog.e(String.format("onNoAD, error code: %d, error msg: %s",
                adError.getErrorCode(), adError.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        KLog.e("onADLoaded: " + adList.size());
        // Destroys the previous ad view before replacing it, so a repeated load does not keep the
        // old one alive.
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }

        // Makes the container visible again in case onADClosed hid it earlier.
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }

        /* 赋值view */
        this.nativeExpressADView = adList.get(0);
        /* 赋值给activity的viewGroup中，不然不显示 */
        container.addView(this.nativeExpressADView);
        /* 获取到广告后渲染 */
        nativeExpressADView.render();
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        Log.i(TAG, "onRenderFail");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        Log.i(TAG, "onRenderSuccess");
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        Log.i(TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        Log.i(TAG, "onADClicked");
        // Records the click under the "ad" key for the current static instance.
        CommonUtil.changeSxRecord(instance,"ad");
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        Log.i(TAG, "onADClosed");
        // Acts only when an ad is attached; the container then stays hidden until the next
        // onADLoaded.
        if (container != null && container.getChildCount() > 0) {
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
        Log.i(TAG, "onADLeftApplication");
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
        Log.i(TAG, "onADOpenOverlay");
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
        Log.i(TAG, "onADCloseOverlay");
    }
}
