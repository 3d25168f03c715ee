/*
 * Binds a user's video recipes into the same row layout as the recipe list: title, intro, cover, a
 * play icon and, on the user's own page, a review-state label with an edit button. The numeric
 * status picks the label, and edit taps reach the screen as child clicks.
 */
package cn.belrivel.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belrivel.R;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.video.bean.UserVideoRecipeListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserCenterVideoRecipeAdapter extends BaseQuickAdapter<UserVideoRecipeListBean.DataBean.ListBean, BaseViewHolder> {

    private final boolean isMySelf;

    public UserCenterVideoRecipeAdapter(boolean isMySelf) {
        super(R.layout.item_user_center_recipe);
        this.isMySelf = isMySelf;
    }
    @Override
    protected void convert(BaseViewHolder helper, UserVideoRecipeListBean.DataBean.ListBean item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageView ivPlay = helper.getView(R.id.ivPlay);
        ImageView ivEdit = helper.getView(R.id.ivEdit);
        TextView tvExclusive = helper.getView(R.id.tvExclusive);
        TextView tvCheckState = helper.getView(R.id.tvCheckState);

        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvContent, item.getIntro())
                .addOnClickListener(R.id.ivEdit);

        ImageUtil.setWidgetNetImage(mContext, item.getCoverId(),
                ".jpg!m480", ivImage);

        ImageUtil.displayImageNoDiskCache(mContext,
                R.drawable.home_video_play, ivPlay);

        ImageUtil.displayImageNoDiskCache(mContext,
                R.drawable.personal_icon_edit, ivEdit);

        // Every item here is a video, so the play icon always shows and the exclusive badge never
        // does.
        ivPlay.setVisibility(View.VISIBLE);
        tvExclusive.setVisibility(View.GONE);
        // Default for the edit icon, which the status branches below override.
        ivEdit.setVisibility(isMySelf ? View.VISIBLE : View.GONE);

        tvCheckState.setVisibility(View.GONE);

        if (isMySelf) {
            tvCheckState.setVisibility(View.VISIBLE);
            // Status 3 shows the not-passed label with edit, status 0 the under-review label with
            // edit; any other status hides both, so only those two states offer editing.
            if (item.getStatus() == 3) {
                ivEdit.setVisibility(View.VISIBLE);

                tvCheckState.setText("未通过");
                tvCheckState.setTextColor(Color.parseColor("#F2F2F2"));
                tvCheckState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_recipe_check_not_pass));
            } else if (item.getStatus() == 0) {
                ivEdit.setVisibility(View.VISIBLE);

                tvCheckState.setText("审核中");
                tvCheckState.setTextColor(Color.parseColor("#FFC000"));
                tvCheckState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_recipe_checking));
            } else {
                ivEdit.setVisibility(View.GONE);
                tvCheckState.setVisibility(View.GONE);
            }
        } else {
            // Visitors never get the edit button or the status label.
            ivEdit.setVisibility(View.GONE);
        }
    }

}
