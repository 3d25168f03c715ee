/*
 * Binds ranked recipe rows placed between ad rows: rank badge, title, author, cover, avatar,
 * collect state, and an optional count line whose wording depends on the board title.
 * setConfigData and setMaskIndex store settings read in bindItemData and then rebind the whole
 * list. The overload of notifyDataSetChanged that takes an item rebinds only that item's row.
 */
package cn.belrivel.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.AdMultiItem;
import cn.belrivel.bean.RecipeLeaderboard;
import cn.belrivel.http.Constant;
import cn.belrivel.util.AbTestUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.widget.ImageTextView;

import com.chad.library.adapter.base.BaseViewHolder;

public class RecipeLeaderboardAdapter extends BaseMultiAdItemQuickAdapter<RecipeLeaderboard.Data> {

    /**
     * Set only by setConfigData. Until then the count line is hidden and getCountItemTip returns
     * an empty string.
     */
    private boolean needShowCount;
    private String title;
    private int maskIndex;

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_leaderboard_recipe;
    }

    @Override
    protected int getAdLayoutRes() {
        return R.layout.item_home_recommend_ad;
    }

    public RecipeLeaderboardAdapter() {
        super();
        maskIndex = AbTestUtil.getMaksIndex(-1);
    }

    @Override
    protected void bindItemData(BaseViewHolder helper, RecipeLeaderboard.Data item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        ImageTextView itvCollect = helper.getView(R.id.itvCollect);

        // Ranks up to 3 get the top shape with 0xFF995500 text, and later ranks get white text on
        // the black shape. For example, serial 3 gets the top style and serial 4 the black one.
        helper.setTextColor(R.id.tvNum, item.getSerialNumber() > 3 ? 0xFFFFFFFF : 0xFF995500);
        helper.setBackgroundRes(R.id.tvNum, item.getSerialNumber() > 3 ? R.drawable.shape_leaderboard_recipe_top_black : R.drawable.shape_leaderboard_recipe_top);
        helper.setText(R.id.tvNum, String.format("NO.%d", item.getSerialNumber()));
        helper.setText(R.id.tvTitle, item.getRecipeTitle());
        helper.setText(R.id.tvNick, item.getRecipeAuthorName());
        // When the line is hidden, the raw ranking value is still written into it but not shown.
        helper.setText(R.id.tvWatchCollectNum, needShowCount ? getCountItemTip(item.getRankingValue()) : String.valueOf(item.getRankingValue()));
        helper.setGone(R.id.tvWatchCollectNum, needShowCount);

        // Cover and avatar addresses both use Constant.RECIPEPIC with ".jpg" appended to the image
        // id.
        ImageUtil.displayImage(ivCover.getContext(), Constant.RECIPEPIC + item.getRecipeImage() + ".jpg", ivCover);
        ImageUtil.displayImage(ivAvatar.getContext(), Constant.RECIPEPIC + item.getRecipeAuthorImage() + ".jpg", ivAvatar);
        // A collect state of 1 is passed as the flag for both arguments of setCheck.
        itvCollect.setCheck(item.getCollectState() == 1, item.getCollectState() == 1);

        helper.addOnClickListener(R.id.itvCollect)
                .addOnClickListener(R.id.tvMaskView);
        // A layout position equal to maskIndex shows the mask; it counts ad rows as well.
        helper.setGone(R.id.tvMaskView, helper.getLayoutPosition() == maskIndex);
    }

    /**
     * 刷新单个条目
     */
    public void notifyDataSetChanged(AdMultiItem<RecipeLeaderboard.Data> data) {
        // indexOf matches the wrapper item with equals. An item not in the list does nothing;
        // otherwise the data index found is passed to notifyItemChanged.
        int i = getData().indexOf(data);
        if (i != -1) {
            notifyItemChanged(i);
        }
    }

    public void setConfigData(boolean needShowCount, String title) {
        this.needShowCount = needShowCount;
        this.title = title;
        notifyDataSetChanged();
    }

    public void setMaskIndex(int maskIndex) {
        this.maskIndex = maskIndex;
        this.notifyDataSetChanged();
    }

    /**
     * Keywords are checked in the order shown and the first match wins. For example, a title
     * containing 收藏榜 with count 12 gives 近七天12次收藏; an empty title or no match gives an empty
     * string.
     */
    public String getCountItemTip(int count) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        if (title.contains("收藏榜")) {
            return String.format("近七天%d次收藏", count);
        }
        if (title.contains("点赞榜")) {
            return String.format("近七天%d次点赞", count);
        }
        if (title.contains("学做榜")) {
            return String.format("近七天%d次学做", count);
        }
        return "";
    }
}
