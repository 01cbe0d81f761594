/*
 * Draws a share card off screen. The title, question and up to two pictures come from intent
 * extras, and Glide loads each picture whose URL is non-empty. loadingCount ties the steps
 * together: onCreate counts the URLs, each load callback decrements it through imageDone, and
 * reaching zero triggers the single saveShareImage call. That call writes a PNG and then always
 * finishes the activity.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralritra.ztds.R;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 生成分享图片：把标题、题目和图片画成一张图，存到 savePath + picName 后返回。
 * 调用方在 onActivityResult 中把这张图交给 ShareUtil.showShare
 */
public class ShareActivity extends Activity {

    /**
     * Folder (ending with a separator) and file name of the last saved share picture.
     */
    public static String savePath;
    /**
     * Static, so the caller can build the file path after this activity has finished; both values
     * are set again on each onCreate.
     */
    public static String picName;

    private LinearLayout ll_share;
    private TextView tv_shareTitle, tv_shareQuestion;
    private ImageView iv_share1, iv_share2;
    /**
     * Pictures still loading; the card is saved when this reaches 0.
     */
    private int loadingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_activity);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        // App-specific external storage, which needs no storage permission from API 19 on.
        savePath = getExternalFilesDir(null).getAbsolutePath() + "/share/";
        picName = "share.png";

        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        tv_shareTitle = (TextView) findViewById(R.id.tv_shareTitle);
        tv_shareQuestion = (TextView) findViewById(R.id.tv_shareQuestion);
        iv_share1 = (ImageView) findViewById(R.id.iv_share1);
        iv_share2 = (ImageView) findViewById(R.id.iv_share2);

        tv_shareTitle.setText(getIntent().getStringExtra("shareTitle"));
        tv_shareQuestion.setText(getIntent().getStringExtra("shareQuestion"));
        String imgUrl1 = getIntent().getStringExtra("imgUrl1");
        String imgUrl2 = getIntent().getStringExtra("imgUrl2");
        // Both URLs are counted before any load starts; a cached first picture may call imageDone
        // right away, and counting late could let the count hit zero before the second picture is
        // counted.
        if (!CommonUtil.isEmpty(imgUrl1)) {
            loadingCount++;
        }
        if (!CommonUtil.isEmpty(imgUrl2)) {
            loadingCount++;
        }
        // With no pictures no callback would ever call imageDone, so the card is saved here
        // instead.
        if (loadingCount == 0) {
            saveShareImage();
            return;
        }
        if (!CommonUtil.isEmpty(imgUrl1)) {
            loadImage(imgUrl1, iv_share1);
        }
        if (!CommonUtil.isEmpty(imgUrl2)) {
            loadImage(imgUrl2, iv_share2);
        }
    }

    /**
     * A picture that fails to load is left out of the card.
     */
    private void loadImage(String url, ImageView iv) {
        Glide.with(this).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The view is only made visible here, so a picture appears on the card only once
                // its bitmap has arrived.
                iv.setImageBitmap(resource);
                iv.setVisibility(View.VISIBLE);
                imageDone();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                imageDone();
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    private void imageDone() {
        // Example: two URLs give 2; the first callback leaves 1, and the second reaches 0 and
        // saves exactly once.
        loadingCount--;
        if (loadingCount == 0) {
            saveShareImage();
        }
    }

    /**
     * 把分享卡片画成图片并保存
     */
    private void saveShareImage() {
        // The card is measured at screen width and its full height, so it is drawn whole even
        // when taller than the screen.
        int width = getResources().getDisplayMetrics().widthPixels;
        ll_share.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Layout must follow measure so the children have positions before draw runs.
        ll_share.layout(0, 0, ll_share.getMeasuredWidth(), ll_share.getMeasuredHeight());
        // ARGB_8888 uses four bytes a pixel, so a card of 1080 by 2000 pixels needs about 8.6 MB.
        Bitmap bitmap = Bitmap.createBitmap(ll_share.getMeasuredWidth(), ll_share.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        ll_share.draw(new Canvas(bitmap));
        try {
            File dir = new File(savePath);
            // mkdirs creates the share folder on first use and just returns false when it already
            // exists.
            dir.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(dir, picName));
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            // Set only after the file is written; if anything throws, the activity finishes with
            // the default canceled result.
            setResult(RESULT_OK);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs on both paths, so the screen never stays open after the save attempt.
        finish();
    }
}
