/*
 * Checks on each scroll whether the bottom of its first child has come into view and passes the
 * answer, true or false, to the listener.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener, on each scroll, whether it has reached the bottom.
 */
public class ObservableScrollView extends ScrollView {

    private OnScrollListener mOnScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mOnScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollListener != null && getChildCount() > 0) {
            // Top offset plus visible height reaching the child's height means the bottom shows: a
            // 2000-pixel child in an 800-pixel view gives true from an offset of 1200.
            boolean bottom = t + getHeight() >= getChildAt(0).getMeasuredHeight();
            mOnScrollListener.onScrollBottomListener(bottom);
        }
    }

    public interface OnScrollListener {
        void onScrollBottomListener(boolean scrollBottom);
    }
}
