/*
 * ButterKnife's ViewBinding for BaseMineCollectionFragment, created by ButterKnife.bind in
 * initView: the constructor finds four required views by id in the root view and assigns them to
 * the fragment's fields, and unbind nulls them again.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class BaseMineCollectionFragment_ViewBinding implements Unbinder {
  private BaseMineCollectionFragment target;

  public BaseMineCollectionFragment_ViewBinding(BaseMineCollectionFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the string
    // names the field in that error.
    target.mRv = Utils.findRequiredViewAsType(source, R.id.mRv, "field 'mRv'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    target.mRvRecipeVideoCollection = Utils.findRequiredViewAsType(source, R.id.mRvVideoCollectList, "field 'mRvRecipeVideoCollection'", RecyclerView.class);
    target.mRvRecipeCollection = Utils.findRequiredViewAsType(source, R.id.mRvCollectList, "field 'mRvRecipeCollection'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseMineCollectionFragment target = this.target;
    // A second unbind is rejected, which is why the fragment nulls its Unbinder after use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mSmartRefreshLayout = null;
    target.mRvRecipeVideoCollection = null;
    target.mRvRecipeCollection = null;
  }
}
