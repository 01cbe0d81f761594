/*
 * A full-screen popup built from the photo-change layout, whose close, capture and select entries
 * all report to the one listener the caller passes in. The caller tells the entries apart by the
 * clicked view, since this class adds no click handling of its own.
 */
package com.ralritra.ztds.weight;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.ralritra.ztds.R;

/**
 * 更换用户头像对话框
 */
public class UpdateUserHead extends PopupWindow {
    private Context mContext;
    private LayoutInflater inflater;
    private View.OnClickListener mClickListener;
    private LinearLayout layout;
    private LinearLayout btnCancel;
    private LinearLayout btnCapture;
    private LinearLayout btnSelect;
    public UpdateUserHead(Context context, View.OnClickListener itemsOnClick) {
        this.mContext = context;
        this.mClickListener = itemsOnClick;
        inflater=(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layout= (LinearLayout) inflater.inflate(R.layout.profile_change_photo,null);
        this.setWidth(WindowManager.LayoutParams.FILL_PARENT);
        this.setHeight(WindowManager.LayoutParams.FILL_PARENT);
        // A BitmapDrawable with no bitmap draws nothing, giving the popup a non-null but empty
        // background.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(false);
        this.setContentView(layout);
        initViews();
    }

    /**
     * Must run after layout is inflated in the constructor. All three entries share
     * mClickListener, which receives each click with that entry's own view.
     */
    private void initViews() {
        btnCancel=layout.findViewById(R.id.close_update_avatar);
        btnCancel.setOnClickListener(mClickListener);
        btnCapture=layout.findViewById(R.id.capture_pic_bt);
        btnCapture.setOnClickListener(mClickListener);
        btnSelect=layout.findViewById(R.id.select_pic_bt);
        btnSelect.setOnClickListener(mClickListener);
    }
}
