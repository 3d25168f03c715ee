/*
 * Binds BelrivelMallActivity's title bar and view pager from a root view into the activity's
 * fields, and unbind nulls them again. The constructor must run before unbind, and unbind may run
 * only once.
 */
package cn.belrivel.ui.activities;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class BelrivelMallActivity_ViewBinding implements Unbinder {
    private BelrivelMallActivity target;

    /**
     * Uses the window's decor view as the lookup root, so both views must already be in the
     * activity's content when this runs.
     */
    public BelrivelMallActivity_ViewBinding(BelrivelMallActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BelrivelMallActivity_ViewBinding(BelrivelMallActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.mViewPager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        BelrivelMallActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mViewPager = null;
    }
}
