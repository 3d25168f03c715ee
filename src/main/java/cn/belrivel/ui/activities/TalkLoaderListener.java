package cn.belrivel.ui.activities;

import android.view.View;

/**
 * The retry button of the load-failure bar: shows the refresh indicator and asks for the talk list
 * again.
 */
class TalkLoaderListener implements View.OnClickListener {
    private final TalkActivity activity;

    TalkLoaderListener(TalkActivity activity, int position) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.talkRecyclerView.setRefreshing(true);
        activity.requestTalkList();
    }
}
