/*
 * Presents a wrapped adapter's rows between a list of header views and a list of footer views:
 * headers first, then rows, then footers. Each header and footer gets its own view type in a
 * reserved range of negative numbers. onCreateViewHolder maps those types back to the stored views
 * and passes any other type on to the wrapped adapter. Changes in the wrapped adapter are
 * forwarded with their positions shifted by the header count, and adding headers, adding footers
 * or clearing headers refreshes the whole list.
 */
package cn.belrivel.widget.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps a list's adapter to put header rows before its rows and footer rows after them.
 */
public class HeaderViewRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers use types counting up from Integer.MIN_VALUE, footers types counting up from
     * Integer.MIN_VALUE / 2. The wrapped adapter's types must stay out of both ranges, or its rows
     * would be taken for headers or footers.
     */
    private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
    private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter mWrapped;
    private final List<View> mHeaders = new ArrayList<>();
    private final List<View> mFooters = new ArrayList<>();

    public HeaderViewRecyclerAdapter(RecyclerView.Adapter adapter) {
        mWrapped = adapter;
        mWrapped.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // The shift uses the header count at the time of the change: with 2 headers, a
                // wrapped change at 0 becomes position 2.
                notifyItemRangeChanged(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + mHeaders.size(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + mHeaders.size(), itemCount);
            }
        });
    }

    public void addHeaderView(View view) {
        mHeaders.add(view);
        notifyDataSetChanged();
    }

    /** Removes the header rows. */
    public void removeHeadView() {
        mHeaders.clear();
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        mFooters.add(view);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // For example, 2 headers, 5 rows and 1 footer give 8 positions.
        return mHeaders.size() + mWrapped.getItemCount() + mFooters.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaders.size();
        if (position < headers) {
            return HEADER_TYPE_BASE + position;
        }
        int rows = mWrapped.getItemCount();
        if (position < headers + rows) {
            return mWrapped.getItemViewType(position - headers);
        }
        // With 2 headers, 5 rows and 1 footer, position 7 gives FOOTER_TYPE_BASE + 7 - 2 - 5, the
        // first footer's type, while position 4 goes to wrapped row 2.
        return FOOTER_TYPE_BASE + position - headers - rows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + mHeaders.size()) {
            // The stored view itself becomes the holder's item view, so each header keeps one view
            // instance.
            return new FixedViewHolder(mHeaders.get(viewType - HEADER_TYPE_BASE));
        }
        if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + mFooters.size()) {
            return new FixedViewHolder(mFooters.get(viewType - FOOTER_TYPE_BASE));
        }
        return mWrapped.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int row = position - mHeaders.size();
        // Header and footer holders need no binding, and the range check keeps out any position
        // that is not a wrapped row.
        if (!(holder instanceof FixedViewHolder) && row >= 0 && row < mWrapped.getItemCount()) {
            mWrapped.onBindViewHolder(holder, row);
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
