/*
 * Connects CookingModeActivity to its layout: it looks up the tab strip and the pager into the
 * activity's fields, wires the back arrow to onFinish, and undoes all of this in unbind.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

import com.flyco.tablayout.SlidingTabLayout;

public class CookingModeActivity_ViewBinding implements Unbinder {
  private CookingModeActivity target;

  private View ivBack;

  public CookingModeActivity_ViewBinding(CookingModeActivity target) {
    // Uses the window's decor view as the root, so the ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public CookingModeActivity_ViewBinding(final CookingModeActivity target, View source) {
    this.target = target;

    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    View view;
    // The required lookups throw when an id is missing from the layout; the debouncing listener
    // drops clicks that arrive too soon after one another.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    CookingModeActivity target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mViewPager = null;

    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}
