/*
 * Connects MjxxListActivity's annotated fields to views looked up under a root view, and routes
 * clicks on the back button, both title-bar buttons and the failure view to the activity's
 * onViewClicked. The four clickable views are kept in fields so that unbind can detach their
 * listeners after clearing every bound field on the activity. A binding works for one bind and
 * unbind cycle.
 */
package com.ralritra.ztds.ui;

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

public class MjxxListActivity_ViewBinding implements Unbinder {
  private MjxxListActivity target;

  private View ivBackView;

  private View tvRight2View;

  private View tvRightView;

  private View viewLoadFailView;

  public MjxxListActivity_ViewBinding(MjxxListActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set;
    // MjxxListActivity binds right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MjxxListActivity_ViewBinding(final MjxxListActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing from the layout or the view has the wrong
    // type, so a layout mismatch fails at bind time rather than later as a null field.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat clicks before passing the view to onViewClicked,
    // which tells the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are only looked up and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right2, "field 'tvRight2' and method 'onViewClicked'");
    target.tvRight2 = Utils.castView(view, R.id.tv_right2, "field 'tvRight2'", TextView.class);
    tvRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_load_fail, "field 'viewLoadFail' and method 'onViewClicked'");
    target.viewLoadFail = Utils.castView(view, R.id.view_load_fail, "field 'viewLoadFail'", LinearLayout.class);
    viewLoadFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.viewLoadNodata = Utils.findRequiredViewAsType(source, R.id.view_load_nodata, "field 'viewLoadNodata'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    MjxxListActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight2 = null;
    target.tvRight = null;
    target.viewLoading = null;
    target.viewLoadFail = null;
    target.viewLoadNodata = null;
    target.listView = null;
    target.refreshLayout = null;

    // Removing the listeners stops these views from keeping the activity reachable through the
    // anonymous listeners.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRight2View.setOnClickListener(null);
    tvRight2View = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    viewLoadFailView.setOnClickListener(null);
    viewLoadFailView = null;
  }
}
