/*
 * Fills each row of the recipe detail's featured comment list. A row shows the commenter's name
 * followed by a colon, the comment text and the commenter's avatar. Tapping the avatar opens that
 * user's home page.
 */
package cn.belrivel.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RecipDetailCommentPo;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * @desc 食谱详情-精彩评论列表适配器
 */

public class RecipeDetailCommentAdapter extends BaseQuickAdapter<RecipDetailCommentPo, BaseViewHolder> {

    public RecipeDetailCommentAdapter() {
        // Starts with a null list, which BaseQuickAdapter treats as empty until data is set.
        super(R.layout.item_recipe_detail_comment,null);
    }

    @Override
    protected void convert(BaseViewHolder helper, final RecipDetailCommentPo item) {
        helper.setText(R.id.tvUserName,item.getUsername()+":")
                .setText(R.id.tvComment, item.getText());

        ImageView avatarView = (ImageView) helper.getView(R.id.ivAvatar);
        // The avatar uses the small s2 image size suffix.
        ImageUtil.setWidgetNetImage(mContext,item.getUserimageid(),".jpg!s2",avatarView);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured as final, so each avatar opens the home page of its own
                // row's user.
                MeHomePageActivity.UserJumpToMeHomeActivity(mContext,item.getUserid());
            }
        });
    }
}
