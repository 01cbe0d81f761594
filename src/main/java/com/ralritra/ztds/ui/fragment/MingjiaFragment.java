/*
 * Shows a title bar, a banner and five entry rows, and turns a tap on a row into the start of
 * another activity. onCreateView inflates the layout, binds the views, stores the host activity,
 * then sets the title and fonts before handing the banner to CommonUtil.getBanner. Four rows open
 * MjxxListActivity with a table name and a title as extras; the practice row opens PaperActivity
 * instead. The binder created in onCreateView is released in onDestroyView.
 */
package com.ralritra.ztds.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.entity.BannerEntity;
import com.ralritra.ztds.entity.MjxxListEntity;
import com.ralritra.ztds.ui.MjxxListActivity;
import com.ralritra.ztds.ui.PaperActivity;
import com.ralritra.ztds.ui.base.BaseFragment;
import com.ralritra.ztds.util.CommonUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class MingjiaFragment extends BaseFragment {
    /**
     * Set in onCreateView and released in onDestroyView, so it is only valid while the view
     * exists.
     */
    private Unbinder unbinder;
    /**
     * The host activity, captured in onCreateView and used as the Context for the banner and for
     * every Intent.
     */
    private Activity instance;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.banner)
    Banner banner;//轮播图
    @BindView(R.id.tv_fljs)
    TextView tvFljs;
    @BindView(R.id.tv_xzjq)
    TextView tvXzjq;
    @BindView(R.id.tv_ztzs)
    TextView tvZtzs;
    @BindView(R.id.ll_fljs)
    LinearLayout llFljs;
    @BindView(R.id.ll_xzjq)
    LinearLayout llXzjq;
    @BindView(R.id.ll_ztzs)
    LinearLayout llZtzs;
    @BindView(R.id.ll_ffzzs)
    LinearLayout llFfzzs;
    @BindView(R.id.ll_lxt)
    LinearLayout llLxt;
    @BindView(R.id.tv_ffzzs)
    TextView tvFfzzs;
    @BindView(R.id.tv_lxt)
    TextView tvLxt;
    /**
     * These two lists are handed to CommonUtil.getBanner together with the banner. They are
     * fields, so they outlive a single created view.
     */
    private List<BannerEntity> blist = new ArrayList<>();
    private List<String> imglist = new ArrayList<>();
    private List<MjxxListEntity> legalList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mingjia, null);
        // Binding has to come before init, because init writes to the bound fields.
        unbinder = ButterKnife.bind(this, view);
        instance = getActivity();
        init();
        // "StudyBanners" is the key passed for this fragment's banner content. It uses the
        // activity captured just above.
        CommonUtil.getBanner("StudyBanners", banner, instance, blist, imglist);
        return view;
    }

    private void init() {
        ivBack.setVisibility(View.GONE);
        tvTitle.setText("CRIMASTER");
        //设置字体
        tvFljs.setTypeface(ZtdsApplication.tf);
        // ZtdsApplication.tf is one shared typeface, applied to the five row labels.
        tvXzjq.setTypeface(ZtdsApplication.tf);
        tvZtzs.setTypeface(ZtdsApplication.tf);
        tvFfzzs.setTypeface(ZtdsApplication.tf);
        tvLxt.setTypeface(ZtdsApplication.tf);
    }

    /**
     * This override is empty, so all of the screen's loading happens in onCreateView.
     */
    @Override
    protected void lazyLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound field and click listener. No bound view may be touched after this
        // line.
        unbinder.unbind();
    }

    /**
     * One handler serves all five rows and picks the target by view id. An id with no case does
     * nothing. For example, tapping ll_xzjq starts MjxxListActivity with tableName "Skills" and
     * showTitle "刑侦技巧".
     */
    @OnClick({R.id.ll_fljs, R.id.ll_xzjq, R.id.ll_ztzs, R.id.ll_ffzzs, R.id.ll_lxt})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ll_fljs:
                intent = new Intent(instance, MjxxListActivity.class);
                intent.putExtra("tableName", "Legal");
                intent.putExtra("showTitle", "法律纪实");
                startActivity(intent);
                break;
            case R.id.ll_xzjq:
                intent = new Intent(instance, MjxxListActivity.class);
                intent.putExtra("tableName", "Skills");
                intent.putExtra("showTitle", "刑侦技巧");
                startActivity(intent);
                break;
            case R.id.ll_ztzs:
                intent = new Intent(instance, MjxxListActivity.class);
                intent.putExtra("tableName", "study");
                intent.putExtra("showTitle", "侦探知识");
                startActivity(intent);
                break;
            case R.id.ll_ffzzs:
                intent = new Intent(instance, MjxxListActivity.class);
                intent.putExtra("tableName", "Knowledge");
                intent.putExtra("showTitle", "防犯罪知识");
                startActivity(intent);
                break;
            case R.id.ll_lxt:
                // Unlike the other rows, this one opens PaperActivity and passes only paperType
                // "lianXi", with no title extra.
                intent = new Intent(instance, PaperActivity.class);
                intent.putExtra("paperType", "lianXi");
                startActivity(intent);
                break;
        }
    }

    /**
     * This override is empty, so nothing is stopped when the base class calls it.
     */
    @Override
    protected void stopPlay() {
    }

}
