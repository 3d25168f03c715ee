/*
 * ButterKnife view binding for FansList. The constructor fills FansList's @BindView fields from
 * the given root view and routes clicks on ivBack to onFinish. unbind clears those fields and the
 * listener. Instances come from ButterKnife.bind(this) in FansList.initView and are kept there as
 * its Unbinder.
 */
package cn.belrivel.ui.weibo;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.MySmartRefreshLayout;

public class FansList_ViewBinding implements Unbinder {
    private FansList target;

    private View ivBackView;

    public FansList_ViewBinding(FansList target) {
        // The single-argument form binds against the whole window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public FansList_ViewBinding(final FansList target, View source) {
        this.target = target;

        target.mRootLayout = Utils.findRequiredView(source, R.id.ll_root_layout, "field 'mRootLayout'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.mSmartRefreshLayout, "field 'mSmartRefreshLayout'", MySmartRefreshLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.ivBack, "method 'onFinish'");
        ivBackView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so one
        // burst of taps calls onFinish once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
    }

    @Override
    public void unbind() {
        FansList target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootLayout = null;
        target.mRecyclerView = null;
        target.mSmartRefreshLayout = null;
        target.mTvTitle = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
