/*
 * When scrolling settles, finds the last visible adapter position under a grid, linear or
 * staggered layout manager. It shows a toast if that position is the final item.
 */
package cn.belrivel.widget;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.belrivel.util.ToastUtil;

/**
 * 滑动停止且已到达列表底部时给出提示
 */
public class RecyclerViewOnScrollBottom extends RecyclerView.OnScrollListener {
    private PullLoadMoreRecyclerView mPullLoadMoreRecyclerView;

    public RecyclerViewOnScrollBottom(PullLoadMoreRecyclerView mPullLoadMoreRecyclerView) {
        this.mPullLoadMoreRecyclerView = mPullLoadMoreRecyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        //最后一个可见的位置
        int lastVisibleItemPosition = -1;
        if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滑动停止时
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so these two branches make the same
            // call.
            if (layoutManager instanceof GridLayoutManager) {
                lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                // Each staggered span reports its own last visible position, and the largest is
                // taken, e.g. [8, 9] gives 9.
                int spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
                int[] into = new int[spanCount];
                ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(into);
                lastVisibleItemPosition = findMax(into);
            } else {
                lastVisibleItemPosition = -1;
            }

            // With an item count of 0 the target is -1, so an empty list or an unrecognised
            // manager also matches.
            if (lastVisibleItemPosition == recyclerView.getLayoutManager().getItemCount() - 1) {
                ToastUtil.show("啊啊啊，到底了");
            }

        }

    }

    /**
     * Reads lastPositions[0] first, so it needs at least one entry. Here the array length is the
     * span count.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }
}
