/*
 * Looks up a ManagerListAdapter.ViewHolder's head image, name and detail views in a given row view
 * and stores them in the holder; unbind clears them again and works only once.
 */
package com.ralritra.ztds.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;

public class ManagerListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ManagerListAdapter.ViewHolder target;

  public ManagerListAdapter$ViewHolder_ViewBinding(ManagerListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the row or the view is not
    // of the stated type.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
    target.tvUname = Utils.findRequiredViewAsType(source, R.id.tv_uname, "field 'tvUname'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tvDetail'", TextView.class);
  }

  @Override
  public void unbind() {
    ManagerListAdapter.ViewHolder target = this.target;
    // A repeated unbind ends here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvUname = null;
    target.tvDetail = null;
  }
}
