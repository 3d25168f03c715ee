/*
 * Connects CreateRecipeActivity's list, error text, title, save button and root view to views
 * found in the given root, and sends save-button clicks to onSaveDraft and back-button clicks to
 * onFinish. unbind clears every field and both listeners, and it may run only once.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class CreateRecipeActivity_ViewBinding implements Unbinder {
    private CreateRecipeActivity target;

    private View view7f090f4b;
    private View view7f090e9f;

    public CreateRecipeActivity_ViewBinding(CreateRecipeActivity target) {
        // With only the activity given, views are looked up in the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CreateRecipeActivity_ViewBinding(final CreateRecipeActivity target, View source) {
        this.target = target;

        // The list field is filled from the mRecyclerView id, so the layout must use that id for
        // the list.
        target.mRvDosageStep = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRvDosageStep'", RecyclerView.class);
        target.mTvErrorView = Utils.findRequiredViewAsType(source, R.id.mTvError, "field 'mTvErrorView'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        View view;
        // One lookup provides both the save-button field and its click target; castView checks
        // that it is a TextView.
        view = Utils.findRequiredView(source, R.id.tvSave, "field 'mTvSave' and method 'onSaveDraft'");
        target.mTvSave = Utils.castView(view, R.id.tvSave, "field 'mTvSave'", TextView.class);
        view7f090f4b = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not save
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveDraft();
            }
        });
        target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
        // The back button has no field; only the view is kept so its listener can be removed
        // later.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        view7f090e9f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        CreateRecipeActivity target = this.target;
        // A second call throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRvDosageStep = null;
        target.mTvErrorView = null;
        target.mTvTitle = null;
        target.mTvSave = null;
        target.mRootLayout = null;

        // Both click listeners are removed so neither view keeps a reference to the activity.
        view7f090f4b.setOnClickListener(null);
        view7f090f4b = null;
        view7f090e9f.setOnClickListener(null);
        view7f090e9f = null;
    }
}
