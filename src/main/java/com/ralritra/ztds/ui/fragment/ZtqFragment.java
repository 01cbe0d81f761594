/*
 * Shows a home screen with a pull-to-refresh list of the three most viewed hot entries from the
 * cloud "Recommendeds" table, above a set of buttons that open other screens. onCreateView binds
 * the views, sets up the list and refresh header in init, then starts a refresh whose listener
 * calls getZhentiHotList. That query's callback refills rmList and sets a new RemenListAdapter on
 * the list. Tapping a row bumps that entry's view count through getCheckNum and opens its detail
 * screen, while the buttons route through onViewClicked. rmList is shared by the query callback,
 * the click handler and the adapter, and the bound view fields become null once onDestroyView
 * unbinds them.
 */
package com.ralritra.ztds.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.ralritra.ztds.ui.ManageSearchActivity;
import com.ralritra.ztds.ui.ManagerListActivity;
import com.ralritra.ztds.ui.MjxxListActivity;
import com.ralritra.ztds.ui.QuestionDetailActivity_RecView;
import com.ralritra.ztds.ui.ZhentiHotListActivity;
import com.ralritra.ztds.ui.base.BaseFragment;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

public class ZtqFragment extends BaseFragment {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_fati)
    LinearLayout llFati;
    @BindView(R.id.ll_zhenti)
    LinearLayout llZhenti;
    @BindView(R.id.ll_shencha)
    LinearLayout llShencha;
    @BindView(R.id.jiancha)
    LinearLayout jiancha;
    @BindView(R.id.ll_xuanchuan)
    LinearLayout llXuanchuan;
    @BindView(R.id.ll_yunchou)
    LinearLayout llYunchou;
    @BindView(R.id.ll_taolun)
    LinearLayout llTaolun;
    @BindView(R.id.ll_power)
    LinearLayout llPower;
    @BindView(R.id.ll_hot)
    LinearLayout llHot;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.tv_taolun)
    TextView tvTaolun;
    @BindView(R.id.tv_power)
    TextView tvPower;
    @BindView(R.id.tv_hot)
    TextView tvHot;
    Unbinder unbinder;
    /**
     * Rows shown in the list, cleared and refilled on each refresh; the click handler indexes it
     * by list position, so its order must match what the adapter displays.
     */
    private List<RemenListEntity> rmList = new ArrayList<>();
    private RemenListAdapter rmListAdapter;//热门adapter
    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void stopPlay() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ztq, null);
        unbinder = ButterKnife.bind(this, view);
        // init must run after binding because it touches the bound views; startRefresh then fires
        // the listener that init installs, which is what loads the first data.
        init();
        refreshLayout.startRefresh();
        return view;
    }


    private void init() {
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("CRIMASTER");
        tvTaolun.setTypeface(ZtdsApplication.tf);
        tvPower.setTypeface(ZtdsApplication.tf);
        tvHot.setTypeface(ZtdsApplication.tf);

        // Only the pull-down header is active, because load-more and overscroll are turned off
        // below, so refreshing is the only gesture the layout reacts to.
        ProgressLayout headerView = new ProgressLayout(getActivity());
        headerView.setColorSchemeResources(R.color.basic);
        headerView.setBackgroundResource(R.color.transparent);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableOverScroll(false);

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // A zero delay still defers the work to a later pass of the thread's message loop.
                // getZhentiHotList only starts a background query, so finishRefreshing is called
                // right away and the rows appear later, when the query callback runs.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        getZhentiHotList();
                        refreshLayout.finishRefreshing();
                    }
                }, 0);
            }
        });

        listView.setOnItemClickListener((av, v,  position, id) -> {
            // position indexes rmList directly; this holds because the adapter is built over this
            // same list and the list view adds no header rows.
            RemenListEntity rmEntity = rmList.get(position);
            String objectId = rmEntity.getObjectId();
            // 添加查看数
            getCheckNum(objectId, rmEntity);

            // The detail screen receives the entry id and Constants.ZHENTI as its type; the count
            // update above runs in the background and does not hold up the launch.
            Intent intent = new Intent(getActivity(), QuestionDetailActivity_RecView.class);
            intent.putExtra("questionId", rmList.get(position).getObjectId());
            intent.putExtra("questionType", Constants.ZHENTI);
            startActivity(intent);
        });
    }

    /**
     * 侦探热门列表
     */
    private void getZhentiHotList() {
        // The old rows are dropped before the query returns and the adapter is told, so the list
        // is empty until the callback refills it with a new adapter.
        rmList.clear();
        if (rmListAdapter != null) rmListAdapter.notifyDataSetChanged();
        AVQuery<AVObject> query = new AVQuery<>("Recommendeds");
        // 864000000 ms works out to 10 × 86400 × 1000, the window given to TimeUtils.getDate for
        // the lower bound on createdAt.
        query.whereGreaterThanOrEqualTo("createdAt", TimeUtils.getDate(864000000L));//10天
        query.whereEqualTo("isHot", true);
        // Drops entries whose isPass is false.
        query.whereNotEqualTo("isPass", false);
        // Brings the author object back with each row so its username can be read below without a
        // second query.
        query.include("author");
        // Together with limit(3), the result is at most the three matching entries with the
        // highest checkNumber.
        query.orderByDescending("checkNumber");
        query.limit(3);
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> list, AVException e) {
                // On failure only the stack trace is printed, and the list stays empty because
                // rmList was cleared before the query started.
                if (e == null) {
                    //查询成功
                    for (int i = 0; i < list.size(); i++) {
                        KLog.e(list.get(i).toString());
                        // Each row is read through its string form as JSON: objectId and createdAt
                        // come from the top level, the other fields from the nested serverData
                        // object, and a missing key gives an empty string.
                        String objectId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                        // Holds the row's createdAt string, which becomes the entity's display
                        // time through setUpdatedAt after formatting.
                        String updatedAt = JSONUtils.getString(list.get(i).toString(), "createdAt", "");
                        RemenListEntity rmListEntity =
                                JsonPaser.getObjectDatas(RemenListEntity.class,
                                        JSONUtils.getString(list.get(i).toString(), "serverData", ""));
                        // 取ImgUrl1
                        String ImgUrl1 = JSONUtils.getString(rmListEntity.getImg(), "url", "");
                        // 取ImgUrl2
                        String ImgUrl2 = JSONUtils.getString(rmListEntity.getImg1(), "url", "");
                        // 取用户名
                        String authorName = JSONUtils.getString(rmListEntity.getAuthor(), "serverData", "");

                        // The author field holds the included user as JSON, so the name takes two
                        // lookups, serverData and then username inside it; a missing author leaves
                        // an empty name.
                        authorName = JSONUtils.getString(authorName, "username", "");
                        rmListEntity.setObjectId(objectId);
                        rmListEntity.setUpdatedAt(TimeUtils.formatData_tz(updatedAt));
                        rmListEntity.setAuthorName(authorName);
                        rmListEntity.setImgUrl1(ImgUrl1);
                        rmListEntity.setImgUrl2(ImgUrl2);
                        rmList.add(rmListEntity);
                    }
                    // A new adapter is built over the same rmList on every successful query; when
                    // no rows match, the list simply shows nothing.
                    rmListAdapter = new RemenListAdapter(getActivity(), rmList, Constants.ZHENTI, false);
                    // The response can arrive after onDestroyView has unbound the views, at which
                    // point listView is null.
                    if(listView != null) {
                        listView.setAdapter(rmListAdapter);
                    }

                } else {
                    //查询失败
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 添加查看数
     *
     * @param objectId
     * @param remenListEntity
     */
    private void getCheckNum(final String objectId, final RemenListEntity remenListEntity) {
        // Fetches the entry first so the shown count can be based on its stored value.
        AVQuery<AVObject> q = new AVQuery<>("Recommendeds");
        q.getInBackground(objectId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    // A pointer object carries only objectId, so saving it sends just the
                    // checkNumber field set below: the server adds one to the stored count, so
                    // views counted at the same time are all kept.
                    AVObject todo = AVObject.createWithoutData("Recommendeds", objectId);
                    // 修改属性
                    todo.increment("checkNumber");
                    // 保存到云端
                    todo.saveInBackground();
                    // The on-screen count is the fetched value plus one, e.g. a fetched 41 shows
                    // 42; it is a local figure and is not read back from the save.
                    remenListEntity.setCheckNumber(String.valueOf(avObject.getInt("checkNumber") + 1));
                    // The adapter wraps rmList, which holds this same entity object, so notifying
                    // redraws the row with the new count.
                    rmListAdapter.notifyDataSetChanged();
                } else {
                    // When the fetch fails, neither the stored count nor the shown count changes.
                    KLog.e("======" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field, so callbacks arriving later must check for null, as the
        // list query does; calling unbind a second time throws.
        unbinder.unbind();
    }

    @OnClick({R.id.jiancha, R.id.ll_fati, R.id.ll_power, R.id.ll_shencha,
            R.id.ll_taolun, R.id.ll_xuanchuan, R.id.ll_yunchou, R.id.ll_zhenti, R.id.ll_hot})
    public void onViewClicked(View view) {
        // Group buttons open ManagerListActivity keyed by a flag column name and title; the
        // remaining buttons open their own screens with fixed extras.
        switch (view.getId()) {
            case R.id.jiancha:
                jump2ManagerList("isJianCha", "监察组成员");
                break;
            case R.id.ll_fati:
                jump2ManagerList("isFaTi", "发题组成员");
                break;
            case R.id.ll_power:
                // Opens the list screen on the Power table, with the title passed as showTitle.
                Intent powerIntent = new Intent(getActivity(), MjxxListActivity.class);
                powerIntent.putExtra("tableName", "Power");
                powerIntent.putExtra("showTitle", "正能量");
                startActivity(powerIntent);
                break;
            case R.id.ll_shencha:
                jump2ManagerList("isShenCha", "审查组成员");
                break;
            case R.id.ll_taolun:
                Intent intent = new Intent(getActivity(), ManageSearchActivity.class);
                intent.putExtra("funIndex", 1);
                startActivity(intent);
                break;
            case R.id.ll_xuanchuan:
                jump2ManagerList("isXuanChuan", "宣传组成员");
                break;
            case R.id.ll_yunchou:
                jump2ManagerList("isYunChou", "运筹组成员");
                break;
            case R.id.ll_zhenti:
                jump2ManagerList("isZhenTi", "侦题组成员");
                break;
            case R.id.ll_hot:
                startActivity(new Intent(getActivity(), ZhentiHotListActivity.class));
                break;
        }
    }

    /**
     * Shared launcher for the group buttons: columnName and showTitle reach ManagerListActivity as
     * extras of the same names.
     */
    private void jump2ManagerList(String columnName, String showTitle) {
        Intent intent = new Intent(getActivity(), ManagerListActivity.class);
        intent.putExtra("columnName", columnName);
        intent.putExtra("showTitle", showTitle);
        startActivity(intent);
    }
}
