/*
 * Looks up the title bar and web view container in the activity's view tree and assigns them to
 * the activity's fields, then sets those fields back to null on unbind.
 */
package cn.belrivel.ui.web;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.belrivel.R;
import cn.belrivel.widget.TitleBar;

public class NormalWebViewActivity_ViewBinding implements Unbinder {
    private NormalWebViewActivity target;

    public NormalWebViewActivity_ViewBinding(NormalWebViewActivity target) {
        // With no view given, the window's decor view is searched.
        this(target, target.getWindow().getDecorView());
    }

    public NormalWebViewActivity_ViewBinding(NormalWebViewActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.mTitleBar, "field 'mTitleBar'", TitleBar.class);
        target.mWebViewContainer = Utils.findRequiredViewAsType(source, R.id.mWebViewContainer, "field 'mWebViewContainer'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        NormalWebViewActivity target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mWebViewContainer = null;
    }
}
