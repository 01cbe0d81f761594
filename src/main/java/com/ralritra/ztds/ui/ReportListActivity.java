/*
 * Lists user feedback entries from the cloud table "userFeedBack", newest first, and lets a staff
 * user open a side drawer about the user each entry targets. getUserFeedBack fills two parallel
 * lists: cList holds the entries shown by ReportListAdapter, and uList holds the matching target
 * users. Tapping a row stores that user's id in otherUserId and fills the drawer through
 * showSlidingMenu. The drawer's message, report and handle actions in onClick then act on that
 * stored id, so a row must be tapped before they mean anything.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.FlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportListActivity extends Activity implements View.OnClickListener {

    /**
     * These four views are filled by ButterKnife.bind through the generated binding class.
     */
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.llSearch) LinearLayout llSearch;
    @BindView(R.id.lvResult) ListView lvResult;


    /**
     * Context used by Glide, the CommonUtil helpers, the adapter's inflater and the intents.
     */
    private ReportListActivity instance;
    private DrawerLayout drawerLayout;

    private RelativeLayout rl_sliding;
    private ImageView iv_sliding_uhead;
    private TextView tv_sliding_uname, tv_sliding_totalScore, tv_sliding_todayScore;
    private FlowLayout fl_achievement;
    private LinearLayout ll_bottom_my, ll_bottom_other;
    private Button btn_myAnli, btn_otherAnli, btn_sixin, btn_guanzhu, btn_myGuanzhu;
    private TextView tv_toReport,tv_toHandle;

    /**
     * Table name passed to CommonUtil.getMyRankCount for the total score shown in the drawer.
     */
    public static String table_totalRank = "Rank";

    private ReportListAdapter mAdapter;
    /**
     * cList and uList are appended together and stay the same length, so row index i refers to
     * both.
     */
    private List<ReportListEntity> cList = new ArrayList<>(); // 反馈内容列表
    private List<User> uList = new ArrayList<>(); // 被反馈用户列表
    private User localUser;
    /**
     * Set on each row tap and read by the drawer actions; it stays null until a row is tapped.
     */
    private String otherUserId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_search_activity);
        // Binding must follow setContentView so that the annotated views already exist.
        ButterKnife.bind(this);
        instance = this;
        // Compared with the tapped user in showSlidingMenu to choose between the own-user and
        // other-user drawer sections.
        localUser = (UserManager.getUserManager(ReportListActivity.this)).getUser();
        // The layout's search bar is hidden; this screen only lists feedback.
        llSearch.setVisibility(View.GONE);
        initSlidingMenu();
        getUserFeedBack();
        lvResult.setOnItemClickListener((adapterView, view, i, l) -> {
            // A negative position is ignored; otherwise the same index picks the user from uList.
            if (i < 0)
                return;
            otherUserId = uList.get(i).getUserId();
            showSlidingMenu(i);
        });
    }

    private void initSlidingMenu() {
        // Looks up the drawer views once; btn_otherAnli starts hidden, tv_toHandle is made
        // visible, and the clickable ones report to this activity's onClick.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_ucenter);

        rl_sliding = (RelativeLayout) findViewById(R.id.rl_sliding);
        iv_sliding_uhead = (ImageView) findViewById(R.id.civ_sliding_head);
        tv_sliding_uname = (TextView) findViewById(R.id.tv_sliding_uname);
        tv_sliding_totalScore = (TextView) findViewById(R.id.tv_sliding_totalScore);
        tv_sliding_todayScore = (TextView) findViewById(R.id.tv_sliding_todayScore);
        fl_achievement = (FlowLayout) findViewById(R.id.fl_achievement);
        ll_bottom_my = (LinearLayout) findViewById(R.id.ll_bottom_my);
        btn_myGuanzhu = (Button) findViewById(R.id.btn_myGuanzhu);
        btn_myGuanzhu.setOnClickListener(this);
        btn_myAnli = (Button) findViewById(R.id.btn_myAnli);
        btn_myAnli.setOnClickListener(this);
        ll_bottom_other = (LinearLayout) findViewById(R.id.ll_bottom_other);
        btn_sixin = (Button) findViewById(R.id.btn_sixin);
        btn_sixin.setOnClickListener(this);
        btn_otherAnli = (Button) findViewById(R.id.btn_otherAnli);
        btn_otherAnli.setVisibility(View.GONE);
        btn_otherAnli.setOnClickListener(this);
        btn_guanzhu = (Button) findViewById(R.id.btn_guanzhu);
        btn_guanzhu.setOnClickListener(this);
        tv_toReport = (TextView) findViewById(R.id.tv_toReport);
        tv_toReport.setOnClickListener(this);
        tv_toHandle = (TextView) findViewById(R.id.tv_toHandle);
        tv_toHandle.setVisibility(View.VISIBLE);
        tv_toHandle.setOnClickListener(this);

    }

    /**
     * Fills the drawer for uList[index]: avatar through Glide with a fallback icon, name, total
     * and today scores, achievements and follow state through CommonUtil, then opens the drawer.
     */
    private void showSlidingMenu(int index) {
        User user = uList.get(index);
        KLog.e(user.toString());
        RequestOptions options = new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon);
        Glide.with(instance).load(user.getHeaderImgUrl()).apply(options).into(iv_sliding_uhead);
        tv_sliding_uname.setText(user.getUsername());
        CommonUtil.getMyRankCount(instance, "UserMenuActivity", tv_sliding_totalScore, table_totalRank, user.getUserId());
        CommonUtil.getTodayRank(user.getUserId(), tv_sliding_todayScore);
        CommonUtil.getAchievement(instance, user.getUserId(), fl_achievement);
        // For the local user's own entry the report link is hidden and the own-user button row is
        // shown; for anyone else the other-user row and the report link are shown.
        if (user.getUserId().equals(localUser.getUserId())) {
            tv_toReport.setVisibility(View.GONE);
            ll_bottom_my.setVisibility(View.VISIBLE);
            ll_bottom_other.setVisibility(View.GONE);
            CommonUtil.isHaveZhenti(user.getUserId(), btn_myAnli);
        } else {
            tv_toReport.setVisibility(View.VISIBLE);
            ll_bottom_my.setVisibility(View.GONE);
            ll_bottom_other.setVisibility(View.VISIBLE);
            CommonUtil.isHaveZhenti(user.getUserId(), btn_otherAnli);
        }
        // The follow button state is computed for the local user looking at the tapped user.
        CommonUtil.isFocused(localUser.getUserId(), user.getUserId(), btn_guanzhu);
        CommonUtil.showDrawerLayout(drawerLayout);
    }

    private void getUserFeedBack() {
        // Newest first, at most 600 rows, and the "taeget" pointer is included so that the target
        // user's data comes back inline with each row.
        AVQuery<AVObject> aVFeedBack = new AVQuery<>("userFeedBack");
        aVFeedBack.orderByDescending("createdAt");
        aVFeedBack.include("taeget");
        aVFeedBack.limit(600);
        aVFeedBack.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each row's JSON text supplies createdAt and serverData, and the feedback
                        // text is read from serverData.
                        String createdAt = JSONUtils.getString(list.get(i).toString(), "createdAt", "");
                        String serverData = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                        String content = JSONUtils.getString(serverData, "content", "");

                        ReportListEntity entity = new ReportListEntity();
                        entity.setContent(content);
                        entity.setCreatTime(createdAt);
                        // The included target carries its own objectId and serverData; the user is
                        // parsed from that serverData.
                        String target = JSONUtils.getString(serverData, "taeget", "");
                        String targetId = JSONUtils.getString(target, "objectId","");
                        User user1 = JsonPaser.getObjectDatas(User.class, JSONUtils.getString(target,"serverData",""));
                        // Rows whose target does not parse to a user are dropped from both lists,
                        // which keeps them index-aligned.
                        if(user1 != null){
                            cList.add(entity);
                            user1.setUserId(targetId);
                            uList.add(user1);
                        }
                    }
                    // The adapter is created once after the loop; on a failed query no adapter is
                    // set and the list stays empty.
                    mAdapter = new ReportListAdapter();
                    lvResult.setAdapter(mAdapter);

                } else {
                    // 失败的话，请检查网络环境以及 SDK 配置是否正确
                    e.printStackTrace();
                }
            }
        });
    }

    private void getUserInfoById(String targetId){
        KLog.e("==========="+targetId);
        AVQuery<AVObject> aVQuery = new AVQuery<>("_User");
        aVQuery.getInBackground(targetId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if(e==null){
                    User user = JsonPaser.getObjectDatas(User.class, JSONUtils.getString(avObject.toString(),"serverData",""));
                    user.setUserId(JSONUtils.getString(avObject.toString(),"objectId",""));
                    uList.add(user);
                }else{
                    KLog.e(e.getLocalizedMessage());
                    uList.add(new User());
                }


            }
        });

    }

    @Override
    public void onClick(View view) {
        // Each action uses otherUserId from the last tapped row.
        if (view == btn_sixin) {
            CommonUtil.alertSendMsgDialog(this, localUser, otherUserId);
        } else if (view == tv_toReport) {
            CommonUtil.toReport(this, otherUserId);
        }else if(view == tv_toHandle){
            // Opens the handling screen for the tapped user, passed as the "userId" extra.
            Intent intent = new Intent(instance, ManageHandleActivity.class);
            intent.putExtra("userId",otherUserId);
            startActivity(intent);
        }


    }

    /**
     * Reads cList directly, so a row's position is also the item id and the index into uList.
     */
    class ReportListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return cList.size();
        }

        @Override
        public Object getItem(int i) {
            return cList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ReportListEntity ent = cList.get(i);
            // An existing row view is reused, and a new one is inflated without a parent only when
            // none is passed in.
            if (view == null)
                view = LayoutInflater.from(instance).inflate(R.layout.handle_comment_list_item, null);

            TextView tvTime, tvComment;
            Button btnDelete;
            tvTime = view.findViewById(R.id.tvTime);
            tvComment = view.findViewById(R.id.tvComment);
            btnDelete = view.findViewById(R.id.btnDelete);
            // The delete button from the shared row layout is hidden, and only the time and the
            // text are shown.
            btnDelete.setVisibility(View.GONE);
            // The raw createdAt string is formatted only here, at display time.
            tvTime.setText(TimeUtils.formatData_tz(ent.getCreatTime()));
            tvComment.setText(ent.getContent());

            return view;
        }
    }

    /**
     * Holds one feedback entry's text and its raw creation time string.
     */
    class ReportListEntity implements Serializable {
        private String content, creatTime;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreatTime() {
            return creatTime;
        }

        public void setCreatTime(String creatTime) {
            this.creatTime = creatTime;
        }
    }

}
