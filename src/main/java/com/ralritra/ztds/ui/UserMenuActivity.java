/*
 * Shows the signed-in user's profile screen and routes taps to the app's other screens. On
 * creation it reads the stored user, fills names and achievements, then fetches the user's cloud
 * record to load the avatar URL into both the page and drawer images. Each resume re-queries the
 * total and daily scores. Tapping the avatar opens a popup whose buttons reach onClick, which
 * starts a camera or gallery pick. onActivityResult turns the result into a file path, uploadHead
 * saves that file to the record, and getImage then shows it locally.
 */
package com.ralritra.ztds.ui;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.checkpermission.PermissionActivity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.ImageUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.weight.CircleImageView;
import com.ralritra.ztds.weight.FlowLayout;
import com.ralritra.ztds.weight.UpdateUserHead;

import java.io.File;

//朕的-个人信息
public class UserMenuActivity extends PermissionActivity implements View.OnClickListener {
    /**
     * Passed to CommonUtil.getMyRankCount as the caller tag.
     */
    public static final String TAG = "UserMenuActivity";
    /**
     * Assigned in onCreate and used throughout this class as the Context for Glide, intents and
     * helpers.
     */
    public static UserMenuActivity instance = null;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_bottom_my)
    LinearLayout llBottomMy;
    @BindView(R.id.ll_bottom_other)
    LinearLayout llBottomOther;
    @BindView(R.id.civ_userhead)
    CircleImageView civUserhead;
    @BindView(R.id.tv_uname)
    TextView tvUname;
    @BindView(R.id.rl_uhead) // 个人头像点击
            RelativeLayout rlUhead;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv0)
    TextView tv0;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.fl_achievement)
    FlowLayout flAchievement;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.btn_myAnli)
    Button btnMyAnli;
    @BindView(R.id.btn_myGuanzhu)
    Button btnMyGuanzhu;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.rl_attention) // 个人-我的关注
            RelativeLayout rlAttention;
    @BindView(R.id.rl_history) // 个人-历史试卷
            RelativeLayout rlHistory;
    @BindView(R.id.rl_wrong) // 个人-错题本
            RelativeLayout rlWrong;
    @BindView(R.id.rl_collect) // 个人-我的收藏
            RelativeLayout rlCollect;
    @BindView(R.id.rl_publish) // 个人-我的发布
            RelativeLayout rlPublish;
    @BindView(R.id.rl_encourage) // 个人-去应用宝评分
            RelativeLayout rlEncourage;
    @BindView(R.id.rl_feedback) // 个人-意见反馈
            RelativeLayout rlFeedback;
    @BindView(R.id.rl_about) // 个人-关于朕
            RelativeLayout rlAbout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.civ_sliding_head)
    CircleImageView civSlidingHead;
    @BindView(R.id.rl_sliding)
    RelativeLayout rlSliding;
    @BindView(R.id.tv_sliding_uname)
    TextView tvSlidingUname;
    @BindView(R.id.tv_sliding_todayScore)
    TextView tvSlidingTodayScore;
    @BindView(R.id.tv_sliding_totalScore)
    TextView tvSlidingTotalScore;
    @BindView(R.id.tv12)
    TextView tv12;
    @BindView(R.id.rl_agreement) // 个人-协议条文
            RelativeLayout rlAgreement;
    @BindView(R.id.rl_logout) // 个人-退出当前登录
            RelativeLayout rlLogout;
    @BindView(R.id.drawer_ucenter)
    DrawerLayout drawerUcenter;
    /**
     * Read once in onCreate; every query and upload here is keyed by its userId.
     */
    private User user;
    /**
     * Content URI handed to the camera as EXTRA_OUTPUT so the photo is written straight into
     * camarafile.
     */
    private Uri imageUri;
    /**
     * The two request codes let onActivityResult tell a gallery pick from a camera capture.
     */
    private static final int IMAGE_REQUEST_CODE = 10;
    private static final int CAMERA_REQUEST_CODE = 11;
    /**
     * Created just before the camera launches and read back in onActivityResult, so it must
     * survive recreation through onSaveInstanceState.
     */
    private File camarafile;
    /**
     * Set by either result branch before uploadHead runs; uploadHead and getImage both read it.
     */
    private String headpath = ""; //用户头像全路径
    /**
     * The last decoded avatar, kept so it can be recycled when replaced or when the screen is
     * destroyed.
     */
    private Bitmap headBitmap;
    /**
     * Built anew on each avatar tap with this activity passed in; its close, capture and select
     * button ids are handled in onClick.
     */
    private UpdateUserHead mUpdateUserAvatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_center_activity);
        // Binding must come before init and getUserData, which both touch the bound views.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;

        // Must be loaded before init, getUserData and onResume, all of which dereference it.
        user = UserManager.getUserManager(instance).getUser();
        // The camera may return to a recreated activity, so the photo file is kept in the state.
        if (savedInstanceState != null) {
            camarafile = (File) savedInstanceState.getSerializable("camarafile");
        }
        init();
        getUserData();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null, and restored in onCreate under the same key.
        outState.putSerializable("camarafile", camarafile);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 刷新总积分
        CommonUtil.getMyRankCount(instance, TAG, tvScore, MainActivity.table_totalRank, user.getUserId());
        CommonUtil.getMyRankCount(instance, TAG, tvSlidingTotalScore, MainActivity.table_totalRank, user.getUserId());
        CommonUtil.getTodayRank(user.getUserId(), tvSlidingTodayScore); // 刷新今日积分
    }

    private void init() {
        // Applies the shared application typeface to the ten static labels.
        tv0.setTypeface(ZtdsApplication.tf);
        tv1.setTypeface(ZtdsApplication.tf);
        tv2.setTypeface(ZtdsApplication.tf);
        tv3.setTypeface(ZtdsApplication.tf);
        tv4.setTypeface(ZtdsApplication.tf);
        tv5.setTypeface(ZtdsApplication.tf);
        tv6.setTypeface(ZtdsApplication.tf);
        tv7.setTypeface(ZtdsApplication.tf);
        tv8.setTypeface(ZtdsApplication.tf);
        tv12.setTypeface(ZtdsApplication.tf);

        tvTitle.setText("个人信息");
        // Shows the bottom bar for one's own profile and hides the one for another user.
        llBottomMy.setVisibility(View.VISIBLE);
        llBottomOther.setVisibility(View.GONE);

        tvUname.setText(user.getUserName());
        tvSlidingUname.setText(user.getUserName());

        // Both helpers take the target view and fill it themselves, so this method returns before
        // their results arrive.
        CommonUtil.getAchievement(instance, user.getUserId(), flAchievement); // 显示成就
        CommonUtil.isHaveZhenti(user.getUserId(), btnMyAnli);

    }

    private void getUserData() {
        // Fetches the user's _User record by its id to read the avatar file.
        AVQuery<AVObject> query = new AVQuery<AVObject>("_User");
        query.getInBackground(user.getUserId(), new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if (e == null) {
                    // Stays empty when the record has no usericon file, and that empty value is
                    // what gets written to preferences below.
                    String headUrl = "";
                    if (null != object.getAVFile("usericon")) {
                        headUrl = object.getAVFile("usericon").getUrl();
                        KLog.e("头像url：" + headUrl);
                    }

                    // The same URL feeds the page avatar and the drawer avatar, each with the same
                    // placeholder and error icon.
                    Glide.with(instance)
                            .load(headUrl)
                            .apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon))
                            .into(civUserhead);

                    Glide.with(instance)
                            .load(headUrl)
                            .apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon))
                            .into(civSlidingHead);

                    //将头像地址保存到sharedPreference
                    SharedPreferencesHelper.getInstance(instance).putStringValue("user_head", headUrl);
                } else {
                    // On a query failure nothing is updated and the image views keep what the
                    // layout gave them.
                    KLog.e("查询fail：" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(final View v) {
        // Capture asks for CAMERA and WRITE_EXTERNAL_STORAGE through checkPermission, and the
        // photo work runs inside its callback.
        if (v.getId() == R.id.capture_pic_bt) {
            checkPermission(() -> {
                Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (CommonUtil.sdCardIsAvailable()) {
                    // A millisecond timestamp gives each capture its own file name under the temp
                    // folder, e.g. FILEPATH_TEMP + "1712345678901.jpg".
                    camarafile = new File(ImageUtil.FILEPATH_TEMP + System.currentTimeMillis() + ".jpg");
                    // The camera app writes into this path, so the folder has to exist first.
                    if (!camarafile.getParentFile().exists()) {
                        camarafile.getParentFile().mkdirs();
                    }
                    imageUri = FileProvider.getUriForFile(instance, "com.ralritra.ztds.fileprovider", camarafile);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //添加这一句表示对目标应用临时授权该Uri所代表的文件
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE);
                }
                // The popup is closed and the window opacity restored whether or not storage was
                // available.
                if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                    mUpdateUserAvatar.dismiss();
                    onDismiss();
                }
            }, R.string.camera, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else if (v.getId() == R.id.select_pic_bt) {
            // Picking from the gallery needs only the storage permission.
            checkPermission(new CheckPermListener() {
                @Override
                public void superPermission() {
                    Intent intent = new Intent();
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Anything other than RESULT_CANCELED is treated as success for both request codes.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE:
                    // uploadHead reads bytes from a file path, so the picked URI is resolved to
                    // its DATA column path first.
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = managedQuery(getUri(data), proj, null, null, null);
                    if (cursor != null) {
                        int column_index = cursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        // Only the first row is read.
                        cursor.moveToFirst();
                        headpath = cursor.getString(column_index);
                        KLog.e("相册选择：" + headpath);
                        // An empty path leaves the avatar unchanged and asks the user to pick
                        // again.
                        if (CommonUtil.isEmpty(headpath)) {
                            ToastUtil.shortToast(this, "图片路径错误,请重新选择");
                        } else {
                            uploadHead();
                        }
                    }
                    break;
                case CAMERA_REQUEST_CODE:
                    // The camera result intent is not read; the photo is already in camarafile,
                    // which was created before launch or restored from saved state.
                    if (CommonUtil.sdCardIsAvailable()) {
                        headpath = camarafile.getAbsolutePath();
                        KLog.e("拍照上传:" + headpath);
                        uploadHead();
                    } else {
                        ToastUtil.shortToast(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
            }
        }
    }

    /**
     * Puts the window alpha back to fully opaque; each popup dismissal in onClick calls it.
     */
    public void onDismiss() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);
    }

    public Uri getUri(Intent data) {
        Uri uri = data.getData();
        String type = data.getType();
        if (uri.getScheme().equals("file") && type != null && (type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=")
                        .append("?")
                        .append(")");
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                // If several rows share the path, the last row's id wins.
                for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                    index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                }
                cur.close();
                if (index != 0) {
                    Uri uri_temp = Uri
                            .parse("content://media/external/images/media/"
                                    + index);
                    if (uri_temp != null) {
                        uri = uri_temp;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Decodes the uploaded file at reduced size in RGB_565, which uses 2 bytes per pixel instead
     * of 4 for ARGB_8888. It then rotates the bitmap by the angle ImageUtil reads from the file
     * and shows it in the page avatar only.
     */
    private void getImage(final String headpath) {
        try {
            // The previous avatar bitmap is freed before a new one replaces it.
            if (headBitmap != null) {
                headBitmap.recycle();
                headBitmap = null;
            }
            BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
            bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565; // 防止内存溢出，改用RGB_565位模式
            // A sample size above 1 makes the decoder skip pixels on each side, trading detail for
            // memory.
            bitmapFactoryOptions.inSampleSize = 7;
            headBitmap = BitmapFactory.decodeFile(headpath, bitmapFactoryOptions);
            int degree = ImageUtil.readPictureDegree(this.headpath);
            headBitmap = ImageUtil.rotaingImageView(degree, headBitmap);
            civUserhead.setImageBitmap(headBitmap);
        } catch (Exception e) {
            if (headBitmap != null && !headBitmap.isRecycled()) {
                headBitmap.recycle();
                System.gc();
            }
        }

    }

    /**
     * Reads the whole file into memory, attaches it as the usericon file on the user's record, and
     * saves in the background. The record object is built from the id without fetching it, so only
     * the usericon field is sent. On a successful save the local file is decoded and shown; on
     * failure the error is only logged.
     */
    private void uploadHead() {
        try {
            File avatarFile = new File(headpath);
            AVObject avObject = AVObject.createWithoutData("_User", user.getUserId());
            // The cloud file takes its name from the last segment of the local path.
            AVFile file = new AVFile(avatarFile.getName(), CommonUtil.readStream(headpath));
            avObject.put("usericon", file);
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        getImage(headpath);
                    } else {
                        KLog.e("上传头像fail：" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the avatar bitmap when the screen goes away.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            System.gc();
        }
    }

    /**
     * Handles the bound views. The PaperActivity intent is built on every tap, but only the
     * history, wrong-answer and collection rows use it, told apart by the paperType extra.
     */
    @OnClick({R.id.iv_back, R.id.civ_userhead, R.id.rl_uhead, R.id.rl_attention, R.id.rl_history, R.id.rl_wrong, R.id.rl_collect, R.id.rl_publish, R.id.rl_encourage, R.id.rl_feedback, R.id.rl_about, R.id.rl_agreement, R.id.rl_logout, R.id.btn_myAnli, R.id.btn_myGuanzhu})
    public void onViewClicked(View view) {
        Intent intent = new Intent(instance, PaperActivity.class);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.civ_userhead: // 个人头像
                // A fresh popup is built each time and shown at the bottom of the drawer root with
                // a transparent background.
                mUpdateUserAvatar = new UpdateUserHead(this, this);
                ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
                mUpdateUserAvatar.setBackgroundDrawable(dw);
                WindowManager.LayoutParams lp1 = getWindow().getAttributes();
                getWindow().setAttributes(lp1);
                mUpdateUserAvatar.showAtLocation((View) findViewById(
                        R.id.drawer_ucenter), Gravity.BOTTOM, 0, 0);// 位于窗口底部
                break;
            case R.id.rl_uhead:
                // Tapping the header row opens the side drawer.
                CommonUtil.showDrawerLayout(drawerUcenter);
                break;


            case R.id.btn_myAnli: //我的案例
                Intent intent1 = new Intent(instance, AnliListActivity.class);
                intent1.putExtra("userId", user.getUserId());
                intent1.putExtra("userName", user.getUserName());
                startActivity(intent1);
                break;
            case R.id.btn_myGuanzhu: //关注
                Intent intent2 = new Intent(instance, AttentionActivity.class);
                startActivity(intent2);
                break;


            case R.id.rl_attention: //我的关注
                Intent intent6 = new Intent(instance, AttentionActivity.class);
                startActivity(intent6);
                break;
            case R.id.rl_history: // 历史试卷
                intent.putExtra("paperType", "ZuoGuoDeTi");
                startActivity(intent);
                break;
            case R.id.rl_wrong: // 错题本
                intent.putExtra("paperType", "CuoTi");
                startActivity(intent);
                break;
            case R.id.rl_collect: // 我的收藏
                intent.putExtra("paperType", "ShouCang");
                startActivity(intent);
                break;
            case R.id.rl_publish: // 我的发布
                Intent publish = new Intent(instance, MyPublishZtListActivity.class);
                startActivity(publish);
                break;

            case R.id.rl_encourage:// 给个鼓励
                // Opens the store page for this app only if that store package is installed;
                // otherwise a toast says it is missing.
                if (CommonUtil.isHasMarket(instance, "com.tencent.android.qqdownloader")) {
                    CommonUtil.jumpMarket(instance, ZtdsApplication.packageName, "com.tencent.android.qqdownloader");
                } else {
                    ToastUtil.shortToast(instance, "未安装应用宝");
                }
                break;
            case R.id.rl_feedback: // 意见反馈
                Intent feedback = new Intent(instance, FeedbackActivity.class);
                startActivity(feedback);
                break;
            case R.id.rl_about: //关于朕
                Intent about = new Intent(instance, AboutActivity.class);
                startActivity(about);
                break;

            case R.id.rl_agreement: //协议条文
                Intent xieyi = new Intent(instance, XieyiActivity.class);
                startActivity(xieyi);
                break;
            case R.id.rl_logout: // 退出登录
                // Logging out clears the stored user and opens the login screen. It also finishes
                // MainActivity, if one is alive, and this screen, so Back from login cannot return
                // to signed-in pages.
                UserManager.getUserManager(instance).cancelUser(); //注销登录
                Intent loginIntent = new Intent(instance, LoginActivity.class);
                startActivity(loginIntent);
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                finish();
                break;
        }
    }

}
