/*
 * Adds horizontal spacing to RecyclerView items: the outer edges get startEndOffSet, and the gap
 * after each item except the last gets offSet.
 */
package cn.belrivel.widget.itemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class HorItemDecoration extends RecyclerView.ItemDecoration {

    private final int startEndOffSet;
    private final int offSet;

    public HorItemDecoration(int startEndOffSet, int offSet) {
        this.startEndOffSet = startEndOffSet;
        this.offSet = offSet;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        // With three items, startEndOffSet 16 and offSet 8: the first item gets left 16 and right
        // 8, the middle gets left 0 and right 8, and the last gets left 0 and right 16. A lone
        // item gets 16 on both sides.
        int position = parent.getChildAdapterPosition(view);
        outRect.left = position == 0 ? startEndOffSet : 0;
        outRect.right = position == parent.getAdapter().getItemCount() - 1 ? startEndOffSet : offSet;
    }
}
