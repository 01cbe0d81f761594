/*
 * Looks up the three row views of an AttentionListAdapter.ViewHolder inside a given row view and
 * stores them in the holder's fields, then clears those fields on unbind. The constructor does the
 * binding, and unbind can succeed only once afterwards.
 */
package com.ralritra.ztds.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.ralritra.ztds.weight.CircleImageView;

public class AttentionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AttentionListAdapter.ViewHolder target;

  public AttentionListAdapter$ViewHolder_ViewBinding(AttentionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent from the row or the view has
    // another type, so a layout lacking one of these ids fails here at bind time.
    target.civUserhead = Utils.findRequiredViewAsType(source, R.id.civ_userhead, "field 'civUserhead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvArrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'tvArrow'", TextView.class);
  }

  @Override
  public void unbind() {
    AttentionListAdapter.ViewHolder target = this.target;
    // The first call nulls target, so any second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civUserhead = null;
    target.tvUserName = null;
    target.tvArrow = null;
  }
}
