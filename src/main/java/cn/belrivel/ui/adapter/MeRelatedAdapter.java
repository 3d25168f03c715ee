/*
 * Shows the "related to me" list through NotifyAdapter, which is a BaseQuickAdapter. The
 * constructor hands the list to setNewData. The setter below turns the library's three-argument
 * tap callback into the app's two-argument RecyclerItemClickListener.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import cn.belrivel.model.MeRelated;

/**
 * The "related to me" rows of RelatedMeFragment: NotifyAdapter's rows over the fragment's list.
 */
public class MeRelatedAdapter extends NotifyAdapter {

    public MeRelatedAdapter(Context context, List<MeRelated> meRelatedList) {
        // The list is handed to BaseQuickAdapter as its data.
        setNewData(meRelatedList);
    }

    public void setOnItemClickListener(final RecyclerItemClickListener listener) {
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The wrapper calls the given listener with no null check, so it must be non-null.
                listener.onItemClick(view, position);
            }
        });
    }
}
