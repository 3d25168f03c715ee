/*
 * Places each item in reading order inside the padded width, starting a new row when an item would
 * cross the right edge, and lets RecyclerView auto-measure the result. Every item from position 0
 * to the end is fetched, measured and laid out on each pass, with no scrolling logic.
 */
package cn.belrivel.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the items out left to right and starts a new row when the next one doesn't fit, like
 * words in a paragraph.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Auto-measure lets RecyclerView size itself from where onLayoutChildren placed the children,
     * so a wrap_content list grows to the total height of its rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All attached views are scrapped first, so each pass rebuilds the layout from an empty
        // start.
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // A row wraps only when the item overflows and the row already holds something, so an
            // item wider than the row sits alone on its own row. Example: left padding 10, right
            // edge 300, x 250, w 80 gives 330 > 300, so x becomes 10 and y moves down by the
            // tallest height in the finished row.
            if (x + w > right && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, x, y, x + w, y + h);
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
