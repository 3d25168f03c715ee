/*
 * Adds a fixed pixel gap to the left, right and bottom of every item and to the top of only the
 * first. This keeps the gap between stacked items single rather than doubled.
 */
package cn.belrivel.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView
            .State state) {
        //每个条目都设左、右和底部的间距
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;
        //第一个条目再设顶部间距
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
