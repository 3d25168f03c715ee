package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.MarkData;

/**
 * The sign-in grid of MarkActivity, one cell a mark. The sign-in dates list is the screen's own
 * and is kept for the cells.
 */
public class MarkAdapter extends BaseAdapter {

    private final Context context;
    private final List<MarkData> markList;
    private final List<String> signInDates;

    public MarkAdapter(Context context, List<MarkData> markList, List<String> signInDates) {
        this.context = context;
        this.markList = markList;
        this.signInDates = signInDates;
    }

    @Override
    public int getCount() {
        return markList.size();
    }

    @Override
    public MarkData getItem(int position) {
        return markList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_class_name, parent, false);
        }
        return convertView;
    }
}
