/*
 * Connects the fragment's refreshLayout and recyclerView fields to views in the inflated layout,
 * looking each up by id and type, and sets them back to null on unbind. The binding holds its
 * target until unbind, and a second unbind finds it null and throws IllegalStateException.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class RecipeAlbumCollectionListFragment_ViewBinding implements Unbinder {
  private RecipeAlbumCollectionListFragment target;

  public RecipeAlbumCollectionListFragment_ViewBinding(RecipeAlbumCollectionListFragment target,
      View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecipeAlbumCollectionListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
  }
}
