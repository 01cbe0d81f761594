/*
 * Builds the question-bank menu screen. onCreate binds the views, styles them and shows a
 * first-visit hint whose confirmation is remembered in shared preferences, then fetches
 * "Activitys" records in the background and, when any exist, shows the first one's image as a
 * banner. One click handler routes each tile to a list or paper screen, telling variants apart
 * through intent extras. The banner click uses the text and link stored by that fetch. The
 * timed-quiz tile checks a stored value against a threshold and, once that value has been stored,
 * offers the answer review instead of a new quiz.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.checkpermission.PermissionActivity;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.json.JSONUtils;

import java.util.List;

/**
 * 这是题库界面
 */
public class QuestionBankActivity extends PermissionActivity{

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_activitys)
    ImageView ivActivitys;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.ll_zhenti)
    LinearLayout llZhenti;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.ll_remen)
    LinearLayout llRemen;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.ll_tuxing)
    LinearLayout llTuxing;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.ll_jishi)
    LinearLayout llJishi;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.ll_lianxi)
    LinearLayout llLianxi;


    /**
     * Starts true but is replaced in onCreate by the stored flag, which stays true until the
     * hint's button has been pressed once.
     */
    private boolean isFirstIn = true;
    private SharedPreferencesHelper sph;

    /**
     * Self-reference set in onCreate and used as the Context inside anonymous listeners and
     * callbacks, where this would mean the listener object.
     */
    public QuestionBankActivity instance;
    /**
     * Text and link of the first activity record, filled by the getActivitys callback and read by
     * the banner click; both stay unset until that callback succeeds with at least one record.
     */
    private String aContent;
    private String aUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_bank_activity);
        // Binding has to come before init, which sets fonts and text on the bound views.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // 改变状态栏颜色
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.basic), 0);
        instance = this;
        sph = SharedPreferencesHelper.getInstance(this);
        // Read before init, because init decides from this flag whether to show the start hint.
        isFirstIn = sph.getBoolean(Constants.ISFIRST_TK, true);
        init();
        getActivitys();
    }


    private void init() {
        // 设置一下字体
        tv1.setTypeface(ZtdsApplication.tf);
        tv2.setTypeface(ZtdsApplication.tf);
        tv3.setTypeface(ZtdsApplication.tf);
        tv4.setTypeface(ZtdsApplication.tf);
        tv5.setTypeface(ZtdsApplication.tf);
        tvTitle.setText("题库选择");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("积分规则");
        tvRight.setTextSize(14);
        tvRight.setPadding(0,0,0,0);
        tvRight.setGravity(Gravity.CENTER_VERTICAL);
        // The flag is saved as false only in the confirm listener, so the hint reappears on every
        // open until the user presses its button.
        if (isFirstIn) {
            SweetAlertDialog hintDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_start), "知道了", "", false, Gravity.START);
            hintDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.cancel();
                    sph.putBooleanValue(Constants.ISFIRST_TK, false);
                }
            });
            hintDialog.show();
        }

    }


    /**
     * 获取活动数据，有则显示第一条活动的图片
     */
    private void getActivitys() {
        String className = "Activitys";
        AVQuery<AVObject> query = new AVQuery<>(className);
        // The query runs in the background and the callback updates views, so the activity may
        // already be finished when it fires; then it does nothing.
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (isDestroyed()) {
                    return;
                }
                if (e == null) {
                    if (list.size() > 0) {
                        // Only the first returned record is used: its toString text is parsed as
                        // JSON and serverData is read from it. The image address is the url inside
                        // serverData's nested img object, and each missing key falls back to an
                        // empty string.
                        String serverData = JSONUtils.getString(list.get(0).toString(), "serverData", "");
                        String imgUrl = JSONUtils.getString(JSONUtils.getString(serverData, "img", ""), "url", "");
                        aContent = JSONUtils.getString(serverData, "content", "");
                        aUrl = JSONUtils.getString(serverData, "url", "");
                        // The banner becomes visible only here, so it can be clicked only after
                        // aContent and aUrl have been assigned.
                        ivActivitys.setVisibility(View.VISIBLE);
                        Glide.with(instance).load(imgUrl).apply(new RequestOptions().placeholder(R.drawable.findplacehoder).error(R.drawable.findplacehoder)).into(ivActivitys);
                    }
                } else {
                    // On a failed query the message is only logged and the banner is left as it
                    // was.
                    KLog.e(e.getMessage());
                }
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.iv_activitys, R.id.ll_zhenti, R.id.ll_remen, R.id.ll_tuxing, R.id.ll_jishi, R.id.ll_lianxi, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right:
                // Shows the same hint as init, but confirming it here does not change the stored
                // first-visit flag.
                SweetAlertDialog hintDialog = CommonUtil.SAlert_Worning(instance, "提示", getResources().getString(R.string.hint_start), "知道了", "", false, Gravity.START);
                hintDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                });
                hintDialog.show();
                break;
            case R.id.iv_activitys:
                // Content takes priority: a non-empty aContent is shown in a dialog and aUrl is
                // ignored. Otherwise a non-empty aUrl opens in an outside viewer through
                // ACTION_VIEW, and with both empty the click does nothing.
                if (!CommonUtil.isEmpty(aContent)){
                    SweetAlertDialog sweetAlertDialog = CommonUtil.SAlert_Worning(instance, "提示", aContent, "知道了", "", false, Gravity.START);
                    sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    });
                    sweetAlertDialog.show();
                }else if(!CommonUtil.isEmpty(aUrl)){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(aUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                }
                break;
            case R.id.ll_zhenti:
                Intent zhenti = new Intent(instance, ZhentiListActivity.class);
                startActivity(zhenti);
                break;
            case R.id.ll_remen:
                // This tile and the next both open RemenListActivity; only the questionType extra
                // tells that screen which set to load.
                Intent remen = new Intent(instance, RemenListActivity.class);
                remen.putExtra("questionType", Constants.REMEN);
                startActivity(remen);
                break;
            case R.id.ll_tuxing:
                Intent tuxing = new Intent(instance, RemenListActivity.class);
                tuxing.putExtra("questionType", Constants.TUXING);
                startActivity(tuxing);
                break;
            case R.id.ll_jishi:
                // The stored value is passed unchanged to TimeUtils.getTDOA, and the result
                // decides whether the timed quiz counts as already taken.
                String isDoJishi = sph.getString(Constants.ISDOJISHI, "");
                long tdoa = TimeUtils.getTDOA(isDoJishi);
                // A result under 1440 triggers the once-a-day dialog, whose confirm button opens
                // the review paper; 1440 or more starts a new timed paper.
                if (tdoa < 1440) {
                    SweetAlertDialog jishiDoneDialog = CommonUtil.SAlert_Worning(instance, "提示", "计时答题模块每天只可以做一次！是否去查看答案？", "去查看答案", " 明天再来 ", true, Gravity.CENTER);
                    jishiDoneDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                            // The review uses paperType jiShiJieXi, while a fresh timed quiz uses
                            // jiShi and practice uses lianXi, all in PaperActivity.
                            Intent intent = new Intent(instance, PaperActivity.class);
                            intent.putExtra("paperType", "jiShiJieXi");
                            startActivity(intent);
                        }
                    }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.cancel();
                        }
                    });
                    jishiDoneDialog.show();
                } else {
                    Intent jishi = new Intent(instance, PaperActivity.class);
                    jishi.putExtra("paperType", "jiShi");
                    startActivity(jishi);
                }
                break;
            case R.id.ll_lianxi:
                Intent lianxi = new Intent(instance, PaperActivity.class);
                lianxi.putExtra("paperType", "lianXi");
                startActivity(lianxi);
                break;
        }
    }


}
