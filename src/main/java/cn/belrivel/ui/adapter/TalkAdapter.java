package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import cn.belrivel.model.CommentPo;
import cn.belrivel.model.TalkListItem;

import java.util.List;

/**
 * The talk list of TalkActivity: one talk row for each item (talks, and talks about a recipe or a
 * collection, which show that content's name). A tap on a talk hands on its position, a tap on
 * one of its comments the position and the comment.
 */
public class TalkAdapter extends RecyclerView.Adapter<TalkRowHolder> {

    public interface Listener {
        void onTalkClick(View view, int position);

        void onCommentClick(View view, int position, CommentPo comment);
    }

    private final Context context;
    private final List<TalkListItem> items;
    private Listener listener;

    public TalkAdapter(Context context, List<TalkListItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public TalkRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TalkRowHolder(context, parent);
    }

    @Override
    public void onBindViewHolder(final TalkRowHolder holder, int position) {
        holder.bind(items.get(position).getTalkItem(), new TalkRowHolder.CommentTap() {
            @Override
            public void onComment(View view, CommentPo comment, boolean longPress) {
                if (listener != null && !longPress) {
                    listener.onCommentClick(view, holder.getAdapterPosition(), comment);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTalkClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
