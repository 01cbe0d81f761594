/*
 * Connects UserMenuActivity's fields to the views of its window. Every required id is looked up,
 * type-checked and stored on the activity, so a wrong layout fails when binding, not on first use.
 * Fifteen of those views also get a debounced listener that passes the clicked view to
 * onViewClicked. The rest are bound as plain references with no handler from this class. unbind
 * runs once: it nulls the activity's fields, then detaches each listener through the held view
 * fields and drops them.
 */
package com.ralritra.ztds.ui;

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
 * Binds the views of UserMenuActivity and routes the clicks to onViewClicked.
 */
public class UserMenuActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is how a second unbind is detected.
   */
  private UserMenuActivity target;

  /**
   * Each view that gets a listener is also kept here, fifteen in all, because unbind nulls the
   * activity's fields before it removes the listeners and needs these references to do so.
   */
  private View viewIvBack;

  private View viewCivUserhead;

  private View viewRlUhead;

  private View viewRlAttention;

  private View viewRlHistory;

  private View viewRlWrong;

  private View viewRlCollect;

  private View viewRlPublish;

  private View viewRlEncourage;

  private View viewRlFeedback;

  private View viewRlAbout;

  private View viewRlAgreement;

  private View viewRlLogout;

  private View viewBtnMyAnli;

  private View viewBtnMyGuanzhu;

  public UserMenuActivity_ViewBinding(UserMenuActivity target) {
    // Binds against the decor view, so the activity must have called setContentView first or the
    // required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  public UserMenuActivity_ViewBinding(final UserMenuActivity target, View source) {
    this.target = target;

    View view;
    // A lookup that fails throws with this description, which names both the field and the click
    // method tied to the id.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this class forwards the clicked view the same way, so onViewClicked
        // must tell all fifteen sources apart by itself.
        target.onViewClicked(p0);
      }
    });
    // Both bottom bars are bound without listeners; taps on the bars themselves reach no handler
    // from this class.
    target.llBottomMy = Utils.findRequiredViewAsType(source, R.id.ll_bottom_my, "field 'llBottomMy'", LinearLayout.class);
    target.llBottomOther = Utils.findRequiredViewAsType(source, R.id.ll_bottom_other, "field 'llBottomOther'", LinearLayout.class);
    // The avatar and the rl_uhead row around it both carry listeners, so a tap on the header can
    // reach onViewClicked from either view, depending on where it lands.
    view = Utils.findRequiredView(source, R.id.civ_userhead, "field 'civUserhead' and method 'onViewClicked'");
    target.civUserhead = Utils.castView(view, R.id.civ_userhead, "field 'civUserhead'", CircleImageView.class);
    viewCivUserhead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvUname has no listener here, while SettingFragment's binding makes the same id clickable.
    target.tvUname = Utils.findRequiredViewAsType(source, R.id.tv_uname, "field 'tvUname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_uhead, "field 'rlUhead' and method 'onViewClicked'");
    target.rlUhead = Utils.castView(view, R.id.rl_uhead, "field 'rlUhead'", RelativeLayout.class);
    viewRlUhead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvScore, the numbered text views and the FlowLayout below are bound without listeners.
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tv0 = Utils.findRequiredViewAsType(source, R.id.tv0, "field 'tv0'", TextView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    // findRequiredViewAsType also checks the type and throws when the view under this id is not a
    // FlowLayout.
    target.flAchievement = Utils.findRequiredViewAsType(source, R.id.fl_achievement, "field 'flAchievement'", FlowLayout.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    // btnMyAnli and btnMyGuanzhu are the only Button views in this binding that get listeners.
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
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    target.tv6 = Utils.findRequiredViewAsType(source, R.id.tv6, "field 'tv6'", TextView.class);
    target.tv7 = Utils.findRequiredViewAsType(source, R.id.tv7, "field 'tv7'", TextView.class);
    target.tv8 = Utils.findRequiredViewAsType(source, R.id.tv8, "field 'tv8'", TextView.class);
    // Each menu row from rl_attention to rl_about is a RelativeLayout with its own listener; a new
    // row needs a field, a held-view field, a block like this and two lines in unbind.
    view = Utils.findRequiredView(source, R.id.rl_attention, "field 'rlAttention' and method 'onViewClicked'");
    target.rlAttention = Utils.castView(view, R.id.rl_attention, "field 'rlAttention'", RelativeLayout.class);
    viewRlAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_history, "field 'rlHistory' and method 'onViewClicked'");
    target.rlHistory = Utils.castView(view, R.id.rl_history, "field 'rlHistory'", RelativeLayout.class);
    viewRlHistory = view;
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
    view = Utils.findRequiredView(source, R.id.rl_collect, "field 'rlCollect' and method 'onViewClicked'");
    target.rlCollect = Utils.castView(view, R.id.rl_collect, "field 'rlCollect'", RelativeLayout.class);
    viewRlCollect = view;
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
    view = Utils.findRequiredView(source, R.id.rl_encourage, "field 'rlEncourage' and method 'onViewClicked'");
    target.rlEncourage = Utils.castView(view, R.id.rl_encourage, "field 'rlEncourage'", RelativeLayout.class);
    viewRlEncourage = view;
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
    // The title and the views with sliding in their ids are plain references with no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.civSlidingHead = Utils.findRequiredViewAsType(source, R.id.civ_sliding_head, "field 'civSlidingHead'", CircleImageView.class);
    target.rlSliding = Utils.findRequiredViewAsType(source, R.id.rl_sliding, "field 'rlSliding'", RelativeLayout.class);
    target.tvSlidingUname = Utils.findRequiredViewAsType(source, R.id.tv_sliding_uname, "field 'tvSlidingUname'", TextView.class);
    target.tvSlidingTodayScore = Utils.findRequiredViewAsType(source, R.id.tv_sliding_todayScore, "field 'tvSlidingTodayScore'", TextView.class);
    target.tvSlidingTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_sliding_totalScore, "field 'tvSlidingTotalScore'", TextView.class);
    target.tv12 = Utils.findRequiredViewAsType(source, R.id.tv12, "field 'tv12'", TextView.class);
    // rl_agreement and rl_logout are bound after the display fields, but they are wired exactly
    // like the rows above.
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
    // The drawer is bound last and without a listener; castView-style checking still requires a
    // DrawerLayout under this id.
    target.drawerUcenter = Utils.findRequiredViewAsType(source, R.id.drawer_ucenter, "field 'drawerUcenter'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    UserMenuActivity target = this.target;
    // A second call throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled first, so any later access from the activity meets null rather than a view
    // that may be gone.
    target.ivBack = null;
    target.llBottomMy = null;
    target.llBottomOther = null;
    target.civUserhead = null;
    target.tvUname = null;
    target.rlUhead = null;
    target.tvScore = null;
    target.tv0 = null;
    target.tv1 = null;
    target.flAchievement = null;
    target.tv2 = null;
    target.btnMyAnli = null;
    target.btnMyGuanzhu = null;
    target.tv3 = null;
    target.tv4 = null;
    target.tv5 = null;
    target.tv6 = null;
    target.tv7 = null;
    target.tv8 = null;
    target.rlAttention = null;
    target.rlHistory = null;
    target.rlWrong = null;
    target.rlCollect = null;
    target.rlPublish = null;
    target.rlEncourage = null;
    target.rlFeedback = null;
    target.rlAbout = null;
    target.tvTitle = null;
    target.civSlidingHead = null;
    target.rlSliding = null;
    target.tvSlidingUname = null;
    target.tvSlidingTodayScore = null;
    target.tvSlidingTotalScore = null;
    target.tv12 = null;
    target.rlAgreement = null;
    target.rlLogout = null;
    target.drawerUcenter = null;

    // Listeners are removed in a different order from the one used when binding; each removal is
    // independent, so the order has no effect.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewCivUserhead.setOnClickListener(null);
    viewCivUserhead = null;
    viewRlUhead.setOnClickListener(null);
    viewRlUhead = null;
    viewRlAttention.setOnClickListener(null);
    viewRlAttention = null;
    viewRlHistory.setOnClickListener(null);
    viewRlHistory = null;
    viewRlWrong.setOnClickListener(null);
    viewRlWrong = null;
    viewRlCollect.setOnClickListener(null);
    viewRlCollect = null;
    viewRlPublish.setOnClickListener(null);
    viewRlPublish = null;
    viewRlEncourage.setOnClickListener(null);
    viewRlEncourage = null;
    viewRlFeedback.setOnClickListener(null);
    viewRlFeedback = null;
    viewRlAbout.setOnClickListener(null);
    viewRlAbout = null;
    viewRlAgreement.setOnClickListener(null);
    viewRlAgreement = null;
    viewRlLogout.setOnClickListener(null);
    viewRlLogout = null;
    viewBtnMyAnli.setOnClickListener(null);
    viewBtnMyAnli = null;
    viewBtnMyGuanzhu.setOnClickListener(null);
    // After this the binding holds no views and no activity, so it no longer keeps the old view
    // tree reachable.
    viewBtnMyGuanzhu = null;
  }
}
