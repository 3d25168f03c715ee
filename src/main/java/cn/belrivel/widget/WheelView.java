/*
 * Draws the items of a WheelAdapter as centred text rows around the current index, and turns
 * vertical drags into changes of that index. setCurrentItem changes mCurrentItem and notifies
 * listeners with the old and new index; setAdapter only resets it to 0 and notifies no one.
 * mScrollOffset holds the part of a drag that has not yet added up to a whole item and shifts the
 * drawing by that amount. It is reset at the end of each gesture.
 */
package cn.belrivel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the current item stands in the middle, bigger and darker, with the
 * label after it; dragging moves the wheel by whole items. A cyclic wheel wraps around at its ends,
 * an other one stops at the first and last item.
 */
public class WheelView extends View {

    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter mAdapter;
    private String mLabel;
    private boolean mCyclic;
    /**
     * Number of rows shown in the measured height. onDraw also draws one extra row beyond each
     * half, so rows sliding in during a drag are already painted; for example, 5 gives rows -3 to
     * 3, seven in all.
     */
    private int mVisibleItems = 5;
    private int mCurrentItem;
    private int mSelectTextColor = Color.BLACK;
    private int mUnSelectTextColor = Color.GRAY;
    private float mSelectTextSize;
    private float mUnSelectTextSize;
    private float mLastY;
    /**
     * Pixels dragged since the last whole-item step. A positive value is downward, which moves
     * toward earlier items.
     */
    private float mScrollOffset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelectTextSize = sp(16);
        mUnSelectTextSize = sp(14);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // Listeners are not called here, even when the previous index was not 0.
        mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    public void setLabel(String label) {
        mLabel = label;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        invalidate();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public void setSelectTextColor(int color) {
        mSelectTextColor = color;
        invalidate();
    }

    public void setUnSelectTextColor(int color) {
        mUnSelectTextColor = color;
        invalidate();
    }

    /** Text size of the current item, in sp. */
    public void setSelectTextSize(int size) {
        mSelectTextSize = sp(size);
        invalidate();
    }

    /** Text size of the other items, in sp. */
    public void setUnSelectTextSize(int size) {
        mUnSelectTextSize = sp(size);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * Makes the item at the index current and tells the listeners. On a cyclic wheel an index
     * outside the items wraps around; on an other wheel it is ignored.
     */
    public void setCurrentItem(int index) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            // Uses floor modulo so negative indexes wrap too: with 10 items, -1 becomes ((-1 % 10)
            // + 10) % 10 = 9, and 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Listeners run only on a real change, after the new index is stored, so getCurrentItem
        // called inside a listener already returns it.
        if (index != mCurrentItem) {
            int old = mCurrentItem;
            mCurrentItem = index;
            for (OnWheelChangedListener listener : mChangingListeners) {
                listener.onChanged(this, old, index);
            }
            invalidate();
        }
    }

    private int itemHeight() {
        // Row height follows the selected text size: 16sp at a scaled density of 2 is 32px, which
        // gives 70px rows (70.4, truncated).
        return (int) (mSelectTextSize * 2.2f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default width of five times the selected text size is used only when the spec is
        // UNSPECIFIED. Both AT_MOST and EXACTLY take the spec size.
        int width = getDefaultSize((int) (mSelectTextSize * 5), widthMeasureSpec);
        // Five rows of 70px ask for 350px, which an at-most or exact spec may shrink or override.
        int height = resolveSize(itemHeight() * mVisibleItems, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = itemHeight();
        // Row i is centred i rows away from the middle, shifted by the drag offset.
        float centerY = getHeight() / 2f + mScrollOffset;
        float centerX = getWidth() / 2f;
        int half = mVisibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = mAdapter.getItem(index);
            if (text == null) {
                continue;
            }
            boolean selected = i == 0;
            mPaint.setColor(selected ? mSelectTextColor : mUnSelectTextColor);
            mPaint.setTextSize(selected ? mSelectTextSize : mUnSelectTextSize);
            // Subtracting half of ascent plus descent centres the glyphs on the row centre. Ascent
            // is negative, so this moves the baseline down.
            float baseline = centerY + i * itemHeight - (mPaint.descent() + mPaint.ascent()) / 2;
            canvas.drawText(text, centerX, baseline, mPaint);
            if (selected && mLabel != null) {
                mPaint.setTextSize(mUnSelectTextSize);
                // The label is drawn at the smaller size. Its x is half the item's width plus the
                // selected text size right of the centre, and because the paint aligns to the
                // centre, the label is centred on that x.
                canvas.drawText(mLabel, centerX + mPaint.measureText(text) / 2 + mSelectTextSize, baseline, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null || !isEnabled()) {
            return false;
        }
        int itemHeight = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                // Stops a scrolling parent from taking over a drag once it has started here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mScrollOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Whole items dragged, truncated toward zero. With 70px rows, an offset of 150
                // gives 2 steps, moving the index back by 2 and leaving 10px.
                int steps = (int) (mScrollOffset / itemHeight);
                if (steps != 0) {
                    int before = mCurrentItem;
                    setCurrentItem(mCurrentItem - steps);
                    // If the index did not move, as at the end of a non-cyclic wheel, the offset
                    // is dropped so the rows stop following the finger.
                    mScrollOffset = before == mCurrentItem ? 0 : mScrollOffset - steps * itemHeight;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, a leftover of more than half a row counts as one more step in its
                // direction; for example, -40px with 70px rows moves forward one item. The offset
                // is then cleared so the rows snap into place.
                if (Math.abs(mScrollOffset) > itemHeight / 2f) {
                    setCurrentItem(mCurrentItem - (int) Math.signum(mScrollOffset));
                }
                mScrollOffset = 0;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private float sp(float value) {
        // Uses the sp conversion, so text sizes follow the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
