/*
 * Connects SettingFragment's fields to the views of a layout the fragment has already inflated.
 * Every required id is looked up under source, type-checked and stored on the fragment. Nineteen
 * of those views also get a debounced listener that passes the clicked view to onViewClicked. The
 * others, such as ivBack and the tvRight2 and tvRight3 text views, get no handler from this class.
 * unbind nulls the fragment's fields, detaches the listeners through the held view fields and
 * refuses to run twice.
 */
package com.ralritra.ztds.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.ralritra.ztds.weight.CircleImageView;
import com.ralritra.ztds.weight.FlowLayout;

/**
 * Binds the views of SettingFragment from its inflated layout and routes the clicks to onViewClicked;
 * the fragment calls unbind() in onDestroyView.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is how a second unbind is detected.
   */
  private SettingFragment target;

  /**
   * One held reference per view with a listener, nineteen in all; unbind nulls the fragment's
   * fields before it removes the listeners and needs these to reach the views.
   */
  private View viewTvRight;

  private View viewCivUserhead;

  private View viewTvUname;

  private View viewRlWrong;

  private View viewRlAbout;

  private View viewRlNoAd;

  private View viewRlPublish;

  private View viewRlLogout;

  private View viewRlUhead;

  private View viewRlAgreement;

  private View viewRlMoretk;

  private View viewRlPublishZs;

  private View viewRlAttention;

  private View viewRlCollect;

  private View viewRlEncourage;

  private View viewRlFeedback;

  private View viewRlHistory;

  private View viewBtnMyGuanzhu;

  private View viewBtnMyAnli;

  /**
   * Only a source-view constructor exists because a fragment has no window of its own; the caller
   * passes the inflated root, and binding must follow inflation.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // A failed lookup throws right away with the description text, so a layout that lacks any
    // bound id fails at bind time rather than on first use.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Unlike the back arrow in the two activity bindings, ivBack here is bound without a click
    // listener.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onViewClicked'");
    target.rlHistory = Utils.castView(view, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    viewRlHistory = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All nineteen listeners forward the same way, so onViewClicked must tell the sources
        // apart by itself.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_collect, "field 'rlCollect' and method 'onViewClicked'");
    target.rlCollect = Utils.castView(view, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    viewRlCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rl_no_ad, rl_moretk and rl_publish_zs have no field in UserMenuActivity's binding;
    // onViewClicked in this fragment is the only handler wired to them.
    view = Utils.findRequiredView(source, R.id.rl_no_ad, "field 'rlNoAd' and method 'onViewClicked'");
    target.rlNoAd = Utils.castView(view, R.id.rl_no_ad, "field 'rlNoAd'", RelativeLayout.class);
    viewRlNoAd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_wrong, "field 'rlWrong' and method 'onViewClicked'");
    target.rlWrong = Utils.castView(view, R.id.rl_wrong, "field 'rlWrong'", RelativeLayout.class);
    viewRlWrong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each row here is a RelativeLayout with its own listener; a new row needs a field, a
    // held-view field, a block like this and two lines in unbind.
    view = Utils.findRequiredView(source, R.id.rl_moretk, "field 'rlMoretk' and method 'onViewClicked'");
    target.rlMoretk = Utils.castView(view, R.id.rl_moretk, "field 'rlMoretk'", RelativeLayout.class);
    viewRlMoretk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_publish, "field 'rlPublish' and method 'onViewClicked'");
    target.rlPublish = Utils.castView(view, R.id.rl_publish, "field 'rlPublish'", RelativeLayout.class);
    viewRlPublish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_publish_zs, "field 'rlPublishZs' and method 'onViewClicked'");
    target.rlPublishZs = Utils.castView(view, R.id.rl_publish_zs, "field 'rlPublishZs'", RelativeLayout.class);
    viewRlPublishZs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_encourage, "field 'rlEncourage' and method 'onViewClicked'");
    target.rlEncourage = Utils.castView(view, R.id.rl_encourage, "field 'rlEncourage'", RelativeLayout.class);
    viewRlEncourage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_attention, "field 'rlAttention' and method 'onViewClicked'");
    target.rlAttention = Utils.castView(view, R.id.rl_attention, "field 'rlAttention'", RelativeLayout.class);
    viewRlAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback' and method 'onViewClicked'");
    target.rlFeedback = Utils.castView(view, R.id.rl_feedback, "field 'rlFeedback'", RelativeLayout.class);
    viewRlFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about, "field 'rlAbout' and method 'onViewClicked'");
    target.rlAbout = Utils.castView(view, R.id.rl_about, "field 'rlAbout'", RelativeLayout.class);
    viewRlAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_agreement, "field 'rlAgreement' and method 'onViewClicked'");
    target.rlAgreement = Utils.castView(view, R.id.rl_agreement, "field 'rlAgreement'", RelativeLayout.class);
    viewRlAgreement = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_logout, "field 'rlLogout' and method 'onViewClicked'");
    target.rlLogout = Utils.castView(view, R.id.rl_logout, "field 'rlLogout'", RelativeLayout.class);
    viewRlLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rlTop, llBottom and the drawer are bound as plain references without listeners.
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'rlTop'", RelativeLayout.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    target.drawerUcenter = Utils.findRequiredViewAsType(source, R.id.drawer_ucenter, "field 'drawerUcenter'", DrawerLayout.class);
    // The avatar below and this rl_uhead row both carry listeners, so a tap on the header reaches
    // onViewClicked from either view, depending on where it lands.
    view = Utils.findRequiredView(source, R.id.rl_uhead, "field 'rlUhead' and method 'onViewClicked'");
    target.rlUhead = Utils.castView(view, R.id.rl_uhead, "field 'rlUhead'", RelativeLayout.class);
    viewRlUhead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.civ_userhead, "field 'civUserhead' and method 'onViewClicked'");
    target.civUserhead = Utils.castView(view, R.id.civ_userhead, "field 'civUserhead'", CircleImageView.class);
    viewCivUserhead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // btnMyAnli and btnMyGuanzhu get listeners here, while btnOtherAnli, btnGuanzhu and btnSixin
    // just below are bound without any.
    view = Utils.findRequiredView(source, R.id.btn_myAnli, "field 'btnMyAnli' and method 'onViewClicked'");
    target.btnMyAnli = Utils.castView(view, R.id.btn_myAnli, "field 'btnMyAnli'", Button.class);
    viewBtnMyAnli = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_myGuanzhu, "field 'btnMyGuanzhu' and method 'onViewClicked'");
    target.btnMyGuanzhu = Utils.castView(view, R.id.btn_myGuanzhu, "field 'btnMyGuanzhu'", Button.class);
    viewBtnMyGuanzhu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.btnOtherAnli = Utils.findRequiredViewAsType(source, R.id.btn_otherAnli, "field 'btnOtherAnli'", Button.class);
    target.btnGuanzhu = Utils.findRequiredViewAsType(source, R.id.btn_guanzhu, "field 'btnGuanzhu'", Button.class);
    target.btnSixin = Utils.findRequiredViewAsType(source, R.id.btn_sixin, "field 'btnSixin'", Button.class);
    // Both bottom bars are plain references; only the buttons above carry listeners.
    target.llBottomOther = Utils.findRequiredViewAsType(source, R.id.ll_bottom_other, "field 'llBottomOther'", LinearLayout.class);
    target.llBottomMy = Utils.findRequiredViewAsType(source, R.id.ll_bottom_my, "field 'llBottomMy'", LinearLayout.class);
    // findRequiredViewAsType checks the type too and throws when the view under this id is not a
    // FlowLayout.
    target.flAchievement = Utils.findRequiredViewAsType(source, R.id.fl_achievement, "field 'flAchievement'", FlowLayout.class);
    // tvUname is clickable in this binding, whereas UserMenuActivity's binding leaves the same id
    // without a listener.
    view = Utils.findRequiredView(source, R.id.tv_uname, "field 'tvUname' and method 'onViewClicked'");
    target.tvUname = Utils.castView(view, R.id.tv_uname, "field 'tvUname'", TextView.class);
    viewTvUname = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvRight is the only one of the three right-hand text views that gets a listener; tvRight2
    // and tvRight3 are bound further down without one.
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    // The numbered text views are bound without listeners.
    target.tv0 = Utils.findRequiredViewAsType(source, R.id.tv0, "field 'tv0'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    target.tv9 = Utils.findRequiredViewAsType(source, R.id.tv9, "field 'tv9'", TextView.class);
    // The views with sliding in their ids are plain references with no listener.
    target.rlSliding = Utils.findRequiredViewAsType(source, R.id.rl_sliding, "field 'rlSliding'", RelativeLayout.class);
    target.civSlidingHead = Utils.findRequiredViewAsType(source, R.id.civ_sliding_head, "field 'civSlidingHead'", CircleImageView.class);
    target.tvSlidingUname = Utils.findRequiredViewAsType(source, R.id.tv_sliding_uname, "field 'tvSlidingUname'", TextView.class);
    target.tvSlidingTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_sliding_totalScore, "field 'tvSlidingTotalScore'", TextView.class);
    target.tvSlidingTodayScore = Utils.findRequiredViewAsType(source, R.id.tv_sliding_todayScore, "field 'tvSlidingTodayScore'", TextView.class);
    target.tv10 = Utils.findRequiredViewAsType(source, R.id.tv10, "field 'tv10'", TextView.class);
    target.tv11 = Utils.findRequiredViewAsType(source, R.id.tv11, "field 'tv11'", TextView.class);
    // tvToReport is bound without a listener, so this class gives it no click handling.
    target.tvToReport = Utils.findRequiredViewAsType(source, R.id.tv_toReport, "field 'tvToReport'", TextView.class);
    target.tvRight2 = Utils.findRequiredViewAsType(source, R.id.tv_right2, "field 'tvRight2'", TextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvRight3 = Utils.findRequiredViewAsType(source, R.id.tv_right3, "field 'tvRight3'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second call throws, so a fresh binding is needed for each inflated view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled before the listeners are removed, so the fragment's fields read null from
    // here on while the held view fields still reach the views.
    target.tvTitle = null;
    target.ivBack = null;
    target.rlHistory = null;
    target.rlCollect = null;
    target.rlNoAd = null;
    target.rlWrong = null;
    target.rlMoretk = null;
    target.rlPublish = null;
    target.rlPublishZs = null;
    target.rlEncourage = null;
    target.rlAttention = null;
    target.rlFeedback = null;
    target.rlAbout = null;
    target.rlAgreement = null;
    target.rlLogout = null;
    target.rlTop = null;
    target.llBottom = null;
    target.drawerUcenter = null;
    target.rlUhead = null;
    target.civUserhead = null;
    target.btnMyAnli = null;
    target.btnMyGuanzhu = null;
    target.btnOtherAnli = null;
    target.btnGuanzhu = null;
    target.btnSixin = null;
    target.llBottomOther = null;
    target.llBottomMy = null;
    target.flAchievement = null;
    target.tvUname = null;
    target.tvRight = null;
    target.tv = null;
    target.tv0 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.tv9 = null;
    target.rlSliding = null;
    target.civSlidingHead = null;
    target.tvSlidingUname = null;
    target.tvSlidingTotalScore = null;
    target.tvSlidingTodayScore = null;
    target.tv10 = null;
    target.tv11 = null;
    target.tvToReport = null;
    target.tvRight2 = null;
    target.tvScore = null;
    target.tvRight3 = null;

    // Listeners are removed in a different order from the one used when binding; each removal is
    // independent, so the order has no effect.
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewCivUserhead.setOnClickListener(null);
    viewCivUserhead = null;
    viewTvUname.setOnClickListener(null);
    viewTvUname = null;
    viewRlWrong.setOnClickListener(null);
    viewRlWrong = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
    viewRlNoAd.setOnClickListener(null);
    viewRlNoAd = null;
    viewRlPublish.setOnClickListener(null);
    viewRlPublish = null;
    viewRlLogout.setOnClickListener(null);
    viewRlLogout = null;
    viewRlUhead.setOnClickListener(null);
    viewRlUhead = null;
    viewRlAgreement.setOnClickListener(null);
    viewRlAgreement = null;
    viewRlMoretk.setOnClickListener(null);
    viewRlMoretk = null;
    viewRlPublishZs.setOnClickListener(null);
    viewRlPublishZs = null;
    viewRlAttention.setOnClickListener(null);
    viewRlAttention = null;
    viewRlCollect.setOnClickListener(null);
    viewRlCollect = null;
    viewRlEncourage.setOnClickListener(null);
    viewRlEncourage = null;
    viewRlFeedback.setOnClickListener(null);
    viewRlFeedback = null;
    viewRlHistory.setOnClickListener(null);
    viewRlHistory = null;
    viewBtnMyGuanzhu.setOnClickListener(null);
    viewBtnMyGuanzhu = null;
    viewBtnMyAnli.setOnClickListener(null);
    // After this the binding holds no views and no fragment, so it no longer keeps the old view
    // tree reachable.
    viewBtnMyAnli = null;
  }
}
