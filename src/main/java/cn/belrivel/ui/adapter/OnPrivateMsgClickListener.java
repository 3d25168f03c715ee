package cn.belrivel.ui.adapter;

/**
 * Told which of the private message rows was tapped: onItemClick(view, position).
 */
public interface OnPrivateMsgClickListener extends OnItemClickListener {
}
