package cn.belrivel.ui.adapter;

/**
 * Told which of the collected recipe rows was tapped: onItemClick(view, position).
 */
public interface OnRecipeItemListener extends OnItemClickListener {
}
