/*
 * Wraps a RecyclerView in a SwipeRefreshLayout with a loading footer below it, and turns swipes
 * and load-more requests into onRefresh and onLoadMore calls on one PullLoadMoreListener. The
 * flags hasMore, isRefresh and isLoadMore are shared state. A pull sets isRefresh and calls
 * refresh, which reopens hasMore. The caller must end each load with setPullLoadMoreCompleted, or
 * with setNoMore once the data runs out; setNoMore stops loadMore from reaching the listener until
 * the next refresh. Scroll detectors are fanned out through scrollUp and scrollAtTop.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView in a SwipeRefreshLayout: pulling down asks the listener to refresh, scrolling to
 * the bottom asks it to load more (while there is more), with a footer showing the loading state.
 * {@link RecyclerViewOnScroll} watches the scrolling.
 */
public class PullLoadMoreRecyclerView extends LinearLayout {

    private final RecyclerView mRecyclerView;
    private final SwipeRefreshLayout mSwipeRefreshLayout;
    private final View mFooterView;
    private final ProgressBar mFooterProgress;
    private final TextView mFooterText;
    /**
     * Detectors are called in the order they were added. There is no removal, and a detector added
     * twice is called twice.
     */
    private final List<OnScrollDetector> mScrollDetectors = new ArrayList<>();
    private PullLoadMoreListener mPullLoadMoreListener;
    /**
     * Starts true so the first load-more is allowed. Only setNoMore clears it, and only refresh
     * sets it again.
     */
    private boolean hasMore = true;
    /**
     * Guards the swipe handler against nested refreshes. It stays true until
     * setPullLoadMoreCompleted or setIsRefresh(false) clears it.
     */
    private boolean isRefresh = false;
    private boolean isLoadMore = false;
    private boolean pullRefreshEnable = true;
    private boolean pushRefreshEnable = true;

    public PullLoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public PullLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mSwipeRefreshLayout = new SwipeRefreshLayout(context);
        mSwipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FAA928"));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!isRefresh()) {
                    setIsRefresh(true);
                    refresh();
                }
            }
        });
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setVerticalScrollBarEnabled(true);
        mRecyclerView.setHasFixedSize(true);
        // The scroll listener receives this whole view rather than a separate callback.
        mRecyclerView.addOnScrollListener(new RecyclerViewOnScroll(this));
        mSwipeRefreshLayout.addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Height 0 with weight 1 gives the refresh layout all the height left over after the
        // footer, so the footer stays at the bottom instead of being pushed off.
        addView(mSwipeRefreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout footer = new LinearLayout(context);
        footer.setGravity(Gravity.CENTER);
        // 10dp in pixels, truncated (20px at density 2.0). The progress bar is twice that, 40px
        // square, and the text sits that far to its right.
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        footer.setPadding(0, padding, 0, padding);
        mFooterProgress = new ProgressBar(context);
        int size = padding * 2;
        footer.addView(mFooterProgress, new LayoutParams(size, size));
        mFooterText = new TextView(context);
        mFooterText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mFooterText.setTextColor(Color.parseColor("#A8A8A8"));
        mFooterText.setPadding(padding, 0, 0, 0);
        mFooterText.setText("加载中...");
        footer.addView(mFooterText);
        mFooterView = footer;
        // The footer starts hidden. loadMore shows it; refresh, or a completed load while hasMore
        // is true, hides it.
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // A vertical linear layout manager is installed by default, so the list works before any
        // layout setter is called. Each later setter replaces the manager.
        setLinearLayoutNoDividerLine();
    }

    /** A vertical list with a divider line between rows. */
    public void setLinearLayout() {
        setLinearLayoutNoDividerLine();
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
    }

    public void setLinearLayoutNoDividerLine() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setGridLayout(int spanCount) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void scrollToTop() {
        mRecyclerView.scrollToPosition(0);
    }

    /** Shows (or hides) the pull-down spinner; it doesn't call the listener itself. */
    public void setRefreshing(final boolean isRefreshing) {
        // Posted to the refresh layout's message queue, so the spinner changes on a later pass of
        // the UI thread. The enable flag is read when the runnable runs, not at the call.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                if (getPullRefreshEnable()) {
                    mSwipeRefreshLayout.setRefreshing(isRefreshing);
                }
            }
        });
    }

    public void setSwipeRefreshEnable(boolean enable) {
        mSwipeRefreshLayout.setEnabled(enable);
    }

    public boolean getPullRefreshEnable() {
        return pullRefreshEnable;
    }

    public boolean getPushRefreshEnable() {
        return pushRefreshEnable;
    }

    public void setPushRefreshEnable(boolean enable) {
        pushRefreshEnable = enable;
    }

    /** Asks the listener for the next page, showing the footer while it loads. */
    public void loadMore() {
        // Does nothing without a listener or after setNoMore. It does not check isLoadMore, so
        // repeated calls each reach the listener unless the caller checks that flag.
        if (mPullLoadMoreListener != null && hasMore) {
            mFooterProgress.setVisibility(VISIBLE);
            // The text and progress bar are restored because setNoMore may have replaced the text
            // and hidden the bar.
            mFooterText.setText("加载中...");
            mFooterView.setVisibility(VISIBLE);
            mPullLoadMoreListener.onLoadMore();
        }
    }

    /** Asks the listener to reload from the first page; there is more data again. */
    public void refresh() {
        // Reopens paging before asking for the first page, so a list that earlier hit setNoMore
        // can load more again after a refresh.
        hasMore = true;
        mFooterView.setVisibility(GONE);
        if (mPullLoadMoreListener != null) {
            mPullLoadMoreListener.onRefresh();
        }
    }

    /** Ends a refresh or a load-more: hides the spinner and the footer. */
    public void setPullLoadMoreCompleted() {
        isRefresh = false;
        isLoadMore = false;
        setRefreshing(false);
        // When setNoMore ran first, hasMore is false and the footer stays up showing its end text.
        if (hasMore) {
            mFooterView.setVisibility(GONE);
        }
    }

    /** Marks the end of the data: no more loading, the footer shows the given text. */
    public void setNoMore(String text) {
        hasMore = false;
        isLoadMore = false;
        mFooterProgress.setVisibility(GONE);
        mFooterText.setText(text);
        mFooterView.setVisibility(VISIBLE);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    public void setIsRefresh(boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setIsLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        mPullLoadMoreListener = listener;
    }

    public void addOnScrollDetector(OnScrollDetector detector) {
        mScrollDetectors.add(detector);
    }

    /** Called when the list was scrolled up by a quarter of the screen. */
    public void scrollUp() {
        for (OnScrollDetector detector : mScrollDetectors) {
            detector.onScrollUp();
        }
    }

    /** Called when the list shows its first row. */
    public void scrollAtTop() {
        for (OnScrollDetector detector : mScrollDetectors) {
            detector.onScrollAtTop();
        }
    }

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface OnScrollDetector {
        void onScrollUp();

        void onScrollAtTop();
    }
}
