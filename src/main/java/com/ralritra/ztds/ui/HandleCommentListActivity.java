/*
 * Lets an administrator review one user's comments, whose id arrives as the userId intent extra,
 * and delete them one at a time or all of today's at once. Pull-to-refresh drives getDataList,
 * which pages through the comments table 20 rows at a time, newest first, and fills cList, the
 * list the inner CommentAdapter reads. A row delete removes the entity from cList and redraws.
 * deleteToday removes each matching record on the server, then resets to page 1 and starts a
 * refresh. Both delete paths record the action through CommonUtil.statisticsOffcialMsg with the
 * acting administrator's id and the target user id.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.DeleteCallback;
import com.avos.avoscloud.FindCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.CommentListEntity;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 管理员-管理某个用户（userId）的评论：新的在前，每页20条，可逐条删除或删除其今天的全部评论
 */
public class HandleCommentListActivity extends Activity implements View.OnClickListener {

    private HandleCommentListActivity instance;
    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout viewLoading, viewLoadFail, viewLoadNodata;
    private ListView listView;
    private TwinklingRefreshLayout refreshLayout;
    private Button btnDeleteToday;

    /**
     * Target user's objectId from the userId extra; every comments query here filters by a pointer
     * built from it.
     */
    private String userId;
    /**
     * Rows shown by CommentAdapter, which reads this list directly; loading and deleting both
     * change it in place.
     */
    private List<CommentListEntity> cList = new ArrayList<>();
    private CommentAdapter mAdapter;
    /**
     * One-based page number; page N skips (N-1)*20 records.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handle_comment_list);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;
        userId = getIntent().getStringExtra("userId");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        // Back, retry and delete-today all go to onClick, which tells them apart by comparing the
        // clicked view.
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("管理用户评论");
        viewLoading = (LinearLayout) findViewById(R.id.view_loading);
        viewLoadFail = (LinearLayout) findViewById(R.id.view_load_fail);
        // Tapping the load-failure view acts as a retry from page 1.
        viewLoadFail.setOnClickListener(this);
        viewLoadNodata = (LinearLayout) findViewById(R.id.view_load_nodata);
        listView = (ListView) findViewById(R.id.listView);
        refreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        btnDeleteToday = (Button) findViewById(R.id.btnDeleteToday);
        btnDeleteToday.setOnClickListener(this);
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
                // The zero-delay post defers the reset and reload to the next turn of the main
                // thread's message loop.
                new Handler().postDelayed(() -> {
                    pageIndex = 1;
                    getDataList();
                    refreshLayout.finishRefreshing();
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(() -> {
                    pageIndex++;
                    getDataList();
                    refreshLayout.finishLoadmore();
                }, 0);
            }
        });
        // The first load goes through the refresh layout so that its pull-down listener does the
        // page-1 reset and query.
        refreshLayout.startRefresh(); //开始刷新，效果和手动下拉一样
    }

    /**
     * 获取该用户的评论
     */
    private void getDataList() {
        if (pageIndex == 1) {
            cList.clear();
            // Both status views are hidden at the start of a first-page load so an earlier empty
            // or failed result does not stay on screen.
            viewLoadNodata.setVisibility(View.GONE);
            viewLoadFail.setVisibility(View.GONE);
        }
        AVQuery<AVObject> avQuery = new AVQuery<>("comments");
        // createWithoutData builds a pointer to the _User record from its id alone, and
        // whereEqualTo compares that pointer against the comment's user field.
        avQuery.whereEqualTo("user", AVObject.createWithoutData("_User", userId));
        avQuery.orderByDescending("createdAt");
        avQuery.limit(20);
        // Example: page 3 skips 40 records and returns the 41st through 60th newest.
        avQuery.skip((pageIndex - 1) * 20);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // cList was already cleared for page 1, so notifying an existing adapter
                    // empties the visible list instead of leaving the old rows behind.
                    if (pageIndex == 1 && list.size() == 0) {
                        viewLoadNodata.setVisibility(View.VISIBLE);
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        KLog.e(list.get(i).toString());
                        String objectId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                        String createdAt = JSONUtils.getString(list.get(i).toString(), "createdAt", "");
                        CommentListEntity cmt = (CommentListEntity) JsonPaser.getObjectDatas(CommentListEntity.class,
                                JSONUtils.getString(list.get(i).toString(), "serverData", ""));
                        cmt.setObjectId(objectId);
                        // The server's createdAt is formatted with TimeUtils and stored in
                        // updatedAt, the field the row shows as its time.
                        cmt.setUpdatedAt(TimeUtils.formatData_tz(createdAt));
                        cmt.setUserid(userId);
                        cList.add(cmt);
                    }
                    // Page 1 replaces the adapter; later pages append to cList and only notify.
                    // The null check covers the case where no adapter exists yet because no first
                    // page with rows has loaded.
                    if (pageIndex == 1) {
                        mAdapter = new CommentAdapter();
                        listView.setAdapter(mAdapter);
                    } else if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    viewLoadFail.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除该用户今天的全部评论
     */
    private void deleteToday() throws ParseException {
        // Both formats use the device's default time zone, so today begins at local midnight.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String today = format.format(new Date());

        AVQuery<AVObject> avQuery = new AVQuery<>("comments");
        avQuery.whereEqualTo("user", AVObject.createWithoutData("_User", userId));
        // Matches comments created from today's local midnight onward. Parsing the string built by
        // format with format1 is what can throw the declared ParseException.
        avQuery.whereGreaterThanOrEqualTo("createdAt", format1.parse(today + " 00:00:00"));
        // At most 1000 matching comments are fetched and deleted per tap.
        avQuery.limit(1000);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() == 0) {
                        ToastUtil.shortToast(instance, "该用户今天没有评论");
                        return;
                    }
                    // A one-element array lets the delete callbacks share a mutable countdown; it
                    // starts at the number of comments found.
                    final int[] left = {list.size()};
                    for (int i = 0; i < list.size(); i++) {
                        String objectId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                        AVObject.createWithoutData("comments", objectId).deleteInBackground(new DeleteCallback() {
                            @Override
                            public void done(AVException e) {
                                if (e != null) {
                                    KLog.e(e.getLocalizedMessage());
                                }
                                // Failed deletes are logged and still counted. With 3 comments,
                                // the third answer brings the count to zero even if one delete
                                // failed.
                                left[0]--;
                                // The list reloads once every delete has answered.
                                if (left[0] == 0) {
                                    ToastUtil.shortToast(instance, "删除成功");
                                    // The audit record carries the acting administrator's id from
                                    // UserManager, the target userId and a fixed description of
                                    // the bulk delete.
                                    CommonUtil.statisticsOffcialMsg("管理用户评论", UserManager.getUserManager(instance).getUser().getUserId(), userId, "删除今天的全部评论");
                                    pageIndex = 1;
                                    // pageIndex is reset before startRefresh, in the same way the
                                    // refresh listener resets it.
                                    refreshLayout.startRefresh();
                                }
                            }
                        });
                    }
                } else {
                    ToastUtil.shortToast(instance, e.getLocalizedMessage());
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
        } else if (v == btnDeleteToday) {
            try {
                deleteToday();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads cList from the enclosing activity by reference, so loads and deletes change what it
     * shows without rebuilding it.
     */
    class CommentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cList.size();
        }

        @Override
        public Object getItem(int position) {
            return cList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final CommentListEntity entity = cList.get(position);
            if (view == null) {
                // A recycled row view is reused; a new one is inflated only when convertView is
                // null.
                view = LayoutInflater.from(instance).inflate(R.layout.handle_comment_list_item, null);
            }
            TextView tvTime = view.findViewById(R.id.tvTime);
            TextView tvComment = view.findViewById(R.id.tvComment);
            Button btnDelete = view.findViewById(R.id.btnDelete);
            tvTime.setText(entity.getUpdatedAt());
            tvComment.setText(entity.getContent());
            // The listener is set again on every bind, so a recycled row's button deletes the
            // entity now at that position, not the one it showed before.
            btnDelete.setOnClickListener(v -> {
                AVObject avObject = AVObject.createWithoutData("comments", entity.getObjectId());
                avObject.deleteInBackground(new DeleteCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            ToastUtil.shortToast(instance, "删除成功");
                            CommonUtil.statisticsOffcialMsg("管理用户评论", UserManager.getUserManager(instance).getUser().getUserId(), userId, entity.getContent());
                            // The local row is removed only after the server confirms the delete;
                            // on failure cList is untouched and the error text is shown in a
                            // toast.
                            cList.remove(entity);
                            notifyDataSetChanged();
                        } else {
                            ToastUtil.shortToast(instance, e.getLocalizedMessage());
                        }
                    }
                });
            });
            return view;
        }
    }
}
