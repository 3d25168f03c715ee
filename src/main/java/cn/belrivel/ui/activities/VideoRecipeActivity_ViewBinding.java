/*
 * Connects VideoRecipeActivity to its layout. It looks up the recycler and refresh layout by id
 * and stores them in the activity's fields, and it gives the back button a debouncing click
 * listener that calls onFinish. unbind undoes all of this and may run only once.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class VideoRecipeActivity_ViewBinding implements Unbinder {
  private VideoRecipeActivity target;

  /**
   * Kept so that unbind can detach the back button's listener.
   */
  private View view7f0a02ca;

  public VideoRecipeActivity_ViewBinding(VideoRecipeActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  public VideoRecipeActivity_ViewBinding(final VideoRecipeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws if the id is missing or the view has a different type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    view7f0a02ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    VideoRecipeActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    // Removing the listener drops the view's reference to the activity through target.
    view7f0a02ca.setOnClickListener(null);
    view7f0a02ca = null;
  }
}
