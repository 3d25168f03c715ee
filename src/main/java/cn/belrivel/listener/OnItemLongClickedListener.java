/*
 * Callback receiving the BaseViewHolder of a long-pressed item.
 */
package cn.belrivel.listener;

import com.chad.library.adapter.base.BaseViewHolder;

public interface OnItemLongClickedListener {
    void onItemLongClickListener(BaseViewHolder item);
}
