package cn.belrivel.ui.activities;

import cn.belrivel.widget.PullLoadMoreRecyclerView;

/**
 * Scrolling up fades the floating camera button out; back at the top it fades in.
 */
class ScrollDetectorListener implements PullLoadMoreRecyclerView.OnScrollDetector {
    private final TalkTopicDetail activity;

    ScrollDetectorListener(TalkTopicDetail activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollUp() {
        if (activity.nextImage.getVisibility() != android.view.View.GONE) {
            activity.fadeOut(activity.nextImage);
        }
    }

    @Override
    public void onScrollAtTop() {
        activity.fadeIn(activity.nextImage);
    }
}
