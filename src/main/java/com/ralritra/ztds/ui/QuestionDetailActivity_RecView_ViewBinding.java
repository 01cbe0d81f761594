/*
 * Connects QuestionDetailActivity_RecView's fields and clicks to its layout for ButterKnife. Four
 * clickable layouts are looked up by id, stored in the target's fields and given debouncing
 * listeners that forward to onViewClicked. Two text views and a bottom toolbar are only assigned
 * to their fields. unbind nulls every field, detaches the four listeners and throws if it is
 * called twice.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;

public class QuestionDetailActivity_RecView_ViewBinding implements Unbinder {
  private QuestionDetailActivity_RecView target;

  /**
   * References to the four clickable layouts, held so unbind can clear their listeners.
   */
  private View llGlzzView;
  private View llXxzzView;
  private View llAtzzView;
  private View llCkzzView;

  public QuestionDetailActivity_RecView_ViewBinding(QuestionDetailActivity_RecView target) {
    // Uses the whole window's decor view as the search root when only the activity is given.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionDetailActivity_RecView_ViewBinding(final QuestionDetailActivity_RecView target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_glzz, "field 'llGlzz' and method 'onViewClicked'");
    target.llGlzz = Utils.castView(view, R.id.ll_glzz, "field 'llGlzz'", LinearLayout.class);
    llGlzzView = view;
    // Each click is passed on with its view, so the target's onViewClicked tells the four layouts
    // apart by view id.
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
    // These views get no listener, so they need only a typed lookup and no saved reference.
    target.tvGlzzimg = Utils.findRequiredViewAsType(source, R.id.tv_glzzimg, "field 'tvGlzzimg'", TextView.class);
    target.tvGlzzword = Utils.findRequiredViewAsType(source, R.id.tv_glzzword, "field 'tvGlzzword'", TextView.class);
    target.llBottomToolbar = Utils.findRequiredViewAsType(source, R.id.ll_bottom_toolbar, "field 'llBottomToolbar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QuestionDetailActivity_RecView target = this.target;
    // A cleared target means this binding was already released, so a second call fails at once
    // instead of running on null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGlzz = null;
    target.llXxzz = null;
    target.llAtzz = null;
    target.llCkzz = null;
    target.tvGlzzimg = null;
    target.tvGlzzword = null;
    target.llBottomToolbar = null;

    // Detaching the listeners keeps a late click from calling into the activity after its fields
    // have been nulled.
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
