/*
 * Connects BindPhoneActivity's annotated view fields and click handlers to views found under a
 * source view, and undoes this on unbind. Each lookup fails with the given description if the id
 * is missing or the view has the wrong type. The three clickable views are kept in fields so their
 * listeners can be removed later.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.BelrivelVoiceCaptchaView;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  private View mTvGetCaptchaView;

  private View mTvConfirmView;

  private View tvBackView;

  /**
   * Uses the window's decor view as the source, so the content view must already be set.
   */
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.mEtPhone, "field 'mEtPhone'", EditText.class);
    target.mEtGetCaptcha = Utils.findRequiredViewAsType(source, R.id.mEtGetCaptcha, "field 'mEtGetCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mTvGetCaptcha, "field 'mTvGetCaptcha' and method 'onGetVerifyCode'");
    target.mTvGetCaptcha = Utils.castView(view, R.id.mTvGetCaptcha, "field 'mTvGetCaptcha'", TextView.class);
    mTvGetCaptchaView = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap does not fire the
    // code request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerifyCode();
      }
    });
    // The voice-code view is bound as a field only; it gets its listener in the activity's
    // initListener.
    target.mTvVoiceCaptcha = Utils.findRequiredViewAsType(source, R.id.mTvVoiceCaptcha, "field 'mTvVoiceCaptcha'", BelrivelVoiceCaptchaView.class);
    view = Utils.findRequiredView(source, R.id.mTvConfirm, "field 'mTvConfirm' and method 'onBindPhone'");
    target.mTvConfirm = Utils.castView(view, R.id.mTvConfirm, "field 'mTvConfirm'", TextView.class);
    mTvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindPhone();
      }
    });
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.mRootLayout, "field 'mRootLayout'", ViewGroup.class);
    // tvBack has no field; only its click handler is bound, and the view is kept so unbind can
    // detach it.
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
    BindPhoneActivity target = this.target;
    // A second call throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtGetCaptcha = null;
    target.mTvGetCaptcha = null;
    target.mTvVoiceCaptcha = null;
    target.mTvConfirm = null;
    target.mRootLayout = null;

    // Removing the listeners drops their references back to the activity.
    mTvGetCaptchaView.setOnClickListener(null);
    mTvGetCaptchaView = null;
    mTvConfirmView.setOnClickListener(null);
    mTvConfirmView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
