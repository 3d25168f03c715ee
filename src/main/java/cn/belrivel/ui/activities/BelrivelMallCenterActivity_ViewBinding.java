/*
 * Wires BelrivelMallCenterActivity to its layout. It looks up the refresh layout and the home list
 * into the activity's fields, and routes clicks on the back view to onFinish and on the right icon
 * view to onServices. The clicked views are kept in fields so unbind can detach their listeners,
 * and unbind throws if it is called a second time.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class BelrivelMallCenterActivity_ViewBinding implements Unbinder {
    private BelrivelMallCenterActivity target;

    /**
     * Held only so unbind can remove the click listener, because the activity has no field for
     * this view.
     */
    private View ivBackView;
    private View ivRightIconView;

    public BelrivelMallCenterActivity_ViewBinding(BelrivelMallCenterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BelrivelMallCenterActivity_ViewBinding(final BelrivelMallCenterActivity target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
        target.mRecyclerHome = Utils.findRequiredViewAsType(source, R.id.mRecyclerHome, "field 'mRecyclerHome'", RecyclerView.class);

        View view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not
        // call onFinish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onFinish();
            }
        });
        view = Utils.findRequiredView(source, R.id.ivRightIcon, "method 'onServices'");
        ivRightIconView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onServices();
            }
        });
    }

    @Override
    public void unbind() {
        BelrivelMallCenterActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSmartRefreshLayout = null;
        target.mRecyclerHome = null;

        // Removing the listeners drops the anonymous classes, which hold the activity through the
        // final target parameter.
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivRightIconView.setOnClickListener(null);
        ivRightIconView = null;
    }
}
