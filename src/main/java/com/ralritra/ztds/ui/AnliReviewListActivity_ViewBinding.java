/*
 * Binds the views of an AnliReviewListActivity layout into that activity's fields, and clears them
 * again. The one-argument constructor looks the views up under the window's decor view, and the
 * two-argument one under any root it is given. Each lookup must find a view of the stated type, or
 * it fails with the quoted field name. unbind undoes the binding once.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class AnliReviewListActivity_ViewBinding implements Unbinder {
  private AnliReviewListActivity target;

  public AnliReviewListActivity_ViewBinding(AnliReviewListActivity target) {
    // Delegates with the decor view as the root, so the activity's content view must already be
    // set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AnliReviewListActivity_ViewBinding(AnliReviewListActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.viewLoading = Utils.findRequiredViewAsType(source, R.id.view_loading, "field 'viewLoading'", LinearLayout.class);
    target.viewLoadFail = Utils.findRequiredViewAsType(source, R.id.view_load_fail, "field 'viewLoadFail'", LinearLayout.class);
    target.viewLoadNodata = Utils.findRequiredViewAsType(source, R.id.view_load_nodata, "field 'viewLoadNodata'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
    target.btnDeleteToday = Utils.findRequiredViewAsType(source, R.id.btnDeleteToday, "field 'btnDeleteToday'", Button.class);
  }

  @Override
  public void unbind() {
    AnliReviewListActivity target = this.target;
    // A second unbind call lands here, because the reference is nulled just below, before the
    // fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.viewLoading = null;
    target.viewLoadFail = null;
    target.viewLoadNodata = null;
    target.listView = null;
    target.refreshLayout = null;
    target.btnDeleteToday = null;
  }
}
