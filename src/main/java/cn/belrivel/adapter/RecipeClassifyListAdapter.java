/*
 * Binds recipe rows in a classification list that also holds ad rows; both layouts are supplied to
 * BaseMultiAdItemQuickAdapter. Each recipe row shows image, title, materials, author, collect and
 * like counts, and video and exclusive badges. The single row at maskIndex also shows a clickable
 * mask view.
 */
package cn.belrivel.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RecipeClassifyListBean;
import cn.belrivel.util.AbTestUtil;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseViewHolder;

public class RecipeClassifyListAdapter extends BaseMultiAdItemQuickAdapter<RecipeClassifyListBean.ListBean> {

    /**
     * Image load width in pixels, converted once in the constructor rather than on every bind.
     */
    private final int dp148;
    private int maskIndex;

    public RecipeClassifyListAdapter() {
        dp148 = DensityUtil.dp2px(148);
        // The starting mask position comes from AbTestUtil with -1 passed in; setMaskIndex can
        // replace it later.
        maskIndex = AbTestUtil.getMaksIndex(-1);
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.adapter_recipe_classify_list;
    }

    @Override
    protected int getAdLayoutRes() {
        return R.layout.item_home_recommend_ad;
    }

    @Override
    protected void bindItemData(BaseViewHolder holder, RecipeClassifyListBean.ListBean item) {
        ImageView imageView = holder.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, item.getImageid(), dp148, imageView, false);
        RecipeClassifyListBean.ListBean.UserBean aUser = item.getUser();
        RecipeClassifyListBean.ListBean.InfosBean aInfo = item.getInfos();
        // A missing user gives an empty nickname. Missing info gives zero counts and hides the
        // play and exclusive badges.
        holder.setText(R.id.tv_title, item.getName())
                .setText(R.id.tv_tags, item.getMaterials())
                .setText(R.id.tv_author, aUser == null ? "" : aUser.getNickname())
                .setText(R.id.tv_collect_count, String.format(mContext.getString(R.string.format_collect_count_s), aInfo == null ? 0 : StringUtil.getNum(aInfo.getCollectionCount())))
                .setText(R.id.tv_praise_num, String.format(mContext.getString(R.string.format_praise_count_s), aInfo == null ? 0 : StringUtil.getNum(aInfo.getLikeCount())))
                .setGone(R.id.iv_play, aInfo == null ? false : aInfo.isHasVideo())
                .setGone(R.id.iv_exclusive, aInfo == null ? false : aInfo.getExclusive() == 1);

        holder.addOnClickListener(R.id.tvMaskView);
        // Compared with the layout position, which counts ad rows too, so the mask marks a list
        // position rather than a data item. A negative index matches no bound row.
        holder.setGone(R.id.tvMaskView, holder.getLayoutPosition() == maskIndex);
    }


    /**
     * Rebinds all rows so the old masked row loses its mask and the new one gains it.
     */
    public void setMaskIndex(int maskIndex) {
        this.maskIndex = maskIndex;
        this.notifyDataSetChanged();
    }
}
