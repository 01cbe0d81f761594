/*
 * Shows a paged list of approved records from a server table chosen by the launching intent,
 * newest first and ten to a page. onCreate reads the intent extras and the current user, and init
 * sets up the pull-to-refresh layout and item clicks. The startRefresh call then drives onRefresh,
 * which resets pageIndex to 1 and calls getLegalList, while onLoadMore advances pageIndex.
 * getLegalList queries in the background and turns each returned object into an MjxxListEntity
 * appended to legalList, the one list every adapter here wraps. The failure and no-data views are
 * toggled around these queries, and tapping the failure view reloads page 1.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.adapter.MjxxListAdapter;
import com.ralritra.ztds.entity.MjxxListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class MjxxListActivity extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right2)
    TextView tvRight2;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.view_loading)
    LinearLayout viewLoading;
    @BindView(R.id.view_load_fail)
    LinearLayout viewLoadFail;
    @BindView(R.id.view_load_nodata)
    LinearLayout viewLoadNodata;
    /**
     * Every MjxxListAdapter built here wraps this same list, which is cleared and refilled in
     * place, so the adapter must be notified or rebuilt after each change.
     */
    private List<MjxxListEntity> legalList = new ArrayList<>();
    private MjxxListAdapter mAdapter;
    /**
     * One-based page number: page n skips (n - 1) * 10 rows, so page 3 starts at row 20.
     */
    private int pageIndex = 1;
    private String showTitle, tableName;
    private User user;
    /**
     * Set in onCreate to the latest instance; init, the click handlers and the query callback use
     * it as their Context.
     */
    public static MjxxListActivity instance;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mjxx_list_activity);
        ButterKnife.bind(this);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        instance = this;
        // init reads role flags from this user whenever the title differs from the fixed one, so a
        // null user there would throw.
        user = UserManager.getUserManager(MjxxListActivity.this).getUser();
        // tableName picks the server table to query and is passed on to the detail and publish
        // screens; showTitle is the heading and also decides whether the publish button shows.
        tableName = getIntent().getStringExtra("tableName");
        showTitle = getIntent().getStringExtra("showTitle");

        init();
        // init must run first, because it installs the listener that this refresh drives to load
        // page 1.
        refreshLayout.startRefresh();
    }

    private void init() {
        tvTitle.setText(showTitle);
        tvTitle.setTextColor(getResources().getColor(R.color.gray_tab));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTypeface(ZtdsApplication.tf);
        tvRight2.setTypeface(ZtdsApplication.tf);
        // The publish button shows for everyone under one fixed title; under any other title it
        // shows only when at least one of the user's four role flags is the string "true".
        if ("侦探知识".equals(showTitle)) {
            tvRight2.setVisibility(View.VISIBLE);
        } else {
            if ("true".equals(user.getIsFaTi()) || "true".equals(user.getIsZhenTi()) || "true".equals(user.getIsManager()) || "true".equals(user.getIsSuperManager())) {
                tvRight2.setVisibility(View.VISIBLE);
            }
        }
        // All three status views start hidden; only the query callback and the retry click change
        // the failure and no-data views afterwards.
        viewLoading.setVisibility(View.GONE);
        viewLoadFail.setVisibility(View.GONE);
        viewLoadNodata.setVisibility(View.GONE);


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
                // A zero delay still posts the work to this thread's message queue, so it runs
                // after the current callback returns.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getLegalList(tableName, pageIndex);
                        // The header is closed as soon as the query starts, not when its results
                        // arrive.
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number moves forward before the query runs; a failed query
                        // moves it back, so the next pull asks for that page again.
                        pageIndex++;
                        getLegalList(tableName, pageIndex);
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes legalList directly, the same list the adapter shows.
                MjxxListEntity entity = legalList.get(position);
                // A non-empty textUrl is opened by any app that handles VIEW; when none does, a
                // toast says so. Otherwise the detail screen gets the record id and table name.
                if (!CommonUtil.isEmpty(entity.getTextUrl())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(entity.getTextUrl());
                    intent.setData(content_url);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.shortToast(instance, "无法打开此网址");
                    }
                } else {
                    Intent intent = new Intent(instance, MjxxListDetailActivity.class);
                    intent.putExtra("questionId", entity.getObjectId());
                    intent.putExtra("tableName", tableName);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Fetches one page of ten rows from tableName where isPass is true, newest createdAt first, so
     * page 1 skips 0 rows and page 2 skips 10. The parameter shadows the field and is final
     * because the callback reads it.
     */
    private void getLegalList(String tableName, final int pageIndex) {
        // Only a first-page load clears the list and hides the no-data and failure views. Every
        // other page adds to what is already loaded.
        if (pageIndex == 1) {
            legalList.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            viewLoadNodata.setVisibility(View.GONE);
            viewLoadFail.setVisibility(View.GONE);
        }
        // 查询
        AVQuery<AVObject> query = new AVQuery<>(tableName);
        query.orderByDescending("createdAt");
        query.whereEqualTo("isPass", true);
        // The author is included so its fields come back inside each record, where the loop below
        // reads them from the author's serverData.
        query.include("author");
        query.limit(10);
        query.skip((pageIndex - 1) * 10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(final List<AVObject> originalList, AVException e) {
                if (e == null) {
                    if (pageIndex == 1 && originalList.size() == 0) {//如果是第一页，且没有数据
                        viewLoadNodata.setVisibility(View.VISIBLE);
                        // Returning here skips adapter creation, so mAdapter stays as it was; a
                        // later page then builds one through the null check below.
                        return;
                    }
                    for (int i = 0; i < originalList.size(); i++) {
                        KLog.e(originalList.get(i).toString());

                        MjxxListEntity entity = new MjxxListEntity();
                        // The string form of each object is read as JSON: objectId is at the top
                        // level, and the record's own fields sit under serverData, which JsonPaser
                        // maps onto a new MjxxListEntity that replaces the one made above.
                        String objectId = JSONUtils.getString(originalList.get(i).toString(), "objectId", "");
                        String serverData = JSONUtils.getString(originalList.get(i).toString(), "serverData", "");
                        entity=JsonPaser.getObjectDatas(MjxxListEntity.class,serverData);

                        // img and author are JSON strings too: the image url, the author's
                        // objectId, and from the author's serverData the username and the usericon
                        // url are pulled out, each falling back to the empty default passed in.
                        String url = JSONUtils.getString(entity.getImg(), "url", "");
                        String authorId = JSONUtils.getString(entity.getAuthor(), "objectId", "");
                        String author = JSONUtils.getString(entity.getAuthor(), "serverData", "");
                        String authorUlr = JSONUtils.getString(JSONUtils.getString(author, "usericon", ""), "url", "");
                        String authorName = JSONUtils.getString(author, "username", "");
                        entity.setObjectId(objectId);
                        entity.setAuthorIcon(authorUlr);
                        entity.setAuthorId(authorId);
                        entity.setAuthorName(authorName);
                        entity.setImgUrl(url);
                        legalList.add(entity);
                    }
                    // Page 1, or a later page while no adapter exists yet (page 1 was empty or
                    // failed), creates a fresh adapter over the same list. Later pages only notify.
                    if (pageIndex == 1 || mAdapter == null) {
                        mAdapter = new MjxxListAdapter(instance, legalList);
                        listView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure the failure view shows even over rows already loaded. For a later
                    // page the field is stepped back, named explicitly because pageIndex here is
                    // the parameter, so page 3 failing leaves the field at 2.
                    viewLoadFail.setVisibility(View.VISIBLE);
                    if (pageIndex > 1) MjxxListActivity.this.pageIndex--;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the back button, the two title-bar buttons and the failure view, switching on the
     * clicked view's id.
     */
    @OnClick({R.id.iv_back, R.id.tv_right2, R.id.tv_right, R.id.view_load_fail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right2:
                // The publish screen gets the same table and title as this list.
                Intent intent = new Intent(instance, MjxxPublishActivity.class);
                intent.putExtra("tableName", tableName);
                intent.putExtra("showTitle", showTitle);
                startActivity(intent);
                break;
            case R.id.tv_right:
                // Opens an information dialog showing the hint_mjxx text, whose confirm button
                // only dismisses it.
                SweetAlertDialog sD = CommonUtil.SAlert_Worning(instance, "提示",
                        getResources().getString(R.string.hint_mjxx), "知道了", "",false,Gravity.START);
                sD.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                });
                sD.show();
                break;
            case R.id.view_load_fail:
                // A retry always restarts from page 1, hiding both status views before the reload.
                pageIndex = 1;
                viewLoadFail.setVisibility(View.GONE);
                viewLoadNodata.setVisibility(View.GONE);
                getLegalList(tableName, pageIndex);
                break;
        }
    }
}
