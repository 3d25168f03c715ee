package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A {@link PullLoadMoreRecyclerView} that only loads more at the bottom: pulling down doesn't
 * refresh it.
 */
public class LoadMoreRecyclerView extends PullLoadMoreRecyclerView {

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSwipeRefreshEnable(false);
    }

    @Override
    public boolean getPullRefreshEnable() {
        return false;
    }
}
