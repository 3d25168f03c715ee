/*
 * Looks up the recipe container's pager, radio group and two tab buttons in the inflated view and
 * assigns them to the fragment's fields. unbind later clears the target and all four fields, after
 * which the fragment must not touch them again.
 */
package cn.belrivel.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class UserCenterControlRecipeFragment_ViewBinding implements Unbinder {
  private UserCenterControlRecipeFragment target;

  @UiThread
  public UserCenterControlRecipeFragment_ViewBinding(UserCenterControlRecipeFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has a different view type, so the
    // layout must contain all four views.
    target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);
    target.mRadioNormal = Utils.findRequiredViewAsType(source, R.id.tabItemNormal, "field 'mRadioNormal'", RadioButton.class);
    target.mRadioVideo = Utils.findRequiredViewAsType(source, R.id.tabItemVideo, "field 'mRadioVideo'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterControlRecipeFragment target = this.target;
    // A second unbind throws, so the fragment drops its Unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContentVp = null;
    target.mRadioGroup = null;
    target.mRadioNormal = null;
    target.mRadioVideo = null;
  }
}
