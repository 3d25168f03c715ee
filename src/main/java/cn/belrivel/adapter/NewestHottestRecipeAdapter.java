/*
 * Binds recipe list items through BaseQuickAdapter: a cover image, the author's avatar and
 * nickname, the recipe name and a collection count. Each step is skipped when its view or its
 * nested data is missing.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class NewestHottestRecipeAdapter extends BaseQuickAdapter<RecipeClassifyListBean.ListBean, BaseViewHolder> {

    public NewestHottestRecipeAdapter() {
        super(R.layout.item_newest_hottest_recipe);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeClassifyListBean.ListBean item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        // The null check lets this adapter work with a layout that has no cover view.
        if (ivCover != null) {
            ImageUtil.setWidgetNetImage(mContext, item.getImageid(), ".jpg!m480", ivCover);
        }
        RecipeClassifyListBean.ListBean.UserBean user = item.getUser();
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        // Without a user, the avatar and nickname are left unset, so a recycled view can still
        // show the previous author.
        if (ivAvatar != null && user != null) {
            ImageUtil.setWidgetNetImage(mContext, user.getImageid(), ".jpg!s2", ivAvatar);
            helper.setText(R.id.tvNick, user.getNickname());
        }
        helper.setText(R.id.tvTitle, item.getName());
        RecipeClassifyListBean.ListBean.InfosBean infosBean = item.getInfos();
        if (infosBean != null) {
            // The count fills the %d, so 12 gives "12人收藏". Without infos, the text keeps whatever
            // the view held before.
            helper.setText(R.id.tvCollection, String.format("%d人收藏", infosBean.getCollectionCount()));
        }
    }
}
