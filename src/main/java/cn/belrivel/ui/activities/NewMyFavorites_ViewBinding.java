/*
 * Connects the views of `NewMyFavorites` to the activity. The constructor looks up the tab strip
 * and pager inside the source view and stores them in the target's fields. It also attaches
 * debouncing click listeners to the back and search views, which forward to `onFinish` and
 * `onSearch`. `unbind` undoes all of this and may run only once.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

import com.flyco.tablayout.SlidingTabLayout;

public class NewMyFavorites_ViewBinding implements Unbinder {
  private NewMyFavorites target;

  private View ivBackView;

  private View ivSearchView;

  public NewMyFavorites_ViewBinding(NewMyFavorites target) {
    // With no source view given, the whole window's decor view is searched, so any view in the
    // activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public NewMyFavorites_ViewBinding(final NewMyFavorites target, View source) {
    this.target = target;

    View view;
    // `findRequiredViewAsType` throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.mSlidingTabLayout = Utils.findRequiredViewAsType(source, R.id.mSlidingTabLayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    // The clicked views are kept so that `unbind` can detach their listeners later.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onSearch'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearch();
      }
    });
  }

  @Override
  public void unbind() {
    NewMyFavorites target = this.target;
    // A null target means `unbind` already ran; the target is cleared before the fields are
    // nulled, so repeated calls fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTabLayout = null;
    target.mViewPager = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
  }
}
