package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.view.viewholder.CommonViewHolder;

/**
 * The names in a DragGrid. exchange() moves the dragged name to where it was dropped; while an
 * item is held (not shown as dropped) its cell stays empty.
 */
public class DragGridAdapter extends CommonAdapter<String> {

    private boolean showDropItem = true;
    private int holdPosition = -1;

    public DragGridAdapter(Context context, List<String> names) {
        super(context, names, R.layout.item_drag_grid);
    }

    @Override
    public void convert(CommonViewHolder holder, String name, int position) {
        TextView text = (TextView) holder.getView(R.id.item_text);
        text.setText(name);
        text.setVisibility(!showDropItem && position == holdPosition ? View.INVISIBLE : View.VISIBLE);
    }

    public void setShowDropItem(boolean showDropItem) {
        this.showDropItem = showDropItem;
    }

    /** Moves the name at dragPosition to dropPosition; the names between shift by one. */
    public void exchange(int dragPosition, int dropPosition) {
        holdPosition = dropPosition;
        mDatas.add(dropPosition, mDatas.remove(dragPosition));
        showDropItem = false;
        notifyDataSetChanged();
    }
}
