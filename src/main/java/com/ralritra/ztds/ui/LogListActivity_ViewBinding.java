/*
 * Connects LogListActivity's back button, title and log list to its fields and sends back-button
 * taps to onViewClicked; unbind reverses this. Each lookup throws if the layout lacks the view.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;

/**
 * Binds the views of LogListActivity; the back button calls onViewClicked().
 */
public class LogListActivity_ViewBinding implements Unbinder {
  private LogListActivity target;

  private View viewIvBack;

  public LogListActivity_ViewBinding(LogListActivity target) {
    // Without an explicit root, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public LogListActivity_ViewBinding(final LogListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.lvLog = Utils.findRequiredViewAsType(source, R.id.lvLog, "field 'lvLog'", ListView.class);
  }

  @Override
  public void unbind() {
    LogListActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.lvLog = null;

    // viewIvBack is kept only so its listener can be removed here.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
  }
}
