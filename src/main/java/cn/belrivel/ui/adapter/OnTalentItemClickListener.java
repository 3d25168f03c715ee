package cn.belrivel.ui.adapter;

/**
 * Told which talent in the row was tapped: onItemClick(view, position).
 */
public interface OnTalentItemClickListener extends OnItemClickListener {
}
