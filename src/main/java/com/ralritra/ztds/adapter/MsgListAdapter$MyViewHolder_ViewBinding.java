/*
 * Connects a MsgListAdapter.MyViewHolder to its row: the constructor looks up five views by id,
 * each required and of a fixed type, and stores them in the holder's fields. unbind clears those
 * fields and the stored holder, so a second call finds no target and throws IllegalStateException.
 */
package com.ralritra.ztds.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.ralritra.ztds.weight.CircleImageView;

public class MsgListAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private MsgListAdapter.MyViewHolder target;

  public MsgListAdapter$MyViewHolder_ViewBinding(MsgListAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.civMsgFlag = Utils.findRequiredViewAsType(source, R.id.civ_msgFlag, "field 'civMsgFlag'", CircleImageView.class);
    target.tvMsgFlag = Utils.findRequiredViewAsType(source, R.id.tv_msgFlag, "field 'tvMsgFlag'", TextView.class);
    target.tvMsgFrom = Utils.findRequiredViewAsType(source, R.id.tv_msgFrom, "field 'tvMsgFrom'", TextView.class);
    target.tvMsg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tvMsg'", TextView.class);
    target.tvArrow = Utils.findRequiredViewAsType(source, R.id.tv_arrow, "field 'tvArrow'", TextView.class);
  }

  @Override
  public void unbind() {
    MsgListAdapter.MyViewHolder target = this.target;
    // A null target means unbind has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civMsgFlag = null;
    target.tvMsgFlag = null;
    target.tvMsgFrom = null;
    target.tvMsg = null;
    target.tvArrow = null;
  }
}
