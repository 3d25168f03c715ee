/*
 * Lists the ingredients a recipe needs, one row per material with its name and dosage. Rows are
 * separated by a dotted line image, which is hidden on the final row.
 */
package cn.belrivel.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @desc 食谱详情-所需食材列表适配器
 */

public class RecipeDetailNeedFoodsAdapter extends BaseQuickAdapter<MaterialPo,BaseViewHolder> {

    public RecipeDetailNeedFoodsAdapter() {
        super(R.layout.item_recipe_detail_need_foods,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaterialPo item) {
        helper.setText(R.id.tvMaterial,item.getName())
                .setText(R.id.tvAmount,item.getDosage());

        ImageView dotLineView = (ImageView) helper.getView(R.id.ivDottedLine);
        // The dotted-line drawable is loaded again on every bind, without disk cache.
        ImageUtil.displayImageNoDiskCache(mContext, R.drawable.recipe_detail_dot_line, dotLineView);
        // The line is hidden on the row at position item count minus headers minus one. For
        // example, with 4 materials and no header or footer, the count is 4 and the row at
        // position 3, the last one, hides its line.
        dotLineView.setVisibility(helper.getAdapterPosition() == (getItemCount() - getHeaderLayoutCount() -1 ) ? View.GONE : View.VISIBLE);
    }

}
