/*
 * Implements the ButterKnife Unbinder for RelateRecipeActivity. The constructor finds the four
 * annotated views in the source view, stores them in the activity's fields and sends back-button
 * clicks to onFinish through a debouncing listener. unbind clears those fields and the listener,
 * and it may run only once.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class RelateRecipeActivity_ViewBinding implements Unbinder {
  private RelateRecipeActivity target;

  private View ivBackView;

  public RelateRecipeActivity_ViewBinding(RelateRecipeActivity target) {
    // The window's decor view is the search root, so the lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public RelateRecipeActivity_ViewBinding(final RelateRecipeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view has
    // another type.
    target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.mRootLayout, "field 'mRootLayout'", ViewGroup.class);
    target.mEtRecipeName = Utils.findRequiredViewAsType(source, R.id.mEtRecipeName, "field 'mEtRecipeName'", EditText.class);
    target.mRvHistoryRecipe = Utils.findRequiredViewAsType(source, R.id.mRvHistoryRecipe, "field 'mRvHistoryRecipe'", RecyclerView.class);
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
    // Kept so that unbind can detach the click listener later.
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFinish();
      }
    });
  }

  @Override
  public void unbind() {
    RelateRecipeActivity target = this.target;
    // A null target marks the binding as already cleared, so a second call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootLayout = null;
    target.mEtRecipeName = null;
    target.mRvHistoryRecipe = null;
    target.mSmartRefreshLayout = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
