/*
 * Binds collected special rows and defines RowHolder, which CollectionRecipeAdapter also uses.
 * Each bind sets the delete mark from the caller's map and installs a click listener that reports
 * the holder's current adapter position. The list and map are held by reference, so edits appear
 * after a notify call.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import cn.belrivel.R;
import cn.belrivel.bean.CollectionSortPo;
import cn.belrivel.util.ImageLoader;

/**
 * The collected specials: cover and name of each, with the delete mark where the caller's map
 * holds true for the row ("0", "1", ...). A tap hands the position on.
 */
public class CollectionSpecialAdapter extends RecyclerView.Adapter<CollectionSpecialAdapter.RowHolder> {

    private final Context context;
    private final List<CollectionSortPo> list;
    private final Map<String, Boolean> isDeleteMap;
    private OnItemClickListener listener;

    public CollectionSpecialAdapter(Context context, List<CollectionSortPo> list, Map<String, Boolean> isDeleteMap) {
        this.context = context;
        this.list = list;
        this.isDeleteMap = isDeleteMap;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(context).inflate(R.layout.item_collection_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final RowHolder holder, int position) {
        CollectionSortPo po = list.get(position);
        holder.tvName.setText(po.getName());
        ImageLoader.display(po.getImageid(), holder.ivCover);
        holder.bind(isDeleteMap, position, listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the cover, name and delete mark views of item_collection_row for both collection
     * adapters.
     */
    static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView ivCover;
        final TextView tvName;
        final View ivDelete;

        RowHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }

        void bind(Map<String, Boolean> isDeleteMap, int position, final OnItemClickListener listener) {
            // Keys are positions as strings, so row 2 reads "2". Only Boolean.TRUE shows the mark;
            // a missing key or a null value hides it.
            ivDelete.setVisibility(Boolean.TRUE.equals(isDeleteMap.get(position + "")) ? View.VISIBLE : View.GONE);
            // Each bind replaces the holder's click listener, so a recycled holder reports to the
            // listener it was last bound with.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The position is read at tap time, not when the row was bound, so a row
                        // that has moved since reports where it is now. During layout updates it
                        // can be NO_POSITION (-1).
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
