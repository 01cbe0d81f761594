/*
 * Fills the eight view fields of KnowledgeReviewListActivity by looking up each id in a source
 * view and checking its type, and sets them back to null on unbind. The one-argument constructor
 * uses the window's decor view as the source. unbind works once; a second call throws because
 * target is already null.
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

public class KnowledgeReviewListActivity_ViewBinding implements Unbinder {
  private KnowledgeReviewListActivity target;

  public KnowledgeReviewListActivity_ViewBinding(KnowledgeReviewListActivity target) {
    // The decor view holds the whole window, including the layout set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public KnowledgeReviewListActivity_ViewBinding(KnowledgeReviewListActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is a different class. The
    // quoted field name is used in that error message.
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
    KnowledgeReviewListActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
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
