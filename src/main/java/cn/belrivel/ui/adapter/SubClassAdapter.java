/*
 * Shows each SubClassidPo's name in one row through CommonAdapter. The row layout's root is cast
 * straight to TextView, so item_class_name must have a TextView root.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.widget.TextView;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.SubClassidPo;
import cn.belrivel.view.viewholder.CommonViewHolder;

/**
 * The sub-classes of a recipe class, one name a row.
 */
public class SubClassAdapter extends CommonAdapter<SubClassidPo> {

    public SubClassAdapter(Context context, List<SubClassidPo> list) {
        super(context, list, R.layout.item_class_name);
    }

    @Override
    public void convert(CommonViewHolder holder, SubClassidPo data, int position) {
        ((TextView) holder.getConvertView()).setText(data.getName());
    }
}
