/*
 * Sets item spacing in a RecyclerView whose adapter is a LeaderboardAdapter, using each item's
 * type. Type 1 gets no side or bottom spacing. Type 3 gets 16dp on both sides. Types 2 and 4 cycle
 * through three left/right patterns counted from the first item of that type. Every type except 1
 * gets a 16dp bottom gap. The first positions of types 2 and 4 are kept in fields and recomputed
 * on each offset request for those types; getLeftRight reads them and writes its result into the
 * shared leftRight array.
 */
package cn.belrivel.widget.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.adapter.LeaderboardAdapter;
import cn.belrivel.bean.Leaderboard;

/**
 * description: 榜单-菜谱
 */
public class LeaderboardDecoration extends RecyclerView.ItemDecoration {

    /**
     * First adapter positions of item types 2 and 4. They are looked up again on every offset
     * request for that type.
     */
    private int itemCountFirstPosition = -1, itemLabelFirstPosition = -1;
    private final int[] leftRight = new int[2];
    private final int dp16;

    public LeaderboardDecoration(Context context) {
        // Converts 16dp to whole pixels; for example, a density of 3.0 gives 48.
        dp16 = (int) (context.getResources().getDisplayMetrics().density * 16);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof LeaderboardAdapter)) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The layout position is used directly as the adapter index for getItem.
        final int absolutePosition = lp.getViewLayoutPosition();
        Leaderboard.Data.RecipeRanking ranking = ((LeaderboardAdapter) adapter).getItem(absolutePosition);
        if (ranking == null) {
            return;
        }
        if (2 == ranking.getItemType()) {
            // The scan runs on every offset request for a type-2 item and costs time linear in the
            // item's position.
            itemCountFirstPosition = firstPositionOf((LeaderboardAdapter) adapter, 2, absolutePosition);
        }
        if (4 == ranking.getItemType()) {
            itemLabelFirstPosition = firstPositionOf((LeaderboardAdapter) adapter, 4, absolutePosition);
        }
        int itemType = ranking.getItemType();
        getLeftRight(itemType, absolutePosition);
        // Type 1 items get a bottom offset of 0; all other types get dp16 below.
        outRect.set(leftRight[0], 0, leftRight[1], (1 == itemType) ? 0 : dp16);
    }

    /**
     * Scans indexes 0 up to position - 1 and returns the first match. If nothing earlier matches,
     * it returns position itself, which makes the current item the first of its type.
     */
    private int firstPositionOf(LeaderboardAdapter adapter, int itemType, int position) {
        for (int i = 0; i < position; i++) {
            Leaderboard.Data.RecipeRanking item = adapter.getItem(i);
            if (item != null && item.getItemType() == itemType) {
                return i;
            }
        }
        return position;
    }

    /**
     * 获取左右间距
     *
     * @param viewType 类型
     * @param position 所在位置
     */
    private void getLeftRight(int viewType, int position) {
        if (1 == viewType) {
            leftRight[0] = leftRight[1] = 0;
        } else if (3 == viewType) {
            leftRight[0] = leftRight[1] = dp16;
        } else if (2 == viewType) {
            // Offset from the first item of the type, modulo 3. For example, with dp16 = 48 and
            // the first type-2 item at 5: position 5 gives left 48, right 0; position 6 gives 24
            // and 24; position 7 gives 0 and 48.
            int position_group = (position - itemCountFirstPosition) % 3;
            if (position_group == 0) {
                leftRight[0] = dp16;
                leftRight[1] = 0;
            } else if (position_group == 1) {
                leftRight[0] = dp16 / 2;
                leftRight[1] = dp16 / 2;
            } else {
                leftRight[0] = 0;
                leftRight[1] = dp16;
            }
        } else if (4 == viewType) {
            // Same three-step pattern as type 2, counted from the first type-4 item.
            int position_group = (position - itemLabelFirstPosition) % 3;
            if (position_group == 0) {
                leftRight[0] = dp16;
                leftRight[1] = 0;
            } else if (position_group == 1) {
                leftRight[0] = dp16 / 2;
                leftRight[1] = dp16 / 2;
            } else {
                leftRight[0] = 0;
                leftRight[1] = dp16;
            }
        }
    }

}
