/*
 * Connects CreateRecipeSuccessActivity's annotated fields and click methods to views under a given
 * root, and undoes that connection in unbind. The one-argument constructor uses the window's decor
 * view as the root. Each of the three views is looked up as required and kept in a field so unbind
 * can detach its listener. Each view's clicks are wrapped in a DebouncingOnClickListener that
 * calls the matching method on the target.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class CreateRecipeSuccessActivity_ViewBinding implements Unbinder {
    private CreateRecipeSuccessActivity target;

    private View view7f0a0111;
    private View view7f0a099f;
    private View view7f0a09a0;

    public CreateRecipeSuccessActivity_ViewBinding(CreateRecipeSuccessActivity target) {
        // Searching from the decor view covers the whole window, so any id in the content layout
        // is found.
        this(target, target.getWindow().getDecorView());
    }

    public CreateRecipeSuccessActivity_ViewBinding(final CreateRecipeSuccessActivity target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        // One lookup serves both the field and the click method. The description string names
        // both, for the error raised when the view is missing.
        view = Utils.findRequiredView(source, R.id.cl_gzlle_notify_layout, "field 'gzlleNotifyLayout' and method 'jumpGzlleSignActivity'");
        // Casts to ConstraintLayout, so a view of another type under this id fails here instead of
        // later.
        target.gzlleNotifyLayout = Utils.castView(view, R.id.cl_gzlle_notify_layout, "field 'gzlleNotifyLayout'", ConstraintLayout.class);
        view7f0a0111 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpGzlleSignActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jump_drafts, "method 'jumpDrafts'");
        view7f0a099f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpDrafts();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_jump_home, "method 'jumpHome'");
        view7f0a09a0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.jumpHome();
            }
        });
    }

    @Override
    public void unbind() {
        CreateRecipeSuccessActivity target = this.target;
        // A second call to unbind throws, because the target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the target's fields and removing the listeners drops the links between the
        // activity and its views.
        target.titleBar = null;
        target.gzlleNotifyLayout = null;

        view7f0a0111.setOnClickListener(null);
        view7f0a0111 = null;
        view7f0a099f.setOnClickListener(null);
        view7f0a099f = null;
        view7f0a09a0.setOnClickListener(null);
        view7f0a09a0 = null;
    }
}
