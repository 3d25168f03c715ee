/*
 * Binds the tip fragment's text view field to its view in the inflated layout and clears it in
 * unbind; the constructor does the lookup, and unbind may run only once.
 */
package cn.belrivel.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class CookingTipFragment_ViewBinding implements Unbinder {
  private CookingTipFragment target;

  public CookingTipFragment_ViewBinding(CookingTipFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView.
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.mTvContent, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    CookingTipFragment target = this.target;
    // Nulling target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvContent = null;
  }
}
