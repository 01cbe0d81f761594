/*
 * Connects QuestionFrameActivity's annotated fields and its onViewClicked handler to the views of
 * its layout, and is created when the activity calls ButterKnife.bind(this). The constructor looks
 * up every view by id, casts it to the field's type and, for the five tab layouts, installs a
 * debouncing click listener that forwards to onViewClicked while remembering that view. unbind
 * reverses this once: it nulls the fields, detaches the listeners and drops the target, so a
 * second call fails.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritra.ztds.R;
import com.ralritra.ztds.weight.QFrameViewPager;

public class QuestionFrameActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  private QuestionFrameActivity target;

  /**
   * Kept apart from the target's field so unbind can still remove the listener after
   * target.llFrame1 has been cleared.
   */
  private View llFrame1ClickView;

  private View llFrame2ClickView;

  private View llFrame3ClickView;

  private View llFrame4ClickView;

  private View llFrame5ClickView;

  public QuestionFrameActivity_ViewBinding(QuestionFrameActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public QuestionFrameActivity_ViewBinding(final QuestionFrameActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error when the id is absent or the view has another type;
    // the string names the field in that message.
    target.vpFrame = Utils.findRequiredViewAsType(source, R.id.vp_frame, "field 'vpFrame'", QFrameViewPager.class);
    target.ivFrame1 = Utils.findRequiredViewAsType(source, R.id.iv_frame1, "field 'ivFrame1'", ImageView.class);
    // One lookup serves both the field and the click binding, as the description string states.
    view = Utils.findRequiredView(source, R.id.ll_frame1, "field 'llFrame1' and method 'onViewClicked'");
    target.llFrame1 = Utils.castView(view, R.id.ll_frame1, "field 'llFrame1'", LinearLayout.class);
    llFrame1ClickView = view;
    // DebouncingOnClickListener suppresses rapid repeat taps, so a quick double tap on a tab runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivFrame2 = Utils.findRequiredViewAsType(source, R.id.iv_frame2, "field 'ivFrame2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_frame2, "field 'llFrame2' and method 'onViewClicked'");
    target.llFrame2 = Utils.castView(view, R.id.ll_frame2, "field 'llFrame2'", LinearLayout.class);
    llFrame2ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivFrame3 = Utils.findRequiredViewAsType(source, R.id.iv_frame3, "field 'ivFrame3'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_frame3, "field 'llFrame3' and method 'onViewClicked'");
    target.llFrame3 = Utils.castView(view, R.id.ll_frame3, "field 'llFrame3'", LinearLayout.class);
    llFrame3ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivFrame4 = Utils.findRequiredViewAsType(source, R.id.iv_frame4, "field 'ivFrame4'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_frame4, "field 'llFrame4' and method 'onViewClicked'");
    target.llFrame4 = Utils.castView(view, R.id.ll_frame4, "field 'llFrame4'", LinearLayout.class);
    llFrame4ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivFrame5 = Utils.findRequiredViewAsType(source, R.id.iv_frame5, "field 'ivFrame5'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_frame5, "field 'llFrame5' and method 'onViewClicked'");
    target.llFrame5 = Utils.castView(view, R.id.ll_frame5, "field 'llFrame5'", LinearLayout.class);
    llFrame5ClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    QuestionFrameActivity target = this.target;
    // Stops a second unbind, when the remembered views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpFrame = null;
    target.ivFrame1 = null;
    target.llFrame1 = null;
    target.ivFrame2 = null;
    target.llFrame2 = null;
    target.ivFrame3 = null;
    target.llFrame3 = null;
    target.ivFrame4 = null;
    target.llFrame4 = null;
    target.ivFrame5 = null;
    target.llFrame5 = null;

    // Removing each listener drops the anonymous class that still reaches the activity through
    // target.
    llFrame1ClickView.setOnClickListener(null);
    llFrame1ClickView = null;
    llFrame2ClickView.setOnClickListener(null);
    llFrame2ClickView = null;
    llFrame3ClickView.setOnClickListener(null);
    llFrame3ClickView = null;
    llFrame4ClickView.setOnClickListener(null);
    llFrame4ClickView = null;
    llFrame5ClickView.setOnClickListener(null);
    llFrame5ClickView = null;
  }
}
