/*
 * Connects BelrivelMallOrderListActivity's tab layout and pager fields to views in the layout and
 * sends clicks on the back view to onBack. The clickable view is kept so unbind() can detach its
 * listener. unbind() also clears the two fields and throws if called a second time.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

import com.flyco.tablayout.SlidingTabLayout;

/**
 * Binds the tab layout, the pager and the back button of BelrivelMallOrderListActivity. unbind() may
 * run only once.
 */
public class BelrivelMallOrderListActivity_ViewBinding implements Unbinder {
  private BelrivelMallOrderListActivity target;

  /**
   * The back view is kept only so unbind() can remove its click listener.
   */
  private View view2131362591;

  public BelrivelMallOrderListActivity_ViewBinding(BelrivelMallOrderListActivity target) {
    // Looks up views under the window's decor view, so the layout has to be set on the activity
    // already.
    this(target, target.getWindow().getDecorView());
  }

  public BelrivelMallOrderListActivity_ViewBinding(final BelrivelMallOrderListActivity target,
      View source) {
    this.target = target;

    View view;
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mDetailViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mDetailViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBack'");
    view2131362591 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBack();
      }
    });
  }

  @Override
  public void unbind() {
    BelrivelMallOrderListActivity target = this.target;
    // A null target marks this binding as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mDetailViewPager = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    view2131362591.setOnClickListener(null);
    view2131362591 = null;
  }
}
