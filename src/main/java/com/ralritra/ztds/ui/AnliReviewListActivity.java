/*
 * Shows a reviewer a pull-to-refresh list of Recommendeds records that are still awaiting
 * approval. onCreate sets up the refresh header and footer, then getCurrentTop reads the largest
 * top value first. Its callback starts the first refresh, so currentTop is set before getDataList
 * builds the adapter with it. Pulling down resets pageIndex to 1 and reloads; pulling up
 * increments it and appends the next 20 rows to cList, which the adapter reads directly.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.adapter.AnliReviewListAdapter;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists "Recommendeds" records whose isPass is false, newest first, 20 per page, for a reviewer to
 * pass, rate, pick or pin through AnliReviewListAdapter.
 */
public class AnliReviewListActivity extends Activity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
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
    @BindView(R.id.btnDeleteToday)
    Button btnDeleteToday;

    /**
     * Holds this activity so the listener and query callbacks can pass it as a Context.
     */
    AnliReviewListActivity instance;
    /**
     * Backing list shared with the adapter by reference: page 1 clears it and later pages append
     * to it, so notifyDataSetChanged is enough after an append.
     */
    List<RemenListEntity> cList = new ArrayList<RemenListEntity>();
    private AnliReviewListAdapter mAdapter;
    /**
     * The highest "top" among all Recommendeds; the adapter pins a row by writing currentTop + 1.
     */
    private int currentTop;
    /**
     * One-based page number; page N skips (N-1)*20 records.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handle_comment_list);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;
        tvTitle.setText("案例审核");
        ivBack.setOnClickListener(v -> finish());
        // The layout is shared with the comment manager screen; the delete-today button has no use
        // here, so it is hidden along with the three status views.
        btnDeleteToday.setVisibility(View.GONE);
        viewLoading.setVisibility(View.GONE);
        viewLoadFail.setVisibility(View.GONE);
        viewLoadNodata.setVisibility(View.GONE);

        //设置下拉刷新样式
        ProgressLayout headerView = new ProgressLayout(instance);
        headerView.setColorSchemeResources(R.color.basic);//下拉刷新圈圈颜色主题
        headerView.setBackgroundResource(R.color.basic);//下拉刷新背景色
        refreshLayout.setHeaderView(headerView);

        //设置上拉加载更多样式
        BallPulseView footerView = new BallPulseView(instance);
        footerView.setAnimatingColor(getResources().getColor(R.color.white));//上拉刷新圈圈色
        footerView.setBackgroundResource(R.color.basic);//上拉刷新背景色
        refreshLayout.setBottomView(footerView);

        refreshLayout.setOverScrollRefreshShow(false);//是否隐藏越界刷新
        refreshLayout.setEnableOverScroll(false);//关闭越界效果
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Posting with a zero delay runs the reset and reload on the next pass of the main
                // thread's message loop rather than inside the refresh callback itself.
                new Handler().postDelayed(() -> {
                    pageIndex = 1;
                    getDataList();
                    refreshLayout.finishRefreshing();
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(() -> {
                    // Pull-up advances the page before loading: going from page 2 to page 3 makes
                    // the next query skip 40 records.
                    pageIndex++;
                    getDataList();
                    refreshLayout.finishLoadmore();
                }, 0);
            }
        });
        // The list is not loaded here; getCurrentTop starts the refresh only when its query
        // answers, so the adapter is built after currentTop has been read.
        getCurrentTop();
    }

    /**
     * 查询当前最高的置顶值，之后再加载列表
     */
    private void getCurrentTop() {
        AVQuery<AVObject> topQuery = new AVQuery<>("Recommendeds");
        // Sorting by top descending with a limit of one yields the single record with the highest
        // top.
        topQuery.orderByDescending("top");
        topQuery.limit(1);
        topQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        // top is read from the record's serverData JSON, and a missing key falls
                        // back to "0". If the query returns no rows or fails, currentTop keeps its
                        // initial 0.
                        String top = JSONUtils.getString(JSONUtils.getString(list.get(0).toString(), "serverData", ""), "top", "0");
                        currentTop = Integer.parseInt(top);
                    }
                } else {
                    KLog.e(e.getLocalizedMessage());
                }
                // Runs on success and failure alike, so the list still loads when the top value
                // could not be read.
                refreshLayout.startRefresh(); //开始刷新，效果和手动下拉一样
            }
        });
    }

    private void getDataList() {
        // A first-page load starts from an empty list so a refresh does not keep earlier rows.
        if (pageIndex == 1) {
            cList.clear();
        }
        AVQuery<AVObject> avQuery = new AVQuery<>("Recommendeds");
        avQuery.whereEqualTo("isPass", false);
        avQuery.orderByDescending("createdAt");
        // Fetches the linked author record with each row, so entity.getAuthor() carries the
        // author's objectId and serverData read below.
        avQuery.include("author");
        avQuery.limit(20);
        // Example: pageIndex 1 skips 0 records, and pageIndex 2 skips 20.
        avQuery.skip((pageIndex - 1) * 20);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // An empty first page shows the no-data view; an empty later page adds nothing
                    // and leaves the adapter unchanged.
                    if (pageIndex == 1 && list.size() == 0) {
                        viewLoadNodata.setVisibility(View.VISIBLE);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            KLog.e(list.get(i).toString());
                            // objectId sits at the top level of the record's JSON, outside
                            // serverData, so it is copied onto the entity separately.
                            String obectId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                            RemenListEntity entity = (RemenListEntity) JsonPaser.getObjectDatas(RemenListEntity.class, JSONUtils.getString(list.get(i).toString(), "serverData", ""));

                            String authorId = JSONUtils.getString(entity.getAuthor(), "objectId", "");
                            String authorData = JSONUtils.getString(entity.getAuthor(), "serverData", "");
                            String authorName = JSONUtils.getString(authorData, "username", "");
                            // Slot 1 of the publish screen is stored as "img1", slot 2 as "img".
                            String imgUrl1 = JSONUtils.getString(entity.getImg1(), "url", "");
                            String imgUrl2 = JSONUtils.getString(entity.getImg(), "url", "");
                            entity.setObjectId(obectId);
                            entity.setAuthorId(authorId);
                            entity.setAuthorName(authorName);
                            entity.setImgUrl1(imgUrl1);
                            entity.setImgUrl2(imgUrl2);
                            cList.add(entity);
                        }

                        //设置listView
                        if (pageIndex == 1) {
                            // Page 1 builds a fresh adapter with the currentTop read earlier;
                            // later pages only tell the existing adapter that cList has grown.
                            mAdapter = new AnliReviewListAdapter(instance, cList, currentTop);
                            listView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    viewLoadFail.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }
}
