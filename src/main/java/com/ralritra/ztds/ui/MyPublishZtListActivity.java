/*
 * Lists the signed-in user's own posts from the "Recommendeds" collection in a pull-to-refresh
 * list, ten per page, newest update first, with an approved tab and a not-approved tab chosen by
 * isPass. Every load goes through getZhentiList. A page-1 load empties rmList and bumps
 * reloadCount, and its reply sets a new adapter. A later page's reply appends to rmList and
 * notifies the adapter already set. onResume, tab taps and the failure view all start a refresh,
 * whose listener resets pageIndex to 1, while load-more raises it. Tapping a row opens
 * ZhentiPublishActivity with that row's entity.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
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
import com.ralritra.ztds.adapter.RemenListAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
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

public class MyPublishZtListActivity extends Activity {

	@BindView(R.id.iv_back)
	ImageView ivBack;
	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.tv_pass)
	TextView tvPass;
	@BindView(R.id.tv_unPass)
	TextView tvUnPass;
	@BindView(R.id.ll_publishTop)
	LinearLayout llPublishTop;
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
	 * Backing list handed to the adapter. A page-1 load clears it, and each successful reply
	 * appends to it in server order.
	 */
	private List<RemenListEntity> rmList = new ArrayList<>();
	/**
	 * Stays null until a page-1 reply with at least one row arrives, and is replaced by each later
	 * one, so every use of it checks for null.
	 */
	private RemenListAdapter rmListAdapter;

	public MyPublishZtListActivity instance;

	/**
	 * One-based page number. The query skips (pageIndex - 1) * 10 rows, so page 3 skips 20 and
	 * returns rows 21 to 30.
	 */
	private int pageIndex = 1;
	/** Page-1 loads started so far; a reply to a load started before the latest one is dropped. */
	private int reloadCount = 0;
	//true ：审核通过    false : 未审核和未通过
	private boolean isPass = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remen_list_activity);
		// Must run before anything touches the annotated view fields, since they are null until
		// bound.
		ButterKnife.bind(this);
		StatusBarUtil.setColor(this,getResources().getColor(R.color.basic),0);
		AppManager.getAppManager().addActivity(this);
		// Set before init() because init passes instance as the Context for the refresh header and
		// footer, which would get null otherwise.
		instance = this;
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 every time the screen comes back to the front, for example after
		// returning from ZhentiPublishActivity.
		refreshLayout.startRefresh();
	}

	private void init() {
		tvTitle.setText("我的发布");
		tvRight.setVisibility(View.VISIBLE);
		tvRight.setTypeface(ZtdsApplication.tf);
		llPublishTop.setVisibility(View.VISIBLE);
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
				// A zero delay still moves the load out of the listener call onto the next pass of
				// the main thread's message queue.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						pageIndex = 1;
						getZhentiList(pageIndex);
						refreshLayout.finishRefreshing();
					}
				}, 0);
			}

			@Override
			public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
				new Handler().postDelayed(() -> {
					// pageIndex is raised even if the page comes back empty, so repeated pulls
					// past the end keep skipping further ahead. A failed page lowers it again.
					pageIndex++;
					getZhentiList(pageIndex);
					refreshLayout.finishLoadmore();
				}, 0);
			}
		});

		listView.setOnItemClickListener((parent, view, position, id) -> {
			// The position indexes rmList directly, which holds because no header views are added
			// to the list.
			RemenListEntity remenListEntity = rmList.get(position);
			Intent intent = new Intent(instance, ZhentiPublishActivity.class);
			intent.putExtra("RemenListEntity", remenListEntity);
			startActivity(intent);
		});
	}

	private void getZhentiList(final int pageIndex) {
		// Starting page 1 empties the shown list at once and bumps the counter, which marks every
		// reply still pending as stale.
		if (pageIndex == 1) {
			rmList.clear();
			if (rmListAdapter != null) rmListAdapter.notifyDataSetChanged();
			reloadCount++;
			viewLoadNodata.setVisibility(View.GONE);
			viewLoadFail.setVisibility(View.GONE);
		}
		AVQuery<AVObject> query = new AVQuery<>("Recommendeds");
		query.orderByDescending("updatedAt");
		query.include("author");
		// Filters on a pointer to the current user's id without fetching the user, so a signed-in
		// user is required here.
		query.whereEqualTo("author", AVObject.createWithoutData("_User", UserManager.getUserManager(instance).getUser().getUserId()));
		query.whereEqualTo("isPass", isPass);
		query.limit(10);
		query.skip((pageIndex - 1) * 10);
		// Captures the counter as it stood when this request was sent, for comparison when the
		// reply arrives.
		final int reload = reloadCount;
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> avObjects, AVException e) {
				// A tab switch or refresh since this request started has emptied the list for
				// another load, so this reply is no longer wanted.
				if (reload != reloadCount) {
					return;
				}
				if (null == e) {
					// An empty first page shows the no-data view and leaves the list empty. An
					// empty later page falls through, appends nothing and only notifies the
					// adapter.
					if (pageIndex == 1 && avObjects.size() == 0) {
						viewLoadNodata.setVisibility(View.VISIBLE);
						return;
					}

					for (int i = 0; i < avObjects.size(); i++) {
						KLog.e("----->" + avObjects.get(i).toString());
						// Each row is read from the JSON text of the AVObject. Its "serverData"
						// part holds the column values parsed into the entity, and because author
						// was included, the author's own "serverData" carries the username.
						String objectId = JSONUtils.getString(avObjects.get(i).toString(), "objectId", "");
						String createdAt = JSONUtils.getString(avObjects.get(i).toString(), "createdAt", "");

						RemenListEntity remenListEntity = JsonPaser.getObjectDatas(RemenListEntity.class, JSONUtils.getString(avObjects.get(i).toString(), "serverData", ""));
						String authorData = JSONUtils.getString(remenListEntity.getAuthor(), "serverData", "");
						String authorName = JSONUtils.getString(authorData, "username", "");
						String imgUrl1 = JSONUtils.getString(remenListEntity.getImg1(), "url", "");
						String imgUrl2 = JSONUtils.getString(remenListEntity.getImg(), "url", "");

						remenListEntity.setObjectId(objectId);
						remenListEntity.setUpdatedAt(TimeUtils.formatData_tz(createdAt));
						remenListEntity.setAuthorName(authorName);
						remenListEntity.setImgUrl1(imgUrl1);
						remenListEntity.setImgUrl2(imgUrl2);
						rmList.add(remenListEntity);
					}
					// Page 1 attaches a fresh adapter over rmList. Later pages only notify the
					// existing one so the scroll position is kept.
					if (pageIndex == 1) {
						rmListAdapter = new RemenListAdapter(instance, rmList, Constants.ZHENTI,true);
						listView.setAdapter(rmListAdapter);
					} else if (rmListAdapter != null) {
						rmListAdapter.notifyDataSetChanged();
					}
				} else {
					viewLoadFail.setVisibility(View.VISIBLE);
					// Stepping back lets the next pull retry the same page. For example, if page 3
					// fails, pageIndex drops to 2 and the next load-more asks for page 3 again.
					if (pageIndex > 1) MyPublishZtListActivity.this.pageIndex--;
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Receives clicks from the five listed views, which the binding class wires here.
	 */
	@OnClick({R.id.iv_back, R.id.tv_right, R.id.tv_pass, R.id.tv_unPass, R.id.view_load_fail})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_right:
				// Shows a one-button notice whose confirm handler only closes the dialog.
				SweetAlertDialog alertDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_my_publish), "知道了", "", false,Gravity.START);
				alertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog sweetAlertDialog) {
						sweetAlertDialog.cancel();
					}
				});
				alertDialog.show();
				break;
			case R.id.tv_pass:
				// The filter must change before startRefresh, because the refresh's page-1 query
				// reads isPass. The chosen tab is drawn red at size 17 and the other at size 15.
				isPass = true;
				tvPass.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
				tvPass.setTextSize(17);
				tvUnPass.setTextColor(getResources().getColor(R.color.text_color));
				tvUnPass.setTextSize(15);
				pageIndex = 1;
				refreshLayout.startRefresh();
				break;
			case R.id.tv_unPass:
				isPass = false;
				tvPass.setTextColor(getResources().getColor(R.color.text_color));
				tvPass.setTextSize(15);
				tvUnPass.setTextColor(getResources().getColor(R.color.red_btn_bg_color));
				tvUnPass.setTextSize(17);
				pageIndex = 1;
				refreshLayout.startRefresh();
				break;
			case R.id.view_load_fail:
				// Tapping the failure view retries from the first page with the current tab.
				pageIndex = 1;
				refreshLayout.startRefresh();
				break;
		}
	}
}
