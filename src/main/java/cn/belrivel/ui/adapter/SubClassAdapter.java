package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.SubClassidPo;

/**
 * The sub-classes of a recipe class, one name a row.
 */
public class SubClassAdapter extends BaseAdapter {

    private final Context context;
    private final List<SubClassidPo> list;

    public SubClassAdapter(Context context, List<SubClassidPo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SubClassidPo getItem(int position) {
        return list.get(position);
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
        ((TextView) convertView).setText(getItem(position).getName());
        return convertView;
    }
}
