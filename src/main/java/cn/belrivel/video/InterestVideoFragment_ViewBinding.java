/*
 * Looks up the fragment's RecyclerView and refresh layout by id in the inflated view and assigns
 * them to its fields. unbind clears them again, and ButterKnife.bind in the fragment returns this
 * object as its Unbinder.
 */
package cn.belrivel.video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class InterestVideoFragment_ViewBinding implements Unbinder {
    private InterestVideoFragment target;

    public InterestVideoFragment_ViewBinding(InterestVideoFragment target, View source) {
        this.target = target;

        // Throws if the view is missing or has another type. The quoted field name appears in that
        // error message.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_video, "field 'recyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);

    }

    @Override
    public void unbind() {
        InterestVideoFragment target = this.target;
        // A second unbind throws here. The fragment calls unbind only once because it sets its
        // unbinder to null afterwards.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.recyclerView = null;
        target.mSmartRefreshLayout = null;
    }


}
