/*
 * Fills LoginActivity's tab layout and pager fields from a view tree and routes clicks on tvBack
 * to onFinish through a debouncing listener. unbind clears these fields and the listener, and may
 * run only once.
 */
package cn.belrivel.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

import com.flyco.tablayout.SlidingTabLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View backView;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the id is missing or the view has
    // another type.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tvBack, "method 'onFinish'");
    // Kept so unbind can remove the click listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw instead of clearing twice.
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mViewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
