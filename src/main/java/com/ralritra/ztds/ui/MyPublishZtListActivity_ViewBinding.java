/*
 * Attaches each view field of MyPublishZtListActivity to the view with the matching id found under
 * a source view. It sends clicks on five of those views to the activity's onViewClicked through
 * DebouncingOnClickListener. Clickable views are also kept in fields of this object so that unbind
 * can detach their listeners. unbind clears every field on the activity and every listener, and a
 * second call throws IllegalStateException.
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

public class MyPublishZtListActivity_ViewBinding implements Unbinder {
  private MyPublishZtListActivity target;

  private View ivBackView;
  private View tvRightView;
  private View tvPassView;
  private View tvUnPassView;
  private View viewLoadFailView;

  public MyPublishZtListActivity_ViewBinding(MyPublishZtListActivity target) {
    // Uses the window's decor view as the search root, so it has to run after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public MyPublishZtListActivity_ViewBinding(final MyPublishZtListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent. The description string names the field and
    // the method so the error points at what needed the view.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener ignores clicks repeated in quick succession before handing the view
    // to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that only need a field are found and cast in one call, and no listener is kept for
    // them.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pass, "field 'tvPass' and method 'onViewClicked'");
    target.tvPass = Utils.castView(view, R.id.tv_pass, "field 'tvPass'", TextView.class);
    tvPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unPass, "field 'tvUnPass' and method 'onViewClicked'");
    target.tvUnPass = Utils.castView(view, R.id.tv_unPass, "field 'tvUnPass'", TextView.class);
    tvUnPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.llPublishTop = Utils.findRequiredViewAsType(source, R.id.ll_publishTop, "field 'llPublishTop'", LinearLayout.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_load_fail, "field 'viewLoadFail' and method 'onViewClicked'");
    target.viewLoadFail = Utils.castView(view, R.id.view_load_fail, "field 'viewLoadFail'", LinearLayout.class);
    viewLoadFailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.viewLoadNodata = Utils.findRequiredViewAsType(source, R.id.view_load_nodata, "field 'viewLoadNodata'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied and nulled first so that a second call sees null and throws instead of
    // clearing twice.
    MyPublishZtListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvPass = null;
    target.tvUnPass = null;
    target.llPublishTop = null;
    target.viewLoading = null;
    target.viewLoadFail = null;
    target.viewLoadNodata = null;
    target.listView = null;
    target.refreshLayout = null;

    // Removing the listeners stops the views from holding on to this binding and, through it, the
    // activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    tvPassView.setOnClickListener(null);
    tvPassView = null;
    tvUnPassView.setOnClickListener(null);
    tvUnPassView = null;
    viewLoadFailView.setOnClickListener(null);
    viewLoadFailView = null;
  }
}
