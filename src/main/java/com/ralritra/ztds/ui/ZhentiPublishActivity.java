/*
 * Lets a user write a post with a title, question text, answer, one of three category tags, an
 * optional request flag and up to two images, and saves it as a row of the "Recommendeds" cloud
 * class. When a RemenListEntity extra arrives, the screen works in edit mode: fields are
 * prefilled, a delete button appears, and submitting calls update() on that row's objectId.
 * Otherwise submitting first counts the user's posts for today and calls publish() only below the
 * daily limit. Image picking goes through the UpdateUserHead popup, which reports taps back to
 * onClick; whichClick records the slot so onActivityResult can store the file path in imgPath1 or
 * imgPath2. The flags isList, isHot and isApplyGood are changed by the tag views and read when
 * saving.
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
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.checkpermission.PermissionActivity;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.ImageUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.UpdateUserHead;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 发布真题
 */
public class ZhentiPublishActivity extends PermissionActivity implements View.OnClickListener {
    @BindView(R.id.iv_back)
    ImageView       ivBack;
    @BindView(R.id.tv_title)
    TextView        tvTitle;
    @BindView(R.id.tv_right)
    TextView        tvRight;
    @BindView(R.id.et_title)
    EditText        etTitle;
    @BindView(R.id.et_question)
    EditText        etQuestion;
    @BindView(R.id.et_answer)
    EditText        etAnswer;
    @BindView(R.id.iv_add1)
    ImageView       ivAdd1;
    @BindView(R.id.iv_add2)
    ImageView       ivAdd2;
    @BindView(R.id.btn_publish)
    Button          btnPublish;
    /**
     * Filled from the three edit texts, trimmed, each time btn_publish is tapped, and read later
     * by publish() and update().
     */
    private String  title, question, answer;
    private Uri     imageUri;
    /**
     * The tag views only produce three states: both false (showZTAL), only isList (showXLAL) and
     * only isHot (showHot); isApplyGood is toggled by tv_noYouzhi, and all three are written
     * unchanged by publish() and update().
     */
    private boolean isList, isHot, isApplyGood;
    /**
     * Set in onCreate and used as the Context inside async callbacks, Glide calls and toasts.
     */
    public static ZhentiPublishActivity instance;
    /**
     * Request codes that let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int           IMAGE_REQUEST_CODE = 10;
    private static final int           CAMERA_REQUEST_CODE = 11;
    /**
     * Built anew on each alertDialog() call with this activity as its click listener, so its
     * buttons arrive in onClick.
     */
    private              UpdateUserHead mUpdateUserAvatar;
    private              User          user;
    /**
     * An empty path means no new local image for that slot, and publish()/update() then leave that
     * image field alone.
     */
    private              String        imgPath1           = "";
    private              String        imgPath2           = "";
    /**
     * Holds "1" or "2", set before the popup opens, and picks which path and ImageView
     * onActivityResult fills.
     */
    private              String        whichClick;
    /**
     * The camera writes into this file; it must still be set when the CAMERA_REQUEST_CODE result
     * arrives, because that branch reads its path.
     */
    private              File          camarafile;
    /**
     * Passed to CommonUtil.getImage together with each slot's path and target view.
     */
    private              Bitmap        imgBitmap1, imgBitmap2;
    @BindView(R.id.tv_ztal)
    TextView         tvZtal;
    @BindView(R.id.tv_xlal)
    TextView         tvXlal;
    @BindView(R.id.tv_rdxl)
    TextView         tvRdxl;
    /**
     * Non-null only when the screen was opened with an existing post; it switches the screen to
     * edit mode.
     */
    private RemenListEntity rmEntity;
    @BindView(R.id.btn_delete)
    Button                  btnDelete;
    @BindView(R.id.tv_noYouzhi)
    TextView                tvNoYouzhi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zhenti_publish_activity);
        // Binding has to happen before init(), which reads the bound views.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        // Assigned before init() because init() passes it to UserManager and Glide.
        instance = this;
        init();
    }

    private void init() {
        user = UserManager.getUserManager(instance).getUser();
        rmEntity = (RemenListEntity) getIntent().getSerializableExtra("RemenListEntity");

        tvTitle.setText("案例发布");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTypeface(ZtdsApplication.tf);

        if (rmEntity != null) {
            // These arrive as strings; Boolean.parseBoolean gives true only for "true" in any
            // letter case, so null or any other text reads as false.
            isList = Boolean.parseBoolean(rmEntity.getIsList());
            isHot = Boolean.parseBoolean(rmEntity.getIsHot());
            isApplyGood = Boolean.parseBoolean(rmEntity.getIsApplyGood());
            // Picks which tag to highlight, e.g. isList "true" with isHot "false" runs showXLAL();
            // with both true no branch matches and the tags keep their layout look.
            if (!isList && !isHot) {
                showZTAL();
            } else if (isList && !isHot) {
                showXLAL();
            } else if (!isList && isHot) {
                showHot();
            }
            // Uses the same two styles as the tv_noYouzhi toggle in onViewClicked, so the label
            // matches the stored flag.
            if (isApplyGood) {
                tvNoYouzhi.setBackgroundResource(R.drawable.bg_zt_type_blue);
                tvNoYouzhi.setTextColor(getResources().getColor(R.color.white));
                tvNoYouzhi.setText("申请优质");
            } else {
                tvNoYouzhi.setBackgroundResource(R.drawable.bg_zt_type_blue_line);
                tvNoYouzhi.setTextColor(getResources().getColor(R.color.blue));
                tvNoYouzhi.setText("不申请优质");
            }
            etTitle.setText(rmEntity.getTitle());
            etQuestion.setText(rmEntity.getText());
            etAnswer.setText(rmEntity.getAnalysis());
            // Remote images are only displayed; imgPath1 stays empty, so update() keeps the stored
            // image unless the user picks a new one.
            if (!CommonUtil.isEmpty(rmEntity.getImgUrl1())) {
                Glide.with(instance).load(rmEntity.getImgUrl1()).apply(new RequestOptions().placeholder(R.drawable.camara).
                        error(R.drawable.camara)).into(ivAdd1);
            }
            if (!CommonUtil.isEmpty(rmEntity.getImgUrl2())) {
                Glide.with(instance).load(rmEntity.getImgUrl2()).apply(new RequestOptions().placeholder(R.drawable.camara).
                        error(R.drawable.camara)).into(ivAdd2);
            }
            // In edit mode the delete button is shown and the publish button is relabelled for
            // submitting changes.
            btnDelete.setVisibility(View.VISIBLE);
            btnPublish.setText("提交修改");
        }
    }

    @Override
    public void onClick(View v) {// 图片上传
        // These ids belong to the popup's buttons, which reach this method because the popup was
        // given this activity as its listener.
        if (v.getId() == R.id.capture_pic_bt) {
            // The capture work sits in the callback handed to checkPermission along with the
            // camera and storage permissions and the R.string.camera text.
            checkPermission(new CheckPermListener() {// 拍照，申请相机和存储卡权限
                @Override
                public void superPermission() {
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (CommonUtil.sdCardIsAvailable()) {
                        // 缓存文件
                        camarafile = new File(ImageUtil.FILEPATH_TEMP + System.currentTimeMillis() + ".jpg");
                        if (!camarafile.getParentFile().exists()) {
                            camarafile.getParentFile().mkdirs();
                        }
                        // The camera app gets a content Uri from the FileProvider with this
                        // authority rather than a raw file path, and the flag grants read access
                        // on that Uri.
                        imageUri = FileProvider.getUriForFile(instance, "com.ralritra.ztds.fileprovider", camarafile);
                        // 权限申请
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        // 将拍摄的照片保存路径
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                    }
                    // The popup is closed once the camera or gallery has been launched, and
                    // onDismiss() resets the window alpha.
                    if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                        mUpdateUserAvatar.dismiss();
                        onDismiss();
                    }
                }
            }, R.string.camera, Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.select_pic_bt) {// 打开相册
            checkPermission(new CheckPermListener() {// 打开相册，申请存储卡权限
                @Override
                public void superPermission() {
                    Intent intent = new Intent();
                    // Asks for any image type; the result returns under IMAGE_REQUEST_CODE.
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_PICK);
                    startActivityForResult(intent, IMAGE_REQUEST_CODE);
                    if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                        mUpdateUserAvatar.dismiss();
                        onDismiss();
                    }
                }
            }, R.string.camera, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.close_update_avatar) {
            if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                mUpdateUserAvatar.dismiss();
                onDismiss();
            }
        }
    }

    /**
     * 弹出选择图片方式
     */
    private void alertDialog() {
        mUpdateUserAvatar = new UpdateUserHead(this, this);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mUpdateUserAvatar.setBackgroundDrawable(dw);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setAttributes(lp);
        mUpdateUserAvatar.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancelled result is ignored; every other result code goes to the branch for its
        // request code.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:    // 相册选择图片
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // The returned Uri, resolved by CommonUtil.getUri, is queried for its DATA
                    // column to get a file path; managedQuery leaves the cursor's lifecycle to the
                    // activity.
                    Cursor cursor = managedQuery(CommonUtil.getUri(data, instance), projection, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                        // The picked image is in the first row.
                        cursor.moveToFirst();
                        if ("1".equals(whichClick)) {
                            imgPath1 = cursor.getString(column_index);
                            KLog.e("相册选择：" + imgPath1);
                            // An empty path shows a toast and leaves that slot empty, which
                            // publish() treats as no image.
                            if (CommonUtil.isEmpty(imgPath1)) {
                                ToastUtil.shortToast(this, "图片路径错误,请重新选择");
                            } else {
                                CommonUtil.getImage(imgPath1, imgBitmap1, ivAdd1);
                            }
                        } else if ("2".equals(whichClick)) {
                            imgPath2 = cursor.getString(column_index);
                            KLog.e("相册选择：" + imgPath2);
                            if (CommonUtil.isEmpty(imgPath2)) {
                                ToastUtil.shortToast(this, "图片路径错误,请重新选择");
                            } else {
                                CommonUtil.getImage(imgPath2, imgBitmap2, ivAdd2);
                            }
                        }
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // The path comes from camarafile, which the capture branch of onClick created
                    // before starting the camera.
                    if (CommonUtil.sdCardIsAvailable()) {
                        if ("1".equals(whichClick)) {
                            imgPath1 = camarafile.getAbsolutePath();
                            KLog.e("拍照上传:" + imgPath1);
                            CommonUtil.getImage(imgPath1, imgBitmap1, ivAdd1);
                        } else if ("2".equals(whichClick)) {
                            imgPath2 = camarafile.getAbsolutePath();
                            KLog.e("拍照上传:" + imgPath2);
                            CommonUtil.getImage(imgPath2, imgBitmap2, ivAdd2);
                        }
                    } else {
                        ToastUtil.shortToast(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 隐藏弹出框
     */
    public void onDismiss() {
        // Sets the window back to full opacity, 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

    /**
     * 检查今天已发布条数
     */
    private void checkPublishNum() throws ParseException {
        // The first format gives today's date and the second parses the day's bounds, e.g. date D
        // becomes D 00:00:00 to D 23:59:59 in the device's default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String today = format.format(new Date());

        // Counts this author's "Recommendeds" rows whose createdAt falls within today.
        AVQuery<AVObject> query = new AVQuery<>("Recommendeds");
        // The author pointer has the same form publish() stores, so the rows it saves are counted
        // here.
        query.whereEqualTo("author", AVObject.createWithoutData("_User", user.getUserId()));
        query.whereGreaterThanOrEqualTo("createdAt", format1.parse(today + " 00:00:00"));
        query.whereLessThanOrEqualTo("createdAt", format1.parse(today + " 23:59:59"));

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    KLog.e("list.size : " + list.size());
                    // Zero or one earlier post today lets publish() run, so a third post on the
                    // same day is refused; the refusal and query-error paths make the button
                    // clickable again.
                    if (list.size() < 2) {
                        publish();
                    } else {
                        btnPublish.setClickable(true);
                        ToastUtil.shortToast(instance, "今日已达到发布上限");
                    }
                } else {
                    btnPublish.setClickable(true);
                    KLog.e("查询发布条数fail : " + e.getMessage());
                }
            }
        });
    }

    private void publish() {
        // The progress dialog stays up until the save callback runs or an image read fails.
        SweetAlertDialog progress = CommonUtil.SAlert_Progress(instance);
        progress.show();
        AVObject obj = new AVObject("Recommendeds");
        // A new post starts in its initial review state: isAddScore false, checkNumber 0 and
        // isPass false.
        obj.put("isAddScore", false);
        obj.put("checkNumber", 0);
        obj.put("title", title);
        obj.put("analysis", answer);
        obj.put("text", question);
        obj.put("author", AVObject.createWithoutData("_User", user.getUserId()));
        obj.put("isList", isList);
        obj.put("isHot", isHot);
        obj.put("isApplyGood", isApplyGood);
        obj.put("isPass", false);
        try {
            // Only slots that have a locally chosen path are uploaded; an empty path leaves that
            // image field unset. Slot 1 is stored under "img1" and slot 2 under "img". A read
            // failure stops the publish and asks for the picture again.
            if (!CommonUtil.isEmpty(imgPath1)) {
                obj.put("img1", new AVFile(new File(imgPath1).getName(), CommonUtil.readStream(imgPath1)));
            }
            if (!CommonUtil.isEmpty(imgPath2)) {
                obj.put("img", new AVFile(new File(imgPath2).getName(), CommonUtil.readStream(imgPath2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
            progress.cancel();
            btnPublish.setClickable(true);
            ToastUtil.shortToast(instance, "图片路径错误,请重新选择");
            return;
        }

        KLog.e("isList:" + isList + " isHot:" + isHot + " isApplyGood:" + isApplyGood);
        // On success it updates rank, today's rank, the achievement count and the honor score,
        // then shows a dialog whose confirm closes the screen; on failure it only logs, but the
        // progress dialog is closed and the button re-enabled in both cases.
        obj.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                progress.cancel();
                btnPublish.setClickable(true);
                if (e == null) {
                    CommonUtil.checkRank(instance, user.getUserId(), 12, true);
                    CommonUtil.checkTodayRank(user.getUserId(), user.getUserName(), user.getHeaderImgUrl(), 12);
                    changeAchievement();
                    CommonUtil.addHonorScore(user.getUserId(), 10, true);

                    CommonUtil.SAlert_Worning(instance, "提示", "上传成功，等待审核", "确定", "",
                            false, Gravity.CENTER).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            finish();
                        }
                    }).show();
                } else {
                    KLog.e("发布fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    // 真题贡献者
    private void changeAchievement() {
        // Finds this user's Achievement row with this content; if one exists its count goes up by
        // one, otherwise a new row is created with count 0.
        AVQuery<AVObject> query = new AVQuery<>("Achievement");
        query.whereEqualTo("userId", user.getUserId());
        query.whereEqualTo("content", "真题贡献者");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {// 存在
                        // The first row is read as JSON text: objectId from the top level and
                        // count from inside serverData, defaulting to "0"; e.g. a stored count of
                        // 3 is saved as 4, and a missing count is saved as 1.
                        String objectId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                        String serverData = JSONUtils.getString(list.get(0).toString(), "serverData", "");
                        String count = JSONUtils.getString(serverData, "count", "0");
                        // createWithoutData points at the existing row, so only the count field is
                        // sent.
                        AVObject obj = AVObject.createWithoutData("Achievement", objectId);
                        obj.put("count", Integer.valueOf(count) + 1);
                        obj.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                            }
                        });
                    } else {// 不存在
                        AVObject obj = new AVObject("Achievement");
                        obj.put("content", "真题贡献者");
                        obj.put("name", user.getUserName());
                        obj.put("count", 0);
                        obj.put("userId", user.getUserId());
                        obj.saveInBackground(new SaveCallback() {
                            @Override
                            public void done(AVException e) {
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Writes only the editable fields onto the existing row; the review fields set by publish()
     * are not touched.
     */
    private void update() {
        SweetAlertDialog progress = CommonUtil.SAlert_Progress(instance);
        progress.show();
        AVObject obj = AVObject.createWithoutData("Recommendeds", rmEntity.getObjectId());
        obj.put("title", title);
        obj.put("analysis", answer);
        obj.put("text", question);
        obj.put("isList", isList);
        obj.put("isHot", isHot);
        obj.put("isApplyGood", isApplyGood);
        // Image slots are replaced only when a new local path was chosen; if reading fails, the
        // exception is printed and the save goes ahead with whatever image fields were set before
        // it.
        try {
            if (!CommonUtil.isEmpty(imgPath1)) {
                obj.put("img1", new AVFile(new File(imgPath1).getName(), CommonUtil.readStream(imgPath1)));
            }
            if (!CommonUtil.isEmpty(imgPath2)) {
                obj.put("img", new AVFile(new File(imgPath2).getName(), CommonUtil.readStream(imgPath2)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        KLog.e("isList:" + isList + " isHot:" + isHot + " isApplyGood:" + isApplyGood);
        // Success shows a toast and closes the screen; failure is only logged, but in both cases
        // the progress dialog closes and the button becomes clickable.
        obj.saveInBackground(new SaveCallback() {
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

    private void delete() {
        // objectId 作为参数传入，避免拼接进 CQL
        AVQuery.doCloudQueryInBackground("delete from Recommendeds where objectId=?",
                new CloudQueryCallback<AVCloudQueryResult>() {
                    @Override
                    public void done(AVCloudQueryResult result, AVException e) {
                        // Success closes the screen after a toast; failure is only logged.
                        if (e == null) {
                            ToastUtil.shortToast(instance, "删除成功");
                            finish();
                        } else {
                            KLog.e(e.getMessage());
                            e.printStackTrace();
                        }
                    }
                }, rmEntity.getObjectId());
    }

    /**
     * One ButterKnife handler for every tappable view in the layout; popup buttons go to onClick
     * instead.
     */
    @OnClick({R.id.tv_right, R.id.iv_back, R.id.iv_add1, R.id.iv_add2, R.id.tv_ztal, R.id.tv_xlal,
            R.id.tv_rdxl, R.id.tv_noYouzhi, R.id.btn_publish, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                delete();
                break;
            case R.id.tv_noYouzhi:
                // Flips the flag and restyles the label; the new value is only saved on the next
                // publish or update.
                if (isApplyGood) {
                    isApplyGood = false;
                    tvNoYouzhi.setBackgroundResource(R.drawable.bg_zt_type_blue_line);
                    tvNoYouzhi.setTextColor(getResources().getColor(R.color.blue));
                    tvNoYouzhi.setText("不申请优质");
                } else {
                    isApplyGood = true;
                    tvNoYouzhi.setBackgroundResource(R.drawable.bg_zt_type_blue);
                    tvNoYouzhi.setTextColor(getResources().getColor(R.color.white));
                    tvNoYouzhi.setText("申请优质");
                }
                break;
            case R.id.tv_right:
                // Shows the R.string.hint_zhenti_fabu text, left-aligned, in a dialog that closes
                // on confirm.
                SweetAlertDialog alertDialog = CommonUtil.SAlert_Worning(instance, "提示",
                        getResources().getString(R.string.hint_zhenti_fabu),
                        "知道了", "", false, Gravity.START);
                alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                });
                alertDialog.show();
                break;
            // Each tag sets both flags, so only one category is active, e.g. tv_rdxl gives isList
            // false and isHot true.
            case R.id.tv_ztal:
                isList = false;
                isHot = false;
                showZTAL();
                break;
            case R.id.tv_xlal:
                isList = true;
                isHot = false;
                showXLAL();
                break;
            case R.id.tv_rdxl:
                isList = false;
                isHot = true;
                showHot();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add1:
                // whichClick must be set before the popup opens, because onActivityResult reads it
                // to choose the slot.
                whichClick = "1";
                alertDialog();
                break;
            case R.id.iv_add2:
                whichClick = "2";
                alertDialog();
                break;
            case R.id.btn_publish:
                // Inputs are trimmed before length checks, so surrounding spaces do not count
                // toward the minimums.
                title = etTitle.getText().toString().trim();
                question = etQuestion.getText().toString().trim();
                answer = etAnswer.getText().toString().trim();

                // Lengths are counted in chars after trimming: a 2-char title is refused and a
                // 3-char title passes; the question needs at least 50 and the answer at least 15.
                if (CommonUtil.isEmpty(title) || title.length() < 3) {
                    ToastUtil.shortToast(instance, "请填写大于3个字的标题");
                    return;
                }
                if (CommonUtil.isEmpty(question) || question.length() < 50) {
                    ToastUtil.shortToast(instance, "请输入大于50字的案例内容");
                    return;
                }
                if (CommonUtil.isEmpty(answer) || answer.length() < 15) {
                    ToastUtil.shortToast(instance, "请填写大于15个字的答案");
                    return;
                }
                // Edit mode updates the existing row; a new post goes through the daily-limit
                // check, which calls publish() when allowed.
                if (rmEntity != null) {
                    update();
                } else {
                    try {
                        checkPublishNum();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // This runs right after the background request is started and before its callback,
                // so the button stays disabled until a callback sets it clickable again.
                btnPublish.setClickable(false);
                break;
        }
    }

    /**
     * Fills tv_ztal and outlines the other two; showXLAL and showHot differ only in which tag is
     * filled.
     */
    private void showZTAL() {
        tvZtal.setBackgroundResource(R.drawable.bg_zt_type_blue);
        tvZtal.setTextColor(getResources().getColor(R.color.white));
        tvXlal.setBackgroundResource(R.drawable.bg_zt_type_blue_line);
        tvXlal.setTextColor(getResources().getColor(R.color.blue));
        tvRdxl.setBackgroundResource(R.drawable.bg_zt_type_blue_line);
        tvRdxl.setTextColor(getResources().getColor(R.color.blue));
    }

    private void showXLAL() {
        tvZtal.setBackgroundResource(R.drawable.bg_zt_type_blue_line);
        tvZtal.setTextColor(getResources().getColor(R.color.blue));
        tvXlal.setBackgroundResource(R.drawable.bg_zt_type_blue);
        tvXlal.setTextColor(getResources().getColor(R.color.white));
        tvRdxl.setBackgroundResource(R.drawable.bg_zt_type_blue_line);
        tvRdxl.setTextColor(getResources().getColor(R.color.blue));
    }

    private void showHot() {
        tvZtal.setBackgroundResource(R.drawable.bg_zt_type_blue_line);
        tvZtal.setTextColor(getResources().getColor(R.color.blue));
        tvXlal.setBackgroundResource(R.drawable.bg_zt_type_blue_line);
        tvXlal.setTextColor(getResources().getColor(R.color.blue));
        tvRdxl.setBackgroundResource(R.drawable.bg_zt_type_blue);
        tvRdxl.setTextColor(getResources().getColor(R.color.white));
    }

}
