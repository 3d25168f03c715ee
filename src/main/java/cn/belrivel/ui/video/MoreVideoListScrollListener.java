package cn.belrivel.ui.video;

import android.widget.AbsListView;

/** Scrolled to the end of the list once its pages are known: the next page loads. */
class MoreVideoListScrollListener implements AbsListView.OnScrollListener {
	private final MoreVideoList activity;

	MoreVideoListScrollListener(MoreVideoList activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.recipeSource != null
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			activity.loadRecipes();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
