/*
 * Finds the eight views of an MjxxListAdapter.ViewHolder (pass state, title, author, content,
 * image, view count, like icon and like count) in a given row view and stores them in the holder's
 * fields. unbind clears all eight and can succeed only once after construction.
 */
package com.ralritra.ztds.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;

public class MjxxListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MjxxListAdapter.ViewHolder target;

  public MjxxListAdapter$ViewHolder_ViewBinding(MjxxListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent from the row or the view has
    // another type, so every one of the eight ids must be present in the row layout.
    target.tvPassState = Utils.findRequiredViewAsType(source, R.id.tv_passState, "field 'tvPassState'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvUname = Utils.findRequiredViewAsType(source, R.id.tv_uname, "field 'tvUname'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.ivLegal = Utils.findRequiredViewAsType(source, R.id.iv_legal, "field 'ivLegal'", ImageView.class);
    target.tvCheckNum = Utils.findRequiredViewAsType(source, R.id.tv_checkNum, "field 'tvCheckNum'", TextView.class);
    // The like icon is a TextView, not an ImageView; the adapter gives it an icon-font typeface.
    target.tvZanPic = Utils.findRequiredViewAsType(source, R.id.tv_zanPic, "field 'tvZanPic'", TextView.class);
    target.tvZanNum = Utils.findRequiredViewAsType(source, R.id.tv_zanNum, "field 'tvZanNum'", TextView.class);
  }

  @Override
  public void unbind() {
    MjxxListAdapter.ViewHolder target = this.target;
    // A second unbind throws here, since target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPassState = null;
    target.tvTitle = null;
    target.tvUname = null;
    target.tvContent = null;
    target.ivLegal = null;
    target.tvCheckNum = null;
    target.tvZanPic = null;
    target.tvZanNum = null;
  }
}
