/*
 * Binds ZtqFragment's view fields to views found in a layout and sends clicks on nine button
 * layouts to the fragment's onViewClicked. The constructor looks up each view by id and assigns it
 * to the matching field of the target; unbind later clears those fields and detaches the
 * listeners. Each clickable view is also kept in a field of this class so its listener can still
 * be removed after the fragment's own field is cleared.
 */
package com.ralritra.ztds.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ZtqFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which marks the binding as cleared.
   */
  private ZtqFragment target;

  /**
   * Each of these fields holds one clickable view, assigned right after its lookup, so unbind can
   * remove that view's click listener.
   */
  private View view7f0a00e3;

  private View view7f0a00ff;

  private View view7f0a00f6;

  private View view7f0a00ca;

  private View view7f0a00fa;

  private View view7f0a00fd;

  private View view7f0a00f7;

  private View view7f0a00f2;

  private View view7f0a00ed;

  public ZtqFragment_ViewBinding(final ZtqFragment target, View source) {
    this.target = target;

    // Reused for each clickable view: looked up once, cast into the fragment's field, stored here,
    // then given its listener.
    View view;
    // A required lookup: if the id is missing from the layout or the view has another type,
    // ButterKnife throws instead of leaving the field null.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fati, "field 'llFati' and method 'onViewClicked'");
    target.llFati = Utils.castView(view, R.id.ll_fati, "field 'llFati'", LinearLayout.class);
    view7f0a00e3 = view;
    // The debouncing listener filters rapid repeated clicks, then passes the clicked view to
    // onViewClicked, which chooses its action by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_zhenti, "field 'llZhenti' and method 'onViewClicked'");
    target.llZhenti = Utils.castView(view, R.id.ll_zhenti, "field 'llZhenti'", LinearLayout.class);
    view7f0a00ff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shencha, "field 'llShencha' and method 'onViewClicked'");
    target.llShencha = Utils.castView(view, R.id.ll_shencha, "field 'llShencha'", LinearLayout.class);
    view7f0a00f6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.jiancha, "field 'jiancha' and method 'onViewClicked'");
    target.jiancha = Utils.castView(view, R.id.jiancha, "field 'jiancha'", LinearLayout.class);
    view7f0a00ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xuanchuan, "field 'llXuanchuan' and method 'onViewClicked'");
    target.llXuanchuan = Utils.castView(view, R.id.ll_xuanchuan, "field 'llXuanchuan'", LinearLayout.class);
    view7f0a00fa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_yunchou, "field 'llYunchou' and method 'onViewClicked'");
    target.llYunchou = Utils.castView(view, R.id.ll_yunchou, "field 'llYunchou'", LinearLayout.class);
    view7f0a00fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_taolun, "field 'llTaolun' and method 'onViewClicked'");
    target.llTaolun = Utils.castView(view, R.id.ll_taolun, "field 'llTaolun'", LinearLayout.class);
    view7f0a00f7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_power, "field 'llPower' and method 'onViewClicked'");
    target.llPower = Utils.castView(view, R.id.ll_power, "field 'llPower'", LinearLayout.class);
    view7f0a00f2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hot, "field 'llHot' and method 'onViewClicked'");
    target.llHot = Utils.castView(view, R.id.ll_hot, "field 'llHot'", LinearLayout.class);
    view7f0a00ed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handling are only found and cast.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.tvTaolun = Utils.findRequiredViewAsType(source, R.id.tv_taolun, "field 'tvTaolun'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    target.tvHot = Utils.findRequiredViewAsType(source, R.id.tv_hot, "field 'tvHot'", TextView.class);
  }

  @Override
  public void unbind() {
    ZtqFragment target = this.target;
    // The first unbind sets target to null, so a second call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to a view tree that is being destroyed.
    target.ivBack = null;
    target.tvTitle = null;
    target.llFati = null;
    target.llZhenti = null;
    target.llShencha = null;
    target.jiancha = null;
    target.llXuanchuan = null;
    target.llYunchou = null;
    target.llTaolun = null;
    target.llPower = null;
    target.llHot = null;
    target.listView = null;
    target.refreshLayout = null;
    target.tvTaolun = null;
    target.tvPower = null;
    target.tvHot = null;

    // Each removed listener held a reference to the fragment, so after this the views no longer
    // reach it.
    view7f0a00e3.setOnClickListener(null);
    view7f0a00e3 = null;
    view7f0a00ff.setOnClickListener(null);
    view7f0a00ff = null;
    view7f0a00f6.setOnClickListener(null);
    view7f0a00f6 = null;
    view7f0a00ca.setOnClickListener(null);
    view7f0a00ca = null;
    view7f0a00fa.setOnClickListener(null);
    view7f0a00fa = null;
    view7f0a00fd.setOnClickListener(null);
    view7f0a00fd = null;
    view7f0a00f7.setOnClickListener(null);
    view7f0a00f7 = null;
    view7f0a00f2.setOnClickListener(null);
    view7f0a00f2 = null;
    view7f0a00ed.setOnClickListener(null);
    view7f0a00ed = null;
  }
}
