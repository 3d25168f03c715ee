/*
 * Connects the fragment's recyclerView and refreshLayout fields to views in the inflated layout by
 * id and type, and sets them back to null on unbind. The binding holds its target until then, and
 * a second unbind finds it null and throws IllegalStateException, so the fragment drops its
 * Unbinder after one call.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class RecipeAlbumCreateListFragment_ViewBinding implements Unbinder {
  private RecipeAlbumCreateListFragment target;

  public RecipeAlbumCreateListFragment_ViewBinding(RecipeAlbumCreateListFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecipeAlbumCreateListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
