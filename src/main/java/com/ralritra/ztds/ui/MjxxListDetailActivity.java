/*
 * Shows one record from the cloud table named by the intent extras "tableName" and "questionId",
 * with its comments in a RecyclerView, native ads mixed into the list, and a side drawer with a
 * chosen user's profile. Loading runs as a chain: onCreate calls getQuestion, which parses the
 * record into mjxxEntity and then starts getAuthorData and getDetailData; getDetailData fills
 * cList, builds the adapter and only then requests ads, whose onADLoaded inserts them into that
 * adapter. cList, mAdapter and mAdViewPositionMap are shared between the list callbacks, the
 * comment panel and the ad callbacks. replyUid and replyUname are set by a reply tap or the
 * @author button, and are read when a comment is sent.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.adapter.MjxxListDetailAdapter;
import com.ralritra.ztds.entity.CommentListEntity;
import com.ralritra.ztds.entity.MjxxListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.ShareUtil;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.FlowLayout;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class MjxxListDetailActivity extends Activity implements View.OnClickListener, MjxxListDetailAdapter.CommentWidgetClickListener, NativeExpressAD.NativeExpressADListener {
    public static final String TAG = "MjxxListDetailActivity";
    /**
     * 广告总数量为10个，标记第一个广告位和后续广告间隔数目
     */
    public static final int AD_COUNT = 10;
    /**
     * Ad i is placed at list position FIRST_AD_POSITION + ITEMS_PER_AD * i, so positions 4, 9, 14
     * and so on, and only while the position is below cList.size().
     */
    public static int FIRST_AD_POSITION = 4;
    public static int ITEMS_PER_AD = 5; // 每间隔5条目加载一条广告
    /**
     * Set in onCreate and used throughout as the Context, as the adapter's click listener and as
     * the ad manager's listener.
     */
    public static MjxxListDetailActivity instance = null;
    /**
     * tableName names both the table holding the record and the pointer field on "comments" rows
     * that links a comment to that record.
     */
    private String questionId, tableName;
    private ImageView iv_back;
    private TextView tv_right;
    private TextView tv_comment;
    private RecyclerView rv_qdetail;
    private MjxxListDetailAdapter mAdapter;
    /**
     * Comments, newest first; the adapter's row p maps to cList index p - 1 in the reply and head
     * listeners, so row 0 is never a comment.
     */
    private List<CommentListEntity> cList = new ArrayList<>();

    private LinearLayout ll_comment, loadingLayout, loadFailLayout, noDataLayout;
    /**
     * True while the comment input panel ll_comment is visible; onClick, onKeyDown, submitComment
     * and showCommentLayout all update it together with the panel.
     */
    private boolean isCommentOpen;
    private EditText et_comment;
    private InputMethodManager imm;
    private Button btn_send;

    /**
     * Overwritten for every comment parsed in getDetailData, so after the loop it holds the last
     * row's value.
     */
    private String answerUpdatedAt;
    /**
     * Reply target set by replyClickListener or the ll_atzz branch; replyUname builds the reply
     * prefix, and replyUid receives the push after a reply is saved.
     */
    private String replyUid, replyUname;
    private User user;
    /**
     * Static so that score updates from onResume and checkComment write to the same title view.
     */
    public static TextView tv_title;
    /**
     * Starts as an empty entity and is replaced when getQuestion's callback parses the record.
     */
    private MjxxListEntity mjxxEntity = new MjxxListEntity();

    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;
    /**
     * Maps each placed ad view to its list position; the adapter receives this map, and onADClosed
     * reads it to know which row to remove.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    // slidingmenu
    private TextView tv_sliding_uname, tv_sliding_totalScore, tv_sliding_todayScore;
    private ImageView iv_sliding_uhead;
    private RelativeLayout rl_sliding;
    private DrawerLayout drawerLayout;
    private FlowLayout fl_achievement;

    private LinearLayout ll_bottom_my, ll_bottom_other;
    private Button btn_myGuanzhu, btn_myAnli, btn_sixin,
            btn_otherAnli, btn_guanzhu;
    /**
     * The user last shown in the drawer, set at the end of getSlidingMenuData and used by the
     * drawer's case-list, follow and message buttons.
     */
    private String otherUserId, otherUserName;

    /**
     * objectId of the record's author pointer, empty or null until getQuestion's callback runs.
     */
    private String authorId;
    @BindView(R.id.ll_glzz)
    LinearLayout llGlzz;
    @BindView(R.id.tv_glzzimg)
    TextView tvGlzzimg;
    @BindView(R.id.tv_glzzword)
    TextView tvGlzzword;
    @BindView(R.id.ll_atzz)
    LinearLayout llAtzz;
    @BindView(R.id.ll_ckzz)
    LinearLayout llCkzz;
    @BindView(R.id.ll_xxzz)
    LinearLayout llXxzz;
    /**
     * Filled asynchronously by getAuthorData and null until its callback succeeds.
     */
    private String authorName, authorHeadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_detail_activity_rec);
        // Must follow setContentView so the @BindView fields resolve, and must precede init, which
        // already uses llCkzz.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        // Set before any use of instance below, including UserManager and init.
        instance = this;
        questionId = getIntent().getStringExtra("questionId");
        tableName = getIntent().getStringExtra("tableName");
        // user.getUserId() is called without a null check here and in many handlers, so a
        // logged-in user must exist when this screen opens.
        user = UserManager.getUserManager(instance).getUser();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
        // Starts the load chain; the comment list and the ads follow only after the record
        // arrives.
        getQuestion(tableName, questionId);
        // Sets the like icon and label for this record; the ll_glzz handler later reads that label
        // to skip repeat likes.
        CommonUtil.isZaned(instance, tableName, tableName, questionId, user.getUserId(), tvGlzzimg, tvGlzzword);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the total score in the title is refreshed after returning from
        // other screens.
        CommonUtil.getMyRankCount(instance, "MjxxListDetailActivity", tv_title, MainActivity.table_totalRank, user.getUserId());
    }

    private void init() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setTypeface(ZtdsApplication.tf);
        tv_right.setText(getResources().getString(R.string.share));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        tv_comment = findViewById(R.id.tv_comment);
        tv_comment.setVisibility(View.VISIBLE);
        tv_comment.setOnClickListener(this);
        // The view-author bar starts hidden; its handler in onViewClicked also checks that
        // authorId is known.
        llCkzz.setVisibility(View.GONE);
        rv_qdetail = findViewById(R.id.rv_qdetail);
        rv_qdetail.setLayoutManager(new LinearLayoutManager(this));
        rv_qdetail.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ll_comment = findViewById(R.id.ll_comment);
        et_comment = findViewById(R.id.et_comment);
        btn_send = findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);
        loadingLayout = findViewById(R.id.view_loading);
        loadFailLayout = findViewById(R.id.view_load_fail);
        noDataLayout = findViewById(R.id.view_load_nodata);
        // The failure view doubles as a retry button through onClick.
        loadFailLayout.setVisibility(View.GONE);
        loadFailLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);
        initSlidingMenu();
    }

    /**
     * Looks up the drawer views once; getSlidingMenuData fills them each time a user is chosen.
     */
    private void initSlidingMenu() {
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_attention);
        rl_sliding = findViewById(R.id.rl_sliding);
        iv_sliding_uhead = findViewById(R.id.civ_sliding_head);
        tv_sliding_uname = findViewById(R.id.tv_sliding_uname);
        tv_sliding_totalScore = findViewById(R.id.tv_sliding_totalScore);
        tv_sliding_todayScore = findViewById(R.id.tv_sliding_todayScore);
        fl_achievement = findViewById(R.id.fl_achievement);

        ll_bottom_my = findViewById(R.id.ll_bottom_my);
        btn_myGuanzhu = findViewById(R.id.btn_myGuanzhu);
        btn_myGuanzhu.setOnClickListener(this);
        btn_myAnli = findViewById(R.id.btn_myAnli);
        btn_myAnli.setOnClickListener(this);
        ll_bottom_other = findViewById(R.id.ll_bottom_other);
        btn_sixin = findViewById(R.id.btn_sixin);
        btn_sixin.setOnClickListener(this);
        btn_otherAnli = findViewById(R.id.btn_otherAnli);
        btn_otherAnli.setOnClickListener(this);
        btn_guanzhu = findViewById(R.id.btn_guanzhu);
        btn_guanzhu.setOnClickListener(this);
    }

    /**
     * Fetches the record by objectId and reads createdAt and serverData from the object's JSON
     * text; the author pointer and image are themselves JSON strings, from which objectId and url
     * are extracted. On success it fires getAuthorData and getDetailData(1) without waiting
     * between them, so the list can appear before the author's name arrives. A failure is only
     * logged.
     */
    private void getQuestion(final String tableName, final String questionId) {
        AVQuery<AVObject> query = new AVQuery<>(tableName);
        query.getInBackground(questionId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if (e == null) {
                    KLog.e("题干:" + object.toString());
                    String createTime = JSONUtils.getString(object.toString(), "createdAt", "");
                    String serverData = JSONUtils.getString(object.toString(), "serverData", "");
                    mjxxEntity = JsonPaser.getObjectDatas(MjxxListEntity.class, serverData);
                    authorId = JSONUtils.getString(mjxxEntity.getAuthor(), "objectId", "");
                    mjxxEntity.setImgUrl(JSONUtils.getString(mjxxEntity.getImg(), "url", ""));
                    // The record's creation time is kept as updateDate; changeJifen later compares
                    // it with today, and the adapter receives it too.
                    mjxxEntity.setUpdateDate(createTime);
                    getAuthorData();
                    getDetailData(1);
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * type 1 shows the loading view before querying; 1 is the only value passed in the shown code.
     */
    private void getDetailData(int type) {
        if (type == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        AVQuery<AVObject> query = new AVQuery<>("comments");
        query.orderByDescending("createdAt");
        query.include("user");
        // Selects comments whose tableName-named pointer refers to this record; the included
        // "user" makes each comment's user JSON carry serverData with username and usericon.
        query.whereEqualTo(tableName, AVObject.createWithoutData(tableName, questionId));
        query.include(tableName);
        // At most 1000 comments, newest first.
        query.limit(1000);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                // Hidden on both success and failure so the loading view never stays up after the
                // query returns.
                loadingLayout.setVisibility(View.GONE);
                if (e == null) {
                    for (int i = 0; i < avObjects.size(); i++) {
                        answerUpdatedAt = JSONUtils.getString(avObjects.get(i).toString(), "updatedAt", "");
                        String objectId = JSONUtils.getString(avObjects.get(i).toString(), "objectId", "");
                        // Each comment's fields come from its serverData JSON; the author's name
                        // and avatar url are read two levels down, through the included user's
                        // serverData and its usericon.
                        String data = JSONUtils.getString(avObjects.get(i).toString(), "serverData", "");
                        CommentListEntity entity = JsonPaser
                                .getObjectDatas(CommentListEntity.class, data);
                        String userJson = JSONUtils.getString(entity.getUser(), "serverData", "");
                        String userHeadJson = JSONUtils.getString(userJson, "usericon", "");
                        entity.setObjectId(objectId);
                        entity.setUpdatedAt(TimeUtils.formatData_tz(answerUpdatedAt));
                        entity.setUserid(JSONUtils.getString(entity.getUser(), "objectId", ""));
                        entity.setUsername(JSONUtils.getString(userJson, "username", ""));
                        entity.setUserHeadUrl(JSONUtils.getString(userHeadJson, "url", ""));
                        // Appended in query order, so cList is newest first.
                        cList.add(entity);
                    }
                    // The adapter is built only here, after the comments arrive; it receives
                    // cList, the record's date, this activity as listener, the record and the ad
                    // position map.
                    mAdapter = new MjxxListDetailAdapter(instance, cList, mjxxEntity.getUpdateDate(), instance,
                            mjxxEntity, mAdViewPositionMap);
                    rv_qdetail.setAdapter(mAdapter);
                    // Ads are requested only after mAdapter exists, because onADLoaded calls
                    // mAdapter directly.
                    initNativeExpressAD();
                } else {
                    loadFailLayout.setVisibility(View.VISIBLE);
                    KLog.e("fail>>>>" + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the author's _User row by authorId and keeps name and avatar url for the
     * view-author drawer; a failure only logs.
     */
    private void getAuthorData() {
        new AVQuery<>("_User").getInBackground(authorId, new GetCallback<AVObject>() {
            @Override
            public void done(final AVObject object, AVException e) {
                if (e == null) {
                    KLog.e(object.toString());
                    String data = JSONUtils.getString(object.toString(), "serverData", "");
                    authorName = JSONUtils.getString(data, "username", "");
                    String userHeadJson = JSONUtils.getString(data, "usericon", "");
                    authorHeadUrl = JSONUtils.getString(userHeadJson, "url", "");
                } else {
                    KLog.e(e.getLocalizedMessage());
                }
            }
        });
    }

    private void initNativeExpressAD() {
        // Full-width, auto-height ads; this activity receives the load, render, close and click
        // callbacks.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        mADManager = new NativeExpressAD(instance, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", instance);
        // Requests AD_COUNT (10) ads; the results arrive in onADLoaded or onNoAD.
        mADManager.loadAD(AD_COUNT);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == loadFailLayout) {
            // Retry after a failed load: resets the three status views and queries again.
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            getDetailData(1);
        } else if (v == tv_comment) {
            // The hint is cleared on every toggle so a later send is not mistaken for a reply,
            // which the send branch detects by "@" in the hint.
            et_comment.setHint("");
            et_comment.setText("");
            if (isCommentOpen) {
                tv_comment.setText("评论");
                ll_comment.setVisibility(View.GONE);
                // Closing the panel hides the soft keyboard; the same close steps appear in
                // onKeyDown and submitComment.
                imm.showSoftInput(et_comment, InputMethodManager.RESULT_SHOWN);
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                isCommentOpen = false;
            } else {
                tv_comment.setText("收起");
                ll_comment.setVisibility(View.VISIBLE);
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                et_comment.requestFocus();
                imm.showSoftInput(et_comment, 0);
                isCommentOpen = true;
            }
        } else if (v == btn_send) {
            String replyContent = et_comment.getText().toString().trim();
            // Content is trimmed first, so a message of only spaces is refused with a toast.
            if (CommonUtil.isEmpty(replyContent)) {
                ToastUtil.shortToast(instance, "评论不能为空");
                return;
            }
            String cContent = et_comment.getHint().toString();
            // A hint containing "@" was set by showCommentLayout, so the text is a reply; for
            // example, replying "hi" to user A saves "<回复A:>hi", and submitComment later spots
            // "<回复" to send a push.
            if (cContent.contains("@")) {
                // 评论回复
                submitComment("<回复" + replyUname + ":>" + replyContent);
            } else {
                submitComment(replyContent);
            }
        } else if (v == btn_otherAnli || v == btn_myAnli) {
            Intent intent = new Intent(instance, AnliListActivity.class);
            // Both case-list buttons show the drawer's current user, as stored by
            // getSlidingMenuData.
            intent.putExtra("userId", otherUserId);
            intent.putExtra("userName", otherUserName);
            startActivity(intent);
        } else if (v == btn_guanzhu) {
            String guanzhu = btn_guanzhu.getText().toString();
            // A button label containing "取消" means the current user already follows otherUserId;
            // the matching Focus row (owner = current user, focus = other user) is looked up and
            // the first match is cancelled, otherwise a follow is created.
            if (guanzhu.contains("取消")) {
                AVQuery<AVObject> query = new AVQuery<>("Focus");
                query.whereEqualTo("owner", AVObject.createWithoutData("_User", user.getUserId()));
                query.whereEqualTo("focus", AVObject.createWithoutData("_User", otherUserId));
                query.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            if (list.size() > 0) {
                                String objectId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                                CommonUtil.cancelFocus(instance, objectId, btn_guanzhu);
                            }
                        } else {
                            KLog.e(e.getMessage());
                        }
                    }
                });
            } else {
                CommonUtil.focus(instance, otherUserId, btn_guanzhu);
            }
        } else if (v == btn_myGuanzhu) {
            Intent intent = new Intent(instance, AttentionActivity.class);
            startActivity(intent);
        } else if (v == btn_sixin) {
            CommonUtil.alertSendMsgDialog(instance, user, otherUserId);
        } else if (v == tv_right) {
            // Opens the share screen with request code 1; the result is handled in
            // onActivityResult.
            Intent intent = new Intent(instance, ShareActivity.class);
            intent.putExtra("shareTitle", mjxxEntity.getTitle());
            intent.putExtra("shareQuestion", mjxxEntity.getText());
            intent.putExtra("imgUrl1", mjxxEntity.getImgUrl());
            startActivityForResult(intent, 1);
        }
    }

    @OnClick({R.id.ll_glzz, R.id.ll_atzz, R.id.ll_ckzz, R.id.ll_xxzz})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ll_atzz:
                // Fetches the author's name again instead of using authorName, then makes the
                // author the reply target and opens the input with an "@" hint.
                new AVQuery<>("_User").getInBackground(authorId, new GetCallback<AVObject>() {
                    @Override
                    public void done(final AVObject object, AVException e) {
                        if (e == null) {
                            KLog.e(object.toString());
                            String data = JSONUtils.getString(object.toString(), "serverData", "");
                            String userName = JSONUtils.getString(data, "username", "");
                            // @作者：回复对象为作者
                            replyUid = authorId;
                            replyUname = userName;
                            showCommentLayout(userName);
                        } else {
                            KLog.e(e.getLocalizedMessage());
                        }
                    }
                });

                break;
            case R.id.ll_ckzz:
                if (!CommonUtil.isEmpty(authorId)) {
                    getSlidingMenuData(authorHeadUrl, authorName, authorId);
                }
                break;
            case R.id.ll_glzz:
                // 判断是否已经点赞了
                if ("已鼓励".equals(tvGlzzword.getText().toString())) {
                    return;
                }
                CommonUtil.operateLikes(instance, tableName, tableName,
                        questionId, user.getUserId(), tvGlzzimg, tvGlzzword);
                break;
            case R.id.ll_xxzz:
                // Opens the message dialog addressed to the record's author.
                CommonUtil.alertSendMsgDialog(instance, user, authorId);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a card that ShareActivity saved (RESULT_OK) is shared: the image file at savePath
        // plus picName.
        if (resultCode != RESULT_OK) {
            return;
        }
        // The shared image path is ShareActivity's static savePath and picName joined together.
        String savePath = ShareActivity.savePath + ShareActivity.picName;
        ShareUtil.showShare(instance, mjxxEntity.getTitle(), mjxxEntity.getText(), "", savePath, user.getUserId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCommentOpen) {
                tv_comment.setText("评论");
                ll_comment.setVisibility(View.GONE);
                imm.showSoftInput(et_comment, InputMethodManager.RESULT_SHOWN);
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                isCommentOpen = false;
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Saves a "comments" row with zero counters, a pointer to this record and one to the current
     * user. On success it closes the panel, awards points through changeJifen and prepends a
     * locally built comment so the list updates without a reload. A failure is only logged and the
     * panel stays open.
     */
    private void submitComment(final String commentContent) {
        AVObject po = new AVObject("comments");
        po.put("likeCount", 0);
        po.put("content", commentContent);
        po.put("likes", 0);
        po.put(tableName, AVObject.createWithoutData(tableName, questionId));
        po.put("user", AVObject.createWithoutData("_User", UserManager.getUserManager(instance).getUser().getUserId()));
        po.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // 存储成功
                    tv_comment.setText("评论");
                    ll_comment.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 显示输入法
                    imm.showSoftInput(et_comment, InputMethodManager.RESULT_SHOWN);
                    imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                    isCommentOpen = false;
                    changeJifen(mjxxEntity.getUpdateDate());

                    CommentListEntity comment = new CommentListEntity();
                    comment.setUserid(user.getUserId());
                    comment.setContent(commentContent);
                    // The local copy stores counts as the string "0", while the saved row uses the
                    // integer 0.
                    comment.setLikeCount("0");
                    comment.setLikes("0");
                    comment.setUserHeadUrl(user.getHeaderImgUrl());
                    comment.setUsername(user.getUserName());
                    // The shown time is the device's current time, not the server's timestamp.
                    comment.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    cList.add(0, comment);
                    mAdapter.notifyDataSetChanged();
                    // Only text carrying the reply prefix built in onClick triggers a push to
                    // replyUid.
                    if (commentContent.contains("<回复")) {
                        CommonUtil.push2User("command", "有人回复了您的点评", tableName, replyUid, questionId);
                    }
                } else {
                    KLog.e("评论fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    // 更新积分
    private void changeJifen(String updateDate) {
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String todayStartStamp = TimeUtils.date2TimeStamp(todayDate + " 00:00:00");
        String todayEndStamp = TimeUtils.date2TimeStamp(todayDate + " 23:59:59");
        String updateDateStamp = TimeUtils.date2TimeStamp(updateDate);
        if (Long.valueOf(updateDateStamp) < Long.valueOf(todayStartStamp) ||
                Long.valueOf(updateDateStamp) > Long.valueOf(todayEndStamp)) {
        } else {
            checkComment();
        }
    }

    /**
     * Counts this user's comments on this record; the query runs from the save callback. A count
     * below 3 adds 5 to both the total and today's score, so a count of 1 or 2 scores and a count
     * of 3 or more does not.
     */
    private void checkComment() {
        AVQuery<AVObject> query = new AVQuery<>("comments");
        query.whereEqualTo("user", AVObject.createWithoutData("_User", user.getUserId()));
        query.whereEqualTo(tableName, AVObject.createWithoutData(tableName, questionId));
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() < 3) {
                        CommonUtil.checkRank(instance, user.getUserId(), 5, true);
                        CommonUtil.checkTodayRank(user.getUserId(), user.getUserName(), user.getHeaderImgUrl(), 5);
                        String rank_count = SharedPreferencesHelper.getInstance(instance)
                                .getString("rank_count", "0");
                        // The title shows the cached rank_count plus 5, for example "120" becomes
                        // "总分数 125"; the cache defaults to "0" when absent.
                        int totalRank = Integer.valueOf(rank_count) + 5;
                        tv_title.setText("总分数 " + totalRank);
                    }
                } else {
                    KLog.e("查评论数fail------" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void replyClickListener(View v, int position) {
        // Row 0 is ignored, and row p reads cList[p - 1].
        if (position > 0) {
            CommentListEntity comment = cList.get(position - 1);
            replyUname = comment.getUsername();
            replyUid = JSONUtils.getString(comment.getUser(), "objectId", "");
            // Tapping reply on one's own comment does nothing, since replyUid would equal the
            // current user.
            if (replyUid.equals(user.getUserId())) {
                return;
            }
            showCommentLayout(comment.getUsername());
        }
    }

    private void showCommentLayout(String uname) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ll_comment.setVisibility(View.VISIBLE);
        isCommentOpen = true;
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();
        imm.showSoftInput(et_comment, 0);
        et_comment.setHint("@" + uname);
    }

    @Override
    public void headClickListener(View v, int position) {
        // Row 0 is ignored; any other row opens the drawer for that comment's author.
        if (position > 0) {
            CommentListEntity entity = cList.get(position - 1);
            getSlidingMenuData(entity.getUserHeadUrl(), entity.getUsername(), entity.getUserid());
        }
    }

    /**
     * Loads the avatar with the app icon as placeholder and error image, then the total and daily
     * scores and achievements. It picks the bottom bar by whether userId is the current user, sets
     * the follow button state and opens the drawer.
     */
    private void getSlidingMenuData(String iconUrl, String uname, String userId) {
        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.zhentan_icon);
        options.error(R.drawable.zhentan_icon);
        Glide.with(instance).load(iconUrl).apply(options).into(iv_sliding_uhead);
        tv_sliding_uname.setText(uname);
        CommonUtil.getMyRankCount(instance, "UserMenuActivity", tv_sliding_totalScore, MainActivity.table_totalRank, userId);
        CommonUtil.getTodayRank(userId, tv_sliding_todayScore);
        CommonUtil.getAchievement(instance, userId, fl_achievement);

        if (userId.equals(user.getUserId())) {
            ll_bottom_my.setVisibility(View.VISIBLE);
            ll_bottom_other.setVisibility(View.GONE);
            CommonUtil.isHaveZhenti(userId, btn_myAnli);
        } else {
            ll_bottom_my.setVisibility(View.GONE);
            ll_bottom_other.setVisibility(View.VISIBLE);
            CommonUtil.isHaveZhenti(userId, btn_otherAnli);
        }
        CommonUtil.isFocused(user.getUserId(), userId, btn_guanzhu);
        CommonUtil.showDrawerLayout(drawerLayout);
        // Stored last so the drawer's buttons act on the user just shown.
        otherUserId = userId;
        otherUserName = uname;
    }

    /**
     * 释放已加载的广告
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ads are destroyed only if a load ever succeeded.
        if (mAdViewList != null) {
            for (NativeExpressADView adView : mAdViewList) {
                adView.destroy();
            }
        }
    }

    @Override
    public void onNoAD(AdError error) {
        KLog.e(String.format("onNoAD, error code: %d, error msg: %s", error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        KLog.e("onADLoaded: " + adList.size());
        mAdViewList = adList;
        for (int i = 0; i < mAdViewList.size(); i++) {
            int pos = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (pos < cList.size()) {
                NativeExpressADView ad = mAdViewList.get(i);
                GDTLogger.i("ad load[" + i + "]: " + getAdInfo(ad));
                // 视频广告
                if (ad.getBoundData().getAdPatternType() == 2) {
                    ad.setMediaListener(mediaListener);
                }
                mAdViewPositionMap.put(ad, pos); // 把每个广告在列表中位置记录下来
                mAdapter.addADViewToPosition(pos, mAdViewList.get(i));
            }
        }
        mAdapter.notifyDataSetChanged(); // 数据集变化后，通知重新绘制
    }
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        KLog.e("onRenderFail: " + adView.toString());
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
    }

    /**
     * Removes a closed ad using the position stored for it in onADLoaded; nothing happens before
     * the adapter exists.
     */
    @Override
    public void onADClosed(NativeExpressADView adView) {
        KLog.e("onADClosed: " + adView.toString());
        if (mAdapter != null) {
            // 广告被用户关闭，列表需要移除该广告条目。
            int removedPosition = mAdViewPositionMap.get(adView);
            mAdapter.removeADView(removedPosition, adView);
        }
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
    }

    /**
     * Logs each video ad state change with the player state, duration and position.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView adView) {
            KLog.e("onVideoInit: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView adView) {
            KLog.e("onVideoLoading: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoReady(NativeExpressADView adView, long videoDuration) {
            KLog.e("onVideoReady: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoStart(NativeExpressADView adView) {
            KLog.e("onVideoStart: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView adView) {
            KLog.e("onVideoPause: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView adView) {
            KLog.e("onVideoComplete: " + getVideoInfo(adView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView adView, AdError error) {
            KLog.e("onVideoError");

        }

        @Override
        public void onVideoPageOpen(NativeExpressADView adView) {
            KLog.e("onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView adView) {
            KLog.e("onVideoPageClose");
        }
    };

    /**
     * Builds a one-line summary of title, description and pattern type, plus video info for type
     * 2; it returns null when the view has no bound data.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ").append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        }
        return null;
    }

    /**
     * Returns state, duration and current position, or null when the ad has no video player.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration() + ",position:"
                    + videoPlayer.getCurrentPosition();
        }
        return null;
    }
}
