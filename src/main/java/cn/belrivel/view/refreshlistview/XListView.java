/*
 * A list view with a pull-down header and a load-more footer. Dragging down while the first row
 * shows grows the header by a fraction of the finger's travel. Releasing past mHeaderHeight sets
 * the refreshing flag, holds the header at that height and calls onRefresh; otherwise the header
 * collapses. Reaching the last row or tapping the footer sets the loading flag and calls
 * onLoadMore. These flags allow one request at a time, and the screen must clear them with
 * stopRefresh or stopLoadMore.
 */
package cn.belrivel.view.refreshlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A ListView with pull-down refresh and load-more: pulling the top of the list down past the
 * header's height and letting go asks the listener to refresh; reaching the bottom (or tapping the
 * footer) asks it to load more. The screen ends each with {@link #stopRefresh()} and
 * {@link #stopLoadMore()}.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooterView;
    /**
     * 60 dp (120 px at density 2): the height a pull must pass to start a refresh, and the height
     * held while refreshing.
     */
    private final int mHeaderHeight;
    private IXListViewListener mListener;
    private OnScrollListener mScrollListener;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    /**
     * Raw y of the previous touch event, or -1 when no gesture is being followed.
     */
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);
        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = newText(context, "下拉刷新");
        mHeaderTime = newText(context, "");
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        // The header starts at 1 px, which serves as its collapsed height throughout;
        // setHeaderHeight never goes below it.
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 1));
        addHeaderView(mHeaderView, null, false);
        mFooterView = newText(context, "查看更多");
        mFooterView.setPadding(0, mHeaderHeight / 4, 0, mHeaderHeight / 4);
        mFooterView.setVisibility(GONE);
        // A footer tap goes through the same checks as reaching the bottom.
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(mFooterView, null, false);
        // The overridden setOnScrollListener only stores the caller's listener, so the list
        // registers itself through super and forwards each callback.
        super.setOnScrollListener(this);
    }

    private static TextView newText(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.parseColor("#A8A8A8"));
        return view;
    }

    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            // Collapses a pulled header; a refresh already running keeps its flag until
            // stopRefresh.
            setHeaderHeight(1);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        // Clears any load in progress, so the flag and footer text start over.
        mPullLoading = false;
        mFooterView.setText("查看更多");
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        // Does nothing unless a refresh is running, so a call at any other time leaves a pulled
        // header as it is.
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderHint.setText("下拉刷新");
            setHeaderHeight(1);
        }
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText("查看更多");
        }
    }

    /** Shows now as the time of the last refresh, and keeps it under the key. */
    public void setRefreshTime(String key, Context context) {
        // Formats the current time as month-day hour:minute, stores it under the key in a private
        // preferences file and shows it in the header's second line; nothing in this class reads
        // the stored value back.
        String time = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
        context.getSharedPreferences("xlistview_refresh_time", Context.MODE_PRIVATE).edit().putString(key, time).apply();
        mHeaderTime.setText("最近更新：" + time);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    private void setHeaderHeight(int height) {
        mHeaderView.getLayoutParams().height = Math.max(1, height);
        mHeaderView.requestLayout();
    }

    private void startLoadMore() {
        // A load is refused while loading is off, while a load runs, or while a refresh runs.
        if (mEnablePullLoad && !mPullLoading && !mPullRefreshing) {
            mPullLoading = true;
            mFooterView.setText("加载中...");
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Seeds the previous y when the first event of a gesture that reaches here is not a down.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                int height = mHeaderView.getLayoutParams().height;
                // The header follows the finger only at the top of the list and when no refresh is
                // running. A collapsed header starts growing only on a downward move; once pulled
                // out (taller than 1 px), it also shrinks when the finger moves up.
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (height > 1 || deltaY > 0)) {
                    // From 1 px, a 180 px move gives 1 + 100 = 101 px, still under a 120 px
                    // threshold, so the pull hint stays.
                    setHeaderHeight((int) (height + deltaY / OFFSET_RADIO));
                    mHeaderHint.setText(mHeaderView.getLayoutParams().height > mHeaderHeight ? "松开刷新" : "下拉刷新");
                    // Keeps the list scrolled to the header while it grows.
                    setSelection(0);
                }
                break;
            // Any other action, such as up or cancel, ends the pull and decides between refreshing
            // and collapsing.
            default:
                mLastY = -1;
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0) {
                    if (mHeaderView.getLayoutParams().height > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderHint.setText("正在刷新...");
                        setHeaderHeight(mHeaderHeight);
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(1);
                    }
                }
                break;
        }
        // The event always reaches the ListView's own handling, so normal scrolling is kept.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Header and footer are counted in totalItemCount, so more than two means at least one
        // data row; startLoadMore runs on every scroll callback while the last row is in view, and
        // its own checks stop repeats.
        if (totalItemCount > 2 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
