package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A user's recipes or specials in a list, one row each from the item layout; subclasses bind a
 * row in convert(). A tap on a row hands its position to the item listener; a subclass calls
 * delete(position) from its own delete control.
 */
public abstract class RecipeAdapter<T> extends RecyclerView.Adapter<RecipeAdapter.RowHolder> {

    /** Told which row's delete control was tapped. */
    public interface OnDeleteListener {
        void onDelete(int position);
    }

    protected final Context context;
    protected final View listView;
    protected final List<T> items;
    private final int layoutId;
    private OnItemClickListener onItemClickListener;
    private OnDeleteListener onDeleteListener;

    protected RecipeAdapter(Context context, View listView, List<T> items, int layoutId) {
        this.context = context;
        this.listView = listView;
        this.items = items;
        this.layoutId = layoutId;
    }

    protected abstract void convert(View row, T item, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    protected void delete(int position) {
        if (onDeleteListener != null) {
            onDeleteListener.onDelete(position);
        }
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        convert(holder.itemView, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public RowHolder(View itemView) {
            super(itemView);
        }
    }
}
