/*
 * Looks up the answer fragment's RecyclerView and refresh layout in the inflated view and assigns
 * them to its fields; unbind later nulls both fields and the target.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class UserCenterAnswerFragment_ViewBinding implements Unbinder {
  private UserCenterAnswerFragment target;

  @UiThread
  public UserCenterAnswerFragment_ViewBinding(UserCenterAnswerFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing from the layout or has a different view
    // type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCenterAnswerFragment target = this.target;
    // A second unbind throws, so callers drop their Unbinder after using it once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
