/*
 * Connects MallAddressMangerActivity to its layout. It finds the required RecyclerView and the
 * back and add views, and sends their clicks through debouncing listeners to onBack and onAdd.
 * unbind undoes this by clearing the field and both listeners; calling it a second time throws
 * IllegalStateException.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;

public class MallAddressMangerActivity_ViewBinding implements Unbinder {
    private MallAddressMangerActivity target;

    private View ivBackView;
    private View ivAddView;

    public MallAddressMangerActivity_ViewBinding(MallAddressMangerActivity target) {
        // With no view given, the window's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public MallAddressMangerActivity_ViewBinding(final MallAddressMangerActivity target, View source) {
        this.target = target;

        // The description string names the field or method in the error raised when a required
        // view is absent.
        target.recyclerView = Utils.findRequiredViewAsType(source,
                R.id.recycler, "field 'recyclerView'", RecyclerView.class);

        View iv_back = Utils.findRequiredView(source, R.id.iv_back,
                "method 'onBack'");
        ivBackView = iv_back;
        iv_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });

        View iv_add = Utils.findRequiredView(source, R.id.iv_add,
                "method 'onAdd'");
        ivAddView = iv_add;
        iv_add.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAdd();
            }
        });
    }

    @Override
    public void unbind() {
        MallAddressMangerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind hits the check above instead of touching
        // views that were already released.
        this.target = null;

        target.recyclerView = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        ivAddView.setOnClickListener(null);
        ivAddView = null;
    }
}
