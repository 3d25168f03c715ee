/*
 * Connects the fragment's annotated fields and click handlers to views found under a root view,
 * and undoes these links in unbind. The constructor assigns six fields and attaches debounced
 * click listeners to four views, which it stores in its own fields. unbind clears the target
 * reference first, nulls every bound field, then removes each stored listener, so the fragment
 * must not touch its views after unbinding.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.DefaultEmptyView;

import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.appbar.AppBarLayout;

public class HomeDrawerFragment_ViewBinding implements Unbinder {
  private HomeDrawerFragment target;

  /**
   * The four view fields keep the views that received click listeners, so unbind can remove those
   * listeners later.
   */
  private View view2131362196;

  private View view2131362944;

  private View view2131362943;

  private View view2131364045;

  @UiThread
  public HomeDrawerFragment_ViewBinding(final HomeDrawerFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not found under source; the quoted text names the
    // field or method in that error.
    target.popSwitchView = Utils.findRequiredView(source, R.id.iv_subscibe, "field 'popSwitchView'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.recyclerViewItem = Utils.findRequiredViewAsType(source, R.id.recycyler_item, "field 'recyclerViewItem'", RecyclerView.class);
    // emptyView is both a bound field and the click target for reloadHomeData, so a single lookup
    // serves both.
    view = Utils.findRequiredView(source, R.id.emptyView, "field 'emptyView' and method 'reloadHomeData'");
    target.emptyView = Utils.castView(view, R.id.emptyView, "field 'emptyView'", DefaultEmptyView.class);
    view2131362196 = view;
    // The debouncing listener drops a click that arrives too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadHomeData();
      }
    });
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    view = Utils.findRequiredView(source, R.id.mImgHomeCart, "method 'onClickCard'");
    view2131362944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCard();
      }
    });
    view = Utils.findRequiredView(source, R.id.mImgHomeAdd, "method 'onClickCreateRecipe'");
    view2131362943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateRecipe();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSearch, "method 'onSearch'");
    view2131364045 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onSearch receives the clicked view and uses it there for its Context.
        target.onSearch(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDrawerFragment target = this.target;
    // Clearing target first makes a second unbind call fail at once instead of touching the views
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's bound fields are null, which is what the appBarLayout null check
    // in onStringEventChang guards against.
    target.popSwitchView = null;
    target.viewPager = null;
    target.mSlidingTabLayout = null;
    target.recyclerViewItem = null;
    target.emptyView = null;
    target.appBarLayout = null;

    view2131362196.setOnClickListener(null);
    view2131362196 = null;
    view2131362944.setOnClickListener(null);
    view2131362944 = null;
    view2131362943.setOnClickListener(null);
    view2131362943 = null;
    view2131364045.setOnClickListener(null);
    view2131364045 = null;
  }
}
