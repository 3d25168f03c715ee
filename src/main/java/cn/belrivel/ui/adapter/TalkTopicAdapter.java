/*
 * Shows a talk topic as one list whose items are either the topic's description or a talk, with
 * the item's type choosing the holder. Talk rows reuse TalkRowHolder, and this adapter turns each
 * CommentTap into a click or a long-click callback. Those callbacks go to two listeners that are
 * set separately and are each optional. Positions are read when a gesture happens, not when the
 * row was bound.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.R;
import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkTopicItemType;
import cn.belrivel.model.TalkTopicListItem;
import cn.belrivel.util.ImageLoader;

import java.util.List;

/**
 * The list of a talk topic (TalkTopicDetail): the topic's description row (name, text and picture,
 * filled as description/imageId for normal topics, desc/image for the others) and one talk row
 * for each talk. Taps and long presses on a talk or on one of its comments go to the listeners
 * with the row's position.
 */
public class TalkTopicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Plain taps on a talk row or on one of its comment lines; the position is the adapter
     * position at tap time.
     */
    public interface OnTalkClickListener {
        void onTalkClick(View view, int position);

        void onCommentClick(View view, int position, CommentPo comment);
    }

    /**
     * Long presses on a talk row or on a comment line; while this listener is unset, a long press
     * on the talk row is not consumed.
     */
    public interface OnTalkLongClickListener {
        void onTalkLongClick(View view, int position);

        void onCommentLongClick(View view, int position, CommentPo comment);
    }

    private final Context context;
    private final List<TalkTopicListItem> items;
    private OnTalkClickListener clickListener;
    private OnTalkLongClickListener longClickListener;

    public TalkTopicAdapter(Context context, List<TalkTopicListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnTalkClickListener(OnTalkClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnTalkLongClickListener(OnTalkLongClickListener listener) {
        this.longClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own int is the view type; onCreateViewHolder compares it with the ordinal of
        // ITEM_TYPE_DESCRIPTION, so only items reporting that ordinal get the description layout.
        return items.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other type value, not only the talk type, falls through to a talk row.
        if (viewType == TalkTopicItemType.ITEM_TYPE_DESCRIPTION.ordinal()) {
            return new DescriptionHolder(LayoutInflater.from(context).inflate(R.layout.item_talk_topic_description, parent, false));
        }
        return new TalkRowHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TalkTopicListItem item = items.get(position);
        // The branch uses the holder's class, which the type check in onCreateViewHolder has
        // already fixed.
        if (holder instanceof DescriptionHolder) {
            DescriptionHolder description = (DescriptionHolder) holder;
            description.tvName.setText(item.getTopicName());
            // Normal topics fill description and others fill desc, so an empty or null description
            // falls back to desc; for example, description "" and desc "Soups" show "Soups".
            description.tvDescription.setText(TextUtils.isEmpty(item.getDescription()) ? item.getDesc() : item.getDescription());
            // The picture uses the same fallback: imageId first, then image when imageId is empty.
            ImageLoader.display(TextUtils.isEmpty(item.getImageId()) ? item.getImage() : item.getImageId(), description.ivImage);
            // This return keeps the description row away from the cast and listeners below;
            // without it the cast to TalkRowHolder would throw.
            return;
        }
        ((TalkRowHolder) holder).bind(item.getTalkItem(), new TalkRowHolder.CommentTap() {
            @Override
            public void onComment(View view, CommentPo comment, boolean longPress) {
                // The position is taken when the gesture arrives, since inserts or removals may
                // have shifted the row after binding.
                int at = holder.getAdapterPosition();
                // Each gesture goes only to its own listener; when that listener is missing the
                // gesture is dropped rather than sent to the other one.
                if (longPress && longClickListener != null) {
                    longClickListener.onCommentLongClick(view, at, comment);
                } else if (!longPress && clickListener != null) {
                    clickListener.onCommentClick(view, at, comment);
                }
            }
        });
        // The comment lines carry their own click listeners, so tapping a line reports that
        // comment and not this talk tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onTalkClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onTalkLongClick(v, holder.getAdapterPosition());
                }
                // The press is consumed only when a listener took it; otherwise it is left
                // unhandled.
                return longClickListener != null;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class DescriptionHolder extends RecyclerView.ViewHolder {
        final TextView tvName;
        final TextView tvDescription;
        final ImageView ivImage;

        DescriptionHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_topic_name);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_topic_description);
            ivImage = (ImageView) itemView.findViewById(R.id.iv_topic_image);
        }
    }
}
