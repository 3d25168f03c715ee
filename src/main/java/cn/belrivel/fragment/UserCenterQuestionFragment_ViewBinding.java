/*
 * Binds the question list fragment's recycler view and refresh layout from its layout into the
 * fragment's fields. unbind nulls them so the fragment holds no views after its view is destroyed.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class UserCenterQuestionFragment_ViewBinding implements Unbinder {
  private UserCenterQuestionFragment target;

  public UserCenterQuestionFragment_ViewBinding(UserCenterQuestionFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    UserCenterQuestionFragment target = this.target;
    // Unbinding works once per binding; a repeat call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
