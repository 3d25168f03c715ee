package cn.belrivel.ui.activities;

import cn.belrivel.widget.PullLoadMoreRecyclerView;

/**
 * A pull reloads the user's recipes; there is no paging, so load-more only ends the indicator.
 */
class MeRecipeRefreshListener implements PullLoadMoreRecyclerView.PullLoadMoreListener {
    private final MeCenterRecipe activity;

    MeRecipeRefreshListener(MeCenterRecipe activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.loadRecipes(activity.userId);
    }

    @Override
    public void onLoadMore() {
        activity.recyclerView.setPullLoadMoreCompleted();
    }
}
