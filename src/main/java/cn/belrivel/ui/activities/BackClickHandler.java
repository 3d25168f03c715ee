/*
 * Closes NewSelectList through finish when its back text is tapped; this listener saves nothing
 * and passes nothing back.
 */
package cn.belrivel.ui.activities;

import android.view.View;

/**
 * The back text closes the list.
 */
class BackClickHandler implements View.OnClickListener {
    private final NewSelectList activity;

    BackClickHandler(NewSelectList activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
