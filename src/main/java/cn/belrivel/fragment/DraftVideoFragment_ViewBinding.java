/*
 * Connects DraftVideoFragment's three @BindView fields to views found by id in the inflated
 * layout, and clears them again on unbind.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class DraftVideoFragment_ViewBinding implements Unbinder {
  private DraftVideoFragment target;

  public DraftVideoFragment_ViewBinding(DraftVideoFragment target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from source, so a layout
    // without one of these views fails at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
  }

  @Override
  public void unbind() {
    DraftVideoFragment target = this.target;
    // A second unbind throws, since target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
    target.mRootLayout = null;
  }
}
