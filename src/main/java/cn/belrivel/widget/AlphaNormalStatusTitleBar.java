/*
 * Draws a title bar whose white background fades in as a linked ScrollChangedScrollView or
 * RecyclerView scrolls, with a back button at the bottom-left and three share buttons at the
 * bottom-right. Each scroll event stores the offset in mScrollY and calls updateStatus, which
 * turns the offset and the height from setStatusChanged into an opacity and picks light or dark
 * text, then passes the offset on to the scroll listener. Until setStatusChanged runs the height
 * is 0, so the bar stays transparent with light text. Clicks go to the back or share listeners
 * when they are set.
 */
package cn.belrivel.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The title bar over a header image: transparent at the top, turning white as the content scrolls
 * over the given height. It holds a back button and three share buttons (WeChat friend, moment, more).
 */
public class AlphaNormalStatusTitleBar extends FrameLayout {

    private static final int LIGHT = Color.WHITE;
    private static final int DARK = Color.parseColor("#292929");

    private final TextView mBack;
    private final LinearLayout mOtherLayout;
    private final TextView[] mShareViews = new TextView[3];
    private BackClickListener mBackClickListener;
    private ShareClickListener mShareClickListener;
    private ScrollChangedListener mScrollChangedListener;
    /**
     * Once setOnlyAlphaStatus sets this, no shown code clears it, and the text keeps the light
     * colour at any opacity.
     */
    private boolean mOnlyAlpha;
    private int mScrollY;
    private int mChangeHeight;
    /**
     * Scroll progress between 0 and 1, recomputed on each updateStatus call.
     */
    private float mAlpha;

    public AlphaNormalStatusTitleBar(Context context) {
        this(context, null);
    }

    public AlphaNormalStatusTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(12);
        mBack = newButton("返回");
        mBack.setPadding(padding, 0, padding, 0);
        mBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back listener, when set, replaces the default; without one the bar presses
                // back only when its context is an Activity, and does nothing otherwise.
                if (mBackClickListener != null) {
                    mBackClickListener.onBackClick();
                } else if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
        addView(mBack, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(44), Gravity.START | Gravity.BOTTOM));

        mOtherLayout = new LinearLayout(context);
        String[] names = {"微信", "朋友圈", "更多"};
        for (int i = 0; i < names.length; i++) {
            // Each click listener keeps its own copy of the loop index: 0 calls the friend share,
            // 1 the moment share and 2 the more share; with no share listener a click does
            // nothing.
            final int index = i;
            mShareViews[i] = newButton(names[i]);
            mShareViews[i].setPadding(dp(8), 0, dp(8), 0);
            mShareViews[i].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mShareClickListener == null) {
                        return;
                    }
                    if (index == 0) {
                        mShareClickListener.onWxFriendShareClick();
                    } else if (index == 1) {
                        mShareClickListener.onWxMomentShareClick();
                    } else {
                        mShareClickListener.onMoreShareClick();
                    }
                }
            });
            mOtherLayout.addView(mShareViews[i], new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        addView(mOtherLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(44), Gravity.END | Gravity.BOTTOM));
        updateStatus();
    }

    private TextView newButton(String text) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return view;
    }

    /** Follows the scroll of a ScrollChangedScrollView: fully opaque once scrolled by height. */
    public void setStatusChanged(ScrollChangedScrollView scrollView, int height) {
        // Both overloads write the same height, so the one called last decides it.
        mChangeHeight = height;
        scrollView.setOnScrollChangedListener(new ScrollChangedScrollView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                onScrolled(y);
            }
        });
    }

    /** Follows the scroll of a RecyclerView: fully opaque once scrolled by height. */
    public void setStatusChanged(RecyclerView recyclerView, int height) {
        mChangeHeight = height;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The listener's dy is only the change since the last event, so the total offset
                // is read from the RecyclerView instead.
                AlphaNormalStatusTitleBar.this.onScrolled(recyclerView.computeVerticalScrollOffset());
            }
        });
    }

    private void onScrolled(int scrollY) {
        mScrollY = scrollY;
        updateStatus();
        if (mScrollChangedListener != null) {
            mScrollChangedListener.onScrollChanged(scrollY);
        }
    }

    /** From now on only the background's opacity follows the scroll; the buttons stay light. */
    public void setOnlyAlphaStatus() {
        mOnlyAlpha = true;
        updateStatus();
    }

    /** Hides (true) or shows the share buttons; the back button stays. */
    public void showHideOtherWithoutBack(boolean hide) {
        mOtherLayout.setVisibility(hide ? GONE : VISIBLE);
    }


    private void updateStatus() {
        // A height of 0 or less gives opacity 0 and avoids dividing by zero; otherwise the offset
        // over the height is clamped to 0..1. With a height of 400, an offset of 100 gives 0.25
        // and a background alpha of 63; 200 gives 0.5, alpha 127 and dark text; 600 is clamped to
        // 1 and alpha 255.
        mAlpha = mChangeHeight <= 0 ? 0 : Math.min(1f, Math.max(0f, mScrollY / (float) mChangeHeight));
        int alpha = (int) (mAlpha * 255);
        setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        int color = !mOnlyAlpha && mAlpha >= 0.5f ? DARK : LIGHT;
        mBack.setTextColor(color);
        for (TextView view : mShareViews) {
            view.setTextColor(color);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels rounded to the nearest pixel: 44 dp at density 2.625 is 115.5,
        // plus 0.5 gives 116, where plain truncation would give 115.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setBackClickListener(BackClickListener listener) {
        mBackClickListener = listener;
    }

    public void setShareClickListener(ShareClickListener listener) {
        mShareClickListener = listener;
    }

    public void setScrollChangedListener(ScrollChangedListener listener) {
        mScrollChangedListener = listener;
    }

    public interface BackClickListener {
        void onBackClick();
    }

    public interface ShareClickListener {
        void onWxFriendShareClick();

        void onWxMomentShareClick();

        void onMoreShareClick();
    }

    public interface ScrollChangedListener {
        void onScrollChanged(int scrollY);
    }
}
