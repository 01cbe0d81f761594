/*
 * Shows a paged list of approved questions from the "Recommendeds" cloud class, with filter tabs
 * for list, hot, quality-scored and "my involved" views, plus a sort toggle between creation time
 * and check count. Every load goes through the pull-to-refresh layout: tab clicks reset pageIndex
 * and call startRefresh, and the refresh listener then picks getZhentiList or getIInvolvedList by
 * isIInvolved. Both loaders append parsed RemenListEntity rows to the shared rmList, and the
 * adapter, the item-click handler and getCheckNum all read that same list. A separate chain
 * (checkAchievement, then getPublishZtNum, then changeAchievement) checks or grants a publishing
 * achievement and shows a hint dialog.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.adapter.RemenListAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 真题列表
 */
public class ZhentiListActivity extends Activity {
    /**
     * ButterKnife fills these view fields during ButterKnife.bind in onCreate, so every one is
     * null until that call has run.
     */
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_right2)
    TextView tvRight2;
    @BindView(R.id.tv_right3)
    TextView tvRight3;
    @BindView(R.id.view_loading)
    LinearLayout viewLoading;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    /**
     * tvXilie, tvHot, tvAll, tvYouzhi and tvMy form the tab row; onViewClicked draws the chosen
     * tab red at size 17 and the rest at size 15.
     */
    @BindView(R.id.tv_xilie)
    TextView tvXilie;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    @BindView(R.id.tv_all)
    TextView tvAll;
    /**
     * Besides showing a load error, this view is clickable and acts as a retry button in
     * onViewClicked.
     */
    @BindView(R.id.view_load_fail)
    LinearLayout viewLoadFail;
    @BindView(R.id.view_load_nodata)
    LinearLayout viewLoadNodata;
    @BindView(R.id.ll_zhentiTop)
    LinearLayout llZhentiTop;
    @BindView(R.id.tv_my)
    TextView tvMy;
    /**
     * tvComment is the sort toggle; its text always matches the current orderBy value.
     */
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_youzhi)
    TextView tvYouzhi;

    /**
     * Public self-reference used as the Context in anonymous callbacks, where a bare "this" would
     * refer to the callback object.
     */
    public ZhentiListActivity instance;
    private RemenListAdapter rmListAdapter;
    /**
     * The single backing list for the adapter; both loaders clear it on page 1 and append on later
     * pages, so list positions equal adapter positions.
     */
    private List<RemenListEntity> rmList = new ArrayList<>();
    private User user;
    /**
     * One-based page counter shared by both loaders; it is raised before a load-more query and
     * lowered again if that query fails.
     */
    private int pageIndex = 1;

    /**
     * At most one of these three filters is true, because each tab click sets them together;
     * getZhentiList tests them in the order isList, isHot, isGood.
     */
    private boolean isList = false;
    private boolean isHot = false;
    private boolean isGood = false;
    /**
     * isFirstTab is passed to every new RemenListAdapter, so the adapter can render the "all" tab
     * differently.
     */
    private boolean isFirstTab = true; //是否全部标签页
    /**
     * When true, refresh and load-more read the user's own comments instead of the question list.
     */
    private boolean isIInvolved = false;//是否参与过的真题
    /**
     * Holds either "createdAt" or "checkNumber"; the tvComment click swaps between the two.
     */
    private String orderBy = "createdAt";//按什么排序

    /**
     * Order matters here: views must be bound before init touches them, and user must be read
     * before startRefresh, because the first refresh builds queries from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remen_list_activity);
        ButterKnife.bind(this);

        //状态栏
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        // Registers the activity with the app-wide AppManager stack.
        AppManager.getAppManager().addActivity(this);

        instance = this;
        user = UserManager.getUserManager(instance).getUser();
        init();

        refreshLayout.startRefresh();
    }

    /**
     * Sets up the title bar, hides the status views, attaches refresh header and footer, and wires
     * the refresh and item-click listeners; it does not load data itself.
     */
    private void init() {
        tvTitle.setText("真题讨论");
        tvRight.setVisibility(View.VISIBLE);
        tvRight2.setVisibility(View.VISIBLE);
        tvRight3.setVisibility(View.GONE);
        tvRight.setTypeface(ZtdsApplication.tf);
        tvRight2.setTypeface(ZtdsApplication.tf);
        tvRight3.setTypeface(ZtdsApplication.tf);
        llZhentiTop.setVisibility(View.VISIBLE);
        tvComment.setVisibility(View.VISIBLE);
        tvComment.setText("按时间");
        //加载视图
        viewLoading.setVisibility(View.GONE);
        viewLoadFail.setVisibility(View.GONE);
        viewLoadNodata.setVisibility(View.GONE);

        //刷新
        ProgressLayout headerView = new ProgressLayout(instance);
        headerView.setColorSchemeResources(R.color.basic);
        headerView.setBackgroundResource(R.color.transparent);
        refreshLayout.setHeaderView(headerView);
        //上拉加载
        BallPulseView bottomView = new BallPulseView(instance);
        bottomView.setAnimatingColor(getResources().getColor(R.color.white));
        bottomView.setBackgroundResource(R.color.basic);
        refreshLayout.setBottomView(bottomView);

        // Over-scroll effects are turned off, so only deliberate pull or load-more gestures reach
        // the listener.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        // Both callbacks choose the loader by isIInvolved, which makes startRefresh the one entry
        // point for every reload in this class.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A zero delay still posts the work to the main looper, so it runs after the
                // layout has finished handling the current refresh event.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A pull-to-refresh always restarts at page 1, and the loaders clear
                        // rmList when they see page 1.
                        pageIndex = 1;
                        if (isIInvolved) {
                            getIInvolvedList();
                        } else {
                            getZhentiList(pageIndex);
                        }
                        // finishRefreshing runs right after the query is started, so the header
                        // spinner closes before the background callback fills the list.
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the query; for example, going from page 2 to
                        // 3 makes getZhentiList skip 20 rows, and a failed query moves the counter
                        // back to 2.
                        pageIndex += 1;
                        if (isIInvolved) {
                            getIInvolvedList();
                        } else {
                            getZhentiList(pageIndex);
                        }
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });

        //跳转问题详情页面
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto rmList because the adapter is built on that same
                // list and the ListView has no header views.
                RemenListEntity rmEntity = rmList.get(position);

                //点击数加1
                getCheckNum(rmEntity.getObjectId(), rmEntity);

                // Only the object id and the ZHENTI type are passed; the detail screen is left to
                // load the rest itself.
                Intent intent = new Intent(instance, QuestionDetailActivity_RecView.class);
                intent.putExtra("questionId", rmEntity.getObjectId());
                intent.putExtra("questionType", Constants.ZHENTI);
                startActivity(intent);
            }
        });

    }

    /**
     * 获取真题列表
     */
    private void getZhentiList(final int pageIndex1) {
        // Fetches one page of ten approved questions; page 1 first clears rmList and its adapter
        // and hides both status views, so a reload starts from an empty list.
        if (pageIndex1 == 1) {
            rmList.clear();
            if (rmListAdapter != null) rmListAdapter.notifyDataSetChanged();
            viewLoadNodata.setVisibility(View.GONE);
            viewLoadFail.setVisibility(View.GONE);
        }

        // include("author") brings the author object back inline, which is what lets the parser
        // read the username from nested serverData below.
        AVQuery<AVObject> avQuery = new AVQuery<>("Recommendeds");
        avQuery.orderByDescending(orderBy);
        avQuery.include("author");
        avQuery.whereEqualTo("isPass", true);
        // The filters form an else-if chain, so even if several flags were true only the first one
        // would apply; on the "all" tab none is added beyond isPass.
        if (isList) {
            avQuery.whereEqualTo("isList", true);
        } else if (isHot) {
            avQuery.whereEqualTo("isHot", true);
        } else if (isGood) {
            avQuery.whereEqualTo("isAddScore", true);//优质问题需要获得积分
        }
        // Ten rows per page: page 1 skips 0 rows, and page 3 skips (3 - 1) * 10 = 20, returning
        // rows 21 to 30.
        avQuery.limit(10);
        avQuery.skip((pageIndex1 - 1) * 10);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // This callback runs after the background query has finished and touches views
                // directly.
                if (e == null) {
                    // The no-data view appears only when page 1 comes back empty; an empty later
                    // page simply adds nothing and leaves the list as it is.
                    if (list.size() == 0 && pageIndex1 == 1) {
                        viewLoadNodata.setVisibility(View.VISIBLE);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            // Each field is read by parsing the object's toString JSON; serverData
                            // holds the stored columns and is mapped onto RemenListEntity by
                            // JsonPaser.
                            String objectId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                            // The creation time is formatted and stored through setUpdatedAt, so
                            // the row shows when the question was created.
                            String updatedAt = JSONUtils.getString(list.get(i).toString(), "createdAt", "");
                            String serverData = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                            RemenListEntity rm = JsonPaser.getObjectDatas(RemenListEntity.class, serverData);

                            //用户ID，用户昵称
                            String AuthorId = JSONUtils.getString(rm.getAuthor(), "objectId", "");
                            // Author id and name come from the included author JSON; the name sits
                            // one level deeper, inside that author's own serverData.
                            String authorData = JSONUtils.getString(rm.getAuthor(), "serverData", "");
                            String authorName = JSONUtils.getString(authorData, "username", "");
                            //图片地址
                            String imgUrl1 = JSONUtils.getString(rm.getImg(), "url", "");
                            // Each image field is a JSON object whose "url" entry is the address;
                            // a missing image yields the "" default.
                            String imgUrl2 = JSONUtils.getString(rm.getImg1(), "url", "");

                            rm.setObjectId(objectId);
                            rm.setUpdatedAt(TimeUtils.formatData_tz(updatedAt));
                            rm.setAuthorId(AuthorId);
                            rm.setAuthorName(authorName);
                            rm.setImgUrl1(imgUrl1);
                            rm.setImgUrl2(imgUrl2);

                            rmList.add(rm);
                        }

                        // Page 1 gets a fresh adapter bound to the current flags such as
                        // isFirstTab, while later pages only notify, so the scroll position is
                        // kept.
                        if (pageIndex1 == 1 || rmListAdapter == null) {
                            rmListAdapter = new RemenListAdapter(instance, rmList, Constants.ZHENTI, isFirstTab);
                            listView.setAdapter(rmListAdapter);
                        } else {
                            rmListAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // On failure the fail view is shown; it doubles as a retry button.
                    viewLoadFail.setVisibility(View.VISIBLE);
                    // Undoing the shared counter means the next load-more asks for the same page
                    // again instead of skipping one.
                    if (pageIndex1 > 1) pageIndex--;
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 浏览量加1
     */
    private void getCheckNum(final String objectId, final RemenListEntity rmEntity) {
        // Fetches the question and then increments its checkNumber, so a failed fetch leaves the
        // count unchanged both on the server and in the row.
        AVQuery<AVObject> avQuery = new AVQuery<>("Recommendeds");
        avQuery.getInBackground(objectId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    // increment on a data-less object sends only the increment, so it adds to
                    // whatever the server value is at save time rather than writing back the
                    // fetched number.
                    AVObject quetion = AVObject.createWithoutData("Recommendeds", objectId);
                    quetion.increment("checkNumber");
                    quetion.saveInBackground();

                    // The row shows the fetched count plus one at once, without waiting for the
                    // save to complete.
                    rmEntity.setCheckNumber(String.valueOf(avObject.getInt("checkNumber") + 1));
                    rmListAdapter.notifyDataSetChanged();
                } else {
                    KLog.e("======" + e.getMessage());
                }
            }
        });
    }


    /**
     * 查看有没有获得发题组成就，并弹出对应提示框（提示发题规则）
     */
    private void checkAchievement() {
        // First step of the achievement chain: it looks up an Achievement record matching this
        // user id and that fixed content string.
        AVQuery<AVObject> avQuery = new AVQuery<>("Achievement");
        avQuery.whereEqualTo("userId", user.getUserId());
        avQuery.whereEqualTo("content", "发题组成员");
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // If a matching record already exists, only the publishing-rules hint is shown
                    // and nothing is written.
                    if (list.size() > 0) {//提示发题规则
                        SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_publish_zt), "知道了", "", false, Gravity.START);
                        sDialog.show();
                    } else {//去查看发题情况
                        getPublishZtNum();
                    }
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * 查看发题情况：发过3道及以上题目，或发过的题目中有加过积分的，
     * 就改变成就状态并弹出窗口；
     * 否则，弹出窗口提示发题条件
     */
    private void getPublishZtNum() {
        // Counts every question this user has authored, with no isPass filter, and uses that count
        // to decide whether to grant the achievement.
        AVQuery<AVObject> avQuery1 = new AVQuery<>("Recommendeds");
        avQuery1.whereEqualTo("author", AVObject.createWithoutData("_User", user.getUserId()));
        avQuery1.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // One or two posts qualify only if one has isAddScore "true"; three or more
                    // always qualify; zero shows the failure hint. For example, two posts with one
                    // scored call changeAchievement.
                    if (list.size() > 0 && list.size() < 3) {
                        boolean isScore = false;
                        for (int i = 0; i < list.size(); i++) {
                            String serverData = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                            RemenListEntity rm = JsonPaser.getObjectDatas(RemenListEntity.class, serverData);
                            // isAddScore is compared as a string, so only an exact "true" value
                            // counts.
                            if ("true".equals(rm.getIsAddScore())) {//有符合过条件的发题
                                isScore = true;
                                break;
                            }
                        }
                        if (isScore) {//改变成就状态
                            changeAchievement();
                        } else {//提示发题条件
                            SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_publish_zt_fail), "知道了", "", false, Gravity.START);
                            sDialog.show();
                        }
                    } else if (list.size() > 2) {
                        //改变成就状态
                        changeAchievement();
                    } else {//提示发题条件
                        SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_publish_zt_fail), "知道了", "", false, Gravity.START);
                        sDialog.show();
                    }
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }

    /**
     * 改变获得的成就状态
     */
    private void changeAchievement() {
        // Creates a new Achievement row with the user's id and name; the same hint as an existing
        // achievement appears only after the save succeeds.
        final AVObject testObject = new AVObject("Achievement");
        testObject.put("content", "发题组成员");
        testObject.put("name", user.getUserName());
        testObject.put("userId", user.getUserId());
        testObject.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_publish_zt), "知道了", "", false, Gravity.START);
                    sDialog.show();
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });
    }


    /**
     * 获取我参与的真题列表
     */
    private void getIInvolvedList() {
        // Builds the "my involved" list from the user's comments on questions; like getZhentiList,
        // page 1 clears rmList and hides both status views.
        if (pageIndex == 1) {
            rmList.clear();
            if (rmListAdapter != null) rmListAdapter.notifyDataSetChanged();
            viewLoadNodata.setVisibility(View.GONE);
            viewLoadFail.setVisibility(View.GONE);
        }
        // whereExists keeps only comments that point at a question, and the chained includes bring
        // in the question and its author so each row can be built from one response.
        AVQuery<AVObject> avQuery1 = new AVQuery<>("comments");
        avQuery1.whereExists("Recommendeds");
        avQuery1.include("user");
        avQuery1.include("Recommendeds");
        avQuery1.include("Recommendeds.author");

        // The shared orderBy is applied to the comments query, so the sort uses the comment
        // objects' own field of that name.
        avQuery1.orderByDescending(orderBy);
        avQuery1.whereEqualTo("user", AVObject.createWithoutData("_User", user.getUserId()));
        // Twenty comments per page; page 2 skips (2 - 1) * 20 = 20. Because paging counts
        // comments, a page can produce fewer than twenty rows.
        avQuery1.limit(20);
        avQuery1.skip((pageIndex - 1) * 20);
        avQuery1.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // The question is nested in the comment's serverData under "Recommendeds", and
                    // its own columns sit one level deeper in that object's serverData.
                    for (int i = 0; i < list.size(); i++) {
                        String serverData1 = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                        String serverData2 = JSONUtils.getString(serverData1, "Recommendeds", "");

                        String objectId2 = JSONUtils.getString(serverData2, "objectId", "");
                        String updatedAt2 = JSONUtils.getString(serverData2, "createdAt", "");
                        RemenListEntity rm2 = JsonPaser.getObjectDatas(RemenListEntity.class, JSONUtils.getString(serverData2, "serverData", ""));
                        // A comment whose question fails to parse is skipped, not added as an
                        // empty row.
                        if (rm2 != null) {
                            //用户ID，用户昵称
                            String AuthorId = JSONUtils.getString(rm2.getAuthor(), "objectId", "");
                            String authorData = JSONUtils.getString(rm2.getAuthor(), "serverData", "");
                            String authorName = JSONUtils.getString(authorData, "username", "");
                            //图片地址
                            String imgUrl1 = JSONUtils.getString(rm2.getImg(), "url", "");
                            String imgUrl2 = JSONUtils.getString(rm2.getImg1(), "url", "");

                            rm2.setObjectId(objectId2);
                            rm2.setUpdatedAt(TimeUtils.formatData_tz(updatedAt2));
                            rm2.setAuthorId(AuthorId);
                            rm2.setAuthorName(authorName);
                            rm2.setImgUrl1(imgUrl1);
                            rm2.setImgUrl2(imgUrl2);

                            rmList.add(rm2);
                        }
                    }

                    //去重
                    for (int k = 0; k < rmList.size(); k++) {
                        // Removes later duplicates across the whole list and keeps the first one;
                        // for example, ids A, B, A, C become A, B, C, because k = 0 scans j from 3
                        // down to 1 and removes index 2.
                        for (int j = rmList.size() - 1; j > k; j--) {
                            if (rmList.get(k).getObjectId().equals(rmList.get(j).getObjectId())) {
                                rmList.remove(j);
                            }
                        }
                    }

                    // Same adapter rule as getZhentiList: page 1 rebuilds the adapter, later pages
                    // only notify. An empty first page does not show the no-data view here.
                    if (pageIndex == 1 || rmListAdapter == null) {
                        rmListAdapter = new RemenListAdapter(instance, rmList, Constants.ZHENTI, isFirstTab);
                        listView.setAdapter(rmListAdapter);
                    } else {
                        rmListAdapter.notifyDataSetChanged();
                    }
                } else {
                    viewLoadFail.setVisibility(View.VISIBLE);
                    if (pageIndex > 1) pageIndex--;
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * One handler for every clickable view; each tab and sort change resets pageIndex and goes
     * through startRefresh, so loading always passes through the refresh listener.
     */
    @OnClick({R.id.iv_back, R.id.tv_xilie, R.id.tv_hot, R.id.tv_all, R.id.tv_my, R.id.tv_right,
            R.id.tv_right2, R.id.tv_right3, R.id.view_load_fail, R.id.tv_comment, R.id.tv_youzhi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Each content tab clears isIInvolved, sets exactly one filter flag (or none for
            // "all"), and sets isFirstTab only for the "all" tab.
            case R.id.tv_xilie:
                isIInvolved = false;
                isFirstTab = false;
                isList = true;
                isHot = false;
                isGood = false;

                tvAll.setTextColor(getResources().getColor(R.color.text_color));
                tvAll.setTextSize(15);
                tvYouzhi.setTextColor(getResources().getColor(R.color.text_color));
                tvYouzhi.setTextSize(15);
                tvXilie.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
                tvXilie.setTextSize(17);
                tvHot.setTextColor(getResources().getColor(R.color.text_color));
                tvHot.setTextSize(15);
                tvMy.setTextColor(getResources().getColor(R.color.text_color));
                tvMy.setTextSize(15);

                // Resetting pageIndex here keeps a load-more counter from the previous tab out of
                // the new query.
                pageIndex = 1;
                refreshLayout.startRefresh();
                break;
            case R.id.tv_hot:
                isIInvolved = false;
                isFirstTab = false;
                isList = false;
                isHot = true;
                isGood = false;

                tvAll.setTextColor(getResources().getColor(R.color.text_color));
                tvAll.setTextSize(15);
                tvYouzhi.setTextColor(getResources().getColor(R.color.text_color));
                tvYouzhi.setTextSize(15);
                tvXilie.setTextColor(getResources().getColor(R.color.text_color));
                tvXilie.setTextSize(15);
                tvHot.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
                tvHot.setTextSize(17);
                tvMy.setTextColor(getResources().getColor(R.color.text_color));
                tvMy.setTextSize(15);

                pageIndex = 1;
                refreshLayout.startRefresh();
                break;
            case R.id.tv_all:
                isIInvolved = false;
                isFirstTab = true;
                isList = false;
                isHot = false;
                isGood = false;

                tvAll.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
                tvAll.setTextSize(17);
                tvYouzhi.setTextColor(getResources().getColor(R.color.text_color));
                tvYouzhi.setTextSize(15);
                tvXilie.setTextColor(getResources().getColor(R.color.text_color));
                tvXilie.setTextSize(15);
                tvHot.setTextColor(getResources().getColor(R.color.text_color));
                tvHot.setTextSize(15);
                tvMy.setTextColor(getResources().getColor(R.color.text_color));
                tvMy.setTextSize(15);

                pageIndex = 1;
                refreshLayout.startRefresh();
                break;
            case R.id.tv_youzhi://优质
                isIInvolved = false;
                isFirstTab = false;
                isList = false;
                isHot = false;
                isGood = true;

                tvAll.setTextColor(getResources().getColor(R.color.text_color));
                tvAll.setTextSize(15);
                tvYouzhi.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
                tvYouzhi.setTextSize(17);
                tvXilie.setTextColor(getResources().getColor(R.color.text_color));
                tvXilie.setTextSize(15);
                tvHot.setTextColor(getResources().getColor(R.color.text_color));
                tvHot.setTextSize(15);
                tvMy.setTextColor(getResources().getColor(R.color.text_color));
                tvMy.setTextSize(15);

                pageIndex = 1;
                refreshLayout.startRefresh();
                break;
            case R.id.tv_my:
                // Only isIInvolved changes here; the other filter flags keep their last values,
                // and isFirstTab still goes to the adapter getIInvolvedList builds.
                isIInvolved = true;

                tvAll.setTextColor(getResources().getColor(R.color.text_color));
                tvAll.setTextSize(15);
                tvYouzhi.setTextColor(getResources().getColor(R.color.text_color));
                tvYouzhi.setTextSize(15);
                tvXilie.setTextColor(getResources().getColor(R.color.text_color));
                tvXilie.setTextSize(15);
                tvHot.setTextColor(getResources().getColor(R.color.text_color));
                tvHot.setTextSize(15);
                tvMy.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
                tvMy.setTextSize(17);

                pageIndex = 1;
                refreshLayout.startRefresh();
                break;
            case R.id.tv_comment:
                // Toggles between the two sort keys and updates the label; the reload that follows
                // uses the new orderBy for either loader.
                if ("createdAt".equals(orderBy)) {
                    orderBy = "checkNumber";
                    tvComment.setText("按热度");
                } else {
                    orderBy = "createdAt";
                    tvComment.setText("按时间");
                }

                pageIndex = 1;
                refreshLayout.startRefresh();
                break;
            case R.id.tv_right://提示
                // The confirm listener cancels the dialog when the button is pressed.
                SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_zhenti), "知道了", "", false, Gravity.START);
                sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                });
                sDialog.show();
                break;
            case R.id.tv_right2://跳转发表真题页面
                // Opens the question publishing screen; this screen does not reload when the user
                // comes back.
                startActivity(new Intent(instance, ZhentiPublishActivity.class));
                break;
            case R.id.tv_right3:
                // Starts the achievement chain; init hides tv_right3, so this branch runs only
                // while that view is visible.
                checkAchievement();
                break;
            case R.id.view_load_fail://刷新页面
                // Retry hides both status views and reloads page 1 of whichever data source is
                // currently active.
                pageIndex = 1;
                viewLoadFail.setVisibility(View.GONE);
                viewLoadNodata.setVisibility(View.GONE);
                refreshLayout.startRefresh();
                break;
        }
    }
}
