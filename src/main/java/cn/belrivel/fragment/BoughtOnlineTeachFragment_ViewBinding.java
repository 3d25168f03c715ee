/*
 * Attaches the RecyclerView and refresh layout that BoughtOnlineTeachFragment uses. The
 * constructor looks each one up in source by id and type, and throws if either is absent or of the
 * wrong class. unbind clears both fields, and it throws IllegalStateException on a second call
 * because target is already null.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class BoughtOnlineTeachFragment_ViewBinding implements Unbinder {
  private BoughtOnlineTeachFragment target;

  public BoughtOnlineTeachFragment_ViewBinding(BoughtOnlineTeachFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BoughtOnlineTeachFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
