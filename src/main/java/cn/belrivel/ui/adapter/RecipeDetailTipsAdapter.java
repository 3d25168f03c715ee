/*
 * Shows each recipe tip as one row of text taken from the tip's details.
 */
package cn.belrivel.ui.adapter;

import cn.belrivel.R;
import cn.belrivel.bean.TipsPo;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @desc 贴士列表适配器
 */

public class RecipeDetailTipsAdapter extends BaseQuickAdapter<TipsPo,BaseViewHolder> {

    public RecipeDetailTipsAdapter() {
        // A null initial list is treated as empty by the base adapter.
        super(R.layout.item_recipe_detail_tip,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, TipsPo item) {
        helper.setText(R.id.tvTip,item.getDetails());
    }

}
