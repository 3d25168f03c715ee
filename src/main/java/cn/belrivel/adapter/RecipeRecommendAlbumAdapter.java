/*
 * Binds recommended recipe album cards in a multi-type list that starts with no data. Type 2 items
 * get a card with image, title, recipe count, author and collect count; type 3 items use the empty
 * layout and need no binding. No layout is registered for any other type.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.CollectionRecommendBean;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecipeRecommendAlbumAdapter extends BaseMultiItemQuickAdapter<CollectionRecommendBean.CollectionSpecialBean, BaseViewHolder> {

    public RecipeRecommendAlbumAdapter() {
        super(null);
        addItemType(3, R.layout.adapter_collection_empty);
        addItemType(2, R.layout.adapter_collection_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionRecommendBean.CollectionSpecialBean item) {
        switch (item.getItemType()) {
            case 2:
                ImageView imageView = helper.getView(R.id.iv_img);
                // The card shows the mask and recipe-count views and hides the play icon. A
                // missing user leaves the author blank.
                ImageUtil.setWidgetNetImage(item.getImageid(), imageView);
                //设置标题
                helper.setText(R.id.tv_title, item.getName())
                        .setText(R.id.tv_recipe_num, item.getRecipeCount() + "道菜谱")
                        .setText(R.id.tv_author, item.getUser() == null ? "" : item.getUser().getNickname())
                        .setText(R.id.tv_num, StringUtil.format(R.string.format_collect_count_s, item.getCollectNum()))
                        .setGone(R.id.iv_play, false)
                        .setGone(R.id.v_mask, true)
                        .setGone(R.id.tv_recipe_num, true);
                break;
            // Type 3 rows, and rows of any other type, are left as inflated.
            default:
                break;
        }
    }
}
