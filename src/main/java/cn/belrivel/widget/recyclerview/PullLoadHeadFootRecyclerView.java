/*
 * Embeds a pull-to-refresh list: initView inflates a SwipeRefreshLayout that holds a RecyclerView
 * and adds it to this LinearLayout. setAdapter wraps the caller's adapter in a
 * HeaderViewRecyclerAdapter and appends a load-more footer. Methods that touch the footer views
 * (setNoMore(String), setPullLoadMoreCompleted and the load-more callback) need setAdapter to have
 * run first. Paging state (isLoading, previousTotal, currentPage, isLoadMore, isNoMore) is exposed
 * through getters and setters, and the scroll listener is handed this view. A pull resets that
 * state through onRefresh, and callers report each page's outcome through setPullLoadMoreCompleted
 * or setNoMore(String).
 */
package cn.belrivel.widget.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.belrivel.R;
import cn.belrivel.widget.CrashLinearLayoutManager;

public class PullLoadHeadFootRecyclerView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener{
    private PullLoadMoreListener mPullLoadMoreListener;
    public RecyclerView mRecyclerView;
    public HeaderViewRecyclerAdapter mAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Paging state kept for the scroll listener and callers. onRefresh sets isLoading true,
     * previousTotal 0 and currentPage 0.
     */
    private boolean isLoading = true;
    private int previousTotal = 0;
    private int currentPage = 1;
    private boolean isLoadMore = false;
    private View loadMoreView;
    private ProgressBar mProgressBar;
    private TextView mLoadTv;

    private Context mContext;
    private boolean isNoMore = false;

    private ScrollStateChangedListener mScrollStateChangedListener;

    public PullLoadHeadFootRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    public PullLoadHeadFootRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadHeadFootRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        mContext = context;
        // The layout is inflated without a root, so its layout parameters come from the addView
        // call at the end of this method.
        View view = LayoutInflater.from(context).inflate(R.layout.pull_loadmore_head_foot_layout, null);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_green_dark,
                android.R.color.holo_blue_dark,
                android.R.color.holo_orange_dark);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Size is declared fixed, so adapter content changes do not trigger a relayout of the
        // RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        CrashLinearLayoutManager layoutManager = new CrashLinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        // The listener receives both the layout manager and this view, so it can read and update
        // the paging state held here.
        mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager, this) {
            @Override
            public void onLoadMore(int currentPage) {
                if (mPullLoadMoreListener != null) {
                    // The footer is shown before the listener is asked for the next page, so a
                    // spinner is visible while the page loads.
                    loadMoreView.setVisibility(View.VISIBLE);
                    mPullLoadMoreListener.onLoadMore();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (null != mScrollStateChangedListener) {
                    mScrollStateChangedListener.onScrollStateChanged(recyclerView, newState);
                }
            }
        });

        addView(view);
    }


    @Override
    public void onRefresh() {
        // A pull starts paging over, clearing the no-more flag and the page counters before the
        // listener reloads.
        setNoMore(false);
        setIsLoading(true);
        setPreviousTotal(0);
        setCurrentPage(0);
        // The footer views exist only after setAdapter. The check lets a refresh happen before an
        // adapter is set. It also restores the spinner and loading text that setNoMore(String) may
        // have replaced.
        if (null != mProgressBar && null != mLoadTv) {
            loadMoreView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mLoadTv.setText("加载中...");
        }
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        }
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mAdapter = new HeaderViewRecyclerAdapter(adapter);
        mRecyclerView.setAdapter(mAdapter);
        // The footer is inflated against the RecyclerView with attach false, so it takes
        // RecyclerView layout parameters but is added only through the wrapping adapter.
        loadMoreView = LayoutInflater.from(mContext).inflate(R.layout.layout_load_more, mRecyclerView, false);
        mProgressBar = (ProgressBar) loadMoreView.findViewById(R.id.load_pro);
        mLoadTv = (TextView) loadMoreView.findViewById(R.id.load_tv);
        mAdapter.addFooterView(loadMoreView);
        // The footer stays hidden until a load-more is triggered or setNoMore(String) shows its
        // message.
        loadMoreView.setVisibility(View.GONE);
    }

    public int getPreviousTotal() {
        return previousTotal;
    }

    public void setPreviousTotal(int previousTotal) {
        this.previousTotal = previousTotal;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void addHeadView(View headView) {
        if (mAdapter != null) {
            mAdapter.addHeaderView(headView);
        }
    }

    public void removeHeadView(View headView) {
        if (mAdapter != null) {
            mAdapter.removeHeadView();
        }
    }


    /**
     * Turning refreshing on calls the listener's onRefresh directly, not this class's onRefresh,
     * so the paging state and footer are left as they are.
     */
    public void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
        if (refreshing && mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        mSwipeRefreshLayout.setEnabled(enabled);
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }


    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public boolean isNoMore() {
        return isNoMore;
    }

    public void setNoMore(boolean noMore) {
        isNoMore = noMore;
    }

    /**
     * Marks the end of the data and stops both loading indicators. The footer stays visible with
     * the spinner hidden and the given text in its place.
     */
    public void setNoMore(String noMore) {
        setNoMore(true);
        setLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mLoadTv.setText(noMore);
    }

    /**
     * Ends one page load. The refresh spinner stops and the footer is hidden again, but the paging
     * counters are not changed.
     */
    public void setPullLoadMoreCompleted() {
        setLoadMore(false);
        mSwipeRefreshLayout.setRefreshing(false);
        loadMoreView.setVisibility(View.GONE);
    }

    public void scrollToPosition(int position) {
        if (null != mRecyclerView && position >= 0) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }


    public void setOnScrollStateChangedListener(ScrollStateChangedListener scrollStateChangedListener) {
        mScrollStateChangedListener = scrollStateChangedListener;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return mSwipeRefreshLayout;
    }

    /**
     * Only the stored reference is replaced. The view tree and the refresh listener set up in
     * initView still belong to the original layout.
     */
    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        mSwipeRefreshLayout = swipeRefreshLayout;
    }

    /**
     * onRefresh is called on a pull gesture or on setRefreshing(true). onLoadMore is called when
     * the scroll listener asks for the next page.
     */
    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface ScrollStateChangedListener {
        void onScrollStateChanged(RecyclerView recyclerView, int newState);
    }
}
