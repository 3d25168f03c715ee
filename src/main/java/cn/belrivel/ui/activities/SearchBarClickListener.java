package cn.belrivel.ui.activities;

import android.view.View;

import cn.belrivel.R;
import cn.belrivel.ui.NewSearchActivity;

/**
 * A tap on the home search bar opens the recipe search.
 */
class SearchBarClickListener implements View.OnClickListener {
    private final HomeActivity activity;

    SearchBarClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NewSearchActivity.start(activity, activity.getString(R.string.home), false);
    }
}
