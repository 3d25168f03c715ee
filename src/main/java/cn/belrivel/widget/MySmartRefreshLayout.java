/*
 * Configures a SmartRefreshLayout with a classic header and footer, and adds an optional
 * infinite-scroll mode that starts loading before the user reaches the end.
 * bindInfiniteRecyclerView attaches a scroll listener that, after each 15dp of accumulated scroll,
 * runs checkAutoLoadMore. That method calls autoLoadMoreNoAnim once the last visible item is near
 * the end. autoLoadMoreNoAnim turns mEnableLoadMore off to block repeat triggers. Callers must
 * invoke finish after each request, which restores mEnableLoadMore to the value recorded at the
 * first finish.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

public class MySmartRefreshLayout extends SmartRefreshLayout {

    private static final int DEFAULT_OFFSET_NUM = 10;

    public static final int TYPE_FRESH = 0;
    public static final int TYPE_LOAD_MORE = 1;
    /**
     * offSet is the scroll threshold in pixels; preOffSet sums dy since the last auto-load check.
     */
    private int offSet;
    private int preOffSet = 0;
    //是否已经完成第一次请求
    private boolean firstFinished;
    //是否开启了 无限加载
    private boolean bindInfinited;
    //记录无限加载时的加载状态
    private boolean enableLoadMore;

    public MySmartRefreshLayout(Context context) {
        this(context, null);
    }

    public MySmartRefreshLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySmartRefreshLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs);
        init();
    }

    /**
     * offSet becomes 15dp in pixels; at density 3 that is 45.
     */
    private void init() {
        //15dp的滑动距离后开始加载
        offSet = (int) (getResources().getDisplayMetrics().density * 15);
        setDragRate(0.5f);
        setEnableOverScrollBounce(true);
        setReboundDuration(150);
        setEnableOverScrollDrag(true);
        setRefreshHeader(new ClassicsHeader(getContext()));
        setRefreshFooter(new ClassicsFooter(getContext()));
        setDisableContentWhenRefresh(false);
        setDisableContentWhenLoading(false);
    }

    @Override
    public boolean autoRefresh() {
        return autoRefresh(0);
    }

    /**
     * Must be called when each refresh or load-more request ends. The first call records the
     * load-more setting. Later calls restore it when infinite loading is bound, undoing the false
     * that autoLoadMoreNoAnim set. A refresh also restarts the scroll counter and applies the
     * no-more-data flag. A type other than the two constants only updates this bookkeeping.
     */
    public void finish(final int type, final boolean success, final boolean noMoreData) {
        if (!firstFinished) {
            enableLoadMore = mEnableLoadMore;
        }//第一次记录上拉要保持的状态
        if (bindInfinited && firstFinished) {
            mEnableLoadMore = enableLoadMore;
        }//后续请求要保持第一次的状态

        firstFinished = true;

        if (TYPE_FRESH == type) {
            preOffSet = 0;
            finishRefresh(success);
            setNoMoreData(noMoreData);
        } else if (TYPE_LOAD_MORE == type) {
            // Finishes with zero delay; the third argument sets the footer's no-more-data state.
            finishLoadMore(0, success, noMoreData);
        }
    }

    public boolean noMoreData() {
        return mFooterNoMoreData;
    }

    /**
     * 绑定无限加载，内部判断是否可以运行 autoLoadMoreNoAnim
     *
     * @param recyclerView 传入的 RecyclerView
     */
    public void bindInfiniteRecyclerView(final RecyclerView recyclerView) {
        bindInfiniteRecyclerView(DEFAULT_OFFSET_NUM, recyclerView);
    }

    /**
     * Binds at most once. Later calls, and a null view, are ignored, so the first offsetNum stays
     * in effect.
     */
    public void bindInfiniteRecyclerView(final int offsetNum, final RecyclerView recyclerView) {
        if (!bindInfinited && null != recyclerView) {
            bindInfinited = true;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                    // Scroll distance is summed until it reaches offSet, then reset and checked.
                    // With offSet 45 and dy 20 per event, preOffSet goes 20, 40, 60, and the check
                    // runs on the fourth event. Upward scrolls subtract from the sum.
                    if (preOffSet >= offSet) {
                        preOffSet = 0;
                        checkAutoLoadMore(recyclerView, offsetNum);
                    } else {
                        preOffSet += dy;
                    }
                }
            });
        }
    }

    /**
     * 检查是否 自动 加载更多
     *
     * @param recyclerView     传入的 RecyclerView
     * @param projectionOffset 偏移量, 即满足什么条件自动加载更多
     */
    private void checkAutoLoadMore(final RecyclerView recyclerView, final int projectionOffset) {
        if (null != mLoadMoreListener //存在加载更多的回调
                && projectionOffset > 0 //projectionOffset > 0
                && mEnableLoadMore //开启了 LoadMore 功能
                && mState == RefreshState.None //默认状态
                && firstFinished //是否第一次加载完成
                ) {

            //布局管理器及其他必要的条件检查
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (null == layoutManager) {
                return;
            }
            int totalItemCount = layoutManager.getItemCount();
            if (totalItemCount <= 0) {
                return;
            }
            //获取最后一个可见的 item position
            int lastVisiblePosition = 0;
            // Layout managers of any other kind leave lastVisiblePosition at 0. Auto-load then
            // fires only when itemCount is at most projectionOffset.
            if (layoutManager instanceof LinearLayoutManager) {
                lastVisiblePosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                // For staggered grids this takes the largest span entry as the last visible
                // position.
                final int[] lastVisiblePositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
                if (null != lastVisiblePositions && lastVisiblePositions.length > 0) {
                    lastVisiblePosition = lastVisiblePositions[0];
                    for (int position : lastVisiblePositions) {
                        lastVisiblePosition = Math.max(lastVisiblePosition, position);
                    }
                }
            }
            //判断是否满足 autoLoad more 的条件
            if (lastVisiblePosition >= totalItemCount - projectionOffset) {
                // Reached when the last visible position is within projectionOffset of the end.
                // With 50 items and the default of 10, this happens from position 40 on.
                autoLoadMoreNoAnim();
            }
        }
    }


    /**
     * Starts a load without the footer animation by setting the state fields directly and calling
     * the listener. mEnableLoadMore is set false first, so no further auto-load or pull-up load
     * starts until finish restores it. Without a footer, the state is put back to None and the
     * listener is not called.
     */
    private void autoLoadMoreNoAnim() {
        if (null != mLoadMoreListener //存在回调
                && mState == RefreshState.None //保持默认状态
                && isEnableRefreshOrLoadMore(mEnableLoadMore) //开启了 LoadMore 功能
                && !mFooterNoMoreData) {

            mEnableLoadMore = false;

            mState = RefreshState.PullUpToLoad;
            mViceState = RefreshState.PullUpToLoad;
            if (null != mRefreshFooter) {
                mLoadMoreListener.onLoadMore(this);//执行 onLoadMore()
            } else { //若不存在 RefreshFooter 则重置状态
                mState = RefreshState.None;
                mViceState = RefreshState.None;
            }
        }
    }
}
