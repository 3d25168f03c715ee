/*
 * Binds OnlineTeachActivity's root view, recycler view and refresh layout from the window's decor
 * view into the activity's fields. It also sends taps on the back arrow to onFinish through a
 * debouncing listener. unbind clears those fields and the back arrow's listener, and throws if it
 * is called a second time.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class OnlineTeachActivity_ViewBinding implements Unbinder {
  private OnlineTeachActivity target;

  /**
   * Kept only so unbind can remove the back arrow's listener.
   */
  private View viewBack;

  public OnlineTeachActivity_ViewBinding(OnlineTeachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OnlineTeachActivity_ViewBinding(final OnlineTeachActivity target, View source) {
    this.target = target;

    View view;
    // Bound as a plain View; the activity later casts its layout params to FrameLayout's to set
    // the top margin.
    target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    OnlineTeachActivity target = this.target;
    // The target is nulled before the fields are cleared, so any repeated call is rejected here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
