/*
 * Loads "study" entries whose isPass is false, newest first, in pages of 20, and lets a reviewer
 * pass or reject each one. A pull-to-refresh layout drives paging: refresh resets pageIndex to 1
 * and load-more raises it, and both then call getDataList. getDataList maps each query result into
 * an MjxxListEntity, appends it to cList and then either installs a new CommentAdapter or
 * refreshes the current one. Each row's buttons write isAudit and isPass back to the same cloud
 * object. A pass also awards honor score, checks the author's rank, updates an Achievement record
 * and sends official messages; after either decision the row is dropped from cList. cList and
 * pageIndex are shared by the refresh callbacks, the query callback and the adapter.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.MjxxListEntity;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * View fields are filled by ButterKnife from R.layout.handle_comment_list, so every bound id must
 * exist in that layout.
 */
public class KnowledgeReviewListActivity extends Activity {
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
     * The activity itself, used as the Context inside anonymous classes and lambdas, where this
     * would mean the inner object.
     */
    KnowledgeReviewListActivity instance;
    /**
     * Backing list of CommentAdapter: cleared when page 1 loads, appended to on every later page,
     * and shrunk when a row is passed or rejected.
     */
    List<MjxxListEntity> cList = new ArrayList<MjxxListEntity>();
    private CommentAdapter mAdapter;
    /**
     * One-based page number. The query skips (pageIndex - 1) * 20 rows, so page 3 skips 40 and
     * returns rows 41 to 60.
     */
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.handle_comment_list);
        // Binding has to follow setContentView, because the binder looks the ids up in the content
        // view and throws for any that are missing.
        ButterKnife.bind(this);
        instance = this;
        // Only the list is shown at start; the empty and failure panels are turned on later by the
        // query callback and off again when page 1 is reloaded.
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
                // A zero delay still posts the work to the message queue instead of running it
                // inside the listener call. finishRefreshing runs as soon as the background query
                // has started, not when its results arrive.
                new Handler().postDelayed(() -> {
                    pageIndex = 1;
                    getDataList();
                    refreshLayout.finishRefreshing();
                }, 0);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(() -> {
                    // The page count goes up before the query runs; a failed page steps it back,
                    // so the next pull asks for that page again.
                    pageIndex++;
                    getDataList();
                    refreshLayout.finishLoadmore();
                }, 0);
            }
        });
        // Triggers onRefresh, so the first page loads through the same path as a manual pull.
        refreshLayout.startRefresh(); //开始刷新，效果和手动下拉一样
    }

    /**
     * Starts the background query for pageIndex; the callback fills cList and updates the adapter
     * or the panels.
     */
    private void getDataList() {
        if (pageIndex == 1) {
            cList.clear();
            // The adapter is null on the very first load. Otherwise this clears the rows on screen
            // at once, before the new page arrives.
            if (mAdapter != null) mAdapter.notifyDataSetChanged();
            viewLoadNodata.setVisibility(View.GONE);
            viewLoadFail.setVisibility(View.GONE);
        }
        AVQuery<AVObject> avQuery = new AVQuery<>("study");
        avQuery.whereEqualTo("isPass", false);
        avQuery.orderByDescending("createdAt");
        // Including author makes the author pointer carry its own serverData, which is read below
        // for the name and icon.
        avQuery.include("author");
        avQuery.limit(20);
        // limit and skip together select a single page of 20 rows.
        avQuery.skip((pageIndex - 1) * 20);
        avQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // The no-data panel only appears for an empty first page. An empty later page
                    // adds nothing and just refreshes the adapter.
                    if (pageIndex == 1 && list.size() == 0) {
                        viewLoadNodata.setVisibility(View.VISIBLE);
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            KLog.e(list.get(i).toString());
                            MjxxListEntity entity = new MjxxListEntity();
                            // The object id sits at the top level of the object's JSON text, while
                            // the stored fields sit under serverData.
                            String obectId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                            entity = JsonPaser.getObjectDatas(MjxxListEntity.class, JSONUtils.getString(list.get(i).toString(), "serverData", ""));

                            // img and author come back as JSON strings. Each nested lookup falls
                            // back to "", so a missing image or author leaves the field empty.
                            String imgUrl = JSONUtils.getString(entity.getImg(), "url", "");
                            String authorId = JSONUtils.getString(entity.getAuthor(), "objectId", "");
                            String authorData = JSONUtils.getString(entity.getAuthor(), "serverData", "");
                            // The icon is two levels deep: usericon inside the author's
                            // serverData, then url inside usericon.
                            String authorIcon = JSONUtils.getString(JSONUtils.getString(authorData, "usericon", ""), "url", "");
                            String authorName = JSONUtils.getString(authorData, "username", "");
                            entity.setObjectId(obectId);
                            entity.setAuthorIcon(authorIcon);
                            entity.setAuthorId(authorId);
                            entity.setAuthorName(authorName);
                            entity.setImgUrl(imgUrl);
                            cList.add(entity);
                        }

                        //设置listView
                        if (pageIndex == 1 || mAdapter == null) {
                            mAdapter = new CommentAdapter();
                            listView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }

                } else {
                    // Page 1 stays at 1. Whatever the page, the failure panel is shown and rows
                    // already loaded stay in cList.
                    if (pageIndex > 1) {
                        pageIndex--;
                    }
                    viewLoadFail.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads cList directly, so any change to that list needs a notifyDataSetChanged call before
     * the ListView shows it.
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
            // The id is just the position, so it changes when rows above are removed.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final MjxxListEntity entity = cList.get(position);
            // A recycled row is reused, but its child views are looked up again and every field
            // and listener is reset below.
            if (view == null) {
                view = LayoutInflater.from(instance).inflate(R.layout.knowledge_review_item, null);
            }
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_qTitle);
            TextView tvPerson = (TextView) view.findViewById(R.id.tv_qAuthor);
            TextView tvContent = (TextView) view.findViewById(R.id.tv_question);
            ImageView ivPic = (ImageView) view.findViewById(R.id.iv1);
            //setValue
            tvTitle.setText(entity.getTitle());

            // The author name is wrapped in single quotes after the label.
            tvPerson.setText("作者'" + entity.getAuthorName() + "'");
            tvContent.setText(entity.getText());
            // The same placeholder is used while loading and on error, which covers an empty
            // imgUrl.
            Glide.with(instance).load(entity.getImgUrl()).apply(new RequestOptions().placeholder(R.drawable.findplacehoder).error(R.drawable.findplacehoder)).into(ivPic);
            Button btnPass = (Button)view.findViewById(R.id.btnPass);
            Button btnUnPass = (Button)view.findViewById(R.id.btnUnPass);
            btnPass.setOnClickListener(v->{
                // createWithoutData points at the existing row by id, so only the fields put below
                // are saved.
                AVObject avObject = AVObject.createWithoutData("study", entity.getObjectId());
                avObject.put("isAudit", true);
                avObject.put("isPass", true);
                avObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                            // 增加作者荣誉分
                            CommonUtil.addHonorScore(entity.getAuthorId(), 10, true);
                            // 检测是否升级了
                            CommonUtil.checkRank(instance, entity.getAuthorId(), 20, true);

                            // Looks up the author's Achievement with this fixed content. The first
                            // match's count is read from its serverData, defaulting to "0", and
                            // saved plus one, so 4 becomes 5. With no match, a new record with
                            // count 1 is created. Results of both saves are ignored.
                            AVQuery<AVObject> achiementQuery = new AVQuery<>("Achievement");
                            achiementQuery.whereEqualTo("userId", entity.getAuthorId());
                            achiementQuery.whereEqualTo("content", "资料贡献者");
                            achiementQuery.findInBackground(new FindCallback<AVObject>() {
                                @Override
                                public void done(List<AVObject> list, AVException e) {
                                    if (e == null) {
                                        if (list != null && list.size() > 0) {
                                            String achiementId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                                            String count = JSONUtils.getString(JSONUtils.getString(list.get(0).toString(), "serverData", ""), "count", "0");
                                            AVObject achiement = AVObject.createWithoutData("Achievement", achiementId);
                                            int total = Integer.parseInt(count) + 1;
                                            achiement.put("count", total);
                                            achiement.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(AVException e) {
                                                }
                                            });
                                        } else {
                                            // 生成一个成就
                                            AVObject achiement = new AVObject("Achievement");
                                            achiement.put("content", "资料贡献者");
                                            achiement.put("name", entity.getAuthorName());
                                            achiement.put("count", 1);
                                            achiement.put("userId", entity.getAuthorId());
                                            achiement.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(AVException e) {

                                                }
                                            });
                                        }
                                    }
                                }

                            });

                            // The message goes to the author, and the statistics entry records the
                            // logged-in user from UserManager as sender. Neither waits for the
                            // achievement query.
                            CommonUtil.sendOffcialMsg(instance, "您发布的侦探知识《" + entity.getTitle() + "》已经通过审核，奖励20积分！代表各位侦探，在此表示感谢！", true, false, entity.getAuthorId());
                            CommonUtil.statisticsOffcialMsg("知识点审核", UserManager.getUserManager(instance).getUser().getUserId(), entity.getAuthorId(), "您发布的侦探知识《" + entity.getTitle() + "》已经通过审核，奖励20积分！代表各位侦探，在此表示感谢！");
                            // Removal works because entity is the same instance taken from cList.
                            // notifyDataSetChanged here is the adapter's own method.
                            cList.remove(entity);
                            notifyDataSetChanged();
                        } else {
                            // On a failed save the row stays in the list and the error text is
                            // shown.
                            ToastUtil.shortToast(instance, e.getLocalizedMessage());
                        }
                    }
                });
            });
            btnUnPass.setOnClickListener(v->{
                // Rejecting keeps isPass false and sets only isAudit. The row leaves the local
                // list and comes back on the next refresh.
                AVObject avObject = AVObject.createWithoutData("study", entity.getObjectId());
                avObject.put("isAudit", true);
                avObject.put("isPass", false);
                avObject.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null){
                            // A failed reject save shows nothing and leaves the row in place.
                            CommonUtil.sendOffcialMsg(instance, "您提交的侦探知识《" + entity.getTitle() + "》没有通过审核！您可以修改完善这个资料并重新提交审核！望您理解！！！祝您生活越快", true, false, entity.getAuthorId());
                            CommonUtil.statisticsOffcialMsg("知识点审核", UserManager.getUserManager(instance).getUser().getUserId(), entity.getAuthorId(), "您提交的侦探知识《" + entity.getTitle() + "》没有通过审核！您可以修改完善这个资料并重新提交审核！望您理解！！！祝您生活越快");
                            cList.remove(entity);
                            notifyDataSetChanged();

                        }
                    }
                });
            });

            return view;
        }
    }

}
