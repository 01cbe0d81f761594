/*
 * Hosts the app's main leaderboard screen, which has three switchable ranking tables, a slide-out
 * drawer with another user's profile, and a per-launch daily check-in that awards honor points.
 * onCreate wires the views, loads the total ranking, and for a stored user also binds the push
 * installation and runs the check-in. rankFlag records which table is showing; the refresh
 * handler, the retry view, onResume and showRankList all branch on it to reload the matching table
 * and the user's own score. Tapping a list row fills the drawer and sets
 * otherUserId/otherUserName, and the drawer buttons handled in onClick then act on that selected
 * user.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVPush;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.avos.avoscloud.SendCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.adapter.FpListAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.MsgDBUtil;
import com.ralritra.ztds.entity.MsgListEntity;
import com.ralritra.ztds.entity.SignInEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.my_interface.FpMenuInterface;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.FlowLayout;
import com.ralritra.ztds.weight.FpPopupMenu;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends Activity implements View.OnClickListener, FpMenuInterface {

    /**
     * Rows of the current ranking in display order, rebuilt by getRankList. The row click handler
     * indexes it with position - 1 because the list header takes position 0, and entries may be
     * null when parsing a row fails.
     */
    private List<User> fpList = new ArrayList<>();
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private TextView tv_msg,tv_menu;
    private TextView tv_start;
    private TextView tv_rankName, tv_myRank, tv_myScore, tv_newMsgNum;
    private View list_header;
    private FpListAdapter fpListAdapter;
    private LinearLayout loadingLayout, noDataLayout, loadFailLayout;
    private boolean isFirstIn = true;
    public static final String TAG = "MainActivity";
    /**
     * Static handle to the live activity, set in onCreate before any helper is called; nearly
     * every Context argument in this class passes it instead of this.
     */
    public static MainActivity instance;
    private String rankFlag = "1";//"0"今日，"1"总分，"2"荣誉
    private ImageView iv_bg;
    private SharedPreferencesHelper sph;
    private User localUser, rankListUserItem;
    /**
     * Cloud table names for today's, total and honor rankings. getRankList compares its argument
     * against these to pick the header text, the includes and the filters.
     */
    public static String table_todayRank = "todayRank";
    public static String table_totalRank = "Rank";
    public static String table_Honor = "HonorCode";
    private List<MsgListEntity> msgList = new ArrayList<MsgListEntity>();
    private SQLiteDatabase db;
    private FpMenuInterface menuInterface;
    /**
     * Time of the last back press that showed the exit toast; onKeyDown compares against it to
     * detect a second press within 2000 ms.
     */
    private long exitTime = 0;

    private DrawerLayout drawerLayout;
    /**
     * Identity of the user last tapped in the ranking list, filled by the row click handler and
     * read by the drawer buttons in onClick.
     */
    private String otherUserName, otherUserId;
    private RelativeLayout rl_sliding;
    private TextView tv_sliding_uname, tv_sliding_totalScore, tv_sliding_todayScore;
    private ImageView iv_sliding_uhead;
    private FlowLayout fl_achievement;

    private LinearLayout ll_bottom_my, ll_bottom_other;
    private Button btn_myGuanzhu, btn_myAnli, btn_sixin, btn_otherAnli, btn_guanzhu;
    private TextView tv_toReport,tv_toHandle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic),0);
        AppManager.getAppManager().addActivity(this);

        // Set before the user, preferences and database lookups below, because each of them
        // receives this static instance as its Context.
        MainActivity.instance = this;
        // Cached once here; the row click handler, onResume, the rank methods and signIn all use
        // this cached value, while the message and start buttons re-read the user from UserManager
        // at click time.
        localUser = UserManager.getUserManager(instance).getUser();
        sph = SharedPreferencesHelper.getInstance(instance);
        db = new DBHelper(instance).getDatabase();
        // Defaults to true, so the first launch, with no stored flag, records an install time in
        // init().
        isFirstIn = sph.getBoolean(Constants.ISFIRST_MAIN, true);

        new DBHelper(instance);
        // init must run before getRankList, because the query callback writes to tv_rankName,
        // loadingLayout and the list header that init inflates and binds.
        init();
        getRankList(table_totalRank);
        // Push binding and check-in need a user id, so a signed-out launch shows only the ranking.
        if (localUser!=null&&!CommonUtil.isEmpty(localUser.getUserId())){
            insertPushId(localUser.getUserId());
            signIn();
        }
    }

    /**
     * The message, menu and background views and the rank labels live in the inflated list header,
     * not in the activity layout, so they are bound through list_header; getRankList attaches this
     * header to the list after each successful load.
     */
    private void init() {
        list_header = LayoutInflater.from(instance).inflate(R.layout.fp_list_header, null);
        tv_msg = list_header.findViewById(R.id.tv_msg);
        tv_msg.setOnClickListener(this);
        tv_newMsgNum = list_header.findViewById(R.id.tv_newMsgNum);
        tv_msg.setTypeface(ZtdsApplication.tf);
        tv_menu = list_header.findViewById(R.id.tv_menu);
        tv_menu.setTypeface(ZtdsApplication.tf);
        tv_menu.setOnClickListener(this);
        iv_bg = list_header.findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);

        tv_rankName = list_header.findViewById(R.id.tv_rankName);
        tv_myRank = list_header.findViewById(R.id.tv_myRank);
        tv_myScore = list_header.findViewById(R.id.tv_myScore);
        tv_start = findViewById(R.id.tv_start);
        tv_start.setOnClickListener(this);

        refreshLayout = findViewById(R.id.refresh_layout);
        listView = findViewById(R.id.listView);

        // Bound here, before the row click handler is installed, because that handler writes into
        // the drawer views.
        initSlidingMenu();

        loadingLayout = findViewById(R.id.view_loading);
        loadFailLayout = findViewById(R.id.view_load_fail);
        noDataLayout = findViewById(R.id.view_load_nodata);
        loadFailLayout.setVisibility(View.GONE);
        loadFailLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);

        // Pull-to-refresh shows a ProgressLayout header; load-more and overscroll are turned off,
        // so the BallPulseView footer is configured but never triggered by loading more.
        ProgressLayout headerLayout = new ProgressLayout(instance);
        headerLayout.setColorSchemeResources(R.color.basic);
        headerLayout.setBackgroundResource(R.color.basic);
        refreshLayout.setHeaderView(headerLayout);
        BallPulseView bottomLayout = new BallPulseView(instance);
        bottomLayout.setAnimatingColor(getResources().getColor(R.color.basic));
        bottomLayout.setBackgroundResource(R.color.white);
        refreshLayout.setBottomView(bottomLayout);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Posting with a 0 ms delay queues the reload on the main looper. finishRefreshing
                // is called right after the query starts, so the spinner closes before the results
                // arrive.
                new Handler().postDelayed(() -> {
                    if ("0".equals(rankFlag)) {
                        getRankList(table_todayRank);
                    } else if ("1".equals(rankFlag)) {
                        getRankList(table_totalRank);
                    } else if ("2".equals(rankFlag)) {
                        getRankList(table_Honor);
                    }
                    refreshLayout.finishRefreshing();
                }, 0);
            }

        });

        // On the first launch the current time is saved as yyyy-MM-dd HH:mm:ss and ISFIRST_MAIN is
        // set to false, so later launches keep that first value.
        if (isFirstIn) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());//获取当前时间
            String str = formatter.format(curDate);
            sph.putStringValue(Constants.FIRST_INSTALL_TIME, str);
            sph.putBooleanValue(Constants.ISFIRST_MAIN, false);
        }

        // Opens the drawer for a tapped ranking row. It loads the avatar, name, total score,
        // today's score and achievements into the drawer, then chooses which bottom buttons to
        // show.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Position 0 is the header added in getRankList, so taps on it are ignored and row n
            // maps to fpList index n - 1.
            if (position < 1) {
                return;
            }
            // A signed-out user is sent to login instead, because the drawer logic below compares
            // ids with localUser.
            if (localUser == null) {
                startActivity(new Intent(instance, LoginActivity.class));
                return;
            }
            User item = fpList.get(position - 1);
            Glide.with(instance).load(item.getHeaderImgUrl()).apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon)).into(iv_sliding_uhead);
            // Today-ranking rows carry the display name in getName while total and honor rows use
            // getUserName; otherUserName is chosen by the same rule at the end of this handler.
            if ("0".equals(rankFlag)) {
                tv_sliding_uname.setText(item.getName());
            } else {
                tv_sliding_uname.setText(item.getUserName());
            }
            CommonUtil.getMyRankCount(instance, "UserMenuActivity", tv_sliding_totalScore, table_totalRank, item.getUserId());
            CommonUtil.getTodayRank(item.getUserId(), tv_sliding_todayScore);
            CommonUtil.getAchievement(instance, item.getUserId(), fl_achievement);

            // Tapping one's own row shows the self buttons (own follows and own case list) and
            // hides the report link; any other row shows the message, case list and follow buttons
            // plus the report link.
            if (item.getUserId().equals(localUser.getUserId())) {
                tv_toReport.setVisibility(View.GONE);
                ll_bottom_my.setVisibility(View.VISIBLE);
                ll_bottom_other.setVisibility(View.GONE);
                CommonUtil.isHaveZhenti(item.getUserId(), btn_myAnli);
            } else {
                tv_toReport.setVisibility(View.VISIBLE);
                ll_bottom_my.setVisibility(View.GONE);
                ll_bottom_other.setVisibility(View.VISIBLE);
                CommonUtil.isHaveZhenti(item.getUserId(), btn_otherAnli);
            }
            // The manage link appears only when the cached user has isManager "1" or isJianCha
            // "true"; this handler only ever makes it visible.
            if ("1".equals(localUser.getIsManager()) || "true".equals(localUser.getIsJianCha())) {
                tv_toHandle.setVisibility(View.VISIBLE);
            }
            CommonUtil.isFocused(localUser.getUserId(), item.getUserId(), btn_guanzhu);

            // otherUserId and otherUserName are assigned after the drawer opens, but still within
            // this same main-thread callback, so they are set before any drawer button click can
            // be handled.
            CommonUtil.showDrawerLayout(drawerLayout);
            otherUserId = item.getUserId();
            otherUserName = "0".equals(rankFlag) ? item.getName() : item.getUserName();
        });

    }

    /**
     * Binds the drawer views and routes every drawer button through this activity's onClick, where
     * each one is told apart by identity comparison.
     */
    private void initSlidingMenu() {
        drawerLayout = findViewById(R.id.drawer_ucenter);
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
        tv_toReport = findViewById(R.id.tv_toReport);
        tv_toReport.setOnClickListener(this);
        tv_toHandle= findViewById(R.id.tv_toHandle);
        tv_toHandle.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a ban recorded while the app sat in the background is caught on
        // return.
        checkIsBanned();
        if (localUser != null) {
            getUnReadMsgNum();
            // Refreshes the user's own score for whichever table rankFlag selects, so a score
            // change made in another screen shows when this one returns.
            if ("0".equals(rankFlag)) {
                CommonUtil.getMyRankCount(instance, "MainActivity", tv_myScore, table_todayRank, localUser.getUserId());
            } else if ("1".equals(rankFlag)) {
                CommonUtil.getMyRankCount(instance, "MainActivity", tv_myScore, table_totalRank, localUser.getUserId());
            } else if ("2".equals(rankFlag)) {
                CommonUtil.getMyRankCount(instance, "MainActivity", tv_myScore, table_Honor, localUser.getUserId());
            }
        }
    }

    /**
     * Looks up a BannedUsers row whose user pointer is the current user. If one exists, it shows a
     * dialog that cannot be dismissed, and its only button exits the whole app through AppManager.
     */
    private void checkIsBanned() {
        if (localUser == null) {
            return;
        }
        AVQuery<AVObject> query = new AVQuery<>("BannedUsers");
        query.whereEqualTo("user", AVObject.createWithoutData("_User", localUser.getUserId()));
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException avException) {
                if (avException==null){
                    // Any matching row counts as banned; only the first row's serverData.days
                    // value is read, for the message. When days is missing it falls back to an
                    // empty string.
                    if (avObjects.size()>0){
                        KLog.e("==="+avObjects.get(0));
                        String sdata=JSONUtils.getString(avObjects.get(0).toString(),"serverData","");
                        String days=JSONUtils.getString(sdata,"days","");
                        SweetAlertDialog sweetAlertDialog = CommonUtil.SAlert_Worning(instance,
                                "提醒","该账号已被封"+days+"天，如有疑问，请到QQ群123456789咨询监察组","退出","",false,Gravity.CENTER);
                        sweetAlertDialog.setConfirmClickListener(sweetAlertDialog1 -> {
                            AppManager.getAppManager().AppExit(MainActivity.this);
                            sweetAlertDialog1.cancel();
                        });
                        sweetAlertDialog.show();
                        // Made non-cancelable, so the back key cannot close the dialog; the
                        // confirm button is the only way out and it exits the app.
                        sweetAlertDialog.setCancelable(false);
                    }
                }else {
                    KLog.e(avException.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Binds this device's push installation to the user in four chained async steps. It saves the
     * current installation, finds its _Installation row by installationId, sets that row's owner
     * pointer to the _User, and on success stores the installation id in preferences under
     * push_id.
     */
    private void insertPushId(String userid) {
        //注册_Installation表
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // Read only after the save succeeds, so it is the id the server now holds for
                    // this device.
                    String pushId = AVInstallation.getCurrentInstallation().getInstallationId();
                    KLog.e("======" + pushId);
                    //查找_Installation表
                    AVQuery<AVObject> query1 = new AVQuery<>("_Installation");
                    query1.whereEqualTo("installationId", pushId);
                    query1.findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(List<AVObject> avObjects, AVException e) {
                            if (e == null) {
                                // With no matching row the chain stops here and nothing is logged.
                                if (avObjects.size() > 0) {
                                    String it_objectid = JSONUtils.getString(avObjects.get(0).toString(), "objectId", "");
                                    //关联user
                                    AVObject avObject = AVObject.createWithoutData("_Installation", it_objectid);
                                    avObject.put("owner", AVObject.createWithoutData("_User", userid));
                                    avObject.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            if (e == null) {
                                                SharedPreferencesHelper.getInstance(instance).putStringValue("push_id", pushId);
                                            } else {
                                                KLog.e("pushid关联user失败 :  " + e.getMessage());
                                            }
                                        }
                                    });
                                }
                            } else {
                                KLog.e("查pushid失败 :  " + e.getMessage());
                            }
                        }
                    });
                } else {
                    KLog.e("生成pushid失败 :  " + e.getMessage());
                }
            }
        });
        // Runs at once, without waiting for the chain above, so pushes open MainActivity even when
        // the owner binding fails.
        PushService.setDefaultPushCallback(this, MainActivity.class);
    }

    /**
     * Loads one ranking table and rebuilds the list. The query sorts by rankCount, highest first;
     * the honor table pulls in the linked user and its icon URL, while the other tables pull in
     * userId. Results replace fpList, recompute the user's rank label and reattach the header. An
     * empty result only shows the no-data view and leaves the previous list in place.
     */
    public void getRankList(String rankTable) {
        if (table_todayRank.equals(rankTable)) {
            tv_rankName.setText("今日积分榜 100");
        } else if (table_totalRank.equals(rankTable)) {
            tv_rankName.setText("总积分榜 100");
        } else if (table_Honor.equals(rankTable)) {
            tv_rankName.setText("荣誉榜 100");
        }
        AVQuery<AVObject> query = new AVQuery<>(rankTable);
        query.orderByDescending("rankCount");//降序排列
        if (table_Honor.equals(rankTable)) {
            query.include("user");
            query.include("user.usericon.url");
        } else {
            query.include("userId");
        }
        // 1000*60*60*24*5 = 432,000,000 ms (five days), which still fits in an int. Total-ranking
        // rows are limited to those updated after the date TimeUtils.getDate returns for that
        // span.
        if (table_totalRank.equals(rankTable)) {
            query.whereGreaterThan("updatedAt", TimeUtils.getDate(1000 * 60 * 60 * 24 * 5));
        }
        // Today's ranking matches the dateStr column against the local date in yyyy-MM-dd form,
        // for example 2-digit month and day such as 03-07.
        if (table_todayRank.equals(rankTable)) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date(System.currentTimeMillis());
            String dateStr = formatter.format(date);
            query.whereEqualTo("dateStr", dateStr);
        }
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avList, AVException e) {
                // The loading view is hidden on every outcome, whether success, empty or error.
                loadingLayout.setVisibility(View.GONE);
                if (e == null) {
                    if (avList.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    noDataLayout.setVisibility(View.GONE);
                    // Cleared only once the result is known to be non-empty, so an empty reload
                    // keeps the old rows on screen.
                    fpList.clear();
                    for (int i = 0; i < avList.size(); i++) {
                        JSONUtils.getString(avList.get(i).toString(), "updatedAt", "");
                        rankListUserItem = new User();
                        //荣誉榜
                        if (table_Honor.equals(rankTable)) {
                            // Honor rows keep the user's fields one level deeper, at
                            // serverData.user.serverData. The User is built from that inner
                            // object, then its id, username, score and avatar URL are overwritten
                            // from the surrounding JSON, because they sit outside the inner
                            // serverData.
                            String serverData = JSONUtils.getString(avList.get(i).toString(), "serverData", "");
                            String userJson = JSONUtils.getString(serverData, "user", "");
                            String rankCount = JSONUtils.getString(serverData, "rankCount", "");
                            String user_objectId = JSONUtils.getString(userJson, "objectId", "");
                            String user_serverData = JSONUtils.getString(userJson, "serverData", "");
                            String usericonJson = JSONUtils.getString(user_serverData, "usericon", "");
                            rankListUserItem = JsonPaser.getObjectDatas(User.class, user_serverData);
                            if (rankListUserItem != null) {
                                rankListUserItem.setUserId(user_objectId);
                                rankListUserItem.setUserName(JSONUtils.getString(user_serverData, "username", ""));
                                rankListUserItem.setRankCount(rankCount);
                                rankListUserItem.setHeaderImgUrl(JSONUtils.getString(usericonJson, "url", ""));
                            }
                        }
                        //非荣誉榜
                        else {
                            // For today and total tables the row's own serverData maps straight
                            // onto User, including the userId field that the rank loop and the row
                            // click handler rely on.
                            rankListUserItem = JsonPaser.getObjectDatas(User.class, JSONUtils.getString(avList.get(i).toString(), "serverData", ""));
                        }
                        fpList.add(rankListUserItem);
                    }
                    //更新我的排名
                    if (localUser != null && fpList != null && fpList.size() > 0) {
                        // Scans in rank order, skipping null rows. On a match it shows the 1-based
                        // position and stops, for example index 2 shows rank 3. Each non-matching
                        // row before it sets the label to not-ranked, so with no match that text
                        // stays; if every row is null the label is left unchanged.
                        for (int h = 0; h < fpList.size(); h++) {
                            if (fpList.get(h) == null) {
                                continue;
                            }
                            if (localUser.getUserId().equals(fpList.get(h).getUserId())) {
                                tv_myRank.setText("当前排名 " + (h + 1));
                                break;
                            } else {
                                tv_myRank.setText("当前排名 未上榜");
                            }
                        }
                    } else {
                        tv_myRank.setText("未登录");
                    }
                    //设置榜单
                    fpListAdapter = new FpListAdapter(instance, fpList, rankTable);
                    listView.setAdapter(fpListAdapter);
                    if (listView.getHeaderViewsCount() > 0) {
                        listView.removeHeaderView(list_header);
                    }
                    listView.addHeaderView(list_header);
                } else {
                    // Shows the retry view; onClick reloads the table that rankFlag selects when
                    // it is tapped.
                    loadFailLayout.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Counts local msg_list rows whose isRead column is "0" and shows that count in the header
     * badge, for example 3 unread rows show "3". A null or empty result hides the badge.
     */
    private void getUnReadMsgNum() {
        String colunms[] = {"isRead"};
        String values[] = {"0"};
        List<MsgListEntity> data_tmp = MsgDBUtil.getDataList(db, "msg_list", colunms, values);
        if (data_tmp != null && data_tmp.size() > 0) {
            tv_newMsgNum.setVisibility(View.VISIBLE);
            tv_newMsgNum.setText(String.valueOf(data_tmp.size()));
        } else {
            tv_newMsgNum.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Click dispatch compares the view reference against each bound field; views that are not
        // listed fall through without any action.
        if (v == tv_msg) {
            User localUser = UserManager.getUserManager(instance).getUser();
            if (localUser == null) {
                startActivity(new Intent(instance, LoginActivity.class));
            } else {
                startActivity(new Intent(instance, MsgListActivity.class));
            }
        } else if (v == tv_menu) {
            FpPopupMenu popupmenu = new FpPopupMenu(MainActivity.this, ZtdsApplication.screenHeight, instance);
            popupmenu.showAsDropDown(tv_menu, Math.abs((tv_menu.getWidth() - tv_menu.getWidth()) / 2), 10);
        } else if (v == tv_start) {
            // The user is re-read from UserManager here, so signing in on another screen unlocks
            // the start button without recreating the activity.
            User user = UserManager.getUserManager(instance).getUser();
            if (user == null) {
                startActivity(new Intent(instance, LoginActivity.class));
            } else {
                startActivity(new Intent(instance, QuestionFrameActivity.class));
            }
        } else if (v == loadFailLayout) {
            // Retry resets the three status views to loading and reloads the table that rankFlag
            // currently selects.
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            if ("0".equals(rankFlag)) {
                getRankList(table_todayRank);
            } else if ("1".equals(rankFlag)) {
                getRankList(table_totalRank);
            } else if ("2".equals(rankFlag)) {
                getRankList(table_Honor);
            }
        } else if (v == btn_otherAnli || v == btn_myAnli) {
            // The own-case and other-case buttons share one path, using the id and name of the row
            // last tapped, which is the current user when their own row opened the drawer.
            Intent it = new Intent(instance, AnliListActivity.class);
            it.putExtra("userId", otherUserId);
            it.putExtra("userName", otherUserName);
            startActivity(it);
        } else if (v == btn_guanzhu) {
            // The button text containing the cancel word means the user is already following. The
            // Focus row is found by its owner and focus pointers and its objectId is passed to
            // cancelFocus; when no row matches, nothing happens.
            if (btn_guanzhu.getText().toString().contains("取消")) {
                AVQuery<AVObject> query = new AVQuery<>("Focus");
                query.whereEqualTo("owner", AVObject.createWithoutData("_User", localUser.getUserId()));
                query.whereEqualTo("focus", AVObject.createWithoutData("_User", otherUserId));
                query.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            if (list.size() > 0) {
                                String focusObjectId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                                CommonUtil.cancelFocus(instance, focusObjectId, btn_guanzhu);
                            }
                        } else {
                            KLog.e(e.getMessage());
                        }
                    }
                });
            } else {
                // Otherwise the user is not yet following, and CommonUtil.focus creates the
                // relation and updates the same button.
                CommonUtil.focus(instance, otherUserId, btn_guanzhu);
            }
        } else if (v == btn_myGuanzhu) {
            startActivity(new Intent(instance, AttentionActivity.class));
        } else if (v == btn_sixin) {
            // Messaging uses the cached localUser and the user selected in the drawer.
            CommonUtil.alertSendMsgDialog(instance, localUser, otherUserId);
        } else if (v == tv_toReport){
            CommonUtil.toReport(instance,otherUserId);
        } else if (v == tv_toHandle) {
            Intent it = new Intent(instance, ManageHandleActivity.class);
            it.putExtra("userId", otherUserId);
            startActivity(it);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never goes to the default handler. The first press shows a toast and
        // records the time, and a second press within 2000 ms exits the app; for example, presses
        // 1500 ms apart exit, while 2500 ms apart just show the toast again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.shortToast(this, "再按一次退出" + getResources().getString(R.string.app_name));
                exitTime = System.currentTimeMillis();
            } else {
                AppManager.getAppManager().AppExit(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void testPush() {
        AVPush push = new AVPush();
        AVQuery<AVInstallation> query1 = AVInstallation.getQuery();
        query1.whereEqualTo("deviceToken", "");
        JSONObject data = null;
        try {
            data = new JSONObject();
            data.put("action", "com.avos.MY_PUSH");
            data.put("alert", "有人回复了您的点评");
            data.put("type", "command");
            data.put("jumpType", "123");
            // query是AVInstallation的查询
            push.setQuery(query1);
            push.setData(data);
            push.sendInBackground(new SendCallback() {
                @Override
                public void done(AVException ex) {
                    if (ex != null) {
                        KLog.e("推送fail : " + ex.getMessage());
                        ex.printStackTrace();
                    } else {
                        ToastUtil.shortToast(instance, "success");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FpMenuInterface entry point that switches tables. It sets rankFlag before reloading, so
     * later refreshes, retries and resumes keep using the chosen table, and it also refreshes the
     * user's own score for that table. An unknown name changes nothing.
     */
    @Override
    public void showRankList(String tableName) {
        if (table_totalRank.equals(tableName)) {
            rankFlag = "1";
            getRankList(table_totalRank);
            if (localUser != null) {
                CommonUtil.getMyRankCount(instance, "MainActivity", tv_myScore, table_totalRank, localUser.getUserId());
            }
        } else if (table_todayRank.equals(tableName)) {
            rankFlag = "0";
            getRankList(table_todayRank);
            if (localUser != null) {
                CommonUtil.getMyRankCount(instance, "MainActivity", tv_myScore, table_todayRank, localUser.getUserId());
            }
        } else if (table_Honor.equals(tableName)) {
            rankFlag = "2";
            getRankList(table_Honor);
            if (localUser != null) {
                CommonUtil.getMyRankCount(instance, "MainActivity", tv_myScore, table_Honor, localUser.getUserId());
            }
        }
    }

    //签到
    private void signIn() {
        // Runs once per onCreate, and only when a user id exists. It reads the user's SignIn rows
        // newest first, so index 0 is the latest record.
        KLog.e("userId===" + localUser.getUserId());
        AVQuery<AVObject> query = new AVQuery<>("SignIn");
        query.whereEqualTo("userId", localUser.getUserId());
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    // A failed query is dropped silently, with no check-in and no message.
                    if (avObjects != null) {
                        // With no SignIn history, the first record is saved with count 1 and
                        // 1 point is awarded, so the next day's launch extends the streak.
                        if (avObjects.size() < 1) {
                            KLog.e("=====无签到数据=====");
                            AVObject avObject = new AVObject("SignIn");
                            avObject.put("userId", localUser.getUserId());
                            avObject.put("count", 1);
                            avObject.put("date", TimeUtils.getStrCurrentDate());
                            avObject.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e1) {
                                    if (e1 == null) {
                                        ToastUtil.shortToast(instance, "连续签到1天,增加1荣誉分");
                                        CommonUtil.addHonorScore(localUser.getUserId(), 1, true);
                                    }
                                }
                            });
                        } else {
                            // The latest row's objectId sits outside serverData, so it is copied
                            // onto the parsed entity for the update that follows.
                            KLog.e("签到:" + avObjects.get(0).toString());
                            String objId = JSONUtils.getString(avObjects.get(0).toString(), "objectId", "");
                            SignInEntity signInEntity = JsonPaser.getObjectDatas(SignInEntity.class, JSONUtils.getString(avObjects.get(0).toString(), "serverData", ""));
                            signInEntity.setObjectId(objId);
                            // A stored count of "0" marks a streak that completed its 10-day
                            // cycle. Instead of updating the old record, this creates a new SignIn
                            // row with count 1 and awards 1 point. Because the query orders by
                            // createdAt descending, the next launch reads this new row. A "0"
                            // row dated today (day 10 was checked in today) goes on to the
                            // same-day check below instead.
                            if ("0".equals(signInEntity.getCount()) && !signInEntity.getDate().equals(TimeUtils.getStrCurrentDate())) {
                                AVObject avObject = new AVObject("SignIn");
                                avObject.put("userId", localUser.getUserId());
                                avObject.put("count", 1);
                                avObject.put("date", TimeUtils.getStrCurrentDate());
                                avObject.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(AVException e) {
                                        if (e == null) {
                                            ToastUtil.shortToast(instance, "连续签到1天,增加1荣誉分");
                                            CommonUtil.addHonorScore(localUser.getUserId(), 1, true);
                                        }
                                    }
                                });
                            } else {
                                // In the branches below, the existing row is updated in place
                                // rather than a new row being created.
                                AVObject avObject = AVObject.createWithoutData("SignIn", signInEntity.getObjectId());
                                // Already checked in today, so no points are awarded; reopening
                                // the app on the same day is harmless.
                                if (signInEntity.getDate().equals(TimeUtils.getStrCurrentDate())) {
                                    return;
                                }
                                // Yesterday is formatted as yyyy-MM-dd, the same format as the
                                // stored date, so the two can be compared as strings.
                                Date beforDate = TimeUtils.getDateBefore(new Date(), 1);
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                                KLog.e("昨天日期:" + sdf.format(beforDate));
                                //昨日签过到
                                if (signInEntity.getDate().equals(sdf.format(beforDate))) {
                                    // Integer.valueOf throws NumberFormatException if the stored
                                    // count is not numeric. For example, count 3 yesterday gives
                                    // day1 = 4, stores 4 and awards 4 points; count 9 gives day1 =
                                    // 10, stores 0 and awards 50.
                                    int day1 = Integer.valueOf(signInEntity.getCount()) + 1;
                                    if (day1 >= 10) {
                                        avObject.put("count", 0);
                                    } else {
                                        avObject.put("count", day1);
                                    }
                                    avObject.put("userId", localUser.getUserId());
                                    avObject.put("date", TimeUtils.getStrCurrentDate());
                                    // day1 is copied into a final local so the save callback can
                                    // read it to pick the message and the points.
                                    int finalDay = day1;
                                    avObject.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            if (e == null) {
                                                if (finalDay >= 10) {
                                                    ToastUtil.shortToast(instance, "连续签到" + finalDay + "天,增加50荣誉分");
                                                    CommonUtil.addHonorScore(localUser.getUserId(), 50, true);
                                                } else {
                                                    ToastUtil.shortToast(instance, "连续签到" + finalDay + "天,增加" + finalDay + "荣誉分");
                                                    CommonUtil.addHonorScore(localUser.getUserId(), finalDay, true);
                                                }
                                            }
                                        }
                                    });
                                } else {//未签过到或昨天未签到
                                    // The last check-in was before yesterday, so the streak
                                    // restarts at 1 on the same row and 1 point is awarded.
                                    avObject.put("count", 1);
                                    avObject.put("userId", localUser.getUserId());
                                    avObject.put("date", TimeUtils.getStrCurrentDate());
                                    avObject.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            if (e == null) {
                                                ToastUtil.shortToast(instance, "连续签到1天,增加1荣誉分");
                                                CommonUtil.addHonorScore(localUser.getUserId(), 1, true);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }
                }
            }
        });
    }

}
