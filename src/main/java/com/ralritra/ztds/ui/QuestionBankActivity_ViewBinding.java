/*
 * Connects QuestionBankActivity's fields and clicks to its layout for ButterKnife. The constructor
 * looks up each view by id in the given root, which is the window's decor view when only the
 * activity is passed, and assigns it to the matching field. On the eight clickable views it sets a
 * listener that forwards to onViewClicked. It also keeps its own references to those eight views
 * so that unbind can detach their listeners. unbind clears all fields and listeners and works only
 * once; a second call throws IllegalStateException.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;

public class QuestionBankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private QuestionBankActivity target;

  /**
   * Kept only so unbind can remove the click listeners; views without a listener have no such
   * field.
   */
  private View ivBackView;
  private View tvRightView;
  private View ivActivitysView;
  private View llZhentiView;
  private View llRemenView;
  private View llTuxingView;
  private View llJishiView;
  private View llLianxiView;

  public QuestionBankActivity_ViewBinding(QuestionBankActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public QuestionBankActivity_ViewBinding(final QuestionBankActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is absent from the layout, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks that the found view has the declared type before it is stored in the
    // activity's field.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // ButterKnife's debouncing listener ignores further clicks while one is still being handled,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title and the five tile labels are only looked up and typed, since they take no clicks.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_activitys, "field 'ivActivitys' and method 'onViewClicked'");
    target.ivActivitys = Utils.castView(view, R.id.iv_activitys, "field 'ivActivitys'", ImageView.class);
    ivActivitysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_zhenti, "field 'llZhenti' and method 'onViewClicked'");
    target.llZhenti = Utils.castView(view, R.id.ll_zhenti, "field 'llZhenti'", LinearLayout.class);
    llZhentiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_remen, "field 'llRemen' and method 'onViewClicked'");
    target.llRemen = Utils.castView(view, R.id.ll_remen, "field 'llRemen'", LinearLayout.class);
    llRemenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_tuxing, "field 'llTuxing' and method 'onViewClicked'");
    target.llTuxing = Utils.castView(view, R.id.ll_tuxing, "field 'llTuxing'", LinearLayout.class);
    llTuxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_jishi, "field 'llJishi' and method 'onViewClicked'");
    target.llJishi = Utils.castView(view, R.id.ll_jishi, "field 'llJishi'", LinearLayout.class);
    llJishiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv5 = Utils.findRequiredViewAsType(source, R.id.tv5, "field 'tv5'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_lianxi, "field 'llLianxi' and method 'onViewClicked'");
    target.llLianxi = Utils.castView(view, R.id.ll_lianxi, "field 'llLianxi'", LinearLayout.class);
    llLianxiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local so the field can be cleared first; after this point a second unbind hits
    // the check below.
    QuestionBankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once it no longer uses them.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.ivActivitys = null;
    target.tv1 = null;
    target.llZhenti = null;
    target.tv2 = null;
    target.llRemen = null;
    target.tv3 = null;
    target.llTuxing = null;
    target.tv4 = null;
    target.llJishi = null;
    target.tv5 = null;
    target.llLianxi = null;

    // Listeners are removed before the references are dropped, so no click can reach onViewClicked
    // after unbinding.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    ivActivitysView.setOnClickListener(null);
    ivActivitysView = null;
    llZhentiView.setOnClickListener(null);
    llZhentiView = null;
    llRemenView.setOnClickListener(null);
    llRemenView = null;
    llTuxingView.setOnClickListener(null);
    llTuxingView = null;
    llJishiView.setOnClickListener(null);
    llJishiView = null;
    llLianxiView.setOnClickListener(null);
    llLianxiView = null;
  }
}
