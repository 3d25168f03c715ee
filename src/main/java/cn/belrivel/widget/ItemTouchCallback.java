/*
 * Drag-to-reorder callback for a RecyclerView. onMove swaps entries in the given data list and
 * notifies the adapter; onChildDraw fades items while they are swiped; clearView restores them
 * when the gesture ends. Only the adapter is notified of the swap, so the list passed in has to be
 * the one the adapter displays.
 */
package cn.belrivel.widget;

import android.graphics.Canvas;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

public class ItemTouchCallback<T> extends ItemTouchHelper.SimpleCallback {
    private RecyclerView.Adapter mAdapter;
    private List<T> dataList;

    public ItemTouchCallback(RecyclerView.Adapter adapter, List<T> dataList, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.mAdapter = adapter;
        this.dataList = dataList;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        if(dataList==null){
            return false;
        }
        // BaseQuickAdapter positions count header views, so they are shifted to list indices
        // before the swap and back afterwards. For example, one header turns positions 3 and 4
        // into indices 2 and 3.
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        boolean hasHead = false;
        if(mAdapter instanceof BaseQuickAdapter){
            from = from - ((BaseQuickAdapter) mAdapter).getHeaderLayoutCount();
            to = to - ((BaseQuickAdapter) mAdapter).getHeaderLayoutCount();
            hasHead = true;
        }
        Collections.swap(dataList, from, to);
        if(hasHead){
            from = from +((BaseQuickAdapter) mAdapter).getHeaderLayoutCount();
            to = to +((BaseQuickAdapter) mAdapter).getHeaderLayoutCount();
        }
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    /**
     * Swipes change neither the list nor the adapter; only the fade in onChildDraw shows them.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with swipe distance: a dX of 270 on a 1080 px item gives 0.75.
            float alpha = 1 - Math.abs(dX) / viewHolder.itemView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
            viewHolder.itemView.setTranslationX(dX);
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Undoes the swipe fade, then rebinds every item once the gesture ends.
        viewHolder.itemView.setAlpha(1f);
        mAdapter.notifyDataSetChanged();
    }
}
