/*
 * Attaches the two views BoughtOnlineTeachAlbumFragment uses. The constructor looks each view up
 * in source by id and casts it, and throws if a view is missing or has the wrong type. unbind
 * nulls both fields; a second unbind throws IllegalStateException because target is already null.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class BoughtOnlineTeachAlbumFragment_ViewBinding implements Unbinder {
  private BoughtOnlineTeachAlbumFragment target;

  public BoughtOnlineTeachAlbumFragment_ViewBinding(BoughtOnlineTeachAlbumFragment target,
      View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BoughtOnlineTeachAlbumFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
