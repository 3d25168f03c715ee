/*
 * Watches a RecyclerView's scrolling on behalf of a LoadMoreRecyclerView. It reports scrolling
 * toward later items, arrival at the top, and arrival at the last item so the owner can load more.
 * Forward progress is summed in totalUpDy. The top and the end are detected from the layout
 * manager's children on each scroll event.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.belrivel.util.DisplayTool;

/**
 * 滑动监听：控制滑动到顶部回调及上拉加载更多
 */
public class NoRefreshRecyclerViewOnScroll extends RecyclerView.OnScrollListener {


    private LoadMoreRecyclerView mPullLoadMoreRecyclerView;

    private int mTotalScrolledDistance;
    private int mScrolledDistance;
    private int mToolbarOffset = 0;
    private boolean mControlsVisible = true;
    private int mToolbarHeight = new DisplayTool().dip2px(80.0);
    private static final float SHOW_THRESHOLD = 70.0f;
    private static final float HIDE_THRESHOLD = new DisplayTool().dip2px(53.0);
    private Context mContext;
    private DisplayTool displayTool;
    private int totalUpDy;
    private int scrollUpDistance;

    public NoRefreshRecyclerViewOnScroll(LoadMoreRecyclerView mPullLoadMoreRecyclerView) {
        this.mPullLoadMoreRecyclerView = mPullLoadMoreRecyclerView;
        mContext = mPullLoadMoreRecyclerView.getContext();
        displayTool = new DisplayTool(mContext);
        // The threshold is a quarter of getwScreen's value; for 1080 that is 270.
        scrollUpDistance = (int) (displayTool.getwScreen() * 0.25);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only positive dy counts. Each time the sum reaches scrollUpDistance, scrollUp is called
        // and the sum restarts. Reaching the top also restarts it.
        if (dy > 0) {
            totalUpDy += dy;
            if (totalUpDy >= scrollUpDistance) {
                mPullLoadMoreRecyclerView.scrollUp();
                totalUpDy = 0;
            }
        }
        View lastChildView = lm.getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
        if (lastChildView != null) {
            int lastChildBottom = lastChildView.getBottom();
            int bottomDecorationHeight = lm.getBottomDecorationHeight(lastChildView);
            int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom() - bottomDecorationHeight;
            int currentPosition = lm.getPosition(lastChildView);
            //判断是否滑动到顶部
            int firstVisibleItemPosition = 0;
            // GridLayoutManager is a LinearLayoutManager, so both branches call the same method.
            // Staggered grids use the first span's first visible position, which need not be fully
            // visible.
            if (lm instanceof GridLayoutManager) {
                firstVisibleItemPosition = ((GridLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
            } else if (lm instanceof LinearLayoutManager) {
                firstVisibleItemPosition = ((LinearLayoutManager) lm).findFirstCompletelyVisibleItemPosition();
            } else if (lm instanceof StaggeredGridLayoutManager) {
                int[] into = new int[((StaggeredGridLayoutManager) lm).getSpanCount()];
                ((StaggeredGridLayoutManager) lm).findFirstVisibleItemPositions(into);
                firstVisibleItemPosition = into[0];
            }
            if (firstVisibleItemPosition == 0) {
                totalUpDy = 0;
                if (mPullLoadMoreRecyclerView.getPullRefreshEnable()) {
                    mPullLoadMoreRecyclerView.scrollAtTop();
                }
            }
            // Load more starts only when all of these hold: the last child's bottom sits exactly
            // on the list's padded bottom, it is the final item, loading is allowed, more data
            // exists, nothing is loading or refreshing, and the scroll moved forward.
            int lastItemPosition = lm.getItemCount() - 1;
            //控制上拉加载更多
            if (lastChildBottom == recyclerBottom && currentPosition == lastItemPosition &&
                    mPullLoadMoreRecyclerView.getPushRefreshEnable() && !mPullLoadMoreRecyclerView.isRefresh() &&
                    mPullLoadMoreRecyclerView.isHasMore() && !mPullLoadMoreRecyclerView.isLoadMore()) {
                if (dx > 0 || dy > 0) {
                    // The loading flag is set before loadMore, so scroll events during the load do
                    // not start a second one.
                    mPullLoadMoreRecyclerView.setIsLoadMore(true);
                    mPullLoadMoreRecyclerView.loadMore();
                }
            }
        }
    }
}
