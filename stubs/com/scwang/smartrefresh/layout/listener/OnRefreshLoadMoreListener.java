// Working replacement for the pull-to-refresh library (SmartRefreshLayout 1.x, not served).
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
