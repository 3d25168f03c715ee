/*
 * Shows cooking type strings with one row marked selected by position. selectPosition and reset
 * redraw every row, so only the row at checkPosition stays selected. The selection starts at
 * position 0.
 */
package com.belrivel.recipesearch.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.recipesearch.R;

import java.util.List;

public class CookingTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int checkPosition = 0;

    public CookingTypeAdapter() {
        super(R.layout.resh_item_cooking_type);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tv = helper.getView(R.id.tvCookingType);
        tv.setText(item);
        tv.setSelected(checkPosition == helper.getAdapterPosition());
    }

    /**
     * Position 0 gives null, as does any position at or past the list size. With three items,
     * position 2 returns the third string and position 3 returns null.
     */
    public String getCheckData() {
        List<String> data = getData();
        if (checkPosition > 0 && checkPosition < data.size()) {
            return data.get(checkPosition);
        }
        return null;
    }

    public void reset() {
        selectPosition(0);
    }

    public void selectPosition(int position) {
        this.checkPosition = position;
        notifyDataSetChanged();
    }
}
