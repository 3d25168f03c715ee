package cn.belrivel.ui.activities;

import cn.belrivel.widget.PullLoadMoreRecyclerView;

/**
 * A pull reloads the user's specials; there is no paging, so load-more only ends the indicator.
 */
class MeSpecialRefreshListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private final MeCenterSpecial activity;

    MeSpecialRefreshListener(MeCenterSpecial activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadSpecials(activity.userId);
    }

    @Override
    public void onLoadMore() {
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
