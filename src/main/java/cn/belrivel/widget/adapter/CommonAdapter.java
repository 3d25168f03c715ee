/*
 * A generic BaseAdapter that hands layout choice and data binding to a caller-supplied callback.
 * getView inflates the layout the callback names for the row's view type only when no recycled
 * view is passed in, tags the new view with a CommonViewHolder, then calls onBindData on every
 * call. With the multi-type constructor, view type and type count also come from the callback;
 * with the single-type constructor they fall back to BaseAdapter defaults. addAll, clear and
 * remove change the list reference given at construction and then refresh the list view.
 */
package cn.belrivel.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * description: 通用BaseAdapter
 */
public class CommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataLists;
    private OnBindDataCallback<T> mBindDataCallback;
    private OnMultiTypeBindDataCallback<T> mOnMultiTypeBindDataCallback;
    protected LayoutInflater inflater;

    public CommonAdapter(Context context, List<T> dataLists, OnBindDataCallback<T> callback) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDataLists = dataLists;
        this.mBindDataCallback = callback;
    }

    public CommonAdapter(Context context, List<T> dataLists, OnMultiTypeBindDataCallback<T> callback) {
        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDataLists = dataLists;
        // The multi-type callback extends OnBindDataCallback, so it is stored in both fields:
        // getView always uses mBindDataCallback, while the type methods check
        // mOnMultiTypeBindDataCallback.
        this.mBindDataCallback = callback;
        this.mOnMultiTypeBindDataCallback = callback;
    }

    @Override
    public int getCount() {
        return mDataLists.size();
    }

    @Override
    public T getItem(int position) {
        return mDataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is used as the id, so ids shift when items are removed or inserted
        // before them.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // The row's view type is passed so a multi-type callback can return a different layout
            // per type; without one, BaseAdapter reports type 0 for every row.
            int layoutId = mBindDataCallback.getItemLayoutId(getItemViewType(position));
            convertView = inflater.inflate(layoutId, parent, false);
            // Storing the holder in the tag lets recycled rows reuse the holder and its cached
            // child lookups instead of searching the hierarchy again.
            convertView.setTag(CommonViewHolder.getViewHolder(convertView));
        }
        CommonViewHolder holder = (CommonViewHolder) convertView.getTag();
        mBindDataCallback.onBindData(holder, getItem(position), position);
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        if (mOnMultiTypeBindDataCallback != null) {
            return mOnMultiTypeBindDataCallback.getItemViewType(position);
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getViewTypeCount() {
        if (mOnMultiTypeBindDataCallback != null) {
            return mOnMultiTypeBindDataCallback.getViewTypeCount();
        } else {
            return super.getViewTypeCount();
        }
    }

    /**
     * 追加数据源
     *
     * @param dataLists
     */
    public void addAll(List<T> dataLists) {
        mDataLists.addAll(dataLists);
        notifyDataSetChanged();
    }

    /**
     * 清空数据源
     */
    public void clear() {
        mDataLists.clear();
        notifyDataSetChanged();
    }

    /**
     * 移除某个item
     */
    public void remove(int position) {
        // Removes by index, so the position must be within 0 to getCount() - 1.
        mDataLists.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 获取上下文对象
     */
    public Context getContext() {
        return mContext;
    }

    public interface OnBindDataCallback<T> {
        //获取布局ID
        int getItemLayoutId(int itemViewType);

        //绑定数据
        void onBindData(CommonViewHolder holder, T item, int position);
    }

    public interface OnMultiTypeBindDataCallback<T> extends OnBindDataCallback<T> {
        int getItemViewType(int position);

        int getViewTypeCount();
    }
}
