/*
 * Connects LoginByCaptchaFragment's view fields to the views under a given root, and sends clicks
 * on the get-code and login views to onGetVerifyCode and onLoginByCaptcha. unbind reverses this by
 * nulling every bound field and removing both click listeners. A second unbind throws
 * IllegalStateException because the target has already been cleared.
 */
package cn.belrivel.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.ui.CheckBoxSample;

public class LoginByCaptchaFragment_ViewBinding implements Unbinder {
  private LoginByCaptchaFragment target;

  /**
   * Kept so unbind can remove this view's click listener.
   */
  private View view7f0a04e6;

  private View view7f0a04f0;

  public LoginByCaptchaFragment_ViewBinding(final LoginByCaptchaFragment target, View source) {
    this.target = target;

    View view;
    // Every lookup is required and typed, so a missing id or a wrong view class makes binding fail
    // instead of leaving a null field.
    target.mRvThirdLogin = Utils.findRequiredViewAsType(source, R.id.mRvThirdLogin, "field 'mRvThirdLogin'", RecyclerView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.mEtPhone, "field 'mEtPhone'", EditText.class);
    target.mEtGetCaptcha = Utils.findRequiredViewAsType(source, R.id.mEtGetCaptcha, "field 'mEtGetCaptcha'", EditText.class);
    view = Utils.findRequiredView(source, R.id.mTvGetCaptcha, "field 'mTvGetCaptcha' and method 'onGetVerifyCode'");
    target.mTvGetCaptcha = Utils.castView(view, R.id.mTvGetCaptcha, "field 'mTvGetCaptcha'", TextView.class);
    view7f0a04e6 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap does not trigger
    // onGetVerifyCode twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetVerifyCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvLogin, "field 'mTvLogin' and method 'onLoginByCaptcha'");
    target.mTvLogin = Utils.castView(view, R.id.mTvLogin, "field 'mTvLogin'", TextView.class);
    view7f0a04f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginByCaptcha();
      }
    });
    target.checkBoxSample = Utils.findRequiredViewAsType(source, R.id.check1, "field 'checkBoxSample'", CheckBoxSample.class);
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.fl_check_layout, "field 'checkLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LoginByCaptchaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvThirdLogin = null;
    target.mEtPhone = null;
    target.mEtGetCaptcha = null;
    target.mTvGetCaptcha = null;
    target.mTvLogin = null;
    target.checkBoxSample = null;
    target.checkLayout = null;

    // Removing the listeners stops the views from calling into the fragment after unbind.
    view7f0a04e6.setOnClickListener(null);
    view7f0a04e6 = null;
    view7f0a04f0.setOnClickListener(null);
    view7f0a04f0 = null;
  }
}
