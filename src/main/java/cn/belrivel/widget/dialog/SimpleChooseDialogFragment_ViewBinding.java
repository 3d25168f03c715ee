/*
 * Assigns the five view fields of SimpleChooseDialogFragment from a root view, and clears them
 * again later. Each lookup goes through Utils.findRequiredViewAsType, which throws if the id is
 * missing or the view has another type. unbind nulls the fields and the target, so calling it a
 * second time throws IllegalStateException.
 */
package cn.belrivel.widget.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class SimpleChooseDialogFragment_ViewBinding implements Unbinder {
  private SimpleChooseDialogFragment target;

  public SimpleChooseDialogFragment_ViewBinding(SimpleChooseDialogFragment target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.mTvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvDesc = Utils.findRequiredViewAsType(source, R.id.mTvDesc, "field 'mTvDesc'", TextView.class);
    target.mTvNegative = Utils.findRequiredViewAsType(source, R.id.mTvNegative, "field 'mTvNegative'", TextView.class);
    target.mTvPositive = Utils.findRequiredViewAsType(source, R.id.mTvPositive, "field 'mTvPositive'", TextView.class);
    target.mImgClose = Utils.findRequiredViewAsType(source, R.id.mImgClose, "field 'mImgClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    SimpleChooseDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call hits the guard above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvDesc = null;
    target.mTvNegative = null;
    target.mTvPositive = null;
    target.mImgClose = null;
  }
}
