/*
 * Connects an AttentionActivity to the views of its layout. The constructor looks up each required
 * view by id and stores it in the activity's fields. Seven of those views get click handlers that
 * all forward to the activity's onViewClicked, so that method has to tell them apart by the View
 * it receives. unbind reverses this once, clearing the activity's fields and detaching the
 * listeners. The binder keeps its own references to the clickable views because the activity's
 * fields are cleared before the listeners are removed.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.ralritra.ztds.weight.CircleImageView;
import com.ralritra.ztds.weight.FlowLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AttentionActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is also how a second unbind call is
   * detected.
   */
  private AttentionActivity target;

  /**
   * Private references to the seven views that get click listeners, kept so unbind can still reach
   * them after the activity's own fields are nulled.
   */
  private View ivBackViewRef;
  private View llMyAttentionViewRef;
  private View llAttentionMeViewRef;
  private View viewLoadFailViewRef;
  private View btnSixinViewRef;
  private View btnOtherAnliViewRef;
  private View btnGuanzhuViewRef;

  public AttentionActivity_ViewBinding(AttentionActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set when
    // this runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for every id. An id missing from it makes the lookup throw with
   * the quoted field and method description, so a layout that drops one of these ids fails at bind
   * time.
   */
  public AttentionActivity_ViewBinding(final AttentionActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description is only used to build the error message when the view is not found.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view really is an ImageView before assigning, so a different
    // widget under this id fails here rather than at first use.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackViewRef = view;
    // ButterKnife's debouncing listener drops clicks that arrive in quick succession, so a double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_myAttention, "field 'llMyAttention' and method 'onViewClicked'");
    target.llMyAttention = Utils.castView(view, R.id.ll_myAttention, "field 'llMyAttention'", LinearLayout.class);
    llMyAttentionViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_attentionMe, "field 'llAttentionMe' and method 'onViewClicked'");
    target.llAttentionMe = Utils.castView(view, R.id.ll_attentionMe, "field 'llAttentionMe'", LinearLayout.class);
    llAttentionMeViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The load-failure panel shares the buttons' click handler; onViewClicked receives the panel
    // itself as p0.
    view = Utils.findRequiredView(source, R.id.view_load_fail, "field 'viewLoadFail' and method 'onViewClicked'");
    target.viewLoadFail = Utils.castView(view, R.id.view_load_fail, "field 'viewLoadFail'", LinearLayout.class);
    viewLoadFailViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here views are found and type-checked in one call and get no listener, so they need no
    // private reference for unbind.
    target.viewLoadNodata = Utils.findRequiredViewAsType(source, R.id.view_load_nodata, "field 'viewLoadNodata'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    // view1 and view2 are bound as plain View, so no type check is made on them.
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.civSlidingHead = Utils.findRequiredViewAsType(source, R.id.civ_sliding_head, "field 'civSlidingHead'", CircleImageView.class);
    target.tvSlidingUname = Utils.findRequiredViewAsType(source, R.id.tv_sliding_uname, "field 'tvSlidingUname'", TextView.class);
    target.tvSlidingTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_sliding_totalScore, "field 'tvSlidingTotalScore'", TextView.class);
    target.tvSlidingTodayScore = Utils.findRequiredViewAsType(source, R.id.tv_sliding_todayScore, "field 'tvSlidingTodayScore'", TextView.class);
    target.flAchievement = Utils.findRequiredViewAsType(source, R.id.fl_achievement, "field 'flAchievement'", FlowLayout.class);
    target.llBottomMy = Utils.findRequiredViewAsType(source, R.id.ll_bottom_my, "field 'llBottomMy'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_sixin, "field 'btnSixin' and method 'onViewClicked'");
    target.btnSixin = Utils.castView(view, R.id.btn_sixin, "field 'btnSixin'", Button.class);
    btnSixinViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_otherAnli, "field 'btnOtherAnli' and method 'onViewClicked'");
    target.btnOtherAnli = Utils.castView(view, R.id.btn_otherAnli, "field 'btnOtherAnli'", Button.class);
    btnOtherAnliViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_guanzhu, "field 'btnGuanzhu' and method 'onViewClicked'");
    target.btnGuanzhu = Utils.castView(view, R.id.btn_guanzhu, "field 'btnGuanzhu'", Button.class);
    btnGuanzhuViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottomOther = Utils.findRequiredViewAsType(source, R.id.ll_bottom_other, "field 'llBottomOther'", LinearLayout.class);
    target.rlSliding = Utils.findRequiredViewAsType(source, R.id.rl_sliding, "field 'rlSliding'", RelativeLayout.class);
    // Each lookup is independent of the others, so the order of these bindings carries no meaning.
    target.dlAttention = Utils.findRequiredViewAsType(source, R.id.dl_attention, "field 'dlAttention'", DrawerLayout.class);
  }

  @Override
  public void unbind() {
    AttentionActivity target = this.target;
    // A second call fails here instead of running again, so each binder must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binder stops holding the activity even though the resets below still
    // use the local copy.
    this.target = null;

    // After these resets any activity code that touches a bound field gets null.
    target.ivBack = null;
    target.llMyAttention = null;
    target.llAttentionMe = null;
    target.viewLoadFail = null;
    target.viewLoadNodata = null;
    target.listView = null;
    target.refreshLayout = null;
    target.view1 = null;
    target.view2 = null;
    target.civSlidingHead = null;
    target.tvSlidingUname = null;
    target.tvSlidingTotalScore = null;
    target.tvSlidingTodayScore = null;
    target.flAchievement = null;
    target.llBottomMy = null;
    target.btnSixin = null;
    target.btnOtherAnli = null;
    target.btnGuanzhu = null;
    target.llBottomOther = null;
    target.rlSliding = null;
    target.dlAttention = null;

    // Listeners are removed through the private references because the activity's fields are
    // already null. This also breaks the link from each view back to the activity that the
    // anonymous listener holds.
    ivBackViewRef.setOnClickListener(null);
    ivBackViewRef = null;
    llMyAttentionViewRef.setOnClickListener(null);
    llMyAttentionViewRef = null;
    llAttentionMeViewRef.setOnClickListener(null);
    llAttentionMeViewRef = null;
    viewLoadFailViewRef.setOnClickListener(null);
    viewLoadFailViewRef = null;
    btnSixinViewRef.setOnClickListener(null);
    btnSixinViewRef = null;
    btnOtherAnliViewRef.setOnClickListener(null);
    btnOtherAnliViewRef = null;
    btnGuanzhuViewRef.setOnClickListener(null);
    btnGuanzhuViewRef = null;
  }
}
