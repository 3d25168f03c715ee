/*
 * Finds the step fragment's list, counter and three image buttons in the inflated layout and
 * assigns them to its fields. It also wires the timer, previous and next buttons to
 * onShowTimingDialog, onPreStep and onNextStep through debouncing click listeners. The clickable
 * views are kept so unbind can detach their listeners after nulling the fragment's fields; unbind
 * may run only once.
 */
package cn.belrivel.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

/**
 * 厨房模式——步骤
 */
public class CookingStepFragment_ViewBinding implements Unbinder {
  private CookingStepFragment target;

  /**
   * Held apart from the fragment's fields so unbind can still reach the views after those fields
   * are nulled.
   */
  private View view2131362687;
  private View view2131362566;
  private View view2131362565;

  public CookingStepFragment_ViewBinding(final CookingStepFragment target, View source) {
    this.target = target;

    target.mRvStepDetail = Utils.findRequiredViewAsType(source, R.id.mRvStepDetail, "field 'mRvStepDetail'", RecyclerView.class);
    target.mTvStepNum = Utils.findRequiredViewAsType(source, R.id.mTvStepNum, "field 'mTvStepNum'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_timing, "field 'ivTiming' and method 'onShowTimingDialog'");
    target.ivTiming = Utils.castView(view, R.id.iv_timing, "field 'ivTiming'", ImageView.class);
    view2131362687 = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // does not skip two steps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowTimingDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStepUp, "field 'ivStepUp' and method 'onPreStep'");
    target.ivStepUp = Utils.castView(view, R.id.ivStepUp, "field 'ivStepUp'", ImageView.class);
    view2131362566 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPreStep();
      }
    });
    view = Utils.findRequiredView(source, R.id.ivStepDown, "field 'ivStepDown' and method 'onNextStep'");
    target.ivStepDown = Utils.castView(view, R.id.ivStepDown, "field 'ivStepDown'", ImageView.class);
    view2131362565 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextStep();
      }
    });
  }

  @Override
  public void unbind() {
    CookingStepFragment target = this.target;
    // Guards against a second unbind, after which target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvStepDetail = null;
    target.mTvStepNum = null;
    target.ivTiming = null;
    target.ivStepUp = null;
    target.ivStepDown = null;

    // Removing the listeners drops their references to the fragment, so the views no longer keep
    // it reachable.
    view2131362687.setOnClickListener(null);
    view2131362687 = null;
    view2131362566.setOnClickListener(null);
    view2131362566 = null;
    view2131362565.setOnClickListener(null);
    view2131362565 = null;
  }
}
