/*
 * Binds the materials fragment's RecyclerView field to its view in the inflated layout, and clears
 * that field again in unbind. Construction does the lookup, and unbind may run only once.
 */
package cn.belrivel.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;

/**
 * 厨房模式——食材
 */
public class CookingMaterialsFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a second unbind finds null and throws.
     */
    private CookingMaterialsFragment target;

    public CookingMaterialsFragment_ViewBinding(CookingMaterialsFragment target, View source) {
        this.target = target;

        // Throws if the layout has no view with this id or the view is not a RecyclerView, so a
        // layout change surfaces at bind time.
        target.mRvMaterial = Utils.findRequiredViewAsType(source, R.id.mRvMaterial, "field 'mRvMaterial'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        CookingMaterialsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvMaterial = null;
    }
}
