/*
 * Connects a MingjiaFragment to its layout's views and sends clicks on the five entry rows to the
 * fragment's onViewClicked. The constructor finds each view by id, assigns it to the fragment's
 * field, and attaches a debouncing listener to the five row layouts. unbind clears the fields and
 * then detaches those listeners. It may run only once per binding.
 */
package com.ralritra.ztds.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.youth.banner.Banner;

public class MingjiaFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MingjiaFragment target;

  /**
   * Each row that gets a listener is kept here as well, because unbind nulls the fragment's fields
   * before it removes the listeners.
   */
  private View llFljsView;
  private View llXzjqView;
  private View llZtzsView;
  private View llFfzzsView;
  private View llLxtView;

  public MingjiaFragment_ViewBinding(final MingjiaFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException with this field description if the id is missing or the view
    // has a different type.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    View view;
    // The view is looked up once and then cast, so the object stored in llFljs and in llFljsView
    // is the same one whose listener unbind later removes.
    view = Utils.findRequiredView(source, R.id.ll_fljs, "field 'llFljs' and method 'onViewClicked'");
    target.llFljs = Utils.castView(view, R.id.ll_fljs, "field 'llFljs'", LinearLayout.class);
    llFljsView = view;
    // The debouncing listener ignores a click that comes in while the previous one is still
    // pending. Every row forwards to the same fragment method, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xzjq, "field 'llXzjq' and method 'onViewClicked'");
    target.llXzjq = Utils.castView(view, R.id.ll_xzjq, "field 'llXzjq'", LinearLayout.class);
    llXzjqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ztzs, "field 'llZtzs' and method 'onViewClicked'");
    target.llZtzs = Utils.castView(view, R.id.ll_ztzs, "field 'llZtzs'", LinearLayout.class);
    llZtzsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ffzzs, "field 'llFfzzs' and method 'onViewClicked'");
    target.llFfzzs = Utils.castView(view, R.id.ll_ffzzs, "field 'llFfzzs'", LinearLayout.class);
    llFfzzsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lxt, "field 'llLxt' and method 'onViewClicked'");
    target.llLxt = Utils.castView(view, R.id.ll_lxt, "field 'llLxt'", LinearLayout.class);
    llLxtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The row labels are only assigned to fields. The fragment sets their typeface, and they have
    // no listener.
    target.tvFljs = Utils.findRequiredViewAsType(source, R.id.tv_fljs, "field 'tvFljs'", TextView.class);
    target.tvXzjq = Utils.findRequiredViewAsType(source, R.id.tv_xzjq, "field 'tvXzjq'", TextView.class);
    target.tvZtzs = Utils.findRequiredViewAsType(source, R.id.tv_ztzs, "field 'tvZtzs'", TextView.class);
    target.tvFfzzs = Utils.findRequiredViewAsType(source, R.id.tv_ffzzs, "field 'tvFfzzs'", TextView.class);
    target.tvLxt = Utils.findRequiredViewAsType(source, R.id.tv_lxt, "field 'tvLxt'", TextView.class);
  }

  @Override
  public void unbind() {
    // A local copy keeps the fragment reachable after the field is cleared on the next lines.
    MingjiaFragment target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the destroyed view hierarchy be collected while the fragment is
    // kept.
    target.ivBack = null;
    target.tvTitle = null;
    target.banner = null;
    target.llFljs = null;
    target.llXzjq = null;
    target.llZtzs = null;
    target.llFfzzs = null;
    target.llLxt = null;
    target.tvFljs = null;
    target.tvXzjq = null;
    target.tvZtzs = null;
    target.tvFfzzs = null;
    target.tvLxt = null;

    // Removing each row's listener drops the listener's reference to the fragment.
    llFljsView.setOnClickListener(null);
    llFljsView = null;
    llXzjqView.setOnClickListener(null);
    llXzjqView = null;
    llZtzsView.setOnClickListener(null);
    llZtzsView = null;
    llFfzzsView.setOnClickListener(null);
    llFfzzsView = null;
    llLxtView.setOnClickListener(null);
    llLxtView = null;
  }
}
