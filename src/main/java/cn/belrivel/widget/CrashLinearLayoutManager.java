package cn.belrivel.widget;

import android.content.Context;

/**
 * The layout manager of {@link cn.belrivel.widget.recyclerview.PullLoadHeadFootRecyclerView}: a
 * {@link MyLinearLayoutManager}, which survives data changes during layout.
 */
public class CrashLinearLayoutManager extends MyLinearLayoutManager {

    public CrashLinearLayoutManager(Context context) {
        super(context);
    }
}
