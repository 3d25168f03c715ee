/*
 * Connects CreatePriceRecipeActivity's title bar, list and create-button fields to views found in
 * the given root, routes the button's clicks to onViewClicked, and reverses both in unbind.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class CreatePriceRecipeActivity_ViewBinding implements Unbinder {
    private CreatePriceRecipeActivity target;

    private View view7f090cab;

    public CreatePriceRecipeActivity_ViewBinding(CreatePriceRecipeActivity target) {
        // With only the activity given, views are looked up in the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CreatePriceRecipeActivity_ViewBinding(final CreatePriceRecipeActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.mRecyclerPriceRecipe = Utils.findRequiredViewAsType(source, R.id.recyclerPriceRecipe, "field 'mRecyclerPriceRecipe'", RecyclerView.class);
        View view;
        // A single lookup serves both the field and the click handler; castView then checks that
        // the view is a TextView.
        view = Utils.findRequiredView(source, R.id.mTvCreateOtherRecipe, "field 'mTvCreateOtherRecipe' and method 'onViewClicked'");
        target.mTvCreateOtherRecipe = Utils.castView(view, R.id.mTvCreateOtherRecipe, "field 'mTvCreateOtherRecipe'", TextView.class);
        view7f090cab = view;
        // The debouncing listener ignores rapid repeat clicks on the create button.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        CreatePriceRecipeActivity target = this.target;
        // Unbinding twice throws; the activity clears its Unbinder after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mRecyclerPriceRecipe = null;
        target.mTvCreateOtherRecipe = null;

        // Removing the listener drops the button's reference to the activity.
        view7f090cab.setOnClickListener(null);
        view7f090cab = null;
    }
}
