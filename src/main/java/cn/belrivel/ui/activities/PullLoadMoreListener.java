package cn.belrivel.ui.activities;

import cn.belrivel.widget.PullLoadMoreRecyclerView;

/**
 * A pull loads the topic again from its start; load-more asks for the talks after the last one
 * shown (by topic name for normal content, else by recipe).
 */
class PullLoadMoreListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private final TalkTopicDetail activity;

    PullLoadMoreListener(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.lastTalkId = "0";
        if (activity.isNormalContent()) {
            activity.loadTalks(activity.topicName, activity.lastTalkId);
        } else {
            activity.loadTopicInfo();
        }
    }

    @Override
    public void onLoadMore() {
        if (activity.isNormalContent()) {
            activity.loadTalks(activity.topicName, activity.lastTalkId);
        } else {
            activity.loadMoreTalks();
        }
    }
}
