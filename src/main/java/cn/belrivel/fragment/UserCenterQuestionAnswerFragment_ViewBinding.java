/*
 * Copies the two required views of the question-and-answer fragment from its inflated layout into
 * the fragment's fields, and unbind clears them again. A lookup fails at bind time if an id is
 * missing or names a view of another type.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;

import com.flyco.tablayout.SlidingTabLayout;

public class UserCenterQuestionAnswerFragment_ViewBinding implements Unbinder {
  private UserCenterQuestionAnswerFragment target;

  public UserCenterQuestionAnswerFragment_ViewBinding(UserCenterQuestionAnswerFragment target,
      View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
  }

  @Override
  public void unbind() {
    UserCenterQuestionAnswerFragment target = this.target;
    // A second unbind fails here; the fragment avoids that by nulling its unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mSlidingTabLayout = null;
  }
}
