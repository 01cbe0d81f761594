/*
 * Connects a ZhentiListActivity to the views of its layout. The constructor looks up each view by
 * resource id, casts it to the expected widget type and stores it in the matching activity field.
 * On eleven of those views it also installs a debounced click listener that forwards the click to
 * the activity's onViewClicked. This object keeps its own reference to each clickable view so that
 * unbind can detach the listeners later. unbind works once after construction: it clears every
 * bound activity field and listener, and it throws if called again.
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

public class ZhentiListActivity_ViewBinding implements Unbinder {
  /**
   * Activity being populated; set to null by unbind, which is how a repeated unbind call is
   * detected.
   */
  private ZhentiListActivity target;

  /**
   * This and the other view fields below hold the clickable views, so unbind can remove their
   * listeners after the activity's own fields have been cleared.
   */
  private View viewIvBack;

  private View viewTvRight;

  private View viewTvRight2;

  private View viewTvRight3;

  private View viewTvAll;

  private View viewTvYouzhi;

  private View viewTvXilie;

  private View viewTvHot;

  private View viewTvMy;

  private View viewLoadFail;

  private View viewTvComment;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * when this runs or the required lookups fail.
   */
  public ZhentiListActivity_ViewBinding(ZhentiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a widget of the wrong class raises an exception, and
   * the quoted description names the field or method in that error.
   */
  public ZhentiListActivity_ViewBinding(final ZhentiListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // All eleven listeners call the same onViewClicked, so the activity has to tell the clicks
    // apart by the passed view; the debouncing base class drops clicks that follow too quickly on
    // an earlier one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The title is bound as a field only, with lookup and cast done in one call and no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right2, "field 'tvRight2' and method 'onViewClicked'");
    target.tvRight2 = Utils.castView(view, R.id.tv_right2, "field 'tvRight2'", TextView.class);
    viewTvRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right3, "field 'tvRight3' and method 'onViewClicked'");
    target.tvRight3 = Utils.castView(view, R.id.tv_right3, "field 'tvRight3'", TextView.class);
    viewTvRight3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all, "field 'tvAll' and method 'onViewClicked'");
    target.tvAll = Utils.castView(view, R.id.tv_all, "field 'tvAll'", TextView.class);
    viewTvAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_youzhi, "field 'tvYouzhi' and method 'onViewClicked'");
    target.tvYouzhi = Utils.castView(view, R.id.tv_youzhi, "field 'tvYouzhi'", TextView.class);
    viewTvYouzhi = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xilie, "field 'tvXilie' and method 'onViewClicked'");
    target.tvXilie = Utils.castView(view, R.id.tv_xilie, "field 'tvXilie'", TextView.class);
    viewTvXilie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hot, "field 'tvHot' and method 'onViewClicked'");
    target.tvHot = Utils.castView(view, R.id.tv_hot, "field 'tvHot'", TextView.class);
    viewTvHot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_my, "field 'tvMy' and method 'onViewClicked'");
    target.tvMy = Utils.castView(view, R.id.tv_my, "field 'tvMy'", TextView.class);
    viewTvMy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Of the three loading-state panels, only the failure panel below gets a click listener; the
    // loading and no-data panels are fields only.
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_load_fail, "field 'viewLoadFail' and method 'onViewClicked'");
    target.viewLoadFail = Utils.castView(view, R.id.view_load_fail, "field 'viewLoadFail'", LinearLayout.class);
    viewLoadFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.viewLoadNodata = Utils.findRequiredViewAsType(source, R.id.view_load_nodata, "field 'viewLoadNodata'", LinearLayout.class);
    // The list, refresh layout and top container are plain field bindings with no listeners, so
    // unbind only has to null them.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.llZhentiTop = Utils.findRequiredViewAsType(source, R.id.ll_zhentiTop, "field 'llZhentiTop'", LinearLayout.class);
    // The last clickable view; its listener is removed at the end of unbind like the others.
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'tvComment' and method 'onViewClicked'");
    target.tvComment = Utils.castView(view, R.id.tv_comment, "field 'tvComment'", TextView.class);
    viewTvComment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field nulled before any clearing, so a second call
    // fails at the check instead of clearing twice.
    ZhentiListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, the activity must not read any of these fields, because every one of them
    // is null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.tvRight2 = null;
    target.tvRight3 = null;
    target.tvAll = null;
    target.tvYouzhi = null;
    target.tvXilie = null;
    target.tvHot = null;
    target.tvMy = null;
    target.viewLoading = null;
    target.viewLoadFail = null;
    target.viewLoadNodata = null;
    target.listView = null;
    target.refreshLayout = null;
    target.llZhentiTop = null;
    target.tvComment = null;

    // Each anonymous listener captured the final target parameter, so removing the listeners drops
    // the views' references back to the activity; the order of these pairs does not matter.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;
    viewTvRight2.setOnClickListener(null);
    viewTvRight2 = null;
    viewTvRight3.setOnClickListener(null);
    viewTvRight3 = null;
    viewTvAll.setOnClickListener(null);
    viewTvAll = null;
    viewTvYouzhi.setOnClickListener(null);
    viewTvYouzhi = null;
    viewTvXilie.setOnClickListener(null);
    viewTvXilie = null;
    viewTvHot.setOnClickListener(null);
    viewTvHot = null;
    viewTvMy.setOnClickListener(null);
    viewTvMy = null;
    viewLoadFail.setOnClickListener(null);
    viewLoadFail = null;
    viewTvComment.setOnClickListener(null);
    viewTvComment = null;
  }
}
