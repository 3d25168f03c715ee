/*
 * Binds collected recipe rows using the row layout and RowHolder it shares with
 * CollectionSpecialAdapter. The delete mark and the tap handling come from that holder's bind.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Map;

import cn.belrivel.R;
import cn.belrivel.model.MineCollectionRecipePo;
import cn.belrivel.util.ImageLoader;

/**
 * The collected recipes, name and cover, with the delete mark where the caller's map holds true for the row
 * ("0", "1", ...). A tap hands the position on.
 */
public class CollectionRecipeAdapter extends RecyclerView.Adapter<CollectionSpecialAdapter.RowHolder> {

    private final Context context;
    private final List<MineCollectionRecipePo> list;
    private final Map<String, Boolean> isDeleteMap;
    private OnRecipeItemListener listener;

    public CollectionRecipeAdapter(Context context, List<MineCollectionRecipePo> list, Map<String, Boolean> isDeleteMap) {
        this.context = context;
        this.list = list;
        this.isDeleteMap = isDeleteMap;
    }

    /**
     * Both setters write the same field, so the later call wins.
     */
    public void setOnItemClickListener(OnRecipeItemListener listener) {
        this.listener = listener;
    }

    public void setOnRecipeItemListener(OnRecipeItemListener listener) {
        this.listener = listener;
    }

    @Override
    public CollectionSpecialAdapter.RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, because RecyclerView adds the row itself.
        return new CollectionSpecialAdapter.RowHolder(LayoutInflater.from(context).inflate(R.layout.item_collection_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CollectionSpecialAdapter.RowHolder holder, int position) {
        MineCollectionRecipePo po = list.get(position);
        holder.tvName.setText(po.getName());
        ImageLoader.display(po.getImageid(), holder.ivCover);
        // The delete map is looked up by the row position as a string, so its keys follow
        // positions, not recipes.
        holder.bind(isDeleteMap, position, listener);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
