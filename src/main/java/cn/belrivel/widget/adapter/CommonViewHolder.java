/*
 * Caches the child views of one list row by id, so repeated binding of a recycled row avoids new
 * findViewById searches. The setters all look up views through getView and return the holder, so
 * calls can be chained.
 */
package cn.belrivel.widget.adapter;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * description:ListView通用ViewHolder
 */

public class CommonViewHolder {
    private SparseArray<View> mViews;
    private View itemView;

    public CommonViewHolder(View convertView) {
        this.itemView = convertView;
        // Initial capacity of 8 entries; the SparseArray grows if a row uses more ids.
        mViews = new SparseArray<>(8);
    }


    public static CommonViewHolder getViewHolder(View convertView) {
        return new CommonViewHolder(convertView);
    }

    /**
     * 获取convertView
     */
    public View getConvertView() {
        return itemView;
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first request for an id searches the row and stores the result, and later requests
        // return the stored view. An id that is not found stores null, which reads back as a miss,
        // so the search repeats.
        View v = mViews.get(viewId);
        if (v == null) {
            v = itemView.findViewById(viewId);
            mViews.put(viewId, v);
        }
        // The cast is unchecked, so a wrong target type shows up as a ClassCastException where the
        // caller assigns the result, for example in setText if the id is not a TextView.
        return (T) v;
    }

    /**
     * 设置TextView内容
     *
     * @param viewId
     * @param text
     * @return
     */
    public CommonViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 设置图片资源
     *
     * @param viewId
     * @param resId
     * @return
     */
    public CommonViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    /**
     * 设置图片Bitmap
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public CommonViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);
        return this;
    }
}
