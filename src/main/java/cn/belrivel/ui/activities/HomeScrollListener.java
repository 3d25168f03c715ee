package cn.belrivel.ui.activities;

import android.view.View;
import android.widget.AbsListView;

/**
 * Shows the top search bar once the list's own search header (row 1, after the banner) has
 * scrolled away, and hides it again above that.
 */
class HomeScrollListener implements AbsListView.OnScrollListener {
    private final HomeActivity activity;

    HomeScrollListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.layout.setVisibility(firstVisibleItem >= 2 ? View.VISIBLE : View.GONE);
    }
}
