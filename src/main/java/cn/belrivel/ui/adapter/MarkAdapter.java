package cn.belrivel.ui.adapter;

import android.content.Context;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.MarkData;
import cn.belrivel.view.viewholder.CommonViewHolder;

/**
 * The sign-in grid of MarkActivity, one cell a mark. The sign-in dates list is the screen's own;
 * the cells don't read it.
 */
public class MarkAdapter extends CommonAdapter<MarkData> {

    public MarkAdapter(Context context, List<MarkData> markList, List<String> signInDates) {
        super(context, markList, R.layout.item_class_name);
    }

    @Override
    public void convert(CommonViewHolder holder, MarkData data, int position) {
    }
}
