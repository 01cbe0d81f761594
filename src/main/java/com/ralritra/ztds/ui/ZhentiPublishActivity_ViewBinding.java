/*
 * Wires a ZhentiPublishActivity to its layout through ButterKnife's Unbinder contract. The
 * constructor looks up fourteen views by id, casts each to its widget type and stores it in the
 * activity's fields. It also attaches a debounced click listener to ten of those views. Every
 * listener forwards to the single method target.onViewClicked, so that method has to tell the
 * clicks apart by the view's id. The clickable views are also kept in this object's own fields, so
 * that unbind can null the activity's fields and detach every listener.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;

public class ZhentiPublishActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null value marks the bindings as cleared and makes a second unbind
   * throw.
   */
  private ZhentiPublishActivity target;

  /**
   * Each of these ten fields keeps a clickable view only so that unbind can remove its listener;
   * the activity's own field for the same view is nulled separately.
   */
  private View ivBackClick;
  private View tvRightClick;
  private View tvZtalClick;
  private View tvXlalClick;
  private View tvRdxlClick;
  private View tvNoYouzhiClick;
  private View btnDeleteClick;
  private View btnPublishClick;
  private View ivAdd1Click;
  private View ivAdd2Click;

  /**
   * Uses the window's decor view as the search root, so every id looked up below must be present
   * somewhere in the activity's content.
   */
  public ZhentiPublishActivity_ViewBinding(ZhentiPublishActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ZhentiPublishActivity_ViewBinding(final ZhentiPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the description
    // string names the field and method in that failure message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    // The debouncing listener drops repeat clicks that arrive before the first one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views that only carry content, like this title and the three edit fields below, are found
    // and cast in one step and get no listener.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'onViewClicked'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    tvRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etQuestion = Utils.findRequiredViewAsType(source, R.id.et_question, "field 'etQuestion'", EditText.class);
    target.etAnswer = Utils.findRequiredViewAsType(source, R.id.et_answer, "field 'etAnswer'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_ztal, "field 'tvZtal' and method 'onViewClicked'");
    target.tvZtal = Utils.castView(view, R.id.tv_ztal, "field 'tvZtal'", TextView.class);
    tvZtalClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xlal, "field 'tvXlal' and method 'onViewClicked'");
    target.tvXlal = Utils.castView(view, R.id.tv_xlal, "field 'tvXlal'", TextView.class);
    tvXlalClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rdxl, "field 'tvRdxl' and method 'onViewClicked'");
    target.tvRdxl = Utils.castView(view, R.id.tv_rdxl, "field 'tvRdxl'", TextView.class);
    tvRdxlClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_noYouzhi, "field 'tvNoYouzhi' and method 'onViewClicked'");
    target.tvNoYouzhi = Utils.castView(view, R.id.tv_noYouzhi, "field 'tvNoYouzhi'", TextView.class);
    tvNoYouzhiClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'btnDelete' and method 'onViewClicked'");
    target.btnDelete = Utils.castView(view, R.id.btn_delete, "field 'btnDelete'", Button.class);
    btnDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btnPublish' and method 'onViewClicked'");
    target.btnPublish = Utils.castView(view, R.id.btn_publish, "field 'btnPublish'", Button.class);
    btnPublishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add1, "field 'ivAdd1' and method 'onViewClicked'");
    target.ivAdd1 = Utils.castView(view, R.id.iv_add1, "field 'ivAdd1'", ImageView.class);
    ivAdd1Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add2, "field 'ivAdd2' and method 'onViewClicked'");
    target.ivAdd2 = Utils.castView(view, R.id.iv_add2, "field 'ivAdd2'", ImageView.class);
    ivAdd2Click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading target into a local and clearing the field first means a repeated call hits the null
    // check and throws instead of touching the views again.
    ZhentiPublishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any code in the activity that reads these fields, for example a
    // late callback, sees null.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.etTitle = null;
    target.etQuestion = null;
    target.etAnswer = null;
    target.tvZtal = null;
    target.tvXlal = null;
    target.tvRdxl = null;
    target.tvNoYouzhi = null;
    target.btnDelete = null;
    target.btnPublish = null;
    target.ivAdd1 = null;
    target.ivAdd2 = null;

    // Listeners are removed through this object's own references because the activity's fields
    // were already nulled above, so these references are the only way left to reach the views.
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    tvRightClick.setOnClickListener(null);
    tvRightClick = null;
    tvZtalClick.setOnClickListener(null);
    tvZtalClick = null;
    tvXlalClick.setOnClickListener(null);
    tvXlalClick = null;
    tvRdxlClick.setOnClickListener(null);
    tvRdxlClick = null;
    tvNoYouzhiClick.setOnClickListener(null);
    tvNoYouzhiClick = null;
    btnDeleteClick.setOnClickListener(null);
    btnDeleteClick = null;
    btnPublishClick.setOnClickListener(null);
    btnPublishClick = null;
    ivAdd1Click.setOnClickListener(null);
    ivAdd1Click = null;
    ivAdd2Click.setOnClickListener(null);
    ivAdd2Click = null;
  }
}
