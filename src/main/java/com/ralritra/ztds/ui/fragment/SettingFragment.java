/*
 * Shows the signed-in user's own profile page and lets the user change their avatar and name, open
 * the fragment's list pages, or log out. onCreateView binds the views and reads the cached user,
 * then init fills labels and role badges, and getUserData loads the avatar URL from the cloud
 * "_User" record into both head images. Tapping the head opens an UpdateUserHead popup whose
 * buttons come back to onClick, which asks for permissions and launches the camera or gallery.
 * onActivityResult turns the result into a file path in headpath, uploadHead saves that file as
 * "usericon", and the save callback decodes it into civUserhead through getImage. camarafile must
 * outlive the camera round trip, so it is written to and read back from the instance state.
 */
package com.ralritra.ztds.ui.fragment;

import android.Manifest;
import android.app.Activity;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.MsgDBUtil;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.ui.AboutActivity;
import com.ralritra.ztds.ui.AnliListActivity;
import com.ralritra.ztds.ui.AttentionActivity;
import com.ralritra.ztds.ui.FeedbackActivity;
import com.ralritra.ztds.ui.LoginActivity;
import com.ralritra.ztds.ui.MainActivity;
import com.ralritra.ztds.ui.ManageFunListActivity;
import com.ralritra.ztds.ui.MyPublishStudyListActivity;
import com.ralritra.ztds.ui.MyPublishZtListActivity;
import com.ralritra.ztds.ui.PaperActivity;
import com.ralritra.ztds.ui.XieyiActivity;
import com.ralritra.ztds.ui.base.BaseFragment;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.ImageUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.weight.CircleImageView;
import com.ralritra.ztds.weight.EditDialog;
import com.ralritra.ztds.weight.FlowLayout;
import com.ralritra.ztds.weight.UpdateUserHead;

import java.io.File;

/**
 * Implements View.OnClickListener so that the avatar popup, which is built with this fragment as
 * its listener, sends its capture, select and close buttons to onClick.
 */
public class SettingFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = "SettingFragment";
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_no_ad)
    RelativeLayout rlNoAd;
    @BindView(R.id.rl_wrong)
    RelativeLayout rlWrong;
    @BindView(R.id.rl_moretk)
    RelativeLayout rlMoretk;
    @BindView(R.id.rl_publish)
    RelativeLayout rlPublish;
    @BindView(R.id.rl_publish_zs)
    RelativeLayout rlPublishZs;
    @BindView(R.id.rl_encourage)
    RelativeLayout rlEncourage;
    @BindView(R.id.rl_attention)
    RelativeLayout rlAttention;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_about)
    RelativeLayout rlAbout;
    @BindView(R.id.rl_agreement)
    RelativeLayout rlAgreement;
    @BindView(R.id.rl_logout)
    RelativeLayout rlLogout;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private Unbinder unbinder;
    @BindView(R.id.drawer_ucenter)
    DrawerLayout drawerUcenter;
    @BindView(R.id.rl_uhead)
    RelativeLayout rlUhead;
    @BindView(R.id.civ_userhead)
    CircleImageView civUserhead;
    @BindView(R.id.btn_myAnli)
    Button btnMyAnli;
    @BindView(R.id.btn_myGuanzhu)
    Button btnMyGuanzhu;
    @BindView(R.id.btn_otherAnli)
    Button btnOtherAnli;
    @BindView(R.id.btn_guanzhu)
    Button btnGuanzhu;
    @BindView(R.id.btn_sixin)
    Button btnSixin;
    @BindView(R.id.ll_bottom_other)
    LinearLayout llBottomOther;
    @BindView(R.id.ll_bottom_my)
    LinearLayout llBottomMy;
    @BindView(R.id.fl_achievement)
    FlowLayout flAchievement;
    @BindView(R.id.tv_uname)
    TextView tvUname;
    private View view;
    @BindView(R.id.tv_right)
    TextView tvRight;
    /**
     * Read once in onCreateView; init, onResume, getUserData, uploadHead and several click cases
     * take their user id or name from it, so it must be set before any of them runs.
     */
    private User user;//当前的用户
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv0)
    TextView tv0;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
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
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.rl_sliding)
    RelativeLayout rlSliding;
    @BindView(R.id.civ_sliding_head)
    CircleImageView civSlidingHead;
    @BindView(R.id.tv_sliding_uname)
    TextView tvSlidingUname;
    @BindView(R.id.tv_sliding_totalScore)
    TextView tvSlidingTotalScore;
    @BindView(R.id.tv_sliding_todayScore)
    TextView tvSlidingTodayScore;

    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.tv11)
    TextView tv11;
    @BindView(R.id.tv_toReport)
    TextView tvToReport;
    @BindView(R.id.tv_right2)
    TextView tvRight2;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.tv_right3)
    TextView tvRight3;
    /**
     * Local file path of the image to upload. onActivityResult sets it, and uploadHead and its
     * save callback read it later, so a second pick before the save finishes replaces the path
     * that callback decodes.
     */
    private String headpath = "";
    /**
     * File the camera app is told to write into. It gets a new millisecond-stamped name on each
     * capture, and onActivityResult takes the photo's path from it.
     */
    private File camarafile;
    /**
     * FileProvider content URI for camarafile, handed to the camera as EXTRA_OUTPUT.
     */
    private Uri imageUri;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell a gallery pick
     * (10) from a camera shot (11).
     */
    private static final int IMAGE_REQUEST_CODE = 10;
    private static final int CAMERA_REQUEST_CODE = 11;
    /**
     * Decoded avatar bitmap shown in civUserhead. It is recycled before it is replaced in getImage
     * and again in onDestroyView.
     */
    private Bitmap headBitmap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.u_center_activity, null);
        // Binding has to happen before init and getUserData, which both touch bound views. The
        // unbinder is kept so onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        // Loaded before init because init reads the name and the role flags from this object.
        user = UserManager.getUserManager(getActivity()).getUser();
        init();
        // Starts the asynchronous avatar lookup; the view is returned before it completes.
        getUserData();
        return view;
    }

    /**
     * The camera may return to a recreated fragment, so the photo file is kept in the state.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // getSerializable gives null when no capture was started before the state was saved.
            camarafile = (File) savedInstanceState.getSerializable("camarafile");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored even when null, in which case the restored value is null as well.
        outState.putSerializable("camarafile", camarafile);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so rank labels pick up score changes made on other screens. The
        // same total-rank lookup fills both the main score label and the sliding panel's total.
        CommonUtil.getMyRankCount(getActivity(), TAG, tvScore, MainActivity.table_totalRank, user.getUserId());
        CommonUtil.getMyRankCount(getActivity(), TAG, tvSlidingTotalScore, MainActivity.table_totalRank, user.getUserId());
        // Today's rank is shown only in the sliding panel.
        CommonUtil.getTodayRank(user.getUserId(), tvSlidingTodayScore);
    }

    private void init() {
        tvTitle.setText("CRIMASTER");
        ivBack.setVisibility(View.GONE);
        // tv0 through tv10 take the application's shared typeface; tv and tv11 keep the layout's
        // font.
        tv0.setTypeface(ZtdsApplication.tf);
        tv1.setTypeface(ZtdsApplication.tf);
        tv2.setTypeface(ZtdsApplication.tf);
        tv3.setTypeface(ZtdsApplication.tf);
        tv4.setTypeface(ZtdsApplication.tf);
        tv5.setTypeface(ZtdsApplication.tf);
        tv6.setTypeface(ZtdsApplication.tf);
        tv7.setTypeface(ZtdsApplication.tf);
        tv8.setTypeface(ZtdsApplication.tf);
        tv9.setTypeface(ZtdsApplication.tf);
        tv10.setTypeface(ZtdsApplication.tf);

        // This page always shows the current user's own profile, so the "my" button row is shown
        // and the row meant for other users is hidden.
        llBottomMy.setVisibility(View.VISIBLE);
        llBottomOther.setVisibility(View.GONE);

        tvUname.setText(user.getUserName());//显示自己的名字
        tvSlidingUname.setText(user.getUserName());//显示自己的名字

        //是否是管理员
        if ("1".equals(user.getIsManager()) || "true".equals(user.getIsJianCha()) || "true".equals(user.getIsShenCha()) || "true".equals(user.getIsYunChou()) || "true".equals(user.getIsXuanChuan()) || "true".equals(user.getIsShowlog())) {
            // The admin entry appears when isManager is the string "1" or any of the five role
            // flags is the string "true"; when none match, tvRight keeps whatever visibility the
            // layout gives it.
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText("管理员");
        }

        // Fills the FlowLayout with the user's achievements.
        CommonUtil.getAchievement(getActivity(), user.getUserId(), flAchievement);//获取成就

        //是否有真题
        CommonUtil.isHaveZhenti(user.getUserId(), btnMyAnli);

    }

//获取当前用户的信息
    private void getUserData() {
        // Looks up the user's own row in the "_User" class by object id, so it reads the current
        // server value rather than the cached User.
        AVQuery<AVObject> query = new AVQuery<>("_User");
        query.getInBackground(user.getUserId(), new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                // On error only a log entry is written; both head images keep what the layout
                // shows.
                if (e == null) {
                    // url stays empty when the record has no usericon file. That empty value is
                    // still passed to Glide and still cached under "user_head".
                    String url = "";
                    if (object.getAVFile("usericon") != null) {
                        url = object.getAVFile("usericon").getUrl();
                        KLog.e("头像url：" + url);
                    }
                    // The callback can arrive after onDestroyView has unbound the views, which
                    // nulls the fields, or after the fragment has detached, when getActivity is
                    // null, so the images are loaded only when both are present.
                    if (civUserhead != null && getActivity() != null) {
                        Glide.with(getActivity())
                                .load(url)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.zhentan_icon)
                                        .error(R.drawable.zhentan_icon))
                                .into(civUserhead);
                        // The same URL and drawables are used for the avatar in the sliding panel.
                        Glide.with(getActivity())//侧滑栏中头像
                                .load(url)
                                .apply(new RequestOptions()
                                        .placeholder(R.drawable.zhentan_icon)
                                        .error(R.drawable.zhentan_icon))
                                .into(civSlidingHead);
                    }
                    // Caches the latest avatar URL in shared preferences under "user_head".
                    SharedPreferencesHelper.getInstance(getActivity()).putStringValue("user_head", url);
                } else {
                    KLog.e("查询fail：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Both BaseFragment hooks are empty here because all loading starts in onCreateView and
     * onResume.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopPlay() {

    }

    /**
     * The avatar popup from the most recent head tap. onClick dismisses it once a capture or pick
     * has been launched.
     */
    private UpdateUserHead mUpdateUserAvatar;

    /**
     * 点击相机图标或者拍照图标
     */
    @Override
    public void onClick(View v) {
        // Capture needs camera and storage permissions (request code 1). The camera is launched
        // only inside the granted callback, and a denial does nothing.
        if (v.getId() == R.id.capture_pic_bt) {
            performRequestPermissions(getResources().getString(R.string.camera),
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1, new PermissionsResultListener() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // Without usable storage no camera is started, but the popup is still
                            // dismissed below.
                            if (CommonUtil.sdCardIsAvailable()) {
                                // The current millisecond time makes each photo's file name unique
                                // inside the temp image folder.
                                camarafile = new File(ImageUtil.FILEPATH_TEMP + System.currentTimeMillis() + ".jpg");
                                // The camera app cannot write into a directory that does not
                                // exist, so the folder is created first.
                                if (!camarafile.getParentFile().exists()) {
                                    camarafile.getParentFile().mkdirs();
                                }
                                //调用相机程序
                                // 对目标应用临时授权该Uri所代表的文件, 生成安全的Uri
                                imageUri = FileProvider.getUriForFile(getActivity(), "com.ralritra.ztds.fileprovider", camarafile);
                                Intent it = new Intent();
                                it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 将拍取的照片保存到指定URI
                                it.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                startActivityForResult(it, CAMERA_REQUEST_CODE);
                            }
                            // Closing the popup is followed by onDismiss so the host window's
                            // alpha is reset.
                            if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                                mUpdateUserAvatar.dismiss();
                                onDismiss();
                            }
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    });
        } else if (v.getId() == R.id.select_pic_bt) {
            // A gallery pick needs only storage permission (request code 2).
            performRequestPermissions(getResources().getString(R.string.camera),
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2, new PermissionsResultListener() {
                        @Override
                        public void onPermissionGranted() {
                            Intent intent = new Intent();
                            intent.setType("image/*");
                            intent.setAction(Intent.ACTION_PICK);
                            startActivityForResult(intent, IMAGE_REQUEST_CODE);
                            if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                                mUpdateUserAvatar.dismiss();
                                onDismiss();
                            }
                        }

                        @Override
                        public void onPermissionDenied() {

                        }
                    });
        } else if (v.getId() == R.id.close_update_avatar) {
            // The close button only dismisses the popup and resets the window alpha.
            if (mUpdateUserAvatar != null && mUpdateUserAvatar.isShowing()) {
                mUpdateUserAvatar.dismiss();
                onDismiss();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a cancel stops here. Any other result code moves on to the branches below.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // Reads the photo from camarafile, which the camera wrote through EXTRA_OUTPUT.
            case CAMERA_REQUEST_CODE:
                if (CommonUtil.sdCardIsAvailable()) {
                    headpath = camarafile.getAbsolutePath();
                    KLog.e("拍照上传:" + headpath);
                    uploadHead();
                } else {
                    ToastUtil.shortToast(getActivity(), "未找到存储卡，无法存储照片！");
                }
                break;
            case IMAGE_REQUEST_CODE://相册选择
                // Asks MediaStore for the DATA column, the image's file path, so that a content
                // URI can be turned into a path uploadHead can read.
                String[] proj = {MediaStore.Images.Media.DATA};
                // 好像是andriod多媒体数据库的封装接口，具体的看Android文档
                Cursor cursor = getActivity().managedQuery(getUri(data), proj, null, null, null);
                // 按我个人理解 这个是获得用户选择的图片的索引值
                if (cursor != null) {
                    // getColumnIndexOrThrow throws rather than returning -1 when the column is
                    // missing.
                    int column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                    cursor.moveToFirst();
                    // 最后根据索引值获取图片路径
                    headpath = cursor.getString(column_index);
                    KLog.e("相册选择：" + headpath);
                    // An empty path means the picked image has no file path in MediaStore, so the
                    // user is asked to pick again instead of an upload being tried.
                    if (CommonUtil.isEmpty(headpath)) {
                        ToastUtil.shortToast(getActivity(), "图片路径错误,请重新选择");
                    } else {
                        uploadHead();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sets the host window's alpha back to 1f, fully opaque. It runs after each popup dismissal in
     * onClick.
     */
    public void onDismiss() {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 1f;
        getActivity().getWindow().setAttributes(lp);
    }

    public Uri getUri(Intent data) {
        Uri uri = data.getData();
        String type = data.getType();
        // data and its URI must be non-null here, and the MIME type must be present and contain
        // "image/" for the lookup to run.
        if (uri.getScheme().equals("file") && type != null && (type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                // Percent-escapes are decoded so the path matches the plain path stored in the
                // DATA column.
                path = Uri.decode(path);
                ContentResolver cr = getActivity().getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Builds the selection "(_data=?)" so that the path is passed as a bound argument
                // and not written into the SQL.
                buff.append("(").append(MediaStore.Images.ImageColumns.DATA).append("=")
                        .append("?").append(")");
                Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(), new String[]{path}, null);
                int index = 0;
                int dataIdx = 0;
                cur.moveToFirst();
                // When several rows share the path, the loop leaves the _ID of the last one in
                // dataIdx.
                while (!cur.isAfterLast()) {
                    dataIdx = cur.getInt(index);
                    cur.moveToNext();
                }
                cur.close();
                // A dataIdx of 0 means no row matched, so the original file URI is returned.
                if (dataIdx != 0) {
                    Uri mediaUri = Uri.parse("content://media/external/images/media/" + dataIdx);
                    if (mediaUri != null) {
                        return mediaUri;
                    }
                }
            }
        }
        return uri;
    }


    /**
     * 获得头像显示图片
     */
    private void getImage(String path) {
        // Frees the previous avatar bitmap before decoding a new one, so two bitmaps are not held
        // at the same time.
        try {
            if (headBitmap != null) {
                headBitmap.recycle();
                headBitmap = null;
            }
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel. inSampleSize 7 is rounded down by the decoder to a
            // power of two, 4, so a 4000x3000 photo decodes to 1000x750, about 1.5 MB.
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inSampleSize = 7;
            headBitmap = BitmapFactory.decodeFile(path, opts);
            // Rotates by the angle read from the file at headpath, which is the same path getImage
            // receives, so photos are shown upright.
            headBitmap = ImageUtil.rotaingImageView(ImageUtil.readPictureDegree(headpath), headBitmap);
            civUserhead.setImageBitmap(headBitmap);
        } catch (Exception e) {
            // On any decode or rotate failure the partial bitmap is freed and civUserhead keeps
            // its previous image.
            if (headBitmap != null && !headBitmap.isRecycled()) {
                headBitmap.recycle();
                System.gc();
            }
        }

    }

    /**
     * 上传头像
     */
    private void uploadHead() {
        // Reads the whole file into memory and attaches it as an AVFile named after the file.
        // createWithoutData points at the existing user row by id without fetching it first.
        try {
            File avatar = new File(headpath);
            AVObject avObject = AVObject.createWithoutData("_User", user.getUserId());
            avObject.put("usericon", new AVFile(avatar.getName(), CommonUtil.readStream(headpath)));
            avObject.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    // On success the local file is decoded and shown, so the new avatar appears
                    // without loading it back from the server.
                    if (e == null) {
                        getImage(headpath);
                    } else {
                        KLog.e("上传头像fail：" + e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // A read or build failure is only printed; no upload starts and the user gets no
            // message.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the bound view fields to null, which the getUserData callback checks
        // before it loads images.
        unbinder.unbind();
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
            System.gc();
        }
    }

    @OnClick({R.id.tv_right, R.id.civ_userhead, R.id.tv_uname, R.id.rl_wrong, R.id.rl_about,
            R.id.rl_no_ad, R.id.rl_publish, R.id.rl_logout, R.id.rl_uhead, R.id.rl_agreement,
            R.id.rl_moretk, R.id.rl_publish_zs, R.id.rl_attention, R.id.rl_collect,
            R.id.rl_encourage, R.id.rl_feedback, R.id.rl_history,
            R.id.btn_myGuanzhu, R.id.btn_myAnli})
    public void onViewClicked(View view) {
        // Built for PaperActivity ahead of the switch but used only by the history, collect and
        // wrong cases, each of which sets its own paperType.
        Intent i = new Intent(getActivity(), PaperActivity.class);
        switch (view.getId()) {
            case R.id.civ_userhead://修改头像
                // The popup is given this fragment as its click listener, which is how its buttons
                // reach onClick.
                mUpdateUserAvatar = new UpdateUserHead(getActivity(), this);
                // A transparent ColorDrawable gives the popup a clear background so taps outside
                // can be detected.
                ColorDrawable drawable = new ColorDrawable(Color.TRANSPARENT);
                mUpdateUserAvatar.setBackgroundDrawable(drawable);
                // The window attributes are written back unchanged here; onDismiss later sets
                // alpha to 1f.
                WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
                getActivity().getWindow().setAttributes(attributes);
                // Anchors the popup at the bottom of the drawer's root view.
                mUpdateUserAvatar.showAtLocation((View) this.view.findViewById(R.id.drawer_ucenter), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.rl_uhead://展示右侧滑动列表
                CommonUtil.showDrawerLayout(drawerUcenter);
                break;
            case R.id.tv_uname://修改用户名
                changeUname(user.getUserId());//修改用户名
                break;
            case R.id.rl_history:
                i.putExtra("paperType", "ZuoGuoDeTi");
                startActivity(i);
                break;
            case R.id.rl_collect:
                i.putExtra("paperType", "ShouCang");
                startActivity(i);
                break;
            case R.id.rl_wrong:
                i.putExtra("paperType", "CuoTi");
                startActivity(i);
                break;
            case R.id.rl_feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.rl_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_agreement://使用协议
                startActivity(new Intent(getActivity(), XieyiActivity.class));
                break;
            case R.id.rl_encourage://鼓励一下作者
                // Opens the listing for this app's package in that market app only when the app is
                // installed; otherwise a toast is shown.
                if (CommonUtil.isHasMarket(getActivity(), "com.tencent.android.qqdownloader")) {
                    CommonUtil.jumpMarket(getActivity(), ZtdsApplication.packageName, "com.tencent.android.qqdownloader");
                } else {
                    ToastUtil.shortToast(getActivity(), "未安装应用宝");
                }
                break;
            case R.id.rl_logout://退出登录
                // Clears the stored user, deletes the "msg_list" rows with empty condition arrays,
                // opens LoginActivity, then finishes MainActivity through its static instance and
                // finishes the host activity.
                UserManager.getUserManager(getActivity()).cancelUser();
                MsgDBUtil.deleteData(new DBHelper(getActivity()).getDatabase(), "msg_list", new String[]{}, new String[]{});
                startActivity(new Intent(getActivity(), LoginActivity.class));
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                getActivity().finish();
                break;
            case R.id.tv_right://跳转到管理界面
                startActivity(new Intent(getActivity(), ManageFunListActivity.class));
                break;
            case R.id.rl_publish://我发布的真题
                startActivity(new Intent(getActivity(), MyPublishZtListActivity.class));
                break;
            case R.id.rl_publish_zs://我发布的真知
                startActivity(new Intent(getActivity(), MyPublishStudyListActivity.class));
                break;
            case R.id.btn_myAnli://我的案例
                Intent intent = new Intent(getActivity(), AnliListActivity.class);
                intent.putExtra("userId", user.getUserId());
                intent.putExtra("userName", user.getUserName());
                startActivity(intent);
                break;
            case R.id.rl_attention://我的关注
                startActivity(new Intent(getActivity(), AttentionActivity.class));
                break;
            // Both attention entries open the same screen.
            case R.id.btn_myGuanzhu://我的关注
                startActivity(new Intent(getActivity(), AttentionActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 修改个人用户名
     */
    private void changeUname(final String userId) {
        // The dialog's confirm and cancel listeners are set before show; the name is saved only
        // from the confirm button.
        final EditDialog editDialog = new EditDialog(context, "修改名字", "确定");
        editDialog.setConfirmClickListener(new EditDialog.OnEditClickListener() {
            @Override
            public void onClick(EditDialog mSelfDialog) {
                final String newName = mSelfDialog.getSxContent();
                // An empty name is rejected before any network call and the dialog stays open.
                if (CommonUtil.isEmpty(newName)) {
                    ToastUtil.shortToast(context, "请输入名字");
                    return;
                }
                // This local variable hides the user field, so the field is reached below as
                // SettingFragment.this.user.
                AVObject user = AVObject.createWithoutData("_User", userId);
                user.put("username", newName);
                user.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            // On failure the dialog stays open with the error shown, so the user
                            // can edit and retry. On success tvUname and the stored user are
                            // updated, and the sliding panel name keeps the old value.
                            editDialog.dismiss();
                            ToastUtil.shortToast(context, "修改成功");
                            tvUname.setText(newName);
                            SettingFragment.this.user.setUserName(newName);
                            // Saves the renamed user through UserManager, so the next onCreateView
                            // reads the new name.
                            UserManager.getUserManager(context).storeUser(SettingFragment.this.user);
                        } else {
                            ToastUtil.shortToast(context, e.getLocalizedMessage());
                        }
                    }
                });
            }
        });
        editDialog.setCancelClickListener(new EditDialog.OnEditClickListener() {
            @Override
            public void onClick(EditDialog mSelfDialog) {
                // Cancel only closes the dialog; nothing is saved.
                editDialog.dismiss();
            }
        });
        editDialog.show();
    }
}
