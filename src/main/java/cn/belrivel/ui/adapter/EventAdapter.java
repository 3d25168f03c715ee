/*
 * Lists EventPo titles in a RecyclerView. onCreateViewHolder inflates item_event, and
 * onBindViewHolder casts that root straight to TextView, so the layout's root must be a TextView.
 * The click listener is optional and is read when the tap happens.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.EventPo;

/**
 * The events of EventActivity, one row each showing the event's title; a tap hands the
 * position on.
 */
public class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventHolder> {

    /** Told which event was tapped. */
    public interface OnItemClickListener extends cn.belrivel.ui.adapter.OnItemClickListener {
    }

    private final Context context;
    private final List<EventPo> events;
    private OnItemClickListener listener;

    public EventAdapter(Context context, List<EventPo> events) {
        this.context = context;
        this.events = events;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public EventHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself.
        return new EventHolder(LayoutInflater.from(context).inflate(R.layout.item_event, parent, false));
    }

    @Override
    public void onBindViewHolder(final EventHolder holder, int position) {
        ((TextView) holder.itemView).setText(events.get(position).getTitle());
        // The listener is set again on each bind because holders are reused across positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind, so it follows
                    // any moves made since binding. During a removal it can be
                    // RecyclerView.NO_POSITION (-1).
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count reads the caller's list directly, so the caller must notify the adapter after
        // changing it.
        return events.size();
    }

    static class EventHolder extends RecyclerView.ViewHolder {
        EventHolder(View itemView) {
            super(itemView);
        }
    }
}
