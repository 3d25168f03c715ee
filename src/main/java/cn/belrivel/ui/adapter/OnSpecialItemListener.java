package cn.belrivel.ui.adapter;

/**
 * Told which of the special rows was tapped: onItemClick(view, position).
 */
public interface OnSpecialItemListener extends OnItemClickListener {
}
