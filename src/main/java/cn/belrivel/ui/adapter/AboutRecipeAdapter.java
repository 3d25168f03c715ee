/*
 * Binds each related recipe to a row of the item_about_recipe layout, showing its name, its
 * author's nickname and a network image loaded from its image id.
 */
package cn.belrivel.ui.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RecipeBean;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 相关食谱适配器
 */

public class AboutRecipeAdapter extends BaseQuickAdapter<RecipeBean,BaseViewHolder> {
    public AboutRecipeAdapter() {
        super(R.layout.item_about_recipe, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeBean item) {
        // A recipe with no user gets an empty nickname rather than a null dereference, so rows for
        // such recipes still bind.
        helper.setText(R.id.tvTitle,item.getName())
                .setText(R.id.tvUserName,item.getUser()==null?"":item.getUser().getNickname());
        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageUtil.setWidgetNetImage(mContext,item.getImageid(),".jpg!m2",ivImage);
    }
}
