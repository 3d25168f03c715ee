/*
 * Connects the four view fields of UserVideoRecipeListFragment to views found by id in its layout,
 * and clears them again when unbound. The constructor fills the fields, and unbind must come after
 * it and at most once.
 */
package cn.belrivel.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class UserVideoRecipeListFragment_ViewBinding implements Unbinder {
    private UserVideoRecipeListFragment target;

    /**
     * Each lookup fails with an error naming the field if the id is missing or the view has the
     * wrong type, so a layout change shows up as soon as the views are bound.
     */
    public UserVideoRecipeListFragment_ViewBinding(UserVideoRecipeListFragment target, View source) {
        this.target = target;

        target.mRv = Utils.findRequiredViewAsType(source, R.id.rv_collelct, "field 'mRv'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
        target.mEtMineRecipeSearch = Utils.findRequiredViewAsType(source, R.id.mEtMineRecipeSearch, "field 'mEtMineRecipeSearch'", EditText.class);
        target.mIvClearSearch = Utils.findRequiredViewAsType(source, R.id.ivClearSearch, "field 'mIvClearSearch'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserVideoRecipeListFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields are nulled so any later unbind call is rejected.
        this.target = null;


        target.mRv = null;
        target.mSmartRefreshLayout = null;
        target.mEtMineRecipeSearch = null;
        target.mIvClearSearch = null;
    }
}
