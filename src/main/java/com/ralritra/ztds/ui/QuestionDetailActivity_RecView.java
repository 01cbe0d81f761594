/*
 * Shows one question of type ZHENTI, REMEN or TUXING together with its comments in a RecyclerView,
 * and lets the user comment, reply, like, share, follow and open user profiles in a side drawer.
 * onCreate reads the question id and type, picks the server table and calls getQuestion. Its
 * callback starts getAuthorData and getComment. getComment builds the adapter and only then
 * requests native express ads, which onADLoaded inserts between comments. cList, rmEntity,
 * tableName, replyUid/replyUname and mAdViewPositionMap are shared between these callbacks and the
 * click handlers, which all read the current user and so assume a logged-in user.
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
import com.ralritra.ztds.adapter.QuestionDetailRecAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.CommentListEntity;
import com.ralritra.ztds.entity.RemenListEntity;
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

/**
 * 真题、热门、推荐 详情页面
 *
 */
public class QuestionDetailActivity_RecView extends Activity implements View.OnClickListener,
        QuestionDetailRecAdapter.CommentWidgetClickListener, NativeExpressAD.NativeExpressADListener {

    public static final String TAG = "QuestionDetailActivity_RecView";
    /**
     * Comment index of the first ad. Together with ITEMS_PER_AD, ad i goes to index 4 + 5 * i, for
     * example 4, 9, 14, as long as that index is below the comment count.
     */
    public static int FIRST_AD_POSITION = 4;
    public static int ITEMS_PER_AD = 5;
    /**
     * Static reference set in onCreate and used as the Context and as the listener for queries,
     * ads and adapter callbacks. The most recently created activity overwrites it.
     */
    public static QuestionDetailActivity_RecView instance;
    /**
     * Static so that helper code can write the total score into the title: onResume passes it to
     * CommonUtil.getMyRankCount and checkComment writes to it.
     */
    public static TextView tv_title;
    private ImageView iv_back;
    private TextView tv_right;
    private TextView tv_comment;
    private EditText et_comment;
    private Button btn_send;
    /**
     * Starts as an empty entity until getQuestion's callback replaces it with the parsed question.
     */
    private RemenListEntity rmEntity = new RemenListEntity();
    /**
     * Comments in newest-first order. The adapter holds this same list, so inserting here and
     * notifying the adapter updates the screen. Adapter positions are one greater than these
     * indices (see replyClickListener).
     */
    private List<CommentListEntity> cList = new ArrayList<>();
    /**
     * True while the comment input panel is shown. It is toggled by tv_comment, the back key,
     * showCommentLayout and a successful send.
     */
    private boolean isCommentOpen;
    private User user;
    private RecyclerView rv_qdetail;
    private QuestionDetailRecAdapter rmDetailAdapter;

    private LinearLayout loadingLayout;
    private LinearLayout loadFailLayout;
    private LinearLayout noDataLayout;
    private InputMethodManager imm;
    /**
     * One of Constants.ZHENTI, REMEN or TUXING from the intent. It selects tableName and how the
     * shown date is computed.
     */
    private String qType;
    private String questionId;
    /**
     * Server class of the question, which is also the field name a comment uses to point at its
     * question. It stays null if qType matches none of the three constants.
     */
    private String tableName;
    private String replyUid;
    private String replyUname;
    // 1、滑动菜单
    private DrawerLayout drawerLayout;
    private RelativeLayout rl_sliding;
    private ImageView iv_sliding_uhead;
    private TextView tv_sliding_uname;
    private TextView tv_sliding_totalScore;
    private TextView tv_sliding_todayScore;
    private FlowLayout fl_achievement;
    private LinearLayout ll_bottom_my;
    private Button btn_myGuanzhu;
    private Button btn_myAnli;
    private LinearLayout ll_bottom_other;
    private Button btn_sixin;
    private Button btn_otherAnli;
    private Button btn_guanzhu;
    /**
     * Whose profile the drawer shows. Set at the end of getSlidingMenuData and read by the follow,
     * case-list and message buttons.
     */
    private String otherUserId;
    private String otherUserName;

    /**
     * 加载广告
     */
    public static final int AD_COUNT = 10;
    // The AD data loaded from GDTAD
    private List<NativeExpressADView> mAdViewList;
    // The view to represent the ad in a list
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();

    /**
     * Like button parts. CommonUtil.isZaned and operateLikes update the icon and the word, and
     * onViewClicked checks the word to block a second like.
     */
    @BindView(R.id.tv_glzzimg)
    TextView tvGlzzimg;
    @BindView(R.id.tv_glzzword)
    TextView tvGlzzword;
    @BindView(R.id.ll_glzz)
    LinearLayout llGlzz;
    @BindView(R.id.ll_ckzz)
    LinearLayout llCkzz;
    @BindView(R.id.ll_atzz)
    LinearLayout llAtzz;
    @BindView(R.id.ll_xxzz)
    LinearLayout llXxzz;
    /**
     * Bottom bar with the like, view-author, @-author and message actions; onCreate hides it for
     * REMEN and TUXING questions.
     */
    @BindView(R.id.ll_bottom_toolbar)
    LinearLayout llBottomToolbar;
    private NativeExpressAD mADManager;
    /**
     * Author fields filled by getAuthorData's callback; they stay null until that query returns.
     */
    private String authorId;
    private String authorHeadUrl;
    private String authorName;
    /**
     * Overwritten for each loaded comment, so after getComment it holds the updatedAt of the last
     * row, which is the oldest given the descending order.
     */
    private String answerUpdatedAt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_detail_activity_rec);
        // Binds the @BindView fields and the @OnClick handler. This must happen before
        // llBottomToolbar is hidden below.
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        // Set before UserManager and init use it as the Context.
        instance = this;

        questionId = getIntent().getStringExtra("questionId");
        qType = getIntent().getStringExtra("questionType");
        user = UserManager.getUserManager(instance).getUser();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // init runs before any query so the loading, fail and list views exist when the callbacks
        // touch them.
        init();

        // Maps the question type to its server table. ZHENTI keeps the bottom toolbar; the other
        // two hide it.
        if (Constants.ZHENTI.equals(qType)) {
            tableName = "Recommendeds";
        } else if (Constants.REMEN.equals(qType)) {
            tableName = "ShortAnswers";
            llBottomToolbar.setVisibility(View.GONE);
        } else if (Constants.TUXING.equals(qType)) {
            tableName = "ImgAnswers";
            llBottomToolbar.setVisibility(View.GONE);
        }
        // Loads the question; its callback then starts the author and comment queries.
        getQuestion(tableName, questionId);
        //判断是否赞过对象
        CommonUtil.isZaned(instance, "case", tableName, questionId, user.getUserId(), tvGlzzimg, tvGlzzword);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the score in the title each time the screen returns to the front, for example
        // after coming back from ShareActivity.
        CommonUtil.getMyRankCount(instance, "QuestionDetailActivity_RecView",
                tv_title, MainActivity.table_totalRank, user.getUserId());
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setTypeface(ZtdsApplication.tf);
        tv_right.setText(getResources().getString(R.string.share));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_comment = (TextView) findViewById(R.id.tv_comment);
        tv_comment.setVisibility(View.VISIBLE);
        tv_comment.setOnClickListener(this);
        rv_qdetail = (RecyclerView) findViewById(R.id.rv_qdetail);
        // Vertical list with dividers. The adapter is attached later in getComment, once comments
        // arrive.
        rv_qdetail.setLayoutManager(new LinearLayoutManager(this));
        rv_qdetail.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // ll_comment is declared further down the class; it is the input panel whose visibility
        // follows isCommentOpen.
        ll_comment = (LinearLayout) findViewById(R.id.ll_comment);
        et_comment = (EditText) findViewById(R.id.et_comment);
        btn_send = (Button) findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        loadingLayout = (LinearLayout) findViewById(R.id.view_loading);
        loadFailLayout = (LinearLayout) findViewById(R.id.view_load_fail);
        noDataLayout = (LinearLayout) findViewById(R.id.view_load_nodata);
        // Only the loading view may start visible. The fail view also acts as a retry button
        // through onClick.
        loadFailLayout.setVisibility(View.GONE);
        loadFailLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);

        initSlidingMenu();
    }

    /**
     * 滑动菜单初始化
     */
    private void initSlidingMenu() {
        // Drawer that shows a user's profile; getSlidingMenuData fills it and opens it.
        drawerLayout = (DrawerLayout) findViewById(R.id.dl_attention);
        rl_sliding = (RelativeLayout) findViewById(R.id.rl_sliding);
        iv_sliding_uhead = (ImageView) findViewById(R.id.civ_sliding_head);
        tv_sliding_uname = (TextView) findViewById(R.id.tv_sliding_uname);
        tv_sliding_totalScore = (TextView) findViewById(R.id.tv_sliding_totalScore);
        tv_sliding_todayScore = (TextView) findViewById(R.id.tv_sliding_todayScore);
        fl_achievement = (FlowLayout) findViewById(R.id.fl_achievement);

        // Two alternative bottom bars: ll_bottom_my for the viewer's own profile and
        // ll_bottom_other for someone else's. getSlidingMenuData shows exactly one of them.
        ll_bottom_my = (LinearLayout) findViewById(R.id.ll_bottom_my);
        btn_myGuanzhu = (Button) findViewById(R.id.btn_myGuanzhu);
        btn_myGuanzhu.setOnClickListener(this);
        btn_myAnli = (Button) findViewById(R.id.btn_myAnli);
        btn_myAnli.setOnClickListener(this);
        ll_bottom_other = (LinearLayout) findViewById(R.id.ll_bottom_other);
        btn_sixin = (Button) findViewById(R.id.btn_sixin);
        btn_sixin.setOnClickListener(this);
        btn_otherAnli = (Button) findViewById(R.id.btn_otherAnli);
        btn_otherAnli.setOnClickListener(this);
        btn_guanzhu = (Button) findViewById(R.id.btn_guanzhu);
        btn_guanzhu.setOnClickListener(this);
    }

    /**
     * Fetches one question row by id. On success it reads createdAt and serverData from the
     * object's JSON text and maps serverData to RemenListEntity. It then pulls the author id and
     * two image URLs out of nested JSON strings. On failure it only logs, and neither the author
     * nor the comments are requested.
     */
    private void getQuestion(String tName, String questionId) {
        AVQuery<AVObject> q = new AVQuery<>(tName);
        q.getInBackground(questionId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    KLog.e("题干:" + avObject.toString());
                    String createdAt = JSONUtils.getString(avObject.toString(), "createdAt", "");
                    String serverData = JSONUtils.getString(avObject.toString(), "serverData", "");
                    rmEntity = JsonPaser.getObjectDatas(RemenListEntity.class, serverData);
                    authorId = JSONUtils.getString(rmEntity.getAuthor(), "objectId", "");
                    // updatedAt is overwritten with the formatted createdAt; for ZHENTI this is
                    // the date the adapter shows.
                    rmEntity.setUpdatedAt(TimeUtils.formatData_tz(createdAt));
                    rmEntity.setImgUrl1(JSONUtils.getString(rmEntity.getImg(), "url", ""));
                    rmEntity.setImgUrl2(JSONUtils.getString(rmEntity.getImg1(), "url", ""));
                    //处理日期
                    if (Constants.REMEN.equals(qType) || Constants.TUXING.equals(qType)) {
                        long delimiter = 0;
                        //获取当前时间与基准时间相差的天数
                        if (Constants.REMEN.equals(qType)) {
                            // getTDOA's result is divided by 1440, the minutes in a day, giving
                            // whole days.
                            delimiter = TimeUtils.getTDOA("1521507600") / 1440;
                        } else if (Constants.TUXING.equals(qType)) {
                            delimiter = TimeUtils.getTDOA("1524531600") / 1440;
                        }
                        // The formula counts three IDs as one day. Example: delimiter 100 and ID
                        // 30 give (300 - 30) / 3 = 90, while ID 31 gives 269 / 3 = 89 because long
                        // division truncates. Long.valueOf throws if ID is not numeric.
                        long pos_offset = (delimiter * 3 - Long.valueOf(rmEntity.getID())) / 3;
                        //当前题目位置对应的时间差
                        long sub_time_ms = pos_offset * 24 * 60 * 60 * 1000;
                        Date date = TimeUtils.getDate(sub_time_ms);
                        // Only the day part is kept; the time of day is appended per type below,
                        // 09:00:00 for REMEN and 03:00:00 for TUXING.
                        String showTime = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        if (Constants.REMEN.equals(qType)) {
                            rmEntity.setShowUpdatedAt(showTime + " 09:00:00");
                        } else if (Constants.TUXING.equals(qType)) {
                            rmEntity.setShowUpdatedAt(showTime + " 03:00:00");
                        }

                    }
                    // Both queries run in parallel, so the comment list can appear before
                    // authorName and authorHeadUrl are filled.
                    getAuthorData();
                    getComment(1);
                } else
                    KLog.e(e.getMessage());
            }
        });
    }


    /**
     * Loads up to 1000 comments for this question, newest first, with each comment's user record
     * included. pageNo only decides whether the loading view is shown; every call requests the
     * same rows. On success the adapter is rebuilt from cList and ads are then requested; on
     * failure the retry view is shown.
     */
    private void getComment(int pageNo) {
        if (pageNo == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
        }

        AVQuery<AVObject> comment = new AVQuery<>("comments");//通过类名初始化
        comment.orderByDescending("createdAt");
        comment.include("user");
        // All three branches build the same filter: the comment field named by tableName must
        // point at this question's id.
        if (Constants.ZHENTI.equals(qType)) {
            comment.whereEqualTo(tableName, AVObject.createWithoutData(tableName, questionId));
            comment.include(tableName);
        } else if (Constants.REMEN.equals(qType)) {
            comment.whereEqualTo(tableName, AVObject.createWithoutData(tableName, questionId));
            comment.include(tableName);
        } else if (Constants.TUXING.equals(qType)) {
            comment.whereEqualTo(tableName, AVObject.createWithoutData(tableName, questionId));
            comment.include(tableName);
        }
        comment.limit(1000);
        comment.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                // Hidden on both outcomes, before the error is checked.
                loadingLayout.setVisibility(View.GONE);
                if (e == null) {
                    // Each row's JSON text is parsed. serverData becomes the entity, and its user
                    // field is itself JSON: its serverData gives the name, and its usericon holds
                    // the avatar URL. Each read uses "" as the default.
                    for (int i = 0; i < avObjects.size(); i++) {
                        answerUpdatedAt = JSONUtils.getString(avObjects.get(i).toString(), "updatedAt", "");
                        String objectId = JSONUtils.getString(avObjects.get(i).toString(), "objectId", "");
                        CommentListEntity cmt = JsonPaser.getObjectDatas(CommentListEntity.class,
                                JSONUtils.getString(avObjects.get(i).toString(), "serverData", ""));
                        String serverData = JSONUtils.getString(cmt.getUser(), "serverData", "");
                        String usericon = JSONUtils.getString(serverData, "usericon", "");
                        cmt.setObjectId(objectId);
                        cmt.setUpdatedAt(TimeUtils.formatData_tz(answerUpdatedAt));
                        cmt.setUserid(JSONUtils.getString(cmt.getUser(), "objectId", ""));
                        cmt.setUsername(JSONUtils.getString(serverData, "username", ""));
                        cmt.setUserHeadUrl(JSONUtils.getString(usericon, "url", ""));
                        cList.add(cmt);

                    }
                    // ZHENTI shows the stored date; the other types show the date computed in
                    // getQuestion.
                    String showUpdateAt = Constants.ZHENTI.equals(qType) ? rmEntity.getUpdatedAt() : rmEntity.getShowUpdatedAt();
                    // The adapter receives cList and mAdViewPositionMap by reference, so later
                    // changes to either become visible after a notify. This activity is passed as
                    // the comment widget listener.
                    rmDetailAdapter = new QuestionDetailRecAdapter(instance, cList, showUpdateAt,
                            instance, rmEntity, qType, mAdViewPositionMap);
                    rv_qdetail.setAdapter(rmDetailAdapter);
                    // Ads are requested only after the adapter exists, because onADLoaded inserts
                    // into it.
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
     * Looks up the question's author in _User by authorId and stores the name and avatar URL for
     * the view-author drawer. Failures are only logged.
     */
    private void getAuthorData() {
        AVQuery<AVObject> avQuery = new AVQuery<>("_User");
        avQuery.getInBackground(authorId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    KLog.e(avObject.toString());
                    String serverData = JSONUtils.getString(avObject.toString(), "serverData", "");
                    authorName = JSONUtils.getString(serverData, "username", "");
                    String usericon = JSONUtils.getString(serverData, "usericon", "");
                    authorHeadUrl = JSONUtils.getString(usericon, "url", "");
                } else {
                    KLog.e(e.getLocalizedMessage());
                }
            }
        });

    }

    /**
     * 初始化Native Express广告相关配置
     */
    private void initNativeExpressAD() {
        // Full-width ads whose height is chosen by the SDK. Results arrive in onADLoaded or onNoAD
        // on this activity.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        mADManager = new NativeExpressAD(instance, adSize, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID", instance);
        mADManager.loadAD(AD_COUNT);  //设置一次拉取的广告数量
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks, by view identity, from the views registered in init and
        // initSlidingMenu.
        if (view == iv_back) {
            finish();
        } else if (view == loadFailLayout) {  //load失败，点击重新load
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            // Retry reloads only the comments; the question itself is not fetched again.
            getComment(1);
        } else if (view == tv_comment) {  //评论只是点击打开软键盘，输入内容存入editText
            // Opening the panel through this button clears the hint, so the following send is a
            // plain comment, not a reply.
            et_comment.setHint("");
            et_comment.setText("");
            if (isCommentOpen) {
                tv_comment.setText("评论");
                ll_comment.setVisibility(View.GONE);
                imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                isCommentOpen = false;
            } else {
                tv_comment.setText("收起");
                ll_comment.setVisibility(View.VISIBLE);
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                et_comment.requestFocus();//获取焦点
                imm.showSoftInput(et_comment, 0);
                isCommentOpen = true;
            }


        } else if (view == btn_send) {  //把输入内容存入服务器
            String input = et_comment.getText().toString().trim();
            if (CommonUtil.isEmpty(input)) {
                ToastUtil.shortToast(instance, "评论不能为空");
                return;
            }
            // An '@' hint is set only by showCommentLayout and marks reply mode. Example: replying
            // to user A with "ok" saves "<回复A:>ok", and submitComment detects that prefix to
            // notify replyUid.
            if (et_comment.getHint().toString().contains("@")) {
                submitComment("<回复" + replyUname + ":>" + input);
            } else {
                submitComment(input);
            }
        } else if (view == btn_otherAnli || view == btn_myAnli) {
            // Both case-list buttons open the list for otherUserId, the user whose profile the
            // drawer shows.
            Intent it = new Intent(instance, AnliListActivity.class);
            it.putExtra("userId", otherUserId);
            it.putExtra("userName", otherUserName);
            startActivity(it);
        } else if (view == btn_guanzhu) {
            // The button text carries the state. Text containing 取消 means the user is already
            // followed, so the Focus row linking owner and target is looked up and cancelled by
            // its objectId. Otherwise a follow is created.
            if (btn_guanzhu.getText().toString().contains("取消")) {
                AVQuery<AVObject> avQuery = new AVQuery<>("Focus");
                avQuery.whereEqualTo("owner", AVObject.createWithoutData("_User", user.getUserId()));
                avQuery.whereEqualTo("focus", AVObject.createWithoutData("_User", otherUserId));
                avQuery.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            // With no matching row nothing is cancelled and the button is left as
                            // it is.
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
        } else if (view == btn_myGuanzhu) {
            Intent intent = new Intent(instance, AttentionActivity.class);
            startActivity(intent);
        } else if (view == btn_sixin) {
            CommonUtil.alertSendMsgDialog(instance, user, otherUserId);
        } else if (view == tv_right) {
            // Starts ShareActivity with request code 1; the actual share happens in
            // onActivityResult.
            Intent intent = new Intent(instance, ShareActivity.class);
            intent.putExtra("shareTitle", rmEntity.getTitle());
            intent.putExtra("shareQuestion", rmEntity.getText());
            intent.putExtra("imgUrl1", rmEntity.getImgUrl1());
            intent.putExtra("imgUrl2", rmEntity.getImgUrl2());
            startActivityForResult(intent, 1);
        }
    }

    /**
     * ButterKnife handler for the four bottom toolbar actions.
     */
    @OnClick({R.id.ll_glzz, R.id.ll_ckzz, R.id.ll_atzz, R.id.ll_xxzz})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_glzz:
                // The word 已鼓励 means the like is already done, so nothing is sent.
                if ("已鼓励".equals(tvGlzzword.getText().toString())) {
                    return;
                }
                CommonUtil.operateLikes(instance, "case", tableName, questionId,
                        user.getUserId(), tvGlzzimg, tvGlzzword);
                break;
            case R.id.ll_ckzz:
                // Needs authorId from getQuestion. The name and avatar may still be null if
                // getAuthorData has not answered.
                if (!CommonUtil.isEmpty(authorId)) {
                    getSlidingMenuData(authorHeadUrl, authorName, authorId);
                }
                break;
            case R.id.ll_atzz:

                // Fetches the author's name again rather than reading authorName, then opens the
                // reply panel aimed at the author.
                AVQuery<AVObject> avQuery = new AVQuery<>("_User");
                avQuery.getInBackground(authorId, new GetCallback<AVObject>() {
                    @Override
                    public void done(AVObject avObject, AVException e) {
                        if (e == null) {
                            KLog.e(avObject.toString());
                            String authorName = JSONUtils.getString(
                                    JSONUtils.getString(avObject.toString(), "serverData", ""), "username", "");

                            // @作者：回复对象为作者
                            replyUid = authorId;
                            replyUname = authorName;
                            showCommentLayout(authorName);
                        } else {
                            KLog.e(e.getLocalizedMessage());
                        }
                    }
                });
                break;
            case R.id.ll_xxzz:
                CommonUtil.alertSendMsgDialog(instance, user, authorId);

                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only when ShareActivity has saved the picture file (RESULT_OK) is it shared.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ShareUtil.showShare(instance, rmEntity.getTitle(), rmEntity.getText(), "",
                    ShareActivity.savePath + ShareActivity.picName, user.getUserId());
        }
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open comment panel and keeps the screen; only a press with the
        // panel closed finishes. Both paths consume the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCommentOpen) {
                tv_comment.setText("评论");
                ll_comment.setVisibility(View.GONE);
                imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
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
     * Saves a new comments row with zero counts, a pointer to the question under tableName and a
     * pointer to the current user. On success it closes the input panel, checks for points, shows
     * the comment at the top of the list and, for replies, pushes a notice. On failure it only
     * logs and leaves the panel and its text as they are.
     */
    private void submitComment(final String content) {
        AVObject comment = new AVObject("comments");
        comment.put("likeCount", 0);
        comment.put("content", content);
        comment.put("likes", 0);
        if (Constants.ZHENTI.equals(qType)) {
            comment.put(tableName, AVObject.createWithoutData(tableName, questionId));
        } else if (Constants.REMEN.equals(qType)) {
            comment.put(tableName, AVObject.createWithoutData(tableName, questionId));
        } else if (Constants.TUXING.equals(qType)) {
            comment.put(tableName, AVObject.createWithoutData(tableName, questionId));
        }
        // This local variable named user shadows the field, which is why the callback reaches the
        // field through QuestionDetailActivity_RecView.this.user.
        AVObject user = AVObject.createWithoutData("_User", UserManager.getUserManager(instance).getUser().getUserId());
        comment.put("user", user);
        comment.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    //评论成功
                    tv_comment.setText("评论");
                    ll_comment.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_comment, InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                    isCommentOpen = false;
                    // changeJifen ignores its argument, so both branches lead to the same check.
                    if (Constants.ZHENTI.equals(qType)) {
                        changeJifen(rmEntity.getUpdatedAt());
                    } else {
                        changeJifen(rmEntity.getShowUpdatedAt());
                    }
                    CommentListEntity cet = new CommentListEntity();
                    cet.setUserid(QuestionDetailActivity_RecView.this.user.getUserId());
                    cet.setContent(content);
                    cet.setLikeCount("0");
                    cet.setLikes("0");
                    cet.setUserHeadUrl(QuestionDetailActivity_RecView.this.user.getHeaderImgUrl());
                    cet.setUsername(QuestionDetailActivity_RecView.this.user.getUserName());
                    cet.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    // The new comment is put at the top to match the newest-first order from
                    // getComment. It is built locally and has no objectId until the list is
                    // reloaded. If the comments never loaded there is no list yet; a reload
                    // brings the new comment from the server.
                    if (rmDetailAdapter != null) {
                        cList.add(0, cet);
                        rmDetailAdapter.notifyDataSetChanged();
                    }
                    // The reply prefix added in onClick triggers a push to replyUid carrying the
                    // question type and id.
                    if (content.contains("<回复")) {
                        CommonUtil.push2User("command", "有人回复了您的点评", qType, replyUid, questionId);
                    }
                } else {
                    KLog.e("评论fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Comment input panel; its visibility follows isCommentOpen.
     */
    private LinearLayout ll_comment;

    /**
     * 评论后加积分（该题下自己的评论少于3条时加5分）
     */
    private void changeJifen(final String updateTime) {
        // updateTime is not used; the method only runs checkComment.
        checkComment();
    }

    /**
     * Counts the current user's comments on this question and awards 5 points while the count is
     * below 3. The query runs after the save succeeded, so the count includes the new comment. The
     * first and second comments each add 5 points; the third and later ones add none.
     */
    private void checkComment() {
        AVQuery<AVObject> q = new AVQuery<>("comments");
        q.whereEqualTo("user", AVObject.createWithoutData("_User", user.getUserId()));
        if (Constants.ZHENTI.equals(qType)) {
            q.whereEqualTo(tableName, AVObject.createWithoutData(tableName, questionId));
        } else if (Constants.REMEN.equals(qType)) {
            q.whereEqualTo(tableName, AVObject.createWithoutData(tableName, questionId));
        } else if (Constants.TUXING.equals(qType)) {
            q.whereEqualTo(tableName, AVObject.createWithoutData(tableName, questionId));
        }
        q.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() < 3) {
                        CommonUtil.checkRank(instance, user.getUserId(), 5, true);
                        CommonUtil.checkTodayRank(user.getUserId(), user.getUserName(), user.getHeaderImgUrl(), 5);
                        // The title shows the cached total plus 5 rather than a fresh server
                        // value; for example, a stored "120" becomes "总分数 125".
                        int us_rank_count = Integer.valueOf(SharedPreferencesHelper.getInstance(instance).getString("rank_count", "0")) + 5;
                        tv_title.setText("总分数 " + us_rank_count);
                    }
                } else {
                    KLog.e("查评论数fail------" + e.getMessage());
                }
            }
        });
    }


    /**
     * 回复
     */
    @Override
    public void replyClickListener(View view, int pos) {
        // Adapter position 0 is not a comment, so the comment index is pos - 1; for example,
        // position 3 reads cList.get(2). Replying to one's own comment does nothing.
        if (pos > 0) {
            CommentListEntity commentListEntity = cList.get(pos - 1);
            replyUname = commentListEntity.getUsername();
            String user = commentListEntity.getUser();
            replyUid = JSONUtils.getString(user, "objectId", "");
            if (!replyUid.equals(this.user.getUserId())) {
                showCommentLayout(commentListEntity.getUsername());
            }
        }
    }


    private void showCommentLayout(String userName) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ll_comment.setVisibility(View.VISIBLE);
        isCommentOpen = true;
        et_comment.setFocusable(true);
        et_comment.setFocusableInTouchMode(true);
        et_comment.requestFocus();//获取焦点
        imm.showSoftInput(et_comment, 0);
        et_comment.setHint("@" + userName);
    }

    /**
     * 查看作者信息
     */
    @Override
    public void headClickListener(View view, int pos) {
        // Uses the same pos - 1 mapping as replyClickListener and opens the drawer for that
        // comment's author.
        if (pos > 0) {
            CommentListEntity commentListEntity = cList.get(pos - 1);
            getSlidingMenuData(commentListEntity.getUserHeadUrl(),
                    commentListEntity.getUsername(), commentListEntity.getUserid());
        }
    }

    /**
     * 设置滑动菜单数据
     */
    private void getSlidingMenuData(String headUrl, String otherUserName, String otherUserId) {
        // The avatar shows the default icon while loading and when the URL fails.
        Glide.with(instance).load(headUrl).apply(new RequestOptions()
                .placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon))
                .into(iv_sliding_uhead);
        tv_sliding_uname.setText(otherUserName);
        CommonUtil.getMyRankCount(instance, "UserMenuActivity",
                tv_sliding_totalScore, MainActivity.table_totalRank, otherUserId);
        CommonUtil.getTodayRank(otherUserId, tv_sliding_todayScore);
        CommonUtil.getAchievement(instance, otherUserId, fl_achievement);
        // The viewer's own profile gets the my-follows and my-cases buttons; other users get the
        // message, cases and follow buttons.
        if (otherUserId.equals(user.getUserId())) {
            ll_bottom_my.setVisibility(View.VISIBLE);
            ll_bottom_other.setVisibility(View.GONE);
            CommonUtil.isHaveZhenti(otherUserId, btn_myAnli);
        } else {
            ll_bottom_my.setVisibility(View.GONE);
            ll_bottom_other.setVisibility(View.VISIBLE);
            CommonUtil.isHaveZhenti(otherUserId, btn_otherAnli);
        }
        CommonUtil.isFocused(user.getUserId(), otherUserId, btn_guanzhu);
        CommonUtil.showDrawerLayout(drawerLayout);
        // Stored last, after the drawer opens, for the button handlers in onClick.
        this.otherUserId = otherUserId;
        this.otherUserName = otherUserName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAdViewList is set only once onADLoaded has run; each loaded ad view is destroyed along
        // with the activity.
        if (mAdViewList != null) {
            for (NativeExpressADView ad : mAdViewList) {
                ad.destroy();
            }
        }
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {

    }

    /**
     * Render failures are only logged.
     */
    @Override
    public void onRenderFail(NativeExpressADView adView) {
        KLog.e("onRenderFail: " + adView.toString());
    }


    /**
     * Logs the video ad lifecycle. onADLoaded attaches it only to ads whose pattern type is 2.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {
            KLog.e("onVideoInit: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {
            KLog.e("onVideoLoading: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long l) {
            KLog.e("onVideoReady: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {
            KLog.e("onVideoStart: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {
            KLog.e("onVideoPause: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {
            KLog.e("onVideoComplete: " + getVideoInfo(nativeExpressADView.getBoundData().getProperty(AdData.VideoPlayer.class)));
        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            KLog.e("onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            KLog.e("onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            KLog.e("onVideoPageClose");
        }
    };

    /**
     * Returns null when the ad has no video player, which prints as "null" in the log lines.
     */
    private String getVideoInfo(AdData.VideoPlayer videoPlayer) {
        if (videoPlayer != null) {
            return "state:" + videoPlayer.getVideoState() + ",duration:" + videoPlayer.getDuration()
                    + ",position:" + videoPlayer.getCurrentPosition();
        } else {
            return null;
        }
    }

    @Override
    public void onNoAD(AdError error) {
        // With no ads the failure is only logged, and the comment list stays as built.
        KLog.e(
                String.format("onNoAD, error code: %d, error msg: %s",
                        error.getErrorCode(), error.getErrorMsg()));
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> mAdViewList) {
        KLog.e("onADLoaded: " + mAdViewList.size());
        // The whole returned list is kept for onDestroy, including ads that get no position.
        this.mAdViewList = mAdViewList;
        // Ad i goes to comment index FIRST_AD_POSITION + ITEMS_PER_AD * i, and is skipped when
        // that index is not below cList.size(). Example: 12 comments and 10 ads give positions 4
        // and 9 only. Each placed ad's index is stored for onADClosed.
        for (int i = 0; i < mAdViewList.size(); i++) {
            int position = FIRST_AD_POSITION + ITEMS_PER_AD * i;
            if (position < cList.size()) { // 确保不出现数组越界
                NativeExpressADView ad = this.mAdViewList.get(i);
                GDTLogger.i("ad load[" + i + "]: "
                        + getAdInfo(ad));
                // 2 为视频广告
                if (ad.getBoundData().getAdPatternType() == 2) {
                    ad.setMediaListener(mediaListener);
                }
                mAdViewPositionMap.put(ad, position); //保存每个广告的position，用于在关闭广告时删除对应控件
                rmDetailAdapter.addADViewToPosition(position, this.mAdViewList.get(i));
            }
        }
        // One full refresh after all inserts.
        rmDetailAdapter.notifyDataSetChanged();

    }

    @Override
    public void onADClosed(NativeExpressADView adView) {

        KLog.e("onADClosed: " + adView.toString());
        if (rmDetailAdapter != null) {
            // The index recorded in onADLoaded tells the adapter which slot to remove.
            int position = mAdViewPositionMap.get(adView);
            rmDetailAdapter.removeADView(position, adView);
        }

    }

    /**
     * The click, exposure and overlay callbacks are required by the listener interface and do
     * nothing here.
     */
    @Override
    public void onADClicked(NativeExpressADView adView) {

    }

    @Override
    public void onADExposure(NativeExpressADView adView) {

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
     * Builds a one-line log description from the ad's title, description and pattern type, adding
     * video state for type 2. Returns null when the ad has no bound data.
     */
    private String getAdInfo(NativeExpressADView nativeExpressADView) {
        AdData adData = nativeExpressADView.getBoundData();
        if (adData != null) {
            StringBuilder infoBuilder = new StringBuilder();
            infoBuilder.append("title:").append(adData.getTitle()).append(",");
            infoBuilder.append("desc:").append(adData.getDesc()).append(",");
            infoBuilder.append("patternType:").append(adData.getAdPatternType());
            if (adData.getAdPatternType() == 2) {
                infoBuilder.append(", video info: ")
                        .append(getVideoInfo(adData.getProperty(AdData.VideoPlayer.class)));
            }
            return infoBuilder.toString();
        } else {
            return null;
        }

    }
}
