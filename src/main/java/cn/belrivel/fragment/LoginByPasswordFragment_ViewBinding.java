/*
 * Connects LoginByPasswordFragment to the views under a given root and undoes that connection in
 * unbind. The constructor looks up each required view by id, casts it, and assigns it to the
 * fragment field. Clicks on the login and forgot-password views call onLoginByPassword and
 * onForgetPassword through debounced listeners. Those two views are kept so unbind can detach
 * their listeners.
 */
package cn.belrivel.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.ui.CheckBoxSample;

public class LoginByPasswordFragment_ViewBinding implements Unbinder {
  private LoginByPasswordFragment target;

  /**
   * Kept only so unbind can remove the click listener; the fragment field mTvLogin points to the
   * same view.
   */
  private View loginView;
  private View forgetPasswordView;

  public LoginByPasswordFragment_ViewBinding(final LoginByPasswordFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.mTvLogin, "field 'mTvLogin' and method 'onLoginByPassword'");
    target.mTvLogin = Utils.castView(view, R.id.mTvLogin, "field 'mTvLogin'", TextView.class);
    loginView = view;
    // The debounced listener suppresses rapid repeat clicks, so a double tap does not send two
    // login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginByPassword();
      }
    });
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.mEtAccount, "field 'mEtAccount'", EditText.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.mEtPassword, "field 'mEtPassword'", EditText.class);
    target.checkBoxSample = Utils.findRequiredViewAsType(source, R.id.check1, "field 'checkBoxSample'", CheckBoxSample.class);
    target.checkLayout = Utils.findRequiredViewAsType(source, R.id.fl_check_layout, "field 'checkLayout'", FrameLayout.class);
    // This view is only clicked and is never stored in a fragment field, so only the method is
    // named in the description.
    view = Utils.findRequiredView(source, R.id.tvForgetPassword, "method 'onForgetPassword'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onForgetPassword();
      }
    });
  }

  @Override
  public void unbind() {
    LoginByPasswordFragment target = this.target;
    // A second call throws because target was cleared on the first; the fragment nulls its
    // Unbinder after one call to avoid this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvLogin = null;
    target.mEtAccount = null;
    target.mEtPassword = null;
    target.checkBoxSample = null;
    target.checkLayout = null;

    // Listeners are removed as well as fields, because the views could otherwise still call into
    // the fragment.
    loginView.setOnClickListener(null);
    loginView = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
  }
}
