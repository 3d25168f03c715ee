/*
 * Binds DraftsActivity's list, refresh layout, root, delete toggle, pager and radio group from one
 * root. It routes clicks on the delete toggle to onDeleteOrCancel and clicks on the back view to
 * onFinish. The toggle is both a field and a click source, so it is looked up once and then cast.
 * The views with listeners are kept so unbind can detach them after clearing the activity's
 * fields.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.ImageTextView;
import cn.belrivel.widget.MySmartRefreshLayout;

public class DraftsActivity_ViewBinding implements Unbinder {
    private DraftsActivity target;

    private View itvDeleteOrCancelView;
    private View ivBackView;

    public DraftsActivity_ViewBinding(DraftsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DraftsActivity_ViewBinding(final DraftsActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
        target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
        // One lookup serves both bindings, and the description names both, so a missing view
        // reports the field and the method together.
        View view = Utils.findRequiredView(source, R.id.itvDeleteOrCancel, "field 'mItvDeleteOrCancel' and method 'onDeleteOrCancel'");
        target.mItvDeleteOrCancel = Utils.castView(view, R.id.itvDeleteOrCancel, "field 'mItvDeleteOrCancel'", ImageTextView.class);
        itvDeleteOrCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // Passes the clicked view through because onDeleteOrCancel takes a View argument,
                // unlike onFinish.
                target.onDeleteOrCancel(clicked);
            }
        });
        target.mContentVp = Utils.findRequiredViewAsType(source, R.id.content_vp, "field 'mContentVp'", ViewPager.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'", RadioGroup.class);

        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        DraftsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mRootLayout = null;
        target.mItvDeleteOrCancel = null;
        target.mContentVp = null;
        target.mRadioGroup = null;

        // The stored references are used here, because the target's own field for the toggle was
        // already nulled above and the back view has no field at all.
        itvDeleteOrCancelView.setOnClickListener(null);
        itvDeleteOrCancelView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
