package cn.belrivel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * The home banner strip: a horizontal scroll over one row of banners, which can turn to a page.
 */
public class HomeBannerHorizontalScrollView extends HorizontalScrollView {

    public HomeBannerHorizontalScrollView(Context context) {
        super(context);
    }

    public HomeBannerHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Scrolls so that the banner at the index (in the row) starts at the left edge. */
    public void gotoPage(int page) {
        if (getChildCount() == 0) {
            return;
        }
        ViewGroup row = (ViewGroup) getChildAt(0);
        if (page >= 0 && page < row.getChildCount()) {
            smoothScrollTo(row.getChildAt(page).getLeft(), 0);
        }
    }
}
