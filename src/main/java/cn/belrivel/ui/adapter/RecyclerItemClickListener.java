package cn.belrivel.ui.adapter;

/**
 * Told which of a RecyclerView's rows was tapped: onItemClick(view, position).
 */
public interface RecyclerItemClickListener extends OnItemClickListener {
}
