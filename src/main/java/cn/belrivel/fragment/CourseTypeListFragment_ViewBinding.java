/*
 * Looks up the recycler view and the refresh layout by id in the inflated root and assigns them to
 * the fragment's bound fields, failing if either id is missing or has the wrong type. unbind
 * clears those fields once and throws if it is called again.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class CourseTypeListFragment_ViewBinding implements Unbinder {
  private CourseTypeListFragment target;

  public CourseTypeListFragment_ViewBinding(CourseTypeListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    CourseTypeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSmartRefreshLayout = null;
  }
}
