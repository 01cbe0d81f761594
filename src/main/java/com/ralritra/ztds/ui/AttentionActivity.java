/*
 * Lists the Focus relations of the signed-in user, either the users they follow or the users
 * following them, with pull-to-refresh and paged load-more. Tapping a row opens a side drawer with
 * that user's profile and actions. The tab clicks set whichColumn, and the refresh listener turns
 * it into the column pair for getData, which appends each page of Focus rows to alist and attaches
 * or notifies the adapter. A tap fills the drawer through CommonUtil and stores the chosen user's
 * ids for the drawer buttons: private message, their case list, and follow or unfollow. pageIndex,
 * whichColumn and alist are shared by the listener, the query callbacks and the click handler.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.adapter.AttentionListAdapter;
import com.ralritra.ztds.entity.AttentionListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.CircleImageView;
import com.ralritra.ztds.weight.FlowLayout;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class AttentionActivity extends Activity {
    /**
     * Holds this activity for use as a Context inside the anonymous listeners and callbacks.
     */
    private AttentionActivity instance;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.ll_myAttention)
    LinearLayout llMyAttention;
    @BindView(R.id.ll_attentionMe)
    LinearLayout llAttentionMe;
    @BindView(R.id.view_load_fail)
    LinearLayout viewLoadFail;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view2)
    View view2;
    @BindView(R.id.dl_attention)
    DrawerLayout dlAttention;
    @BindView(R.id.view_load_nodata)
    LinearLayout viewLoadNodata;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.civ_sliding_head)
    CircleImageView civSlidingHead;
    @BindView(R.id.tv_sliding_uname)
    TextView tvSlidingUname;
    @BindView(R.id.tv_sliding_totalScore)
    TextView tvSlidingTotalScore;
    @BindView(R.id.tv_sliding_todayScore)
    TextView tvSlidingTodayScore;
    @BindView(R.id.fl_achievement)
    FlowLayout flAchievement;
    @BindView(R.id.rl_sliding)
    RelativeLayout rlSliding;
    @BindView(R.id.btn_otherAnli)
    Button btnOtherAnli;
    @BindView(R.id.btn_guanzhu)
    Button btnGuanzhu;
    @BindView(R.id.btn_sixin)
    Button btnSixin;
    @BindView(R.id.ll_bottom_my)
    LinearLayout llBottomMy;
    @BindView(R.id.ll_bottom_other)
    LinearLayout llBottomOther;
    /**
     * Rows shown by the adapter: cleared at page 1, appended to for later pages, and indexed
     * directly by item clicks.
     */
    private List<AttentionListEntity> alist = new ArrayList<>();
    /**
     * One-based page number with 10 rows per page, so page 3 skips 20 rows.
     */
    private int pageIndex = 1;
    private String whichColumn = "1";
    private AttentionListAdapter adapter;
    private String focusObjId;  //单个focus对象的id
    /**
     * Set on each item tap together with focusObjId and otherUserName; the drawer buttons act on
     * the last tapped user.
     */
    private String otherUserId;
    private String otherUserName;
    private User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attention_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        instance = this;

        // getData and the follow check read user.getUserId(), so user must be non-null here.
        user = UserManager.getUserManager(this).getUser();

        init();
        // Starting a refresh at once triggers onRefresh, which loads page 1 of tab "1".
        refreshLayout.startRefresh();
    }

    private void init() {
        ProgressLayout headerView = new ProgressLayout(instance);
        headerView.setColorSchemeResources(R.color.basic);
        headerView.setBackgroundResource(R.color.basic);
        refreshLayout.setHeaderView(headerView);

        BallPulseView bottomView = new BallPulseView(instance);
        bottomView.setAnimatingColor(getResources().getColor(R.color.white));
        bottomView.setBackgroundResource(R.color.basic);
        refreshLayout.setBottomView(bottomView);

        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A zero delay runs the load on the next pass of the main thread's message queue
                // rather than inside the refresh callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        // Tab "1" matches rows whose owner is me and expands the focus pointer to
                        // the followed user; tab "2" matches rows whose focus is me and expands
                        // owner, the follower.
                        if ("1".equals(whichColumn)) {
                            getData("owner", "focus");
                        } else {
                            getData("focus", "owner");
                        }

                        // The header closes as soon as the query is started; the list itself
                        // updates later, in the query callback.
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Advanced before the query; the failure branch of getData steps it back,
                        // so the next load-more asks for the same page again.
                        pageIndex++;
                        if ("1".equals(whichColumn)) {
                            getData("owner", "focus");
                        } else {
                            getData("focus", "owner");
                        }
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position < 0) {
                    return;
                }

                // position indexes alist directly, which holds because the adapter is built on
                // this same list.
                AttentionListEntity entity = alist.get(position);

                Glide.with(instance)
                        .load(entity.getHeadUrl())
                        .apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon))
                        .into(civSlidingHead);

                tvSlidingUname.setText(entity.getUsername());

                // CommonUtil loads the drawer's scores and achievements from the tapped user's id
                // into the given views.
                CommonUtil.getMyRankCount(instance, "UserMenuActivity", tvSlidingTotalScore, MainActivity.table_totalRank, entity.getUserid());
                CommonUtil.getTodayRank(entity.getUserid(), tvSlidingTodayScore);
                CommonUtil.getAchievement(instance, entity.getUserid(), flAchievement);

                // Shows the buttons for another user's profile instead of those for one's own.
                llBottomMy.setVisibility(View.GONE);
                llBottomOther.setVisibility(View.VISIBLE);

                CommonUtil.isHaveZhenti(entity.getUserid(),btnOtherAnli);
                // Sets the follow button's label from whether the current user already follows
                // this user; the click handler later reads that label.
                CommonUtil.isFocused(user.getUserId(),entity.getUserid(),btnGuanzhu);

                CommonUtil.showDrawerLayout(dlAttention);

                focusObjId = entity.getFocusObjId();
                otherUserId = entity.getUserid();
                otherUserName = entity.getUsername();
            }
        });
    }

    /**
     * Loads one page of Focus rows whose userColumn points at the current user, expanding
     * includeName to the other user. Each row's Focus objectId becomes focusObjId and the expanded
     * user's objectId becomes userid. Its serverData is parsed into the entity, and the head URL
     * is taken from the "url" field of usericon. Rows whose parse gives null are skipped.
     */
    private void getData(String userColumn, final String includeName) {
        // Clearing and notifying at page 1 empties the visible list before the new page arrives.
        if (pageIndex == 1) {
            alist.clear();
            if (adapter != null) adapter.notifyDataSetChanged();
        }

        AVQuery<AVObject> query = new AVQuery<>("Focus");
        query.orderByDescending("createdAt");
        query.whereEqualTo(userColumn, AVObject.createWithoutData("_User", user.getUserId()));
        query.include(includeName);//注意：这里是Pointer对象的属性名称。不是Pointer对应表的名称。如果是多层，则用.连接
        query.limit(10);
        // Skips (pageIndex - 1) * 10 rows; for example, page 2 skips the first 10.
        query.skip((pageIndex - 1) * 10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // An empty first page shows the no-data view and leaves the adapter untouched;
                    // an empty later page simply adds nothing.
                    if (pageIndex == 1 && list.size() == 0) {
                        viewLoadNodata.setVisibility(View.VISIBLE);
                        return;
                    }

                    for (int i = 0; i < list.size(); i++) {
                        KLog.e(list.get(i).toString());

                        // Fields are read from the object's toString JSON: the top-level objectId,
                        // then serverData, then the included pointer under includeName, which
                        // carries its own objectId and serverData.
                        String focusId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                        String ownerString = JSONUtils.getString(JSONUtils.getString(list.get(i).toString(), "serverData", ""), includeName, "");
                        String objectId = JSONUtils.getString(ownerString, "objectId", "");

                        AttentionListEntity entity = JsonPaser.getObjectDatas(AttentionListEntity.class, JSONUtils.getString(ownerString, "serverData", ""));
                        if (entity != null) {
                            entity.setFocusObjId(focusId);
                            entity.setUserid(objectId);
                            entity.setHeadUrl(JSONUtils.getString(entity.getUsericon(), "url", ""));
                            alist.add(entity);
                        }
                    }

                    // A new adapter is attached on page 1, or when page 1 was empty or failed.
                    // Later pages only notify the existing adapter, which shares the same alist.
                    if (pageIndex == 1 || adapter == null) {
                        adapter = new AttentionListAdapter(instance, alist);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // The fail view is clickable, and tapping it reloads from page 1.
                    viewLoadFail.setVisibility(View.VISIBLE);
                    // Keeps pageIndex at the last page that loaded; for example, a failed page 3
                    // leaves it at 2.
                    if (pageIndex > 1) pageIndex--;
                    KLog.e(e.getMessage());
                }
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.ll_myAttention, R.id.ll_attentionMe, R.id.view_load_fail,R.id.btn_sixin,
            R.id.btn_guanzhu, R.id.btn_otherAnli})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_myAttention:
                // Switching tabs hides the status views and moves the underline between view1 and
                // view2 before reloading; onRefresh resets pageIndex again.
                pageIndex = 1;
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                viewLoadFail.setVisibility(View.GONE);
                viewLoadNodata.setVisibility(View.GONE);

                whichColumn = "1";
                refreshLayout.startRefresh();
                break;
            case R.id.ll_attentionMe:
                pageIndex = 1;
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                viewLoadFail.setVisibility(View.GONE);
                viewLoadNodata.setVisibility(View.GONE);

                whichColumn = "2";
                refreshLayout.startRefresh();
                break;
            case R.id.view_load_fail:
                pageIndex = 1;
                viewLoadFail.setVisibility(View.GONE);
                refreshLayout.startRefresh();
                break;
            case R.id.btn_sixin:
                // Acts on the user last tapped in the list.
                CommonUtil.alertSendMsgDialog(instance,user,otherUserId);
                break;
            case R.id.btn_otherAnli:
                Intent otherAnli = new Intent(instance, AnliListActivity.class);
                otherAnli.putExtra("userId", otherUserId);
                otherAnli.putExtra("userName", otherUserName);
                startActivity(otherAnli);
                break;
            case R.id.btn_guanzhu:
                String curText = btnGuanzhu.getText().toString();
                // The button text decides the action: text containing "取消" means the user is
                // currently followed, so the Focus row is looked up and cancelled; otherwise a new
                // follow is made.
                if(curText.contains("取消")){
                    // My own Focus row of that user: in the 关注我的 tab the list's row is theirs.
                    AVQuery<AVObject> query = new AVQuery<>("Focus");
                    query.whereEqualTo("owner", AVObject.createWithoutData("_User", user.getUserId()));
                    query.whereEqualTo("focus", AVObject.createWithoutData("_User", otherUserId));
                    query.findInBackground(new FindCallback<AVObject>() {
                        @Override
                        public void done(List<AVObject> list, AVException e) {
                            // Only the first match is cancelled; if nothing is found or the query
                            // fails, nothing changes.
                            if (e == null && list.size() > 0) {
                                CommonUtil.cancelFocus(instance, JSONUtils.getString(list.get(0).toString(), "objectId", ""), btnGuanzhu);
                            }
                        }
                    });
                }else{
                    CommonUtil.focus(instance,otherUserId,btnGuanzhu);
                }
                // Reloads the current tab from page 1; the refresh starts without waiting for the
                // follow or unfollow queries above.
                refreshLayout.startRefresh();
                break;
        }
    }

}
