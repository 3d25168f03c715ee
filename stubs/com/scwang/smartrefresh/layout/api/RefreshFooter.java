// Working replacement for the pull-to-refresh library (SmartRefreshLayout 1.x, not served):
// the view shown below the content while it is pulled up or loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshFooter {
    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    void onFinish(RefreshLayout refreshLayout, boolean success);

    /** Shows that all data is loaded; returns true when the footer shows it. */
    boolean setNoMoreData(boolean noMoreData);
}
