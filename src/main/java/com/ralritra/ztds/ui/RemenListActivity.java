/*
 * Shows a paged list of cases read from one of two cloud tables, chosen by the "questionType"
 * intent extra, with pull-to-refresh and load-more. onCreate reads the type, init wires the views
 * and the refresh listener, and startRefresh then drives onRefresh, which loads page 1 through
 * getRemenList. getRemenList asks for ten rows per page and appends the parsed entities to rmList,
 * the same list the adapter displays. Tapping a row raises its view count through getCheckNum and
 * opens the detail screen. A failed load shows the failure view, and tapping it reloads from page
 * 1.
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.adapter.RemenListAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 热门真题
 */
public class RemenListActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "RemenListActivity";
    /**
     * Holds the latest created instance; it is used as the Context for the refresh views, the
     * adapter, the intents and the hint dialog.
     */
    public static RemenListActivity instance;
    private ImageView iv_back;
    private TextView tv_title, tv_right;
    private LinearLayout loadingLayout;//加载中界面
    private LinearLayout loadFailLayout;//加载失败界面
    private LinearLayout noDataLayout;//暂无消息界面
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;

    private RemenListAdapter rmListAdapter;
    private List<RemenListEntity> rmList = new ArrayList<>();
    /**
     * One-based page number; the query skips (pageIndex - 1) * 10 rows.
     */
    private int pageIndex = 1;//列表翻页索引
    /**
     * Picks the title, the table, the hint text and the type passed to the detail screen; a value
     * other than REMEN or TUXING leaves the title as the layout sets it.
     */
    private String qType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remen_list_activity);
        StatusBarUtil.setColor(RemenListActivity.this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        instance = this;
        qType = getIntent().getStringExtra("questionType");
        init();
        // Starts the refresh header, whose onRefresh callback performs the first page-1 load.
        refreshLayout.startRefresh();
    }


    private void init() {

        iv_back = (ImageView) this.findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = (TextView) this.findViewById(R.id.tv_title);
        if (Constants.REMEN.equals(qType)) {
            tv_title.setText("热门案例");
        } else if (Constants.TUXING.equals(qType)) {
            tv_title.setText("图形案例");
        }

        tv_right = (TextView) this.findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_right.setTypeface(ZtdsApplication.tf);

        refreshLayout = (TwinklingRefreshLayout) this.findViewById(R.id.refresh_layout);
        listView = (ListView) this.findViewById(R.id.listView);


        loadingLayout = (LinearLayout) this.findViewById(R.id.view_loading);//加载界面
        loadingLayout.setVisibility(View.GONE);

        loadFailLayout = (LinearLayout) this.findViewById(R.id.view_load_fail);//加载失败界面
        noDataLayout = (LinearLayout) this.findViewById(R.id.view_load_nodata);//暂无消息界面

        loadFailLayout.setVisibility(View.GONE);
        // The failure view is clickable so onClick can retry from page 1.
        loadFailLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);

        ProgressLayout headerView = new ProgressLayout(instance);
        headerView.setColorSchemeResources(R.color.basic);
        headerView.setBackgroundResource(R.color.transparent);
        refreshLayout.setHeaderView(headerView);

        BallPulseView bottomView = new BallPulseView(instance);
        bottomView.setAnimatingColor(getResources().getColor(R.color.white));
        bottomView.setBackgroundResource(R.color.transparent);
        refreshLayout.setBottomView(bottomView);
        refreshLayout.setOverScrollRefreshShow(false); //设置是否开启越过刷新功能, 关闭、开启刷新功能两者选一

        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A zero-delay post runs the load on a later pass of the main thread queue;
                // finishRefreshing runs right after the query is started, so the header closes
                // before the data arrives.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageIndex = 1;
                        getRemenList(pageIndex);
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex grows even if the load returns nothing; a failed load lowers
                        // it again, so a later load-more asks for that page once more.
                        pageIndex++;
                        // The existing rows stay, and the new page is appended to rmList when the
                        // callback returns.
                        getRemenList(pageIndex);
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes rmList directly, because the adapter is built over that
                // same list.
                RemenListEntity re = rmList.get(position);
                getCheckNum(re.getObjectId(), re);
                // getChildAt counts only visible children, so the first visible position is
                // subtracted; for example position 12 with first visible position 10 reads child
                // 2, and its displayed time text is stored on the entity.
                TextView tv_time = (TextView) parent.getChildAt(position - listView.getFirstVisiblePosition()).findViewById(R.id.tv_time);
                re.setShowUpdatedAt(tv_time.getText().toString().trim());
                Intent intent = new Intent(instance, QuestionDetailActivity_RecView.class);
                intent.putExtra("questionId", re.getObjectId());
                // Only the two known types are forwarded to the detail screen.
                if (Constants.REMEN.equals(qType)) {
                    intent.putExtra("questionType", Constants.REMEN);
                } else if (Constants.TUXING.equals(qType)) {
                    intent.putExtra("questionType", Constants.TUXING);
                }
                startActivity(intent);
            }
        });
    }

    /**
     * On page 1 the list and the status views are cleared before the query runs, so old rows
     * vanish even if the request then fails.
     */
    private void getRemenList(final int pageIndex) {
        if (pageIndex == 1) {
            rmList.clear();
            if (rmListAdapter != null) rmListAdapter.notifyDataSetChanged();
            noDataLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
        }
        AVQuery<AVObject> avQuery = null;
        SimpleDateFormat sdf_new = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long delta_Min = 0;
        if (Constants.REMEN.equals(qType)) {
            avQuery = new AVQuery<>("ShortAnswers");
            String startTime = "1521507600";
            // The time difference is divided by 1440 in whole-number arithmetic and later
            // multiplied by three to cap the ID; for example a result of 4400 gives delta_Min 3,
            // so rows with ID up to 9 qualify.
            delta_Min = TimeUtils.getTDOA(startTime) / 1440;
        } else if (Constants.TUXING.equals(qType)) {
            avQuery = new AVQuery<>("ImgAnswers");
            String startTime = "1524531600";
            delta_Min = TimeUtils.getTDOA(startTime) / 1440;
        }
        // 只显示已经放出的题目
        avQuery.whereLessThanOrEqualTo("ID", (int) (delta_Min * 3));
        // Highest IDs come first, so page 1 holds the most recently released rows.
        avQuery.orderByDescending("ID");
        avQuery.limit(10);
        // Ten rows per page: page 3 skips 20 rows and returns rows 21 to 30 of the ordered result.
        avQuery.skip((pageIndex - 1) * 10);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // Only an empty first page shows the no-data view; an empty later page adds
                    // nothing and just refreshes the adapter.
                    if (pageIndex == 1 && list.size() == 0) {
                        noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        // Each row's JSON text supplies objectId, updatedAt and serverData, and
                        // the entity itself is parsed from serverData.
                        String id = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                        String updatedAt = JSONUtils.getString(list.get(i).toString(), "updatedAt", "");
                        String serverData = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                        RemenListEntity re = JsonPaser.getObjectDatas(RemenListEntity.class, serverData);
                        // img and img1 hold JSON text whose "url" field becomes the two image
                        // URLs, or "" when absent.
                        String hImg = JSONUtils.getString(re.getImg(), "url", "");
                        String bImg = JSONUtils.getString(re.getImg1(), "url", "");
                        re.setObjectId(id);
                        re.setUpdatedAt(TimeUtils.formatData_tz(updatedAt));
                        // sortID comes from the ID string, and 0 is used when that string is
                        // empty.
                        if (!CommonUtil.isEmpty(re.getID()))
                            re.setSortID(Integer.valueOf(re.getID()));
                        else
                            re.setSortID(0);
                        re.setImgUrl1(hImg);
                        re.setImgUrl2(bImg);
                        rmList.add(re);
                    }
                    // Page 1 builds a new adapter over rmList, as does a later page when no
                    // page-1 load has succeeded yet; otherwise later pages reuse it.
                    if (pageIndex == 1 || rmListAdapter == null) {
                        rmListAdapter = new RemenListAdapter(instance, rmList, qType, false);
                        listView.setAdapter(rmListAdapter);
                    } else {
                        rmListAdapter.notifyDataSetChanged();
                    }

                } else {
                    // The failure view is shown for any page, not only page 1.
                    loadFailLayout.setVisibility(View.VISIBLE);
                    if (pageIndex > 1) RemenListActivity.this.pageIndex--;
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Reads the row by objectId, then raises its server-side checkNumber and updates the entity
     * shown in the list; rmListAdapter must already exist, which holds once any row can be tapped.
     */
    private void getCheckNum(final String objectId, final RemenListEntity rmEntity) {
        AVQuery<AVObject> avQuery = null;
        if (Constants.REMEN.equals(qType)) {
            avQuery = new AVQuery<>("ShortAnswers");
        } else if (Constants.TUXING.equals(qType)) {
            avQuery = new AVQuery<>("ImgAnswers");
        }
        avQuery.getInBackground(objectId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    AVObject todo = null;
                    if (Constants.REMEN.equals(qType)) {
                        // An object created from the id alone is enough to send the increment
                        // without re-saving the fetched fields.
                        todo = AVObject.createWithoutData("ShortAnswers", objectId);
                    } else if (Constants.TUXING.equals(qType)) {
                        todo = AVObject.createWithoutData("ImgAnswers", objectId);
                    }
                    // The increment is applied by the server to its stored value, and the save
                    // runs in the background without waiting for a result.
                    todo.increment("checkNumber");
                    todo.saveInBackground();

                    // The display uses the fetched count plus one without waiting for the save;
                    // for example a fetched 41 shows as 42.
                    rmEntity.setCheckNumber(String.valueOf(avObject.getInt("checkNumber") + 1));
                    rmListAdapter.notifyDataSetChanged();
                } else {
                    // 失败的话，请检查网络环境以及 SDK 配置是否正确
                    KLog.e("======" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen, the right-hand text opens the hint dialog for the current type,
        // and the failure view retries the load.
        if (v == iv_back) {
            finish();
        } else if (v == tv_right) {
            // For a type other than the two known ones, the dialog shows an empty message.
            String tip = "";
            if (Constants.REMEN.equals(qType)) {
                tip = getResources().getString(R.string.hint_remen);
            } else if (Constants.TUXING.equals(qType)) {
                tip = getResources().getString(R.string.hint_tuxing);
            }
            SweetAlertDialog sw = CommonUtil.SAlert_Worning(instance, "提示", tip, "知道了", "", false, Gravity.START);
            sw.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // The only button just dismisses the dialog.
                    sweetAlertDialog.cancel();
                }
            });
            sw.show();
        } else if (v == loadFailLayout) { // 加载失败界面触发重新加载
            // Resetting to page 1 makes getRemenList clear the list and the status views before
            // querying again.
            pageIndex = 1;
            loadFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            getRemenList(pageIndex);
        }
    }

}
