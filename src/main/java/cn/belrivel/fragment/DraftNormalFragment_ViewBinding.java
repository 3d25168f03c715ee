/*
 * Finds the recycler view, the refresh layout and the root layout by id in the inflated root and
 * assigns them to the fragment; the first two must also match their types. unbind nulls all three
 * fields and throws if the bindings were already cleared, so it can run only once per binding.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class DraftNormalFragment_ViewBinding implements Unbinder {
  private DraftNormalFragment target;

  public DraftNormalFragment_ViewBinding(DraftNormalFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
  }

  @Override
  public void unbind() {
    DraftNormalFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mRootLayout = null;
  }
}
