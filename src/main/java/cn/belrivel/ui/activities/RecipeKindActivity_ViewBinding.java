/*
 * Fills RecipeKindActivity's title bar and fragment container fields from a root view, throwing if
 * either id is missing or of another class. unbind nulls them and throws if called twice.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class RecipeKindActivity_ViewBinding implements Unbinder {
    private RecipeKindActivity target;

    public RecipeKindActivity_ViewBinding(RecipeKindActivity target) {
        // Searching from the decor view means the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public RecipeKindActivity_ViewBinding(RecipeKindActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.mFlContainer = Utils.findRequiredViewAsType(source, R.id.mFlContainer, "field 'mFlContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        RecipeKindActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mTitleBar = null;
        target.mFlContainer = null;
    }
}
