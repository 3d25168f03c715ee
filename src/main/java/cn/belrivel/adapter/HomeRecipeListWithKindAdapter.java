/*
 * Supplies the layout and the per-item binding for a recipe list grouped by kind, with the base
 * adapter handling everything else. bindItemData fills the cover, author, title and collection
 * count, skipping any part whose view is missing from the layout or whose data is null.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseViewHolder;

public class HomeRecipeListWithKindAdapter extends BaseRecipeListWithKindAdapter {

    @Override
    protected void bindItemData(BaseViewHolder helper, RecipeClassifyListBean.ListBean item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        // getView returns null when the layout lacks the id, so the check lets a layout omit the
        // cover.
        if(ivCover != null){
            ImageUtil.setWidgetNetImage(mContext, item.getImageid(), ".jpg!m480", ivCover);
        }
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        RecipeClassifyListBean.ListBean.UserBean user = item.getUser();
        // The nickname is set only when both the avatar view and the user exist, so without them
        // it keeps whatever text it had before.
        if(ivAvatar != null && user != null){
            helper.setText(R.id.tvNick, user.getNickname());
            ImageUtil.setWidgetNetImage(mContext, user.getImageid(), ".jpg!s2", ivAvatar);
        }
        helper.setText(R.id.tvTitle, item.getName());
        RecipeClassifyListBean.ListBean.InfosBean infos = item.getInfos();
        if(infos != null){
            // The collection count is formatted into a fixed text template; with no infos the text
            // is left unchanged.
            helper.setText(R.id.tvCollection, String.format("%d人收藏", infos.getCollectionCount()));
        }
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_home_recipe_list_with_kind;
    }

}
