/*
 * Binds a list of TalentShow entries to rows of avatar and nickname inflated from
 * item_talent_show, and reports each tap to an optional listener. The list is kept as the same
 * reference the caller passed, so later changes to it show only after the adapter is notified. A
 * null list counts as empty, so no row is ever bound from it.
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

import cn.belrivel.R;
import cn.belrivel.model.TalentShow;
import cn.belrivel.util.ImageLoader;

/**
 * The home page's row of talents, avatar and nickname; a tap hands on the talent's position.
 */
public class TalentShowAdapter extends RecyclerView.Adapter<TalentShowAdapter.TalentHolder> {

    private final Context context;
    private final List<TalentShow> talentShowList;
    /**
     * Set through setOnTalentItemClickListener and may stay null; while it is null, taps on rows
     * do nothing.
     */
    private OnTalentItemClickListener onTalentItemClickListener;

    public TalentShowAdapter(Context context, List<TalentShow> talentShowList) {
        this.context = context;
        this.talentShowList = talentShowList;
    }

    public void setOnTalentItemClickListener(OnTalentItemClickListener onTalentItemClickListener) {
        this.onTalentItemClickListener = onTalentItemClickListener;
    }

    @Override
    public TalentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; the parent is passed
        // only so the layout's params are applied.
        return new TalentHolder(LayoutInflater.from(context).inflate(R.layout.item_talent_show, parent, false));
    }

    @Override
    public void onBindViewHolder(final TalentHolder holder, int position) {
        TalentShow talent = talentShowList.get(position);
        ImageLoader.display(talent.getImageid(), holder.ivAvatar);
        holder.tvName.setText(talent.getNickname());
        // The position is read when the tap happens, not captured here, so a row that moved since
        // binding reports where it is now, or NO_POSITION if it is being removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTalentItemClickListener != null) {
                    onTalentItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, which keeps onBindViewHolder from ever calling get on it.
        return talentShowList == null ? 0 : talentShowList.size();
    }

    static class TalentHolder extends RecyclerView.ViewHolder {
        final ImageView ivAvatar;
        final TextView tvName;

        TalentHolder(View itemView) {
            super(itemView);
            ivAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
