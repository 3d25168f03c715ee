/*
 * A ViewPager whose horizontal paging is shown and driven vertically. A transformer moves each
 * page from its horizontal slot to a vertical one. Each touch has its x and y exchanged, each
 * scaled to the other axis, before the horizontal paging code sees it.
 */
package cn.belrivel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager that pages up and down (one video a page): pages are laid over each other by a
 * transformer and the touches are turned by 90 degrees.
 */
public class VideoVerticalViewPager extends ViewPager {

    public VideoVerticalViewPager(Context context) {
        this(context, null);
    }

    public VideoVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Cancels the horizontal offset and stacks pages one height per step: the next
                // page (position 1) moves left by a width, back over this view, and down by a
                // height.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        });
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // On a 1080x1920 view, (540, 960) stays (540, 960), and a full 1920 px drag downward
        // becomes a 1080 px drag across, so a vertical swipe pages. A second call undoes the
        // first.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // The same event goes on to the children after the interception check, so its own
        // coordinates are put back.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
