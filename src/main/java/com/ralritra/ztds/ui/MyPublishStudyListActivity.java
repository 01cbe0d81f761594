/*
 * Lists the "study" entries written by the current user, ten per page, in a ListView inside a
 * pull-to-refresh layout. onResume starts a refresh, whose handler resets to page 1 and calls
 * getLegalList; load-more raises the page number and calls it again. The callback of getLegalList
 * parses each result into legalList, which the adapter wraps, and decides whether the no-data or
 * failure view appears. The field pageIndex, shared by these paths, is the page last requested.
 * Tapping the failure view restarts from page 1, and tapping an entry opens MjxxPublishActivity
 * with that entry.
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
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class MyPublishStudyListActivity extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.view_loading)
    LinearLayout viewLoading;
    @BindView(R.id.view_load_fail)
    LinearLayout viewLoadFail;
    @BindView(R.id.view_load_nodata)
    LinearLayout viewLoadNodata;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * Backing list for the adapter. Item clicks index into it directly, so its positions match the
     * rows on screen.
     */
    private List<MjxxListEntity> legalList = new ArrayList<>();
    private MjxxListAdapter mAdapter;
    public MyPublishStudyListActivity instance;
    /**
     * Page last requested, starting at 1; the fetch callback rolls it back when a later page
     * fails.
     */
    private int pageIndex = 1;

    // 用户信息
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mjxx_list_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        instance = this;

        user = UserManager.getUserManager(instance).getUser();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list reloads from page 1 each time, not just
        // on creation.
        refreshLayout.startRefresh();
    }

    private void init() {
        tvTitle.setText("我发布的知识");
        tvTitle.setTextColor(getResources().getColor(R.color.gray_tab));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setTypeface(ZtdsApplication.tf);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        listView = (ListView) findViewById(R.id.listView);
        // All three status views start hidden; the result of getLegalList decides which one to
        // show.
        viewLoading.setVisibility(View.GONE);
        viewLoadFail.setVisibility(View.GONE);
        viewLoadNodata.setVisibility(View.GONE);
        //设置下拉刷新
        ProgressLayout headerView = new ProgressLayout(instance);
        //设置下拉刷新样式
        headerView.setColorSchemeResources(R.color.basic);
        headerView.setBackgroundResource(R.color.basic);
        refreshLayout.setHeaderView(headerView);
        //设置加載更多
        BallPulseView bottomView = new BallPulseView(instance);
        bottomView.setAnimatingColor(getResources().getColor(R.color.white));
        bottomView.setBackgroundResource(R.color.basic);
        refreshLayout.setBottomView(bottomView);

        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A zero-delay post runs the fetch on the next main-loop pass. The indicator
                // closes right after the request is sent, not when its result arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getLegalList(pageIndex);
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page number is raised before the fetch; a failed fetch rolls it
                        // back, so the next load-more asks for that page again.
                        pageIndex++;
                        getLegalList(pageIndex);
                        refreshLayout.finishLoadmore();
                    }

                }, 0);
            }
        });

        // Passes the table name, a title and the tapped entity. Position i matches legalList
        // because the adapter wraps that same list.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MjxxListEntity entity = legalList.get(i);
                Intent intent = new Intent(instance, MjxxPublishActivity.class);
                intent.putExtra("tableName",  "study");
                intent.putExtra("showTitle",  "侦探知识");
                intent.putExtra("MjxxListEntity", entity);
                startActivity(intent);
            }
        });

    }

    /**
     * 分页获取当前用户发布的知识列表
     */
    private void getLegalList(final int pageIndex) {
        // Clearing here, before the async fetch, leaves the adapter showing an empty list until
        // results arrive; the no-data and failure views are hidden until the result decides.
        if (pageIndex == 1) {
            legalList.clear();
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            viewLoadNodata.setVisibility(View.GONE);
            viewLoadFail.setVisibility(View.GONE);
        }
        // Selects "study" rows whose author pointer is this user's _User object, newest first. The
        // author object is included so its fields can be read in the callback.
        AVQuery query = new AVQuery("study");
        query.orderByDescending("createdAt");
        query.include("author");
        query.whereEqualTo("author", AVObject.createWithoutData("_User", user.getUserId()));
        // Ten rows per page, with skip = (pageIndex - 1) * 10. For example, page 3 skips 20 and
        // returns rows 21 to 30.
        query.limit(10);
        query.skip((pageIndex - 1) * 10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // Only an empty first page counts as no data. An empty later page adds nothing
                    // and just refreshes the existing rows.
                    if (pageIndex == 1 && list.size() == 0) {
                        viewLoadNodata.setVisibility(View.VISIBLE);
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        KLog.e(list.get(i).toString());
                        MjxxListEntity entity = new MjxxListEntity();
                        String objectId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                        String dataJson = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                        // The img and author fields of the parsed entity hold JSON strings. The
                        // lines below read them for the image URL and for the author's id, icon
                        // URL and name.
                        entity = JsonPaser.getObjectDatas(MjxxListEntity.class, dataJson);
                        String imgUrl = JSONUtils.getString(entity.getImg(), "url", "");
                        String authorId = JSONUtils.getString(entity.getAuthor(), "objectId", "");
                        String authorData = JSONUtils.getString(entity.getAuthor(), "serverData", "");
                        // The icon is nested twice: the author's serverData holds usericon, whose
                        // own JSON holds url.
                        String authorIcon = JSONUtils.getString(JSONUtils.getString(authorData, "usericon", ""), "url", "");
                        String authorName = JSONUtils.getString(authorData, "username", "");
                        entity.setObjectId(objectId);
                        entity.setAuthorIcon(authorIcon);
                        entity.setAuthorId(authorId);
                        entity.setAuthorName(authorName);
                        entity.setImgUrl(imgUrl);
                        legalList.add(entity);
                    }
                    // Page 1 builds a new adapter, as does a later page while none exists yet (page
                    // 1 was empty or failed); otherwise later pages reuse it.
                    if (pageIndex == 1 || mAdapter == null) {
                        mAdapter = new MjxxListAdapter(instance, legalList);
                        listView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Failure shows the retry view on any page, even when earlier pages are
                    // already listed.
                    viewLoadFail.setVisibility(View.VISIBLE);
                    // Inside the callback, pageIndex names the parameter, so the field is reached
                    // through the outer instance.
                    if (pageIndex > 1) MyPublishStudyListActivity.this.pageIndex--;
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Handles the back, right-hand and retry views; the binder routes all three here with the
     * clicked view.
     */
    @OnClick({R.id.iv_back, R.id.tv_right, R.id.view_load_fail})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                {
                    // Shows the hint_my_study string start-aligned; the confirm button only closes
                    // the dialog.
                    SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_my_study),
                            "知道了", "", false, Gravity.START);
                    sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    });
                    sDialog.show();
                }
                break;
            case R.id.view_load_fail:
                // Retry starts again from page 1 and hides both status views before fetching. For
                // page 1, getLegalList also clears the list itself.
                pageIndex = 1;
                viewLoadFail.setVisibility(View.GONE);
                viewLoadNodata.setVisibility(View.GONE);
                getLegalList(pageIndex);
                break;

        }
    }
}
