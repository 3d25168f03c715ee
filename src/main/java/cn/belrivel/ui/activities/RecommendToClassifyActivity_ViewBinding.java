/*
 * Connects RecommendToClassifyActivity to its layout: it fills the recycler view and root layout
 * fields and routes the back and finish clicks to onBack and onSubmitRecipe. The activity binds it
 * in initView and releases it in onDestroy through unbind, which clears the fields and detaches
 * both click listeners.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class RecommendToClassifyActivity_ViewBinding implements Unbinder {
    private RecommendToClassifyActivity target;

    private View view2131362506;
    private View view2131363984;

    @UiThread
    public RecommendToClassifyActivity_ViewBinding(RecommendToClassifyActivity target) {
        // With only the activity given, views are looked up from its window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecommendToClassifyActivity_ViewBinding(final RecommendToClassifyActivity target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root_layout, "field 'mRootLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onBack'");
        view2131362506 = view;
        // Click listeners are debounced, so rapid repeated taps do not run onBack or
        // onSubmitRecipe twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.tvFinish, "method 'onSubmitRecipe'");
        view2131363984 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onSubmitRecipe();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RecommendToClassifyActivity target = this.target;
        // A second unbind call throws because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mRootLayout = null;

        // The listeners are removed so the views no longer hold references back to the activity.
        view2131362506.setOnClickListener(null);
        view2131362506 = null;
        view2131363984.setOnClickListener(null);
        view2131363984 = null;
    }
}
