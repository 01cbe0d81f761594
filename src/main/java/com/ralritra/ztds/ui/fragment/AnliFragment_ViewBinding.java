/*
 * Connects an AnliFragment to the views of its inflated layout and routes clicks on six of them to
 * the fragment's onViewClicked. The constructor looks up every view by id in the source view,
 * assigns each one to the matching fragment field, and attaches a debouncing listener to the
 * clickable ones. unbind reverses both steps, so the fragment no longer holds the views and the
 * views no longer call back into the fragment.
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
import com.youth.banner.Banner;

public class AnliFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind runs. Null afterwards means the bindings were already cleared.
   */
  private AnliFragment target;

  /**
   * Views that carry a listener are also kept here. unbind nulls the fragment's fields first and
   * still needs these references to detach the listeners.
   */
  private View tvBackView;
  private View tvRightView;
  private View llZhentiView;
  private View llRemenView;
  private View llTuxingView;
  private View llJishiView;

  public AnliFragment_ViewBinding(final AnliFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException if no view with this id exists or if the view is not an
    // ImageView. The description string names the field in that message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    View view;
    // The lookup and the cast are split so that the same View object can be stored in the field
    // and in tvBackView. The description names both the field and the click method, so a missing
    // view points at both.
    view = Utils.findRequiredView(source, R.id.tv_back, "field 'tvBack' and method 'onViewClicked'");
    target.tvBack = Utils.castView(view, R.id.tv_back, "field 'tvBack'", TextView.class);
    tvBackView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled. All six listeners call the same fragment method, which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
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
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.ll_zhenti, "field 'llZhenti' and method 'onViewClicked'");
    target.llZhenti = Utils.castView(view, R.id.ll_zhenti, "field 'llZhenti'", LinearLayout.class);
    llZhentiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remen, "field 'llRemen' and method 'onViewClicked'");
    target.llRemen = Utils.castView(view, R.id.ll_remen, "field 'llRemen'", LinearLayout.class);
    llRemenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_tuxing, "field 'llTuxing' and method 'onViewClicked'");
    target.llTuxing = Utils.castView(view, R.id.ll_tuxing, "field 'llTuxing'", LinearLayout.class);
    llTuxingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jishi, "field 'llJishi' and method 'onViewClicked'");
    target.llJishi = Utils.castView(view, R.id.ll_jishi, "field 'llJishi'", LinearLayout.class);
    llJishiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The remaining views are only assigned to fields and get no listener.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.tvZhenti = Utils.findRequiredViewAsType(source, R.id.tv_zhenti, "field 'tvZhenti'", TextView.class);
    target.tvRemen = Utils.findRequiredViewAsType(source, R.id.tv_remen, "field 'tvRemen'", TextView.class);
    target.tvTuxing = Utils.findRequiredViewAsType(source, R.id.tv_tuxing, "field 'tvTuxing'", TextView.class);
    target.tvJishi = Utils.findRequiredViewAsType(source, R.id.tv_jishi, "field 'tvJishi'", TextView.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local before the field is nulled, so the steps below can still
    // reach it.
    AnliFragment target = this.target;
    // A second call to unbind fails here instead of dereferencing the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the old view hierarchy be released while the fragment object itself
    // lives on.
    target.ivBack = null;
    target.tvBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.banner = null;
    target.llZhenti = null;
    target.llRemen = null;
    target.llTuxing = null;
    target.llJishi = null;
    target.listView = null;
    target.refreshLayout = null;
    target.tvZhenti = null;
    target.tvRemen = null;
    target.tvTuxing = null;
    target.tvJishi = null;

    // Removing each listener drops the anonymous listener's reference to the fragment held by that
    // view.
    tvBackView.setOnClickListener(null);
    tvBackView = null;
    tvRightView.setOnClickListener(null);
    tvRightView = null;
    llZhentiView.setOnClickListener(null);
    llZhentiView = null;
    llRemenView.setOnClickListener(null);
    llRemenView = null;
    llTuxingView.setOnClickListener(null);
    llTuxingView = null;
    llJishiView.setOnClickListener(null);
    llJishiView = null;
  }
}
