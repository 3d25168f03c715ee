/*
 * Holds only the view, not the activity it is given; each run sets that view to VISIBLE.
 */
package cn.belrivel.ui.activities;

import android.view.View;

/**
 * Shows the view for its fade-in.
 */
class FadeInRunnable implements Runnable {
    private final View view;

    FadeInRunnable(TalkTopicDetail activity, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
    }
}
