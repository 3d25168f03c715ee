/*
 * Binds leaderboard entries to four layouts chosen by item type. Type 1 is a section title showing
 * the ranking type, and types 2 to 4 are entries showing a title and a cover image loaded into
 * ivCover. Every layout needs a tvTitle view, and the three entry layouts also need an ivCover.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.Leaderboard;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 功能：排行榜适配器
 */
public class LeaderboardAdapter extends BaseMultiItemQuickAdapter<Leaderboard.Data.RecipeRanking, BaseViewHolder> {

    public LeaderboardAdapter() {
        super(null);
        addItemType(1, R.layout.item_leaderboard_title);
        addItemType(2, R.layout.item_leaderboard_item1);
        addItemType(3, R.layout.item_leaderboard_item2);
        addItemType(4, R.layout.item_leaderboard_item3);
    }

    @Override
    protected void convert(BaseViewHolder helper, Leaderboard.Data.RecipeRanking item) {
        // Any type other than 1 is treated as an entry.
        if (item.getItemType() != 1) {
            helper.setText(R.id.tvTitle, item.getRankingTitle());
            ImageView ivCover = helper.getView(R.id.ivCover);
            ImageUtil.displayImage(ivCover.getContext(), item.getRankingCover(), ivCover);
        } else {
            helper.setText(R.id.tvTitle, item.getRankingType());
        }
    }
}
