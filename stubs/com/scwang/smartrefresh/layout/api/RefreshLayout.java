// Working replacement for the pull-to-refresh library (SmartRefreshLayout 1.x, not served):
// what the listeners and the app's code ask of a refresh layout.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout setNoMoreData(boolean noMoreData);

    RefreshLayout finishRefresh(int delayed);
}
