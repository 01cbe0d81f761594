/*
 * Finds each required view of ManageSearchActivity under a root view, checks its type and stores
 * it on the activity. The back, cancel and OK views also get debounced listeners. unbind reverses
 * this once: it clears the activity's fields, detaches the three listeners through the held views
 * and drops every reference.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.ralritra.ztds.weight.PickerScrollView;

/**
 * Binds the views of ManageSearchActivity and routes the back, cancel and OK clicks to onViewClicked.
 */
public class ManageSearchActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private ManageSearchActivity target;

  /**
   * Kept so unbind can still reach the view after the activity's field for it has been nulled; the
   * same holds for the two fields below.
   */
  private View viewIvBack;

  private View viewBtnCancel;

  private View viewBtnOk;

  public ManageSearchActivity_ViewBinding(ManageSearchActivity target) {
    // Binds against the whole window, so the activity must have set its content view first or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ManageSearchActivity_ViewBinding(final ManageSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not under source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable it
    // posts, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on, so onViewClicked must tell back, cancel and OK apart by
        // itself.
        target.onViewClicked(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.etUser = Utils.findRequiredViewAsType(source, R.id.etUser, "field 'etUser'", EditText.class);
    target.etScore = Utils.findRequiredViewAsType(source, R.id.etScore, "field 'etScore'", EditText.class);
    target.lvResult = Utils.findRequiredViewAsType(source, R.id.lvResult, "field 'lvResult'", ListView.class);
    target.rootPicker = Utils.findRequiredViewAsType(source, R.id.rootPicker, "field 'rootPicker'", LinearLayout.class);
    // The field name differs from the id: the view with id picker fills pickerScrollView.
    target.pickerScrollView = Utils.findRequiredViewAsType(source, R.id.picker, "field 'pickerScrollView'", PickerScrollView.class);
    view = Utils.findRequiredView(source, R.id.btnCancel, "field 'btnCancel' and method 'onViewClicked'");
    target.btnCancel = Utils.castView(view, R.id.btnCancel, "field 'btnCancel'", Button.class);
    viewBtnCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnOk, "field 'btnOk' and method 'onViewClicked'");
    target.btnOk = Utils.castView(view, R.id.btnOk, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ManageSearchActivity target = this.target;
    // A second unbind throws instead of repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.etUser = null;
    target.etScore = null;
    target.lvResult = null;
    target.rootPicker = null;
    target.pickerScrollView = null;
    target.btnCancel = null;
    target.btnOk = null;

    // Removing the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewBtnCancel.setOnClickListener(null);
    viewBtnCancel = null;
    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
  }
}
