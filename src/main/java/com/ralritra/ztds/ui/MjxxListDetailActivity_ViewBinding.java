/*
 * Connects MjxxListDetailActivity's fields to views found under a root view. Four row layouts send
 * clicks to the activity's onViewClicked, and two text views are only assigned. unbind clears all
 * six fields and detaches the four listeners, and a second call fails.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;

public class MjxxListDetailActivity_ViewBinding implements Unbinder {
  private MjxxListDetailActivity target;

  private View llGlzzView;

  private View llXxzzView;

  private View llAtzzView;

  private View llCkzzView;

  public MjxxListDetailActivity_ViewBinding(MjxxListDetailActivity target) {
    // The decor view is used as the root, so the activity's content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public MjxxListDetailActivity_ViewBinding(final MjxxListDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws here, and each of the four rows hands its
    // clicked view to onViewClicked through a debouncing listener.
    view = Utils.findRequiredView(source, R.id.ll_glzz, "field 'llGlzz' and method 'onViewClicked'");
    target.llGlzz = Utils.castView(view, R.id.ll_glzz, "field 'llGlzz'", LinearLayout.class);
    llGlzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_xxzz, "field 'llXxzz' and method 'onViewClicked'");
    target.llXxzz = Utils.castView(view, R.id.ll_xxzz, "field 'llXxzz'", LinearLayout.class);
    llXxzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_atzz, "field 'llAtzz' and method 'onViewClicked'");
    target.llAtzz = Utils.castView(view, R.id.ll_atzz, "field 'llAtzz'", LinearLayout.class);
    llAtzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_ckzz, "field 'llCkzz' and method 'onViewClicked'");
    target.llCkzz = Utils.castView(view, R.id.ll_ckzz, "field 'llCkzz'", LinearLayout.class);
    llCkzzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two text views get no click listener, so unbind only nulls their fields.
    target.tvGlzzimg = Utils.findRequiredViewAsType(source, R.id.tv_glzzimg, "field 'tvGlzzimg'", TextView.class);
    target.tvGlzzword = Utils.findRequiredViewAsType(source, R.id.tv_glzzword, "field 'tvGlzzword'", TextView.class);
  }

  @Override
  public void unbind() {
    MjxxListDetailActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of touching views that are
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGlzz = null;
    target.llXxzz = null;
    target.llAtzz = null;
    target.llCkzz = null;
    target.tvGlzzimg = null;
    target.tvGlzzword = null;

    // Detaching each listener drops the views' hold on the activity before the stored references
    // are cleared.
    llGlzzView.setOnClickListener(null);
    llGlzzView = null;
    llXxzzView.setOnClickListener(null);
    llXxzzView = null;
    llAtzzView.setOnClickListener(null);
    llAtzzView = null;
    llCkzzView.setOnClickListener(null);
    llCkzzView = null;
  }
}
