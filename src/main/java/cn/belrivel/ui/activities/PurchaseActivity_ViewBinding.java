/*
 * Binds PurchaseActivity's root layout field and routes clicks on the back button to onFinish
 * through a debounced listener. unbind clears the field and the listener, and throws if called
 * again. The tab strip and pager are not bound here.
 */
package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class PurchaseActivity_ViewBinding implements Unbinder {
    private PurchaseActivity target;

    /**
     * Kept only so unbind can detach the listener, which holds a reference to the activity.
     */
    private View ivBackView;

    public PurchaseActivity_ViewBinding(PurchaseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PurchaseActivity_ViewBinding(final PurchaseActivity target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredViewAsType(source, R.id.ll_root_layout, "field 'mRootLayout'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        PurchaseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mRootLayout = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
