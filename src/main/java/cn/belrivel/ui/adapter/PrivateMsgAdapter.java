/*
 * Shows private messages through MessageAdapter, which is a BaseQuickAdapter. The constructor
 * hands the list to setNewData. setOnPrivateMsgClickListener turns the library's three-argument
 * tap callback into the app's two-argument listener.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import cn.belrivel.model.PrivateMsg;

/**
 * The private message rows of PrivateMsgFragment: MessageAdapter's rows over the fragment's list.
 */
public class PrivateMsgAdapter extends MessageAdapter {

    public PrivateMsgAdapter(Context context, List<PrivateMsg> privateMsgList) {
        // The list is handed to BaseQuickAdapter as its data.
        setNewData(privateMsgList);
    }

    public void setOnPrivateMsgClickListener(final OnPrivateMsgClickListener listener) {
        setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The wrapper calls the given listener with no null check, so it must be non-null.
                listener.onItemClick(view, position);
            }
        });
    }
}
