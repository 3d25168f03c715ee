/*
 * Connects the activity's annotated fields to views found by id and routes clicks on three views
 * to its handler methods. The constructor does all the lookups, and unbind later clears every
 * field and listener it set.
 */
package cn.belrivel.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.ui.CheckBoxSample;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private ForgetPasswordActivity target;

  /**
   * The clicked views are kept here so unbind can remove their listeners. tvBack has no matching
   * field on the activity.
   */
  private View mTvGetCaptchaView;

  private View mTvConfirmView;

  private View tvBackView;

  /**
   * Uses the window's decor view as the root for every id lookup.
   */
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has a different type, and
    // names the field in the message.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.mEtPhone, "field 'mEtPhone'", EditText.class);
    target.mEtGetCaptcha = Utils.findRequiredViewAsType(source, R.id.mEtGetCaptcha, "field 'mEtGetCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mTvGetCaptcha, "field 'mTvGetCaptcha' and method 'onGetVerifyCode'");
    target.mTvGetCaptcha = Utils.castView(view, R.id.mTvGetCaptcha, "field 'mTvGetCaptcha'", TextView.class);
    mTvGetCaptchaView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks before they reach the handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerifyCode();
      }
    });
    target.mEtNewPassword = Utils.findRequiredViewAsType(source, R.id.mEtNewPassword, "field 'mEtNewPassword'", EditText.class);
    target.mTvLoginByCaptcha = Utils.findRequiredViewAsType(source, R.id.mTvLoginByCaptcha, "field 'mTvLoginByCaptcha'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mTvConfirm, "field 'mResetPassword' and method 'onResetPassword'");
    target.mResetPassword = Utils.castView(view, R.id.mTvConfirm, "field 'mResetPassword'", TextView.class);
    mTvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResetPassword();
      }
    });
    target.checkBoxSample = Utils.findRequiredViewAsType(source, R.id.check1, "field 'checkBoxSample'", CheckBoxSample.class);
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.fl_check_layout, "field 'checkLayout'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onFinish'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // Calling unbind twice throws instead of failing quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtGetCaptcha = null;
    target.mTvGetCaptcha = null;
    target.mEtNewPassword = null;
    target.mTvLoginByCaptcha = null;
    target.mResetPassword = null;
    target.checkBoxSample = null;
    target.checkLayout = null;

    // Listeners are removed so the views no longer reference the activity through the click
    // handlers.
    mTvGetCaptchaView.setOnClickListener(null);
    mTvGetCaptchaView = null;
    mTvConfirmView.setOnClickListener(null);
    mTvConfirmView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
