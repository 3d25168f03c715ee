/*
 * Wires LearnShowWorksActivity's annotated fields and click handlers to views found under a root
 * view, which is the window's decor view when only the activity is given. Each required lookup
 * throws if the id is missing or the view has the wrong type. Clicks pass through a debouncing
 * listener to onFinish, onShare and onPublishWorks. The clicked views are kept only so unbind can
 * detach their listeners.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class LearnShowWorksActivity_ViewBinding implements Unbinder {
    private LearnShowWorksActivity target;

    private View view2131362506;
    private View view2131362667;
    private View view2131362553;

    public LearnShowWorksActivity_ViewBinding(LearnShowWorksActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LearnShowWorksActivity_ViewBinding(final LearnShowWorksActivity target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        view2131362506 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "method 'onShare'");
        view2131362667 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShare();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPublishWorks, "method 'onPublishWorks'");
        view2131362553 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPublishWorks();
            }
        });
    }

    @Override
    public void unbind() {
        LearnShowWorksActivity target = this.target;
        // Unbinding can happen only once: target is nulled first, so a second call throws. The
        // activity nulls its unbinder after calling this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;

        view2131362506.setOnClickListener(null);
        view2131362506 = null;
        view2131362667.setOnClickListener(null);
        view2131362667 = null;
        view2131362553.setOnClickListener(null);
        view2131362553 = null;
    }
}
