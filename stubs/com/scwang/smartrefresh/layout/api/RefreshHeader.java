// Working replacement for the pull-to-refresh library (SmartRefreshLayout 1.x, not served):
// the view shown above the content while it is pulled down or refreshing.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** The refresh ended, with or without success. */
    void onFinish(RefreshLayout refreshLayout, boolean success);
}
