/*
 * Binds the timer dialog's countdown view field to its view in the inflated layout, and clears it
 * in unbind, which may run only once.
 */
package cn.belrivel.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.support.cookcountdown.CookCountDownView;

/**
 * 厨房模式——定时器
 */

public class CookingTimingFragment_ViewBinding implements Unbinder {
  private CookingTimingFragment target;

  public CookingTimingFragment_ViewBinding(CookingTimingFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a CookCountDownView.
    target.mCookCountDownView = Utils.findRequiredViewAsType(source, R.id.mCookCountDownView, "field 'mCookCountDownView'", CookCountDownView.class);
  }

  @Override
  public void unbind() {
    CookingTimingFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCookCountDownView = null;
  }
}
