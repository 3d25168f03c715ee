/*
 * Lets a ScrollView nested in another scrollable parent keep the gesture while it can still
 * scroll, and hands the gesture to the parent at its edges. onScrollChanged keeps the top and
 * bottom flags current, and onTouch reads them to decide when to let the parent intercept again.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import cn.belrivel.util.LogUtils;

/**
 * 处理嵌套在可滑动父布局中时的滑动冲突
 */
public class NoConflictScrollView extends ScrollView implements View.OnTouchListener {

    private int mLastY;
    private boolean isSlideToTop = true;//是否滑动到顶部
    private boolean isSlideToBottom;//是否滑动到底部

    public NoConflictScrollView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public NoConflictScrollView(final Context context) {
        this(context, null);
    }

    public NoConflictScrollView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (getParent() == null) {
            return false;
        }
        LogUtils.d("ssss");
        // Every event first blocks the parent. Returning false below still lets ScrollView handle
        // the touch itself.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = (int) event.getY();
                break;
            // Direction is measured from the DOWN position, not the previous move. A downward drag
            // at the top, or an upward drag at the bottom, lets the parent take over.
            case MotionEvent.ACTION_MOVE:
                //滑动到顶部时
                if (isSlideToTop && event.getY() - mLastY > 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    LogUtils.d("isSlideToTop");
                }
                //滑动到底部时
                if ((isSlideToBottom || isSlideToBottom(0)) && event.getY() - mLastY < 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    LogUtils.d("isSlideToBottom");
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        isSlideToTop = t == 0;
        isSlideToBottom = isSlideToBottom(t);
    }

    /**
     * 判断是否滑动到底部
     */
    private boolean isSlideToBottom(int t) {
        // Counts as the bottom when the scroll offset equals child height minus view height, or
        // when the child is shorter than the view. With a child of 1500 and a view of 1000, the
        // bottom is at t = 500. A child must exist at index 0.
        return getChildAt(0).getHeight() - getHeight() == t || getChildAt(0).getHeight() - getHeight() < 0;
    }
}
