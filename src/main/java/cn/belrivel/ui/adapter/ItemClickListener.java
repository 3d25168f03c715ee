package cn.belrivel.ui.adapter;

/**
 * Told which of the special (collection sort) rows was tapped: onItemClick(view, position).
 */
public interface ItemClickListener extends OnItemClickListener {
}
