/*
 * Shows the signed-in user's own records from the "Recommendeds" class as a paged, pull-to-refresh
 * list, ten rows per page, newest update first. onResume starts a refresh, whose listener calls
 * getZhentiList with page 1; load-more calls it with the next page number. getZhentiList queries
 * in the background and fills the shared rmList, which the adapter displays and which item clicks
 * index into. The loading, failure and empty views are switched in the query callback, and tapping
 * the failure view reloads from page 1.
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
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.adapter.RemenListAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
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
 * 我的发布
 *
 */
public class MyPublishListActivity extends Activity implements View.OnClickListener{

    private static final String TAG = MyPublishListActivity.class.getSimpleName();
    /**
     * Assigned in onCreate before init runs, because init and the callbacks use it as the Context
     * for the header, footer, adapter, intents and dialogs.
     */
    public static MyPublishListActivity instance=null;
    private ImageView iv_back;
    private TextView tv_title,tv_right;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private RemenListAdapter rmListAdapter;
    /**
     * Handed to the adapter by reference, so rows are added or cleared here and then the adapter
     * is notified or rebuilt.
     */
    private List<RemenListEntity> rmList = new ArrayList<>();
    private LinearLayout loadingLayout,loadFailLayout,noDataLayout;
    /**
     * One-based page number that drives the query offset; the request parameter of the same name
     * shadows it inside getZhentiList.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.remen_list_activity);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        MyPublishListActivity.instance=this;
        init();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Every resume, including a return from ZhentiPublishActivity, triggers onRefresh and so
        // reloads page 1.
        refreshLayout.startRefresh();
    }
    private void init(){
        this.iv_back = (ImageView)findViewById(R.id.iv_back);
        this.iv_back.setOnClickListener(this);

        this.tv_title =  (TextView)findViewById(R.id.tv_title);
        this.tv_title.setText("我的发布");

        this.tv_right =  (TextView)findViewById(R.id.tv_right);
        this.tv_right.setVisibility(View.VISIBLE);
        this.tv_right.setOnClickListener(this);
        tv_right.setTypeface(ZtdsApplication.tf);

        refreshLayout=(TwinklingRefreshLayout)findViewById(R.id.refresh_layout);
        listView=(ListView)findViewById(R.id.listView);
        loadingLayout=(LinearLayout)findViewById(R.id.view_loading);
        loadingLayout.setVisibility(View.GONE);
        loadFailLayout=(LinearLayout)findViewById(R.id.view_load_fail);
        noDataLayout=(LinearLayout)findViewById(R.id.view_load_nodata);
        loadFailLayout.setVisibility(View.GONE);
        loadFailLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);

        ProgressLayout header = new ProgressLayout(instance);
        header.setColorSchemeResources(R.color.basic);
        header.setBackgroundResource(R.color.basic);
        refreshLayout.setHeaderView(header);

        BallPulseView pulseView = new BallPulseView(instance);
        pulseView.setAnimatingColor(getResources().getColor(R.color.white));
        pulseView.setBackgroundResource(R.color.basic);
        refreshLayout.setBottomView(pulseView);
        //  关闭越界时的刷新显示
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The zero delay only moves the reload to a later turn of the main message loop;
                // finishRefreshing runs as soon as the request is issued, so the header closes
                // before the rows arrive.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        pageIndex = 1;
                        getZhentiList(pageIndex);
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        // pageIndex is raised before the request and lowered again if the request
                        // fails, so the next load-more asks for the same page.
                        pageIndex++;
                        getZhentiList(pageIndex);
                        refreshLayout.finishLoadmore();
                    }
                }, 0);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The click position is used directly as the rmList index, and the entity is
                // passed whole under the key "RemenListEntity", which putExtra accepts only for a
                // Serializable or Parcelable type.
                RemenListEntity entity= rmList.get(position);
                Intent intent=new Intent(instance,ZhentiPublishActivity.class);
                intent.putExtra("RemenListEntity",entity);
                startActivity(intent);
            }
        });
    }
    /**
     * Inside the callback, pageIndex is the value captured for this request; the field is reached
     * through MyPublishListActivity.this.
     */
    private void getZhentiList(final int pageIndex){
        // Page 1 means a full reload, so the old rows and status views are dropped before the
        // request goes out. The list stays empty until the callback arrives.
        if(pageIndex == 1){
            rmList.clear();
            if (rmListAdapter != null) rmListAdapter.notifyDataSetChanged();
            noDataLayout.setVisibility(View.GONE);
            loadFailLayout.setVisibility(View.GONE);
        }
        AVQuery<AVObject> query = new AVQuery<AVObject>("Recommendeds");
        query.orderByDescending("updatedAt");
        query.include("author");
        // Restricts results to rows whose author pointer is the current user's _User id, so a user
        // must be stored in UserManager before the first load.
        query.whereEqualTo("author", AVObject.createWithoutData("_User",UserManager.getUserManager(instance).getUser().getUserId()));
        query.limit(10);
        // The offset is ten rows per earlier page: page 1 skips 0, page 3 skips 20 and returns
        // rows 21 to 30 at most.
        query.skip(10*(pageIndex-1));
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    // Only an empty first page shows the no-data view; an empty later page adds no
                    // rows and simply notifies the adapter again.
                    if(pageIndex == 1 && avObjects.size() ==0){
                        noDataLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                    for(int i=0; i<avObjects.size(); i++){
                        // Each field is read from the object's JSON text, with "" when the key is
                        // absent; serverData holds the record's own fields and is mapped onto a
                        // RemenListEntity.
                        String objectId =JSONUtils.getString(avObjects.get(i).toString(),"objectId","");
                        String updatedAt =JSONUtils.getString(avObjects.get(i).toString(),"updatedAt","");
                        String serverData =JSONUtils.getString(avObjects.get(i).toString(),"serverData","");
                        RemenListEntity entity=JsonPaser.getObjectDatas(RemenListEntity.class,serverData);
                        String author = entity.getAuthor(); //发布用户信息
                        // The author field is itself JSON text whose serverData carries the
                        // username, and the img1 and img fields are file objects from which only
                        // the url is kept.
                        String authorServerData = JSONUtils.getString(author,"serverData","");
                        String authorName = JSONUtils.getString(authorServerData,"username","");
                        String imgage1 = JSONUtils.getString(entity.getImg1(),"url","");
                        String imgage2 = JSONUtils.getString(entity.getImg(),"url","");
                        entity.setObjectId(objectId);
                        // The raw updatedAt string is converted through TimeUtils.formatData_tz
                        // before being stored on the entity for display.
                        entity.setUpdatedAt(TimeUtils.formatData_tz(updatedAt));
                        entity.setAuthorName(authorName);
                        entity.setImgUrl1(imgage1);
                        entity.setImgUrl2(imgage2);
                        rmList.add(entity);
                    }
                    // A new adapter is built for page 1, or for a later page when no first page
                    // has succeeded yet. Otherwise later pages reuse it.
                    if (pageIndex ==1 || rmListAdapter == null) {
                        rmListAdapter = new RemenListAdapter(instance, rmList,Constants.ZHENTI,true);
                        listView.setAdapter(rmListAdapter);
                    }else{
                        rmListAdapter.notifyDataSetChanged();
                    }
                } else {
                    //异常处理
                    loadFailLayout.setVisibility(View.VISIBLE);
                    // A failed first page leaves rmList empty with only the failure view showing,
                    // since the reload already cleared it.
                    if (pageIndex > 1) MyPublishListActivity.this.pageIndex--;
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onClick(View view) {
        if(view==iv_back){
            finish();
        }else if(view==tv_right){ //提示
            // Shows the hint text from R.string.hint_my_publish in a warning dialog with one
            // confirm button, which only dismisses it.
            SweetAlertDialog mSAlertDialog = CommonUtil.SAlert_Worning(instance,"提示",getResources().getString(R.string.hint_my_publish),"知道了","",false,Gravity.START);
            mSAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog mSAlertDialog) {
                    mSAlertDialog.cancel();
                }
            });
            mSAlertDialog.show();
        }else if(view==loadFailLayout){
            // Retrying resets to the first page and calls the query directly, so the refresh
            // header does not animate, and both status views are hidden before it starts.
            pageIndex=1;
            loadFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            getZhentiList(pageIndex);
        }
    }
}
