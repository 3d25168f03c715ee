/*
 * Binds one row of a kind-based recipe list. The row shows a 148dp cover, the title, the
 * materials, the author, the collect and like counts and an exclusive badge. It also has a mask
 * view whose visibility depends on the row's position compared with maskIndex. The base class
 * decides when bindItemData runs and takes the row layout from getItemLayoutRes.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseViewHolder;

public class NormalRecipeListWithKindAdapter extends BaseRecipeListWithKindAdapter {
    /**
     * 148dp converted to pixels once and used as the size of every cover image request.
     */
    private final int dp148;

    public NormalRecipeListWithKindAdapter(int index) {
        super();
        dp148 = DensityUtil.dp2px(148);
        // maskIndex comes from the base class; only the row at that layout position gets the mask.
        this.maskIndex = index;
    }

    @Override
    protected void bindItemData(BaseViewHolder helper, RecipeClassifyListBean.ListBean item) {

        ImageView ivCover = helper.getView(R.id.ivCover);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getImageid(), dp148, ivCover, false);

        RecipeClassifyListBean.ListBean.UserBean author = item.getUser();
        RecipeClassifyListBean.ListBean.InfosBean itemInfos = item.getInfos();
        helper.setText(R.id.tvTitle, item.getName())
                .setText(R.id.tvTags, item.getMaterials())
                .setText(R.id.tvAuthor, author == null ? "" : author.getNickname())
                .setText(R.id.tvCollectCount, String.format(mContext.getString(R.string.format_collect_count_s), itemInfos == null ? 0 : StringUtil.getNum(itemInfos.getCollectionCount())))
                .setText(R.id.tvPraiseNum, String.format(mContext.getString(R.string.format_praise_count_s), itemInfos == null ? 0 : StringUtil.getNum(itemInfos.getLikeCount())))
                .setGone(R.id.ivExclusive, itemInfos != null && itemInfos.getExclusive() == 1);
        // Taps on the mask go to the adapter's child-click listener, so the owning screen handles
        // them.
        helper.addOnClickListener(R.id.tvMaskView);
        // setGone shows the view when its flag is true. The mask therefore appears only on the row
        // whose layout position equals maskIndex and is hidden on every other row.
        helper.setGone(R.id.tvMaskView, helper.getLayoutPosition() == maskIndex);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_normal_recipe_list_with_kind;
    }
}
