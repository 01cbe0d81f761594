/*
 * A confirm/cancel dialog whose title and confirm label come from the caller, showing either one
 * text field or, when the title contains the marker text checked in onCreate, a pair of fields
 * instead. Views are looked up in onCreate, so the getters work only once the dialog has been
 * shown. A click on either button goes to its listener if one is set. Otherwise the dialog closes
 * through dismissWithAnimation, which fades the window and plays the modal-out animation; when
 * that animation ends, the real dismiss or cancel runs.
 */
package com.ralritra.ztds.weight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.pedant.SweetAlert.OptAnimationLoader;

import com.ralritra.ztds.R;

public class EditDialog extends Dialog implements View.OnClickListener {
    private View mDialogView;
    private AnimationSet mModalOutAnim;
    private Animation mOverlayOutAnim;
    /**
     * Read when the close animation ends, to pick cancel over dismiss.
     */
    private boolean mCloseFromCancel;
    private TextView titleText;
    private Button confirmButton;
    private Button cancelButton;
    private EditText contentText;
    private OnEditClickListener mCancelClickListener;
    private OnEditClickListener mConfirmClickListener;

    //自定义添加
    private EditText et1;
    private EditText et2;
    private String confirmBtnText;
    private String title;
    private LinearLayout ll2Et;


    public EditDialog(Context context, String title, String confirmBtnText) {
        super(context);
        this.title = title;
        this.confirmBtnText = confirmBtnText;
        mModalOutAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        mModalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the content so it does not reappear once the animation stops applying to
                // the view.
                mDialogView.setVisibility(View.GONE);
                // Dismissal is posted rather than done inside the animation callback, so it runs
                // on a later pass of the UI thread after the callback has returned.
                mDialogView.post(() -> {
                    if (mCloseFromCancel) {
                        EditDialog.super.cancel();
                    } else {
                        EditDialog.super.dismiss();
                    }
                });
            }
        });

        mOverlayOutAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams wlp = getWindow().getAttributes();
                // Fades the whole window from opaque to clear: at interpolatedTime 0.25 alpha is
                // 0.75, and it reaches 0 at the end of the 120 ms run.
                wlp.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(wlp);
            }
        };
        mOverlayOutAnim.setDuration(120);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_dialog);

        // The platform content frame is the view that the modal-out animation moves and that gets
        // hidden on close.
        mDialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleText = (TextView) findViewById(R.id.title_text);

        contentText = (EditText) findViewById(R.id.content_text);
        ll2Et = (LinearLayout) findViewById(R.id.ll2Et);
        et1 = (EditText) findViewById(R.id.et1);
        et2 = (EditText) findViewById(R.id.et2);

        confirmButton = (Button) findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        titleText.setText(title);
        confirmButton.setText(confirmBtnText);
        // title must not be null here. When it contains the marker text, the two-field row
        // replaces the single field, so callers should read with getEt1Content/getEt2Content
        // rather than getSxContent.
        if (title.contains("谨慎")) {//通过title判断哪个窗口
            ll2Et.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
        }


    }

    /**
     * 接口回调
     */
    @Override
    public void onClick(View view) {
        // A set listener fully replaces the default close, so it must dismiss the dialog itself if
        // that is wanted.
        if (view == cancelButton) {
            if (mCancelClickListener != null) {
                mCancelClickListener.onClick(EditDialog.this);
            } else {
                dismissWithAnimation();
            }
        } else if (view == confirmButton) {
            if (mConfirmClickListener != null) {
                mConfirmClickListener.onClick(EditDialog.this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    /**
     * 设置取消的回调操作
     */
    public EditDialog setCancelClickListener(OnEditClickListener listener) {
        mCancelClickListener = listener;
        return this;
    }

    /**
     * 设置确定的回调操作
     */
    public EditDialog setConfirmClickListener(OnEditClickListener listener) {
        mConfirmClickListener = listener;
        return this;
    }

    private void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    /**
     * 增加动画操作
     */
    private void dismissWithAnimation(boolean fromCancel) {
        mCloseFromCancel = fromCancel;
        // Both animations start together, but only the end of the modal-out animation triggers the
        // close. The fade runs on the cancel button just to drive applyTransformation each frame;
        // it changes the window's alpha, not the button's.
        cancelButton.startAnimation(mOverlayOutAnim);
        mDialogView.startAnimation(mModalOutAnim);
    }

    public interface OnEditClickListener {
        void onClick(EditDialog edit);
    }

    /**
     * 获取中间编辑框的内容
     */
    public String getSxContent() {
        // Returns the trimmed text, so input of only spaces gives an empty string. Like the two
        // getters below, it throws if called before onCreate has found the views.
        return contentText.getText().toString().trim();
    }

    public String getEt1Content() {
        return et1.getText().toString().trim();
    }

    public String getEt2Content() {
        return et2.getText().toString().trim();
    }
}
