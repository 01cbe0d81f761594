/*
 * Shows a pager of exam questions whose source and behaviour depend on the paperType intent extra.
 * Timed and practice papers are fetched with a cloud query, while the done, wrong-answer and
 * collected lists are read from local SQLite tables. initView reads the mode and sets the title
 * and done button. initData then either loads local rows or calls getPaper, and both paths fill
 * plist and put a PaperViewPagerAdapter on the pager. The static answerMap is cleared on each
 * start and read by handInPaper, which saves the timed paper to jishi_list. The collect label
 * follows the isCollect column of the page shown, and a banner ad is loaded below the pager.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.adapter.PaperViewPagerAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.PaperDBUtil;
import com.ralritra.ztds.entity.OptionEntity;
import com.ralritra.ztds.entity.PaperListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.my_interface.FragmentSkipInterface;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.ShareUtil;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.NoSmoothViewPager;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaperActivity extends FragmentActivity implements View.OnClickListener {
    private static final String TAG = "PaperActivity";
    /**
     * Set in onCreate before initView, which uses it as the Context for the database, dialogs and
     * intents; other classes can also reach this screen through it.
     */
    public static PaperActivity instance;//当前activity的实例
    /**
     * Intent extra keys; PAPERTYPE selects the mode read in initView and is passed on to
     * DtkActivity together with PLIST.
     */
    public static String PAPERTYPE = "paperType";
    public static String PLIST = "plist";
    public static String POSITION = "position";
    private TextView tv_title, tv_right, tv_right2, tv_done;
    private ImageView iv_back;
    private NoSmoothViewPager vp_paper;
    private String paperType;
    private PaperViewPagerAdapter pagerAdapter;
    /**
     * Questions behind the pager, where the list index equals the page position, so
     * currentPosition indexes straight into it.
     */
    private List<PaperListEntity> plist = new ArrayList<>();
    private SQLiteDatabase db;
    /**
     * Holds the last single-row lookup by objectId; onActivityResult reads dataList.get(0), so the
     * lookup made when Share was clicked decides the shared practice question.
     */
    private List<PaperListEntity> dataList;
    private SharedPreferencesHelper sph;
    private User user;
    /**
     * Keys are compared with getQuestionID() in handInPaper, and each entry's OptionEntity key
     * becomes that question's user answer; being static, it outlives this activity.
     */
    public static Map<String, OptionEntity> answerMap = new HashMap<>();
    /**
     * Changed only in onPageSelected, so it stays 0 until the user first moves to another page.
     */
    private int currentPosition = 0;
    private FragmentSkipInterface fragmentSkipInterface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.paper_activity);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.basic), 0);
        // Must be assigned before initView, because initView builds DBHelper and reads preferences
        // through instance.
        instance = this;
        initView();
        initData();
        // Runs after initView because getBanner adds the ad view to bannerContainer, which
        // initView looks up.
        getBanner().loadAD();
    }

    private void initView() {
        paperType = getIntent().getStringExtra(PAPERTYPE);
        db = new DBHelper(instance).getDatabase();
        sph = SharedPreferencesHelper.getInstance(instance);
        user = UserManager.getUserManager(instance).getUser();
        // answerMap is static, so answers left from an earlier paper would otherwise be copied
        // into this one by handInPaper.
        answerMap.clear();

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setTypeface(ZtdsApplication.tf);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText(getResources().getString(R.string.share));
        tv_right.setOnClickListener(this);

        tv_right2 = findViewById(R.id.tv_right2);
        tv_right2.setTypeface(ZtdsApplication.tf);
        tv_right2.setOnClickListener(this);

        tv_done = findViewById(R.id.tv_done);
        tv_done.setOnClickListener(this);

        vp_paper = findViewById(R.id.vp_paper);
        vp_paper.addOnPageChangeListener(new OnFragmentPageChangeListener());

        bannerContainer = this.findViewById(R.id.bannerContainer);

        // In timed mode the countdown starts at once, before the questions arrive, and onTick
        // replaces the title with the remaining seconds.
        if ("jiShi".equals(paperType)) {
            countDownTimer.start();
            tv_done.setText("完成");
        } else if ("jiShiJieXi".equals(paperType)) {
            tv_title.setText("试题解析");
            tv_done.setText("查看");
        } else if ("lianXi".equals(paperType)) {
            tv_title.setText("练习题库");
            tv_done.setText("下一题");
        } else if ("ZuoGuoDeTi".equals(paperType)) {
            tv_title.setText("做过的题");
            tv_done.setVisibility(View.GONE);
        } else if ("CuoTi".equals(paperType)) {
            tv_title.setText("错题本");
            tv_done.setVisibility(View.GONE);
        } else if ("ShouCang".equals(paperType)) {
            tv_title.setText("收藏本");
            tv_done.setVisibility(View.GONE);
        }
    }

    private void initData() {
        if ("jiShiJieXi".equals(paperType)) {
            // Reads jishi_list, which handInPaper empties and refills, so the review shows the
            // last handed-in timed paper.
            plist = PaperDBUtil.getDataList(db, "jishi_list", new String[]{}, new String[]{});
            pagerAdapter = new PaperViewPagerAdapter(getSupportFragmentManager(), plist, paperType);
            vp_paper.setAdapter(pagerAdapter);
            // A limit equal to the list size keeps every question page alive; for 5 questions the
            // limit is 5.
            vp_paper.setOffscreenPageLimit(plist.size());//预加载所有页面
        } else if ("ZuoGuoDeTi".equals(paperType)) {//已完成的练习题
            plist = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"isDone"}, new String[]{"1"});
            pagerAdapter = new PaperViewPagerAdapter(getSupportFragmentManager(), plist, paperType);
            vp_paper.setAdapter(pagerAdapter);
        } else if ("CuoTi".equals(paperType)) {
            // Wrong answers are filtered in memory from the done exercises: a row is kept when its
            // stored result differs from the user answer, and it is added to the empty plist
            // created with the field.
            List<PaperListEntity> l = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"isDone"}, new String[]{"1"});
            for (int i = 0; i < l.size(); i++) {
                if (!l.get(i).getResult().equals(l.get(i).getUserAnswer())) {
                    plist.add(l.get(i));
                }
            }
            pagerAdapter = new PaperViewPagerAdapter(getSupportFragmentManager(), plist, paperType);
            vp_paper.setAdapter(pagerAdapter);
        } else if ("ShouCang".equals(paperType)) {//收藏列表
            plist = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"isCollect"}, new String[]{"1"});
            // collectState_1st reads plist.get(0), so it is only called when the list has at least
            // one question.
            if (plist != null && plist.size() > 0) {
                collectState_1st();
            }
            pagerAdapter = new PaperViewPagerAdapter(getSupportFragmentManager(), plist, paperType);
            vp_paper.setAdapter(pagerAdapter);
        } else {
            getPaper();
        }
    }

    /**
     * 获取试卷
     */
    private void getPaper() {
        // The progress dialog stays up until the query callback cancels it, on success and on
        // failure.
        final SweetAlertDialog pDialog = CommonUtil.SAlert_Progress(instance);
        pDialog.show();
        AVQuery query = null;
        if ("jiShi".equals(paperType)) {//从计时答题模块传来
            query = new AVQuery("TimeQuestions");
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long tDOA = TimeUtils.getTDOA("1524585601");
            // tDOA / 1440 is long division done before the multiply, so the bound grows in steps
            // of 5; tDOA 3000 gives 3000 / 1440 = 2, then 2 * 5 = 10.
            int i = (int) (tDOA / 1440 * 5);
            // With the descending order and limit 5, this yields the five highest IDs up to the
            // bound; a bound of 10 gives IDs 10 down to 6 when all of them exist.
            query.whereLessThanOrEqualTo("ID", i);//查询从开始到现在的题
            query.orderByDescending("ID");//降序排列
            query.limit(5);
        } else if ("lianXi".equals(paperType)) {//从练习模块传来
            query = new AVQuery("Exercises");
            // Caps a single practice fetch at 1000 rows.
            query.limit(1000);
            List<PaperListEntity> dataList = PaperDBUtil.getDataList(db, "exercise_list", new String[]{}, new String[]{});
            if (dataList.size() > 0) {
                // The sort is descending by soutID, so the first element has the largest soutID.
                // The next query is bounded by that number, as ID is a number on the server.
                Collections.sort(dataList, new Comparator<PaperListEntity>() {
                    @Override
                    public int compare(PaperListEntity o1, PaperListEntity o2) {
                        // Subtraction comparator on int soutIDs, largest first.
                        return o2.getSoutID() - o1.getSoutID();
                    }
                });
                // Fetching only IDs above the largest stored soutID makes later visits download
                // new exercises only; a stored maximum of 40 asks for ID > 40.
                query.whereGreaterThan("ID", dataList.get(0).getSoutID());//只查询本地最后一条之后的题
            }
        }

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(final List<AVObject> list, AVException e) {
                pDialog.cancel();
                if (e == null) {
                    for (int i = 0; i < list.size(); i++) {
                        // Each result is turned into a string and parsed as JSON: serverData
                        // becomes the entity, objectId comes from the top level, and the image URL
                        // comes from the JSON held in img.
                        PaperListEntity paperListEntity = (PaperListEntity) JsonPaser.getObjectDatas(PaperListEntity.class, JSONUtils.getString(list.get(i).toString(), "serverData", ""));
                        paperListEntity.setObjectId(JSONUtils.getString(list.get(i).toString(), "objectId", ""));//objectId 在数据库中会唯一标识这道题
                        paperListEntity.setImgUrl(JSONUtils.getString(paperListEntity.getImg(), "url", ""));
                        plist.add(paperListEntity);
                    }

                    if ("lianXi".equals(paperType)) {
                        // New rows are stored first and then all unanswered rows (isDone 0) are
                        // read back, so the pager shows every pending exercise, not just the newly
                        // fetched ones.
                        PaperDBUtil.insertData(db, plist, "exercise_list");//把从网络获取的练习题存到本地数据库
                        plist = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"isDone"}, new String[]{"0"});//从本地数据库取出未做过的题
                        if (plist != null && plist.size() > 0) {
                            collectState_1st();
                        }
                    }

                    pagerAdapter = new PaperViewPagerAdapter(getSupportFragmentManager(), plist, paperType);
                    vp_paper.setAdapter(pagerAdapter);
                    // Both timed and practice results are shown through the same adapter setup.
                    vp_paper.setOffscreenPageLimit(plist.size());
                } else {
                    // In timed mode no adapter is attached on failure, so the pager stays empty.
                    KLog.e("计时答题fail : " + e.getMessage());
                    // Practice still shows the exercises stored here that are not done yet.
                    if ("lianXi".equals(paperType)) {
                        plist = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"isDone"}, new String[]{"0"});
                        if (plist != null && plist.size() > 0) {
                            collectState_1st();
                        }
                        pagerAdapter = new PaperViewPagerAdapter(getSupportFragmentManager(), plist, paperType);
                        vp_paper.setAdapter(pagerAdapter);
                        vp_paper.setOffscreenPageLimit(plist.size());
                    }
                }
            }
        });
    }

    /**
     * 获取收藏状态
     */
    private void collectState_1st() {
        List<PaperListEntity> dataList;
        // Reads the first question's isCollect from the database rather than from the plist
        // entity, because the collect button writes that row; "1" shows the collect label, "0"
        // shows un_collect, and any other value leaves the label as it was.
        dataList = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"objectId"}, new String[]{plist.get(0).getObjectId()});
        if (dataList != null && dataList.size() > 0) {
            if ("1".equals(dataList.get(0).getIsCollect())) {
                tv_right2.setText(getResources().getString(R.string.collect));
            } else if ("0".equals(dataList.get(0).getIsCollect())) {
                tv_right2.setText(getResources().getString(R.string.un_collect));
            }
        }
    }

    /**
     * Runs 500000 ms in 1000 ms ticks, and onFinish hands the paper in automatically.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(500000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 499850 ms remaining shows as 499.
            int second = (int) (millisUntilFinished / 1000l);
            String d = String.valueOf(second);
            tv_title.setText("倒计时 " + d);
        }

        @Override
        public void onFinish() {
            tv_title.setText("倒计时 0");
            ToastUtil.shortToast(instance, "时间到了");
            handInPaper();
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from calling handInPaper and finish after the activity has
        // been destroyed.
        countDownTimer.cancel();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            pressBack();
        } else if (v == tv_done) {
            // Both timed modes open the answer sheet with the whole question list and the mode.
            if ("jiShi".equals(paperType) || "jiShiJieXi".equals(paperType)) {
                Intent it = new Intent(instance, DtkActivity.class);
                it.putExtra(PLIST, (Serializable) plist);
                it.putExtra(PAPERTYPE, paperType);
                startActivity(it);
            } else if ("lianXi".equals(paperType)) {
                // Moves to the next practice question; ViewPager clamps an index past the last
                // page, so on the last question the page does not change.
                vp_paper.setCurrentItem(currentPosition + 1);
            }
        } else if (v == tv_right2 && plist.size() > 0) {//收藏 (an empty list has no question to collect)
            // Toggles isCollect on the row for the current question and flips the label to match;
            // values other than "0" and "1" change nothing.
            dataList = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"objectId"}, new String[]{plist.get(currentPosition).getObjectId()});
            if (dataList != null && dataList.size() > 0) {
                if ("1".equals(dataList.get(0).getIsCollect())) {//取消收藏
                    PaperDBUtil.updateData(db, "exercise_list", plist.get(currentPosition).getObjectId(), "0", "", "");
                    tv_right2.setText(getResources().getString(R.string.un_collect));
                } else if ("0".equals(dataList.get(0).getIsCollect())) {//收藏
                    PaperDBUtil.updateData(db, "exercise_list", plist.get(currentPosition).getObjectId(), "1", "", "");
                    tv_right2.setText(getResources().getString(R.string.collect));
                }
            }
        } else if (v == tv_right && plist.size() > 0) {//分享 (an empty list has no question to share)
            // Timed modes share the name and image from plist, while practice re-reads them from
            // the database row and leaves the row in dataList for onActivityResult.
            Intent it = new Intent(instance, ShareActivity.class);
            if ("jiShi".equals(paperType) || "jiShiJieXi".equals(paperType)) {
                if (plist != null && plist.size() > 0) {
                    it.putExtra("shareTitle", "计时");
                    it.putExtra("shareQuestion", plist.get(currentPosition).getName());
                    it.putExtra("imgUrl1", plist.get(currentPosition).getImgUrl());
                }
            } else if ("lianXi".equals(paperType)) {
                dataList = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"objectId"}, new String[]{plist.get(currentPosition).getObjectId()});
                if (dataList != null && dataList.size() > 0) {
                    it.putExtra("shareTitle", "练习");
                    it.putExtra("shareQuestion", dataList.get(0).getName());
                    it.putExtra("imgUrl1", dataList.get(0).getImgUrl());
                }
            }
            // Only a card that ShareActivity saved (RESULT_OK) is shared on return.
            startActivityForResult(it, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK ends here, and requestCode is not checked; the picture
        // shared is the file named by ShareActivity's static savePath and picName.
        if (resultCode != RESULT_OK) {
            return;
        }
        if ("jiShi".equals(paperType) || "jiShiJieXi".equals(paperType)) {
            ShareUtil.showShare(instance, "计时", plist.get(currentPosition).getName(), "", ShareActivity.savePath + ShareActivity.picName, user.getUserId());
        } else if ("lianXi".equals(paperType)) {
            // dataList.get(0) is the row looked up by the last Share click, or by a later page
            // change if one happened first.
            ShareUtil.showShare(instance, "练习", dataList.get(0).getName(), "", ShareActivity.savePath + ShareActivity.picName, user.getUserId());
        }
    }

    private class OnFragmentPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {//当页面被选中，该方法被调用
            // On every page change the collect label is re-read from the database, so it matches
            // the question now shown.
            currentPosition = position;
            dataList = PaperDBUtil.getDataList(db, "exercise_list", new String[]{"objectId"}, new String[]{plist.get(currentPosition).getObjectId()});
            if (dataList != null && dataList.size() > 0) {
                if ("1".equals(dataList.get(0).getIsCollect())) {
                    tv_right2.setText(getResources().getString(R.string.collect));
                } else if ("0".equals(dataList.get(0).getIsCollect())) {
                    tv_right2.setText(getResources().getString(R.string.un_collect));
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    /**
     * 返回按钮
     */
    private void pressBack() {
        // Only a loaded timed paper asks for confirmation; choosing to give up still calls
        // handInPaper, so the attempt is saved and counted.
        if ("jiShi".equals(paperType)) {
            if (plist != null && plist.size() > 0) {//计时界面
                SweetAlertDialog sAlert = CommonUtil.SAlert_Worning(instance, "确定放弃这次答题吗?",
                        "计时答题模块每天只可以答题一次", "   放 弃   ", "继续答题", true, Gravity.CENTER);
                sAlert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        handInPaper();//手动交卷,并存入数据库
                    }
                }).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                });
                sAlert.show();
            } else finish();
        } else finish();
    }

    /**
     * 手动交卷
     */
    private void handInPaper() {
        // For each answer, the first question with the same ID gets the answer and the search
        // stops; keys that match no question are ignored, and unanswered questions keep their
        // previous userAnswer.
        for (Map.Entry<String, OptionEntity> entry : answerMap.entrySet()) {
            for (int i = 0; i < plist.size(); i++) {
                if (plist.get(i).getQuestionID().equals(entry.getKey())) {
                    plist.get(i).setUserAnswer(entry.getValue().getKey());
                    break;
                }
            }
        }
        // Deleting before inserting leaves jishi_list holding only this paper, which the
        // jiShiJieXi review reads back.
        PaperDBUtil.deleteData(db, "jishi_list", new String[]{}, new String[]{});
        PaperDBUtil.insertData(db, plist, "jishi_list");//记录从网络上拿到的数据
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String d = df.format(new Date());
        // Stores the timestamp of today's midnight under ISDOJISHI, built from the formatted date
        // plus " 00:00:00".
        sph.putStringValue(Constants.ISDOJISHI, TimeUtils.date2TimeStamp(d + " 00:00:00"));
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key goes through pressBack, so the timed paper asks the same question as
            // the on-screen back arrow; returning true consumes the key.
            case KeyEvent.KEYCODE_BACK:
                pressBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setFragmentSkipInterface(FragmentSkipInterface fragmentSkipInterface) {
        this.fragmentSkipInterface = fragmentSkipInterface;
    }

    /**
     * Passes the pager to the registered interface, and does nothing when none has been set.
     */
    public void skipToFragment() {
        if (null != fragmentSkipInterface) {
            fragmentSkipInterface.gotoFragment(vp_paper);
        }
    }

    private BannerView bv;
    private ViewGroup bannerContainer;

    /**
     * Any earlier banner is removed and destroyed before a new one is built, so the container
     * holds one banner at a time.
     */
    private BannerView getBanner() {
        if (this.bv != null) {
            bannerContainer.removeView(this.bv);
            this.bv.destroy();
        }
        this.bv = new BannerView(this, ADSize.BANNER, "YOUR_APP_ID", "YOUR_BANNER_POS_ID");
        // 注意：如果开发者的banner不是始终展示在屏幕中的话，请关闭自动刷新，否则将导致曝光率过低。
        // 并且应该自行处理：当banner广告区域出现在屏幕后，再手动loadAD。
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {

            @Override
            public void onNoAD(AdError error) {
                KLog.e(String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(),
                        error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                KLog.e("ONBannerReceive");
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                // Ad clicks are recorded through changeSxRecord with the "ad" tag.
                CommonUtil.changeSxRecord(instance, "ad");

            }
        });
        bannerContainer.addView(this.bv);
        return this.bv;
    }

    /**
     * Replaces the banner with a fresh instance and loads it.
     */
    private void doRefreshBanner() {//刷新广告条
        getBanner().loadAD();
    }

    /**
     * Clearing bv after destroy keeps getBanner from destroying the same banner a second time.
     */
    private void doCloseBanner() {
        bannerContainer.removeAllViews();
        if (this.bv != null) {
            this.bv.destroy();
            this.bv = null;
        }
    }
}
