/*
 * Binds SignZhileSuccessActivity's title bar and countdown text to their views and wires the jump
 * view's click to onJumpClicked. unbind clears both fields, detaches that listener and may only be
 * called once.
 */
package cn.belrivel.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class SignZhileSuccessActivity_ViewBinding implements Unbinder {
  private SignZhileSuccessActivity target;

  /**
   * Kept so unbind can remove the click listener from the jump view.
   */
  private View view7f0a04eb;

  public SignZhileSuccessActivity_ViewBinding(SignZhileSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SignZhileSuccessActivity_ViewBinding(final SignZhileSuccessActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.mTvCountDown, "field 'mTvCountDown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mTvJump, "method 'onJumpClicked'");
    view7f0a04eb = view;
    // DebouncingOnClickListener ignores clicks that arrive before the first one has been handled,
    // so rapid taps call onJumpClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJumpClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SignZhileSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mTvCountDown = null;

    // Detaching the listener stops the view from keeping a reference to the activity through the
    // click callback.
    view7f0a04eb.setOnClickListener(null);
    view7f0a04eb = null;
  }
}
