/*
 * Binds CollectionRecipeAlbumActivity's toolBar, tabLayout and viewPager fields to views found
 * under a root view, and clears those fields on unbind. The one-argument constructor uses the
 * window's decor view as the root. Each lookup uses the field description in its error if the view
 * is missing or has the wrong type.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.DefaultToolBar;

import com.flyco.tablayout.SlidingTabLayout;

public class CollectionRecipeAlbumActivity_ViewBinding implements Unbinder {
  private CollectionRecipeAlbumActivity target;

  public CollectionRecipeAlbumActivity_ViewBinding(CollectionRecipeAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectionRecipeAlbumActivity_ViewBinding(CollectionRecipeAlbumActivity target,
      View source) {
    this.target = target;

    target.toolBar = Utils.findRequiredViewAsType(source, R.id.toolBar, "field 'toolBar'", DefaultToolBar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", SlidingTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    CollectionRecipeAlbumActivity target = this.target;
    // The first unbind sets target to null, so a second unbind throws; the activity's onDestroy
    // sets its unbinder to null after calling it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
