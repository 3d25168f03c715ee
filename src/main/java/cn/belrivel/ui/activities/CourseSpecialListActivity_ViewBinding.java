/*
 * Connects CourseSpecialListActivity's three view fields and its back-button handler to views
 * found in the given root, and undoes all of this in unbind.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class CourseSpecialListActivity_ViewBinding implements Unbinder {
    private CourseSpecialListActivity target;

    private View view7f090e9f;

    public CourseSpecialListActivity_ViewBinding(CourseSpecialListActivity target) {
        // With only the activity given, views are looked up in the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CourseSpecialListActivity_ViewBinding(final CourseSpecialListActivity target, View source) {
        this.target = target;

        // Each required lookup throws at once if the layout lacks the id, instead of leaving a
        // null field.
        target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
        View view;
        // The back button has no field; only the view is kept, so unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        view7f090e9f = view;
        // The debouncing listener ignores rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        CourseSpecialListActivity target = this.target;
        // A second unbind throws; the activity clears its Unbinder reference after the first call
        // so this cannot happen.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;

        // Removing the listener drops its reference to the activity.
        view7f090e9f.setOnClickListener(null);
        view7f090e9f = null;
    }
}
