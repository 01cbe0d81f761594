/*
 * Publishes a new entry, or edits or deletes an existing one, in the cloud table named by the
 * tableName intent extra, using a title, body text, optional web address and a required picture.
 * onCreate reads the extras and switches to edit mode when a MjxxListEntity is passed.
 * onViewClicked validates the form and hands off to publish() or update(), which both build an
 * AVObject, attach the picked image as an AVFile and save in the background. The picture comes
 * from an UpdateUserHead popup whose buttons call onClick, which starts the camera or gallery
 * after a permission check. onActivityResult then stores the file path in imgPath1, which the two
 * save methods read along with title, question and textUrl, fields that onViewClicked fills before
 * calling either.
 */
package com.ralritra.ztds.ui;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVCloudQueryResult;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CloudQueryCallback;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.checkpermission.PermissionActivity;
import com.ralritra.ztds.entity.MjxxListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.ImageUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.weight.UpdateUserHead;

import java.io.File;

public class MjxxPublishActivity extends PermissionActivity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_question)
    EditText etQuestion;
    @BindView(R.id.et_url)
    EditText etUrl;
    @BindView(R.id.iv_add1)
    ImageView ivAdd1;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_publish)
    Button btnPublish;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_root)
    RelativeLayout llRoot;
    @BindView(R.id.ll_url)
    LinearLayout llUrl;

    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int IMAGE_REQUEST_CODE = 10;
    private static final int CAMERA_REQUEST_CODE = 11;
    /**
     * Set to this activity in onCreate and used as the Context inside anonymous callbacks, where
     * this would name the callback instead.
     */
    public MjxxPublishActivity instance;
    private UpdateUserHead mUpdateUserAvatar;
    private User user;
    /**
     * Target file for a camera capture, set in onClick before the camera starts; the camera branch
     * of onActivityResult reads its path back.
     */
    private File camarafile;
    /**
     * Empty means no new picture was chosen: publish then refuses to save, while update keeps the
     * stored picture.
     */
    private String imgPath1 = "";
    private Bitmap imgBitmap1;
    private Uri imageUri;
    /**
     * showTitle picks the mode: "侦探知识" hides the address row, needs at least 50 characters of text
     * and shows a dialog after publishing. title, question and textUrl are copied from the inputs
     * on each publish click.
     */
    private String showTitle, title, question, tableName, textUrl;
    /**
     * Non-null puts the screen in edit mode; null means a new entry.
     */
    private MjxxListEntity mjxxListEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mjxx_publish_activity);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;
        user = UserManager.getUserManager(this).getUser();
        tableName = getIntent().getStringExtra("tableName");
        showTitle = getIntent().getStringExtra("showTitle");
        mjxxListEntity = (MjxxListEntity) getIntent().getSerializableExtra("MjxxListEntity");
        // Hiding the address row only affects the layout; validation in onViewClicked handles this
        // mode on its own branch.
        if ("侦探知识".equals(showTitle)) {
            llUrl.setVisibility(View.GONE);
        }
        tvTitle.setText(showTitle);
        // In edit mode the inputs are prefilled and the stored picture is shown through Glide,
        // with the placeholder both while loading and on failure. imgPath1 stays empty, so the
        // picture is not uploaded again unless a new one is picked.
        if (mjxxListEntity != null) {
            etTitle.setText(mjxxListEntity.getTitle());
            etQuestion.setText(mjxxListEntity.getText());
            etUrl.setText(mjxxListEntity.getTextUrl());
            Glide.with(this).load(mjxxListEntity.getImgUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.findplacehoder)
                            .error(R.drawable.findplacehoder))
                    .into(ivAdd1);
            btnPublish.setText("提交修改");
            btnDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates a new record with the review fields at their starting values (not audited, not
     * passed, zero checks, zero likes), the form text, and an author pointer to the current user's
     * _User record, built from its id without fetching it.
     */
    private void publish() {
        SweetAlertDialog progress = CommonUtil.SAlert_Progress(instance);
        progress.show();
        AVObject avObject = new AVObject(tableName);
        avObject.put("isAudit", false);//是否已审核
        avObject.put("isPass", false);//是否已通过
        avObject.put("checkNumber", 0);//审核次数
        avObject.put("likes", 0);//默认点赞0
        avObject.put("title", title);
        avObject.put("textUrl", textUrl);
        avObject.put("text", question);
        avObject.put("author", AVObject.createWithoutData("_User", user.getUserId()));
        // If the image read fails, nothing is saved and the user is asked to pick the image again.
        try {
            if (!CommonUtil.isEmpty(imgPath1)) {
                File file = new File(imgPath1);
                byte[] data = CommonUtil.readStream(imgPath1);
                AVFile avFile = new AVFile(file.getName(), data);
                avObject.put("img", avFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progress.cancel();
            ToastUtil.shortToast(instance, "图片路径错误,请重新选择");
            return;
        }
        // Blocks repeat publish clicks while the save runs; the callback makes the button
        // clickable again on success and on failure.
        btnPublish.setClickable(false);
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                progress.cancel();
                btnPublish.setClickable(true);
                if (e == null) {
                    // On success in "侦探知识" mode the activity closes only after the notice dialog
                    // is confirmed; in other modes it closes at once after a toast.
                    if ("侦探知识".equals(showTitle)) {
                        SweetAlertDialog sweetAlertDialog =
                                CommonUtil.SAlert_Worning(instance, "提示",
                                        getResources().getString(R.string.hint_publish_study),
                                        "知道了", "", false, Gravity.START);
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                                finish();
                            }
                        });
                        sweetAlertDialog.show();
                    } else {
                        ToastUtil.shortToast(instance, "发布成功");
                        finish();
                    }
                    //发布增加荣誉值10
                    CommonUtil.addHonorScore(user.getUserId(), 10, true);
                } else {
                    // On failure the activity stays open with the form intact, and the error only
                    // goes to the log.
                    KLog.e("发布fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Overwrites the existing record, addressed by its objectId without fetching it, with the same
     * fields publish sets. isAudit, isPass, checkNumber and likes go back to false, false, 0 and 0
     * on every edit.
     */
    private void update() {
        SweetAlertDialog progress = CommonUtil.SAlert_Progress(instance);
        progress.show();
        AVObject avObject = AVObject.createWithoutData(tableName, mjxxListEntity.getObjectId());
        avObject.put("isAudit", false);//是否已审核
        avObject.put("isPass", false);//是否已通过
        avObject.put("checkNumber", 0);//审核次数
        avObject.put("likes", 0);//默认点赞0
        avObject.put("title", title);
        avObject.put("textUrl", textUrl);
        avObject.put("text", question);
        avObject.put("author", AVObject.createWithoutData("_User", user.getUserId()));
        try {
            // With no new image picked, "img" is not put, so the stored image stays as it was.
            // If the new image cannot be read, nothing is saved.
            if (!CommonUtil.isEmpty(imgPath1)) {
                File file = new File(imgPath1);
                byte[] data = CommonUtil.readStream(imgPath1);
                AVFile avFile = new AVFile(file.getName(), data);
                avObject.put("img", avFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
            progress.cancel();
            ToastUtil.shortToast(instance, "图片路径错误,请重新选择");
            return;
        }
        avObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                progress.cancel();
                btnPublish.setClickable(true);
                if (e == null) {
                    ToastUtil.shortToast(instance, "修改成功");
                    finish();
                } else {
                    KLog.e("修改fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Deletes through a cloud query on the table the entry was opened from (tableName), with
     * objectId as the bound parameter. The method depends on mjxxListEntity being non-null, which
     * holds because the delete button is only made visible in edit mode.
     */
    private void delete() {
        String sql = "delete from " + tableName + " where objectId=?";
        AVQuery.doCloudQueryInBackground(sql, new CloudQueryCallback<AVCloudQueryResult>() {
            @Override
            public void done(AVCloudQueryResult avCloudQueryResult, AVException e) {
                // On failure the activity stays open and the error is only logged.
                if (e == null) {
                    ToastUtil.shortToast(instance, "删除成功");
                    finish();
                } else {
                    KLog.e(e.getMessage());
                    e.printStackTrace();
                }
            }
        }, mjxxListEntity.getObjectId());
    }

    /**
     * Publishing checks, in order, the title, then the text or address, then the picture; the
     * first failed check shows a toast and stops.
     */
    @OnClick({R.id.iv_back, R.id.btn_delete, R.id.btn_publish, R.id.iv_add1})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_delete:
                delete();
                break;
            case R.id.btn_publish:
                title = etTitle.getText().toString();
                textUrl = etUrl.getText().toString();
                question = etQuestion.getText().toString();
                // The title needs at least 3 characters: "ab" (length 2) is rejected and "abc"
                // (length 3) passes.
                if (CommonUtil.isEmpty(title) || title.length() < 3) {
                    ToastUtil.shortToast(instance, "请填写大于3个字的标题");
                    return;
                }
                if ("侦探知识".equals(showTitle)) {
                    // In "侦探知识" mode the text alone must reach 50 characters; an address cannot
                    // stand in for it.
                    if (CommonUtil.isEmpty(question) || question.length() < 50) {
                        ToastUtil.shortToast(instance, "请填写大于50字的案例内容");
                        return;
                    }
                } else {
                    // In other modes either 50 or more characters of text or a non-empty address
                    // is enough. For example, 20 characters of text with an address passes, and 20
                    // characters with no address fails.
                    if ((CommonUtil.isEmpty(question) || question.length() < 50) && CommonUtil.isEmpty(textUrl)) {
                        ToastUtil.shortToast(instance, "请填写大于50字的案例内容或输入内容的有效网址");
                        return;
                    }
                }
                if (mjxxListEntity != null) {//修改
                    // When editing, the picture rule is met by a picture stored with the entry or
                    // by a newly picked one.
                    if (CommonUtil.isEmpty(mjxxListEntity.getImgUrl()) && CommonUtil.isEmpty(imgPath1)) {
                        ToastUtil.shortToast(instance, "配图为必选内容");
                        return;
                    }
                    update();
                } else {//发布
                    // A new entry needs a picked picture, since nothing is stored yet.
                    if (CommonUtil.isEmpty(imgPath1)) {
                        ToastUtil.shortToast(instance, "配图为必选内容");
                        return;
                    }
                    publish();
                }
                break;
            case R.id.iv_add1:
                alertDialog();
                break;
        }
    }

    /**
     * Receives clicks from the picture popup's buttons. The camera and gallery actions each go
     * through checkPermission with the permissions listed after the listener, and the actual work
     * sits in superPermission.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.capture_pic_bt) {
            checkPermission(new CheckPermListener() {
                @Override
                public void superPermission() {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // Only with storage available: a timestamped .jpg is made under
                    // ImageUtil.FILEPATH_TEMP and its parent folders are created. It is wrapped in
                    // a FileProvider content Uri and passed as EXTRA_OUTPUT, so the camera writes
                    // the full image into that file.
                    if (CommonUtil.sdCardIsAvailable()) {
                        camarafile = new File(ImageUtil.FILEPATH_TEMP + System.currentTimeMillis() + ".jpg");
                        if (!camarafile.getParentFile().exists()) {
                            camarafile.getParentFile().mkdirs();
                        }
                        imageUri = FileProvider.getUriForFile(instance, "com.ralritra.ztds.fileprovider", camarafile);
                        Intent openCameraIntent = new Intent();
                        openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                        openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
                    }
                    // The popup is closed after the next screen starts, and onDismiss brings the
                    // window back to full opacity.
                    if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                        mUpdateUserAvatar.dismiss();//销毁掉
                        onDismiss();
                    }
                }
            }, R.string.camera, Manifest.permission
                            .CAMERA,
                    Manifest.permission
                            .WRITE_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.select_pic_bt) {
            checkPermission(new CheckPermListener() {
                @Override
                public void superPermission() {
                    //跳转相册
                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(intent, IMAGE_REQUEST_CODE);
                    if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                        mUpdateUserAvatar.dismiss();//销毁掉
                        onDismiss();
                    }

                }
            }, R.string.camera, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.close_update_avatar) {
            // The popup's close button only dismisses the popup and restores window opacity.
            if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                mUpdateUserAvatar.dismiss();//销毁掉
                onDismiss();
            }
        }
    }

    /**
     * 选择图片或者照片的弹窗
     */
    private void alertDialog() {
        // A new popup is built on each tap, with this activity as its listener so its buttons
        // reach onClick.
        mUpdateUserAvatar = new UpdateUserHead(this, this);  //调用自定义Dialog
        // The popup gets a transparent window background.
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        mUpdateUserAvatar.setBackgroundDrawable(cd);//窗口背景
        WindowManager.LayoutParams params = getWindow().getAttributes();
        getWindow().setAttributes(params);
        // Anchored at the bottom of the root layout.
        mUpdateUserAvatar.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves imgPath1 unchanged.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // The returned Uri is resolved by CommonUtil.getUri and queried for the DATA
                // column, and the first row's value becomes imgPath1. If that value is empty,
                // imgPath1 has already been overwritten with it, so an earlier pick is dropped and
                // the user must choose again.
                case IMAGE_REQUEST_CODE:
                    final String[] imageColumns = {MediaStore.Images.Media.DATA};
                    Uri uri = CommonUtil.getUri(data, instance);
                    Cursor imageCursor = managedQuery(uri, imageColumns, null, null, null);
                    if (imageCursor != null) {
                        int imageColumnIndex = imageCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imageCursor.moveToFirst();
                        imgPath1 = imageCursor.getString(imageColumnIndex);
                        KLog.e("相册选择：" + imgPath1);
                        if (CommonUtil.isEmpty(imgPath1)) {
                            ToastUtil.shortToast(this, "图片路径错误,请重新选择");
                            return;
                        }
                        CommonUtil.getImage(imgPath1, imgBitmap1, ivAdd1);
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // The path comes from the camarafile set in onClick before the camera was
                    // started; any result other than cancel is taken as a finished capture.
                    if (CommonUtil.sdCardIsAvailable()) {
                        imgPath1 = camarafile.getAbsolutePath();
                        KLog.e("拍照上传:" + imgPath1);
                        CommonUtil.getImage(imgPath1, imgBitmap1, ivAdd1);
                    } else {
                        ToastUtil.shortToast(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
            }
        }
    }

    /**
     * Called after the popup is dismissed to set the window alpha back to 1.
     */
    public void onDismiss() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 1f;
        getWindow().setAttributes(params);
    }


}
