/*
 * Finds the three required views by id in the given root view, casts each one to its field type,
 * and assigns it to the fragment's matching field. unbind clears those fields and the stored
 * target.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

import com.dalletia.operating.widget.OperatingMaterialView;

public class HomeRecommendFragment_ViewBinding implements Unbinder {
  private HomeRecommendFragment target;

  public HomeRecommendFragment_ViewBinding(HomeRecommendFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", MySmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.operatingMaterialView = Utils.findRequiredViewAsType(source, R.id.operatingMaterialView, "field 'operatingMaterialView'", OperatingMaterialView.class);
  }

  @Override
  public void unbind() {
    HomeRecommendFragment target = this.target;
    // A second call throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.recyclerView = null;
    target.operatingMaterialView = null;
  }
}
