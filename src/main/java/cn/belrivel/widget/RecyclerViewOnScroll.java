/*
 * Reports scroll progress and paging state to the PullLoadMoreRecyclerView it was built with. Each
 * onScrolled call adds downward scroll to a running total and calls scrollUp each time a quarter
 * of the screen width is reached. It then uses the first completely visible item to turn swipe
 * refresh on or off and to signal scrollAtTop. Last, it starts loadMore once the list is at its
 * bottom and the owner allows it.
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
 * 自定义的RecyclerView滑动监听器
 */
public class RecyclerViewOnScroll extends RecyclerView.OnScrollListener{

    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;
    private Context mContext;
    private DisplayTool displayTool;
    /**
     * Computed once in the constructor: a getwScreen value of 1080 px gives 270 px.
     */
    private int scrollUpDistance;
    private int totalUpDy;

    public RecyclerViewOnScroll(PullLoadMoreRecyclerView mPullLoadMoreRecyclerView) {
        this.mPullLoadMoreRecyclerView = mPullLoadMoreRecyclerView;
        this.mContext = mPullLoadMoreRecyclerView.getContext();
        displayTool = new DisplayTool(mContext);
        scrollUpDistance = (int) (0.25 * displayTool.getwScreen());
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
        if (dy > 0) {//上拉
            // Only positive dy is summed, so scrolling back the other way does not lower the
            // total. The total is reset after each scrollUp and whenever item 0 is the first
            // completely visible item.
            totalUpDy += dy;
            if (totalUpDy >= scrollUpDistance) {
                mPullLoadMoreRecyclerView.scrollUp();
                totalUpDy = 0;
            }
        }

        // With no children attached, lastChild is null and everything below is skipped.
        View lastChild = mLayoutManager.getChildAt(recyclerView.getLayoutManager().getChildCount() - 1);
        if (lastChild != null) {
            int lastChildBottom = lastChild.getBottom();
            int bottomDecorationHeight = mLayoutManager.getBottomDecorationHeight(lastChild);//此view的装饰高度。 装饰高度包括 ItemDecorations 插入的区域。
            int recyclerBottom = recyclerView.getBottom();//Recycler的底部位置
            int padding = recyclerView.getPaddingBottom();

            int currentLastPosition = mLayoutManager.getPosition(lastChild);
            int firstVisibleItemPosition = 0;
            // GridLayoutManager extends LinearLayoutManager, so the first two branches make the
            // same call. A layout manager of any other type leaves the position at 0, which is
            // treated as being at the top.
            if (mLayoutManager instanceof GridLayoutManager) {
                firstVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            } else if (mLayoutManager instanceof LinearLayoutManager) {
                firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
                // For staggered grids, only span 0's first visible position is checked.
                firstVisibleItemPosition = lastPositions[0];//拿到第0列的第0个即是firstPosition
            }
            if (firstVisibleItemPosition == 0) {
                totalUpDy = 0;
                if(mPullLoadMoreRecyclerView.getPullRefreshEnable()) {
                    mPullLoadMoreRecyclerView.setSwipeRefreshEnable(true);
                }
                mPullLoadMoreRecyclerView.scrollAtTop();
            } else {
                mPullLoadMoreRecyclerView.setSwipeRefreshEnable(false);
            }

            int totalCount = mLayoutManager.getItemCount();
            if (isSlideToBottom(recyclerView)
                    && (mPullLoadMoreRecyclerView.getPushRefreshEnable())
                    && !mPullLoadMoreRecyclerView.isRefresh()
                    && mPullLoadMoreRecyclerView.isHasMore()
                    && !mPullLoadMoreRecyclerView.isLoadMore()) {
                // The loading flag is set before loadMore, so later scroll events fail the
                // isLoadMore check until the owner clears it.
                mPullLoadMoreRecyclerView.setIsLoadMore(true);
                mPullLoadMoreRecyclerView.loadMore();
            }
        }
    }

    /**
     * 判断列表是否到达底部
     */
    private boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The bottom is reached when the visible extent plus the offset covers the range, for
        // example 1000 + 2000 >= 3000.
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

}
