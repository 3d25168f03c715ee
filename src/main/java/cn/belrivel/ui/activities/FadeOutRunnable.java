package cn.belrivel.ui.activities;

import android.view.View;

/**
 * Hides the view once its fade-out has run.
 */
class FadeOutRunnable implements Runnable {
    private final View view;

    FadeOutRunnable(TalkTopicDetail activity, View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.GONE);
    }
}
