/*
 * Shows three course-type tabs and reports taps to a type listener, and can also report this
 * view's on-screen y position whenever its window scrolls. The highlighted tab follows currStatus,
 * which only refreshStatus changes, so a caller is expected to call refreshStatus after
 * typeChanged. Scroll tracking starts when a rect listener is set. It is removed on detach and
 * added back on reattach.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.belrivel.R;

public class HomeAllCourseView extends FrameLayout implements View.OnClickListener {

    private TextView tvNewCourse;
    private TextView tvHotCourse;
    private TextView tvOldCourse;
    /**
     * Holds one of TYPE_NEW, TYPE_HOT or TYPE_OLD and decides which tab checkStatus highlights.
     */
    private int currStatus = TYPE_NEW;
    private AllCourseTypeChangedListener typeChangedListener;
    private AllCourseRectChangedListener rectChangedListener;
    /**
     * Reused buffer for getLocationOnScreen, so each scroll event avoids allocating an array.
     */
    private int[] rect = new int[2];
    /**
     * Stays null until setAllCourseRectChangedListener is called; a non-null value marks tracking
     * as wanted for reattach.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public static final int TYPE_NEW = 0;
    public static final int TYPE_HOT = 1;
    public static final int TYPE_OLD = 2;

    public HomeAllCourseView(@NonNull Context context) {
        this(context, null);
    }

    public HomeAllCourseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeAllCourseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The layout is inflated without a parent and then added as this frame's only child.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_course_all_course, null, false);
        tvNewCourse = view.findViewById(R.id.tvNewCourse);
        tvHotCourse = view.findViewById(R.id.tvHotCourse);
        tvOldCourse = view.findViewById(R.id.tvOldCourse);
        tvNewCourse.setOnClickListener(this);
        tvHotCourse.setOnClickListener(this);
        tvOldCourse.setOnClickListener(this);
        addView(view);
        checkStatus();
    }

    @Override
    public void onClick(View v) {
        // An unrecognised id reports the current type unchanged. A tap only notifies the listener
        // and does not move the highlight.
        int type = currStatus;
        switch (v.getId()) {
            case R.id.tvNewCourse:
                type = TYPE_NEW;
                break;
            case R.id.tvHotCourse:
                type = TYPE_HOT;
                break;
            case R.id.tvOldCourse:
                type = TYPE_OLD;
                break;
        }

        if (typeChangedListener != null) {
            typeChangedListener.typeChanged(type);
        }
    }

    private void startScrollListener() {
        // Fires on any scroll in this view's window, not only on scrolls of this view. The one
        // added before is taken off first.
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnScrollChangedListener(scrollChangedListener);
        scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                rect[0] = 0;
                rect[1] = 0;
                // rect[1] is the view's top on screen, so the listener receives a screen y, not a
                // position inside the parent.
                getLocationOnScreen(rect);
                int width = getWidth();
                int height = getHeight();
                // Views not yet laid out have zero size, so their positions are skipped.
                if (width > 0 && height > 0) {
                    if (rectChangedListener != null) {
                        rectChangedListener.onRectChanged(rect[1]);
                    }
                }
            }
        };
        observer.addOnScrollChangedListener(scrollChangedListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on the observer of the new attachment, but only when tracking was started
        // before.
        if (scrollChangedListener != null) {
            startScrollListener();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removal here keeps the observer from calling back into a detached view.
        if (scrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        super.onDetachedFromWindow();
    }

    public void setAllCourseTypeChangedListener(AllCourseTypeChangedListener typeChangedListener) {
        this.typeChangedListener = typeChangedListener;
    }

    public void setAllCourseRectChangedListener(AllCourseRectChangedListener rectChangedListener) {
        this.rectChangedListener = rectChangedListener;
        // Registering the listener is what starts scroll tracking; repeated calls keep a single
        // observer.
        startScrollListener();
    }

    public void refreshStatus(int newStatus) {
        this.currStatus = newStatus;
        checkStatus();
    }

    private void checkStatus() {
        // The tab matching currStatus gets shape_00000000 and the first text colour, and the other
        // two get shape_ebebeb_radius8 and the second colour.
        tvNewCourse.setBackgroundResource(currStatus == TYPE_NEW ? R.drawable.shape_00000000 : R.drawable.shape_ebebeb_radius8);
        tvNewCourse.setTextColor(currStatus == TYPE_NEW ? 0xff07ace9 : 0xffa8a8a8);
        tvHotCourse.setBackgroundResource(currStatus == TYPE_HOT ? R.drawable.shape_00000000 : R.drawable.shape_ebebeb_radius8);
        tvHotCourse.setTextColor(currStatus == TYPE_HOT ? 0xff07ace9 : 0xffa8a8a8);
        tvOldCourse.setBackgroundResource(currStatus == TYPE_OLD ? R.drawable.shape_00000000 : R.drawable.shape_ebebeb_radius8);
        tvOldCourse.setTextColor(currStatus == TYPE_OLD ? 0xff07ace9 : 0xffa8a8a8);
    }

    public interface AllCourseTypeChangedListener {
        void typeChanged(int type);
    }

    public interface AllCourseRectChangedListener {
        void onRectChanged(int y);
    }
}
