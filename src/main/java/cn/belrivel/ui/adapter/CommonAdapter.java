package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

import cn.belrivel.view.viewholder.CommonViewHolder;

/**
 * The list adapter of widget.adapter over one item layout; subclasses bind each row in convert().
 */
public abstract class CommonAdapter<T> extends cn.belrivel.widget.adapter.CommonAdapter<T> {

    protected final List<T> mDatas;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, (OnBindDataCallback<T>) null);
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    public abstract void convert(CommonViewHolder holder, T data, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder = CommonViewHolder.get(mContext, convertView, parent, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Binds the row at this position again, if it is on screen, without redrawing the others. */
    public void updateItemAtPosition(AbsListView listView, int position) {
        int index = position - listView.getFirstVisiblePosition();
        if (index >= 0 && index < listView.getChildCount()) {
            getView(position, listView.getChildAt(index), listView);
        }
    }
}
