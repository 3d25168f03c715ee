/*
 * Supplies the item and ad layouts to the base multi-item ad adapter and binds recommended recipe
 * rows into them. bindItemData reads the recipe fields from the nested data object and the author
 * image and collection count from the wrapper item. Ad rows use the ad layout returned by
 * getAdLayoutRes, and the base adapter decides which rows are ads.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.HomeRecipeResult;
import cn.belrivel.bean.HomeRecommendResult;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseViewHolder;

public class HomeRecommendAdapter extends BaseMultiAdItemQuickAdapter<HomeRecommendResult> {

    @Override
    protected void bindItemData(BaseViewHolder helper, HomeRecommendResult item) {
        // A null item or nested data returns before anything is set, so a recycled row keeps the
        // content from its previous binding.
        if (item == null) {
            return;
        }
        final HomeRecipeResult data = item.getData();
        if (data == null) {
            return;
        }
        ImageView ivCover = helper.getView(R.id.ivCover);
        if(ivCover != null){
            ImageUtil.setWidgetNetImage(mContext, data.getImageid(), ".jpg!m480", ivCover);
        }
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        if(ivAvatar != null){
            // The avatar comes from the wrapper item, while the nickname below comes from the
            // nested data's editname.
            ImageUtil.setWidgetNetImage(mContext, item.getAuthorImage(), ".jpg!s2", ivAvatar);
        }
        helper.setText(R.id.tvTitle, data.getName());
        helper.setText(R.id.tvNick, data.getEditname());
        helper.setText(R.id.tvCollection, String.format("%d人收藏", item.getCollectionNumber()));
    }

    @Override
    protected int getAdLayoutRes() {
        return R.layout.item_home_recommend_ad;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_home_recommend;
    }
}
