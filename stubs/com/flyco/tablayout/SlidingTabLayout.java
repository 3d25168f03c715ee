// Working replacement for the tab strip library (FlycoTabLayout, not served): a scrolling row of
// title tabs over a ViewPager, with an indicator line under the selected tab. Clicking a tab
// turns the pager; turning the pager moves the selection.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private final LinearLayout mTabsContainer;
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mViewPager;
    private String[] mTitles;
    private int mCurrentTab;
    private float mCurrentPositionOffset;

    private int mTextSelectColor = 0xff333333;
    private final int mTextUnselectColor = 0xff999999;
    private float mTextSizePx;
    private int mTabPaddingPx;
    private float mIndicatorHeightPx;
    private float mIndicatorWidthPx = -1;
    private boolean mIndicatorWidthEqualTitle;

    /**
     * The attrs are handed only to HorizontalScrollView, and the text size, tab padding, indicator
     * height and indicator colour come from fixed values. FlycoTabLayout reads these settings from
     * its own styled attributes in the layout, so values set in XML have no effect on this stub.
     */
    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setClipChildren(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        mTextSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        mTabPaddingPx = dp2px(20);
        mIndicatorHeightPx = dp2px(2);
        mIndicatorPaint.setColor(0xffff6633);
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + .5f);
    }

    public void setViewPager(ViewPager viewPager) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        mTitles = null;
        bind(viewPager);
    }

    public void setViewPager(ViewPager viewPager, String[] titles) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        if (titles == null || titles.length == 0 || titles.length != viewPager.getAdapter().getCount()) {
            throw new IllegalStateException("Titles must match the pages");
        }
        mTitles = titles;
        bind(viewPager);
    }

    private void bind(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        mCurrentTab = viewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    /** Builds the tabs again from the titles or the pager's page titles. */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        int count = mTitles == null ? adapter.getCount() : mTitles.length;
        for (int i = 0; i < count; i++) {
            CharSequence title = mTitles == null ? adapter.getPageTitle(i) : mTitles[i];
            addTab(i, title == null ? "" : title.toString());
        }
        updateTabSelection(mCurrentTab);
    }

    private void addTab(final int position, String title) {
        FrameLayout tab = new FrameLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        titleView.setSingleLine(true);
        tab.addView(titleView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.setPadding(mTabPaddingPx, 0, mTabPaddingPx, 0);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewPager.getCurrentItem() != position) {
                    mViewPager.setCurrentItem(position);
                }
            }
        });
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public int getTabCount() {
        return mTabsContainer.getChildCount();
    }

    /** The title text of the tab at this position. */
    public TextView getTitleView(int tab) {
        ViewGroup tabView = (ViewGroup) mTabsContainer.getChildAt(tab);
        return (TextView) tabView.getChildAt(0);
    }

    public void setTextSelectColor(int textSelectColor) {
        mTextSelectColor = textSelectColor;
        updateTabSelection(mCurrentTab);
    }

    /** Indicator height in dp. */
    public void setIndicatorHeight(float indicatorHeight) {
        mIndicatorHeightPx = dp2px(indicatorHeight);
        invalidate();
    }

    /** Indicator width in dp; below zero it spans the tab. */
    public void setIndicatorWidth(float indicatorWidth) {
        mIndicatorWidthPx = indicatorWidth < 0 ? -1 : dp2px(indicatorWidth);
        invalidate();
    }

    public void setIndicatorWidthEqualTitle(boolean indicatorWidthEqualTitle) {
        mIndicatorWidthEqualTitle = indicatorWidthEqualTitle;
        invalidate();
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < getTabCount(); i++) {
            TextView titleView = getTitleView(i);
            titleView.setTextColor(i == position ? mTextSelectColor : mTextUnselectColor);
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentTab = position;
        updateTabSelection(position);
        scrollToCurrentTab();
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void scrollToCurrentTab() {
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null) {
            return;
        }
        int offset = (int) (mCurrentPositionOffset * tab.getWidth());
        int target = tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(target, 0), 0);
    }

    /**
     * This stub draws the indicator only as a flat rectangle on the bottom edge. FlycoTabLayout
     * can also draw other indicator styles, rounded corners, an underline and dividers between
     * tabs.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View tab = mTabsContainer.getChildAt(mCurrentTab);
        if (tab == null || mIndicatorHeightPx <= 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            left += mCurrentPositionOffset * (next.getLeft() - left);
            right += mCurrentPositionOffset * (next.getRight() - right);
        }
        float width = right - left;
        float indicatorWidth = width;
        if (mIndicatorWidthEqualTitle) {
            indicatorWidth = getTitleView(mCurrentTab).getWidth();
        } else if (mIndicatorWidthPx >= 0) {
            indicatorWidth = mIndicatorWidthPx;
        }
        float start = left + (width - indicatorWidth) / 2;
        int bottom = getHeight() - getPaddingBottom();
        canvas.drawRect(start, bottom - mIndicatorHeightPx, start + indicatorWidth, bottom, mIndicatorPaint);
    }
}
