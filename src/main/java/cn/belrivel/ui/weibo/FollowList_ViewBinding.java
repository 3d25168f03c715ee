/*
 * Binds a FollowList screen's views to its fields. The constructor looks up the root layout, the
 * recycler view and the refresh layout by id and stores them in the target. It also makes the back
 * button call onFinish through a debouncing click listener. unbind clears those fields and the
 * listener, and a second call throws IllegalStateException.
 */
package cn.belrivel.ui.weibo;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class FollowList_ViewBinding implements Unbinder {
  private FollowList target;

  /**
   * Searches from the activity window's decor view, so the content view must already be set when
   * this runs.
   */
  public FollowList_ViewBinding(FollowList target) {
    this(target, target.getWindow().getDecorView());
  }

  public FollowList_ViewBinding(final FollowList target, View source) {
    this.target = target;

    target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    // Keeps the back view so unbind can detach its listener later.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    FollowList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }

  private View ivBackView;
}
