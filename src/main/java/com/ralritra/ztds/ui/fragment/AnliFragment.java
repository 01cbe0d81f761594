/*
 * Home-screen fragment that shows a banner, a list of up to five records from the cloud class
 * Recommendeds, and entry tiles that open other screens. onCreateView binds the views, runs init
 * to set up the title bar, fonts, pull-to-refresh and list clicks, loads the banner, and then
 * starts a refresh whose listener calls getZhentiList. That query refills rmList and installs a
 * fresh RemenListAdapter. Tapping a row opens its detail screen and, through getCheckNum, raises
 * that record's view counter in the cloud and on screen. The banner plays between onStart and
 * onStop, and onDestroyView releases the bindings.
 */
package com.ralritra.ztds.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.ralritra.ztds.entity.BannerEntity;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.ui.PaperActivity;
import com.ralritra.ztds.ui.QuestionDetailActivity_RecView;
import com.ralritra.ztds.ui.RemenListActivity;
import com.ralritra.ztds.ui.ZhentiListActivity;
import com.ralritra.ztds.ui.base.BaseFragment;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class AnliFragment extends BaseFragment{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    // 标题
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.ll_zhenti)
    LinearLayout llZhenti;
    @BindView(R.id.tv_zhenti)
    TextView tvZhenti;
    @BindView(R.id.ll_remen)
    LinearLayout llRemen;
    @BindView(R.id.tv_remen)
    TextView tvRemen;
    @BindView(R.id.ll_tuxing)
    LinearLayout llTuxing;
    @BindView(R.id.tv_tuxing)
    TextView tvTuxing;
    @BindView(R.id.ll_jishi)
    LinearLayout llJishi;
    @BindView(R.id.tv_jishi)
    TextView tvJishi;

    private Unbinder unbinder;
    private SharedPreferencesHelper sph;
    /**
     * blist and imglist are handed to CommonUtil.getBanner, while rmList is the list that both the
     * adapter and the row click index into.
     */
    private List<BannerEntity> blist = new ArrayList<>();
    private List<String> imglist = new ArrayList<>();
    private List<RemenListEntity> rmList = new ArrayList<>();
    /**
     * Null until the first query succeeds; each successful query replaces it with a new instance.
     */
    private RemenListAdapter rmListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null root means the layout's own layout params are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_anli,null);
        unbinder = ButterKnife.bind(this,view);
        sph = SharedPreferencesHelper.getInstance(getActivity());

        // init must run before startRefresh below, because the list is loaded only through the
        // refresh listener that init installs.
        init(); // 基本设置
        CommonUtil.getBanner("Banners",banner,getActivity(),blist,imglist);
        // Fires onRefresh from code, which is how the first list load happens.
        refreshLayout.startRefresh();

        return view;
    }

    private void init(){
        ivBack.setVisibility(View.GONE);
        tvBack.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);
        tvTitle.setText("CRIMASTER");

        tvZhenti.setTypeface(ZtdsApplication.tf);
        tvRemen.setTypeface(ZtdsApplication.tf);
        tvTuxing.setTypeface(ZtdsApplication.tf);
        tvJishi.setTypeface(ZtdsApplication.tf);
        tvBack.setTypeface(ZtdsApplication.tf);
        tvRight.setTypeface(ZtdsApplication.tf);

        ProgressLayout headerView_top = new ProgressLayout(getActivity());
        headerView_top.setColorSchemeResources(R.color.basic);
        headerView_top.setBackgroundResource(R.color.transparent);
        refreshLayout.setHeaderView(headerView_top);
        // Pull-up loading and overscroll are turned off, so only the pull-down header can start a
        // reload.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A delay of 0 runs the block on a later turn of the Handler's thread;
                // finishRefreshing runs right after the query is started, so the header closes
                // before the data arrives.
                new Handler().postDelayed(() -> {
                    getZhentiList();
                    refreshLayout.finishRefreshing();
                }, 0);
            }
        });

        // 设置点击监听
        listView.setOnItemClickListener((parent, viewclick, position, id) -> {
            // Position maps straight onto rmList, which getZhentiList clears (and tells the
            // adapter so) before reloading.
            RemenListEntity rmEntity = rmList.get(position);
            // Runs asynchronously, and the detail screen starts at once without waiting for the
            // counter update.
            getCheckNum(rmEntity.getObjectId(),rmEntity); // 查询当前问题被查看次数，计数+1
            Intent intent = new Intent(getActivity(),QuestionDetailActivity_RecView.class);
            intent.putExtra("questionId",rmEntity.getObjectId());
            // questionId is the cloud object id of the tapped row, and questionType tells the
            // detail screen which kind of record it is.
            intent.putExtra("questionType",Constants.ZHENTI);
            startActivity(intent);
        });
    }

    // 获取云端数据
    private void getZhentiList(){
        // Clearing happens before the query returns, so the adapter shows an empty list until
        // the new adapter is set.
        rmList.clear();
        if (rmListAdapter != null) rmListAdapter.notifyDataSetChanged();
        // Asks for rows whose isAddScore is true, ordered highest top first, at most five, and
        // includes the author pointer so that its username can be read below.
        AVQuery<AVObject> query = new AVQuery<>("Recommendeds");
        // 按top降序排列
        query.orderByDescending("top");
        query.include("author");
        query.whereEqualTo("isAddScore",true);
        query.limit(5);
        query.findInBackground(new FindCallback<AVObject>() {

            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    for (int i=0;i<list.size();i++){
                        // Fields are read by parsing each object's toString JSON: objectId and
                        // createdAt come from the top level, and the rest comes from its
                        // serverData object.
                        String MyobjectId = JSONUtils.getString(list.get(i).toString(),"objectId","");
                        String createdAt = JSONUtils.getString(list.get(i).toString(),"createdAt","");
                        RemenListEntity letem = JsonPaser.getObjectDatas(RemenListEntity.class,
                                JSONUtils.getString(list.get(i).toString(),"serverData",""));
                        // getAuthor holds the included author as JSON text with its own
                        // serverData, so the username takes two lookups, and a missing key falls
                        // back to an empty string.
                        String serverData = letem.getAuthor();
                        String autherName = JSONUtils.getString(serverData,"serverData","");
                        autherName = JSONUtils.getString(autherName,"username","");
                        // img and img1 hold file objects as JSON; only their url is kept, stored
                        // as imgUrl1 and imgUrl2.
                        String imgUrl = JSONUtils.getString(letem.getImg(),"url","");
                        String imgUrl1 = JSONUtils.getString(letem.getImg1(),"url","");
                        letem.setObjectId(MyobjectId);
                        letem.setUpdatedAt(TimeUtils.formatData_tz(createdAt));
                        letem.setAuthorName(autherName); // 添加作者名字
                        letem.setImgUrl1(imgUrl);
                        letem.setImgUrl2(imgUrl1);
                        rmList.add(letem);
                    }
                    // A new adapter is built over the same rmList on every success.
                    rmListAdapter = new RemenListAdapter(getActivity(),rmList,Constants.ZHENTI,true);
                    // The callback can arrive after onDestroyView has unbound the views and set
                    // listView to null, hence the check.
                    if (listView!=null){
                        listView.setAdapter(rmListAdapter);
                    }
                } else {
                    // On failure rmList stays empty, as cleared above, and the list shows nothing
                    // until the next refresh.
                    e.printStackTrace();
                }
            }
        });
    }
    // 更新查看人数计数
    private void getCheckNum(String objectId, RemenListEntity rmEntity) {
        AVQuery<AVObject> query = new AVQuery<>("Recommendeds");
        query.getInBackground(objectId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if (e == null) {
                    // 请求成功
                    AVObject todo = AVObject.createWithoutData("Recommendeds", objectId);
                    // 修改属性checkNumber +1
                    todo.increment("checkNumber");
                    // 保存到云端
                    todo.saveInBackground();
                    // The on-screen count comes from the fetched value plus one, so a fetched 7
                    // shows as "8"; the server's value is not read back after the save.
                    rmEntity.setCheckNumber(String.valueOf(object.getInt("checkNumber") + 1));
                    // Redraws through the adapter from the last getZhentiList, whose list holds
                    // rmEntity.
                    rmListAdapter.notifyDataSetChanged();
                } else {
                    // 失败的话，请检查网络环境以及 SDK 配置是否正确
                    KLog.e("======" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Autoplay runs only while the fragment is started; onStop pauses it.
        banner.startAutoPlay(); // 开始轮播
    }

    @Override
    public void onStop() {
        super.onStop();
        banner.stopAutoPlay(); // 停止轮播
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so any async callback after this point must check views for
        // null.
        unbinder.unbind();
    }

    /**
     * All six ids route here, and each branch is picked by the clicked view's id.
     */
    @OnClick({R.id.tv_right, R.id.tv_back, R.id.ll_zhenti, R.id.ll_remen,
       R.id.ll_tuxing, R.id.ll_jishi})
    public void onViewClicked(View view) {
        FragmentActivity activity = getActivity();
        switch (view.getId()) {
            case R.id.tv_back:
                getActivity().finish();
                break;
            case R.id.tv_right:
                // An information dialog with a single confirm button and start-aligned text;
                // confirming only closes it.
                SweetAlertDialog dialog = CommonUtil.SAlert_Worning(activity,"提示",
                        this.getResources().getString(R.string.hint_start),"知道了","",
                        false, Gravity.START);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        dialog.cancel();
                    }
                });
                dialog.show();
                break;
            case R.id.ll_zhenti:
                Intent intent01 = new Intent(activity,ZhentiListActivity.class);
                startActivity(intent01);
                break;
            case R.id.ll_remen:
                Intent intent02 = new Intent(activity,RemenListActivity.class);
                // ll_remen and ll_tuxing open the same screen and differ only in the questionType
                // extra.
                intent02.putExtra("questionType",Constants.REMEN);
                startActivity(intent02);
                break;
            case R.id.ll_tuxing:
                Intent intent03 = new Intent(activity,RemenListActivity.class);
                intent03.putExtra("questionType",Constants.TUXING);
                startActivity(intent03);
                break;
            case R.id.ll_jishi:
                // getTDOA's value for the string stored under ISDOJISHI picks the branch: below
                // 60*24 = 1440, for example 300, a dialog offers the answers through paperType
                // jiShiJieXi, while 1440 or more opens the timed paper with paperType jiShi.
                long total = TimeUtils.getTDOA(sph.getString(Constants.ISDOJISHI,""));
                if ( total < 60*24){
                    SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(activity,"提示",
                            "计时答题模块每天只可以做一次！是否去查看答案？","去查看答案"," 明天再来 ",
                            true, Gravity.CENTER);
                    sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sDialog.cancel();
                            Intent intent = new Intent(getActivity(),PaperActivity.class);
                            intent.putExtra("paperType","jiShiJieXi");
                            startActivity(intent);
                        }
                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sDialog.cancel();
                        }
                    });
                    sDialog.show();
                }else {
                    Intent intent = new Intent(activity,PaperActivity.class);
                    intent.putExtra("paperType","jiShi");
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopPlay() {

    }
}
