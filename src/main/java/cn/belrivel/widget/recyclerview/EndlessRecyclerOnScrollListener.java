package cn.belrivel.widget.recyclerview;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list's last row comes into view, once a page: a new request
 * waits until the rows of the last one have arrived. The paging state stays in the list view,
 * which resets it on a refresh.
 */
public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager mLayoutManager;
    private final PullLoadHeadFootRecyclerView mListView;

    public EndlessRecyclerOnScrollListener(LinearLayoutManager layoutManager, PullLoadHeadFootRecyclerView listView) {
        mLayoutManager = layoutManager;
        mListView = listView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = recyclerView.getChildCount();
        int totalItemCount = mLayoutManager.getItemCount();
        int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
        if (mListView.isLoading() && totalItemCount > mListView.getPreviousTotal()) {
            mListView.setIsLoading(false);
            mListView.setPreviousTotal(totalItemCount);
        }
        if (!mListView.isLoading() && !mListView.isNoMore()
                && totalItemCount - visibleItemCount <= firstVisibleItem) {
            mListView.setCurrentPage(mListView.getCurrentPage() + 1);
            mListView.setIsLoading(true);
            mListView.setLoadMore(true);
            onLoadMore(mListView.getCurrentPage());
        }
    }

    public abstract void onLoadMore(int currentPage);
}
