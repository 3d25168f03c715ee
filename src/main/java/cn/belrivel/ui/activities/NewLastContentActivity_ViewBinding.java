/*
 * Connects NewLastContentActivity's root, list, refresh layout and title fields to views under a
 * root view, and sends back-button clicks to onFinish. Each lookup fails at bind time if its id is
 * missing or the view has the wrong type. unbind clears the fields and the back listener and
 * throws on a second call, which is why the activity nulls its Unbinder after use.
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

public class NewLastContentActivity_ViewBinding implements Unbinder {
    private NewLastContentActivity target;

    private View ivBackView;

    /**
     * Uses the decor view as the root, so the content view must be set first; the activity calls
     * bind from initView.
     */
    public NewLastContentActivity_ViewBinding(NewLastContentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NewLastContentActivity_ViewBinding(final NewLastContentActivity target, View source) {
        this.target = target;

        View view;
        // The root layout is kept as a plain View with no cast check. The activity later casts its
        // layout params to FrameLayout.LayoutParams.
        target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        NewLastContentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mTvTitle = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
