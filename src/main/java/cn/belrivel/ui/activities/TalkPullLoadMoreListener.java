package cn.belrivel.ui.activities;

import cn.belrivel.widget.PullLoadMoreRecyclerView;

/**
 * A pull reloads the talk list; the list request has no paging, so load-more only ends the
 * indicator.
 */
class TalkPullLoadMoreListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private final TalkActivity activity;

    TalkPullLoadMoreListener(TalkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.requestTalkList();
    }

    @Override
    public void onLoadMore() {
        activity.talkRecyclerView.setPullLoadMoreCompleted();
    }
}
