package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.belrivel.R;

/**
 * The names in a DragGrid. exchange() moves the dragged name to where it was dropped; while an
 * item is held (not shown as dropped) its cell stays empty.
 */
public class DragGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> names;
    private boolean showDropItem = true;
    private int holdPosition = -1;

    public DragGridAdapter(Context context, List<String> names) {
        this.context = context;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public String getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drag_grid, parent, false);
        }
        TextView text = (TextView) convertView.findViewById(R.id.item_text);
        text.setText(getItem(position));
        text.setVisibility(!showDropItem && position == holdPosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }

    public void setShowDropItem(boolean showDropItem) {
        this.showDropItem = showDropItem;
    }

    /** Moves the name at dragPosition to dropPosition; the names between shift by one. */
    public void exchange(int dragPosition, int dropPosition) {
        holdPosition = dropPosition;
        names.add(dropPosition, names.remove(dragPosition));
        showDropItem = false;
        notifyDataSetChanged();
    }
}
