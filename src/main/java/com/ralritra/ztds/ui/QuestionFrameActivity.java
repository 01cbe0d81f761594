/*
 * Hosts a four-page QFrameViewPager under a row of five tappable tabs, each an icon inside a
 * LinearLayout. onCreate inflates the layout, binds the views through ButterKnife, registers with
 * AppManager, colours the status bar and then builds the pages, so the views must be bound before
 * initFragment touches vpFrame. A tab click resets every icon to its plain drawable except the
 * tapped one, which gets its _p variant, and moves the pager to the matching page.
 */
package com.ralritra.ztds.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralritra.ztds.R;
import com.ralritra.ztds.adapter.QuestionFrameVpAdapter;
import com.ralritra.ztds.ui.base.BaseFragment;
import com.ralritra.ztds.ui.fragment.AnliFragment;
import com.ralritra.ztds.ui.fragment.MingjiaFragment;
import com.ralritra.ztds.ui.fragment.SettingFragment;
import com.ralritra.ztds.ui.fragment.ZtqFragment;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.weight.QFrameViewPager;

import java.util.ArrayList;
import java.util.List;

public class QuestionFrameActivity extends FragmentActivity {

    @BindView(R.id.vp_frame)
    QFrameViewPager vpFrame;
    @BindView(R.id.iv_frame1)
    ImageView ivFrame1;
    @BindView(R.id.ll_frame1)
    LinearLayout llFrame1;
    @BindView(R.id.iv_frame2)
    ImageView ivFrame2;
    @BindView(R.id.ll_frame2)
    LinearLayout llFrame2;
    @BindView(R.id.iv_frame3)
    ImageView ivFrame3;
    @BindView(R.id.ll_frame3)
    LinearLayout llFrame3;
    @BindView(R.id.iv_frame4)
    ImageView ivFrame4;
    @BindView(R.id.ll_frame4)
    LinearLayout llFrame4;
    @BindView(R.id.iv_frame5)
    ImageView ivFrame5;
    @BindView(R.id.ll_frame5)
    LinearLayout llFrame5;
    /**
     * Pages in pager order are index 0 AnliFragment, 1 MingjiaFragment, 2 ZtqFragment and 3
     * SettingFragment; the tab-to-page mapping in onViewClicked depends on this order.
     */
    private List<BaseFragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.q_frame_activity);
        // Must come after setContentView, because binding looks the views up by id in the inflated
        // layout; vpFrame stays null until this runs.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        //设置状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        initFragment();
    }

    private void initFragment() {
        AnliFragment anli = new AnliFragment();
        MingjiaFragment mingjia = new MingjiaFragment();
        ZtqFragment ztq = new ZtqFragment();
        SettingFragment setting = new SettingFragment();
        fragmentList.add(anli);
        fragmentList.add(mingjia);
        fragmentList.add(ztq);
        fragmentList.add(setting);
        QuestionFrameVpAdapter adapter = new QuestionFrameVpAdapter(getSupportFragmentManager());
        // The adapter receives the whole list at once, so every page is in place before the
        // adapter is attached to the pager.
        adapter.addFragment(fragmentList);
        vpFrame.setAdapter(adapter);
        // A limit of 5 is above the 4 pages, so each page stays alive once created and switching
        // tabs does not rebuild its view.
        vpFrame.setOffscreenPageLimit(5);//防止页面刷新
    }

    /**
     * Tabs map to pages as 1 to 0, 2 to 1, 4 to 2 and 5 to 3; tab 3 has no page of its own.
     */
    @OnClick({R.id.ll_frame1, R.id.ll_frame2, R.id.ll_frame3, R.id.ll_frame4, R.id.ll_frame5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_frame1:
                //anli
                ivFrame1.setImageResource(R.drawable.frame1_p);
                ivFrame2.setImageResource(R.drawable.frame2);
                ivFrame3.setImageResource(R.drawable.frame3);
                ivFrame4.setImageResource(R.drawable.frame4);
                ivFrame5.setImageResource(R.drawable.frame5);
                vpFrame.setCurrentItem(0);
                break;
            case R.id.ll_frame2:
                //mingjia
                ivFrame1.setImageResource(R.drawable.frame1);
                ivFrame2.setImageResource(R.drawable.frame2_p);
                ivFrame3.setImageResource(R.drawable.frame3);
                ivFrame4.setImageResource(R.drawable.frame4);
                ivFrame5.setImageResource(R.drawable.frame5);
                vpFrame.setCurrentItem(1);
                break;
            case R.id.ll_frame3:
                //qa
                ivFrame1.setImageResource(R.drawable.frame1);
                ivFrame2.setImageResource(R.drawable.frame2);
                ivFrame3.setImageResource(R.drawable.frame3_p);
                ivFrame4.setImageResource(R.drawable.frame4);
                ivFrame5.setImageResource(R.drawable.frame5);
                // Tab 3 highlights its icon but leaves the pager on whatever page was showing and
                // only shows a toast.
                ToastUtil.shortToast(QuestionFrameActivity.this, "开发中,敬请期待");
                break;
            case R.id.ll_frame4:
                //ztq
                ivFrame1.setImageResource(R.drawable.frame1);
                ivFrame2.setImageResource(R.drawable.frame2);
                ivFrame3.setImageResource(R.drawable.frame3);
                ivFrame4.setImageResource(R.drawable.frame4_p);
                ivFrame5.setImageResource(R.drawable.frame5);
                // The fourth tab opens page index 2 because the third tab has no page in
                // fragmentList.
                vpFrame.setCurrentItem(2);
                break;
            case R.id.ll_frame5:
                //setting
                ivFrame1.setImageResource(R.drawable.frame1);
                ivFrame2.setImageResource(R.drawable.frame2);
                ivFrame3.setImageResource(R.drawable.frame3);
                ivFrame4.setImageResource(R.drawable.frame4);
                ivFrame5.setImageResource(R.drawable.frame5_p);
                vpFrame.setCurrentItem(3);
                break;
        }
    }

}
