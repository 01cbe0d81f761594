/*
 * Shows the approved Recommendeds records whose author is the user passed in the intent, newest
 * first, ten per page, in a pull-to-refresh list. onCreate reads userId and userName, builds the
 * views and starts a refresh. Refresh resets pageIndex to 1 and load-more increments it; both call
 * getAnliList, which queries in the background and fills rmList. Page 1 clears the list and
 * installs a new adapter, while later pages append rows and notify that adapter. Tapping a row
 * bumps that record's view counter on the server and opens the detail screen.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.adapter.RemenListAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个用户的案例：作者为 userId 且已审核通过的 Recommendeds，新的在前，每页10条
 */
public class AnliListActivity extends Activity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout viewLoading, viewLoadFail, viewLoadNodata;
    private ListView listView;
    private TwinklingRefreshLayout refreshLayout;

    private List<RemenListEntity> rmList = new ArrayList<>();
    private RemenListAdapter rmListAdapter;

    /**
     * Holds this activity for use as a Context inside listeners and lambdas.
     */
    public AnliListActivity instance;

    private String userId, userName;
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remen_list_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        instance = this;
        // userId feeds the author filter and the authorId of every row; userName is used only in
        // the title.
        userId = getIntent().getStringExtra("userId");
        userName = getIntent().getStringExtra("userName");
        init();
        // Starting the refresh triggers onRefresh, which loads page 1; init must run first so the
        // listener is already set.
        refreshLayout.startRefresh();
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(userName + "的案例");
        viewLoading = (LinearLayout) findViewById(R.id.view_loading);
        viewLoadFail = (LinearLayout) findViewById(R.id.view_load_fail);
        viewLoadFail.setOnClickListener(this);
        viewLoadNodata = (LinearLayout) findViewById(R.id.view_load_nodata);
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        viewLoading.setVisibility(View.GONE);
        viewLoadFail.setVisibility(View.GONE);
        viewLoadNodata.setVisibility(View.GONE);

        ProgressLayout headerView = new ProgressLayout(instance);
        headerView.setColorSchemeResources(R.color.basic);
        headerView.setBackgroundResource(R.color.basic);
        refreshLayout.setHeaderView(headerView);
        BallPulseView footView = new BallPulseView(instance);
        footView.setAnimatingColor(getResources().getColor(R.color.white));
        footView.setBackgroundResource(R.color.basic);
        refreshLayout.setBottomView(footView);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A delay of 0 runs the work on a later turn of the main thread's queue, after
                // onRefresh has returned.
                new Handler().postDelayed(() -> {
                    pageIndex = 1;
                    getAnliList(pageIndex);
                    // finishRefreshing runs right after the query is started, so the header closes
                    // before results arrive; the list changes later, in the callback.
                    refreshLayout.finishRefreshing();
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(() -> {
                    // Example: after page 1, the first load-more asks for page 2 and skips 10
                    // records.
                    pageIndex++;
                    getAnliList(pageIndex);
                    refreshLayout.finishLoadmore();
                }, 0);
            }
        });

        //跳转问题详情页面
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // position indexes rmList directly, which is the same list the adapter shows.
            RemenListEntity rmEntity = rmList.get(position);
            //点击数加1
            getCheckNum(rmEntity.getObjectId(), rmEntity);
            Intent intent = new Intent(instance, QuestionDetailActivity_RecView.class);
            intent.putExtra("questionId", rmEntity.getObjectId());
            intent.putExtra("questionType", Constants.ZHENTI);
            startActivity(intent);
        });
    }

    private void getAnliList(final int pageIndex) {
        // A first-page load starts from an empty list and hides earlier no-data or failure views;
        // later pages append to what is there.
        if (pageIndex == 1) {
            rmList.clear();
            viewLoadNodata.setVisibility(View.GONE);
            viewLoadFail.setVisibility(View.GONE);
        }
        AVQuery<AVObject> query = new AVQuery<>("Recommendeds");
        query.orderByDescending("createdAt");
        query.include("author");
        // Filters on a pointer to the _User with this id, so only this author's records match, and
        // isPass limits them to approved ones.
        query.whereEqualTo("author", AVObject.createWithoutData("_User", userId));
        query.whereEqualTo("isPass", true);
        query.limit(10);
        // Offset paging: page 3 skips (3 - 1) * 10 = 20 records and takes the next 10.
        query.skip((pageIndex - 1) * 10);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (null == e) {
                    // An empty first page shows the no-data view and returns before any adapter is
                    // set; an empty later page adds nothing.
                    if (pageIndex == 1 && avObjects.size() == 0) {
                        viewLoadNodata.setVisibility(View.VISIBLE);
                        return;
                    }

                    for (int i = 0; i < avObjects.size(); i++) {
                        KLog.e("----->" + avObjects.get(i).toString());
                        // Each record's JSON text carries objectId and createdAt at the top level
                        // and the stored fields under serverData; missing keys fall back to "".
                        String objectId = JSONUtils.getString(avObjects.get(i).toString(), "objectId", "");
                        String createdAt = JSONUtils.getString(avObjects.get(i).toString(), "createdAt", "");

                        // JsonPaser parses serverData into a RemenListEntity; author, img and img1
                        // stay as nested JSON strings for the lookups below.
                        RemenListEntity remenListEntity = (RemenListEntity) JsonPaser.getObjectDatas(RemenListEntity.class, JSONUtils.getString(avObjects.get(i).toString(), "serverData", ""));
                        String authorData = JSONUtils.getString(remenListEntity.getAuthor(), "serverData", "");
                        String authorName = JSONUtils.getString(authorData, "username", "");
                        String imgUrl1 = JSONUtils.getString(remenListEntity.getImg1(), "url", "");
                        String imgUrl2 = JSONUtils.getString(remenListEntity.getImg(), "url", "");

                        remenListEntity.setObjectId(objectId);
                        remenListEntity.setUpdatedAt(TimeUtils.formatData_tz(createdAt));
                        // authorId is the queried user rather than a value parsed from author; the
                        // author filter makes the two the same.
                        remenListEntity.setAuthorId(userId);
                        remenListEntity.setAuthorName(authorName);
                        remenListEntity.setImgUrl1(imgUrl1);
                        remenListEntity.setImgUrl2(imgUrl2);
                        rmList.add(remenListEntity);
                    }
                    if (pageIndex == 1) {
                        // A new adapter on page 1 also rebinds the list after a refresh; later
                        // pages only need notifyDataSetChanged on the existing adapter.
                        rmListAdapter = new RemenListAdapter(instance, rmList, Constants.ZHENTI, true);
                        listView.setAdapter(rmListAdapter);
                    } else if (rmListAdapter != null) {
                        rmListAdapter.notifyDataSetChanged();
                    }
                } else {
                    // An error on any page shows the failure view; tapping it reloads from page 1.
                    viewLoadFail.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 浏览量加1
     */
    private void getCheckNum(final String objectId, final RemenListEntity rmEntity) {
        // Reads the record first so the displayed count can be computed; the save below does not
        // use the value read.
        new AVQuery<>("Recommendeds").getInBackground(objectId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    AVObject quetion = AVObject.createWithoutData("Recommendeds", objectId);
                    // increment sends an add-one on checkNumber for this id, instead of writing
                    // the value read above.
                    quetion.increment("checkNumber");
                    quetion.saveInBackground();

                    // The local display count is the fetched value plus one, so reading 41 shows
                    // "42"; the server write is not awaited.
                    rmEntity.setCheckNumber(String.valueOf(avObject.getInt("checkNumber") + 1));
                    rmListAdapter.notifyDataSetChanged();
                } else {
                    KLog.e("======" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == viewLoadFail) {
            pageIndex = 1;
            refreshLayout.startRefresh();
        }
    }
}
