/*
 * Binds recipe rows on a user center page: title, content, cover image, a play icon when the item
 * has a video id, an exclusive badge and, on the user's own page, a review-state label and edit
 * button. The item's state string drives the badges, while isMySelf, fixed at construction,
 * decides whether the state label and edit icon can appear at all. Edit taps reach the screen as
 * child clicks.
 */
package cn.belrivel.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.belrivel.R;
import cn.belrivel.bean.NewUserCenterListBean;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserCenterRecipeAdapter extends BaseQuickAdapter<NewUserCenterListBean.DataBean.ListBean, BaseViewHolder> {

    private final boolean isMySelf;

    public UserCenterRecipeAdapter(boolean isMySelf) {
        super(R.layout.item_user_center_recipe);
        this.isMySelf = isMySelf;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewUserCenterListBean.DataBean.ListBean item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageView ivPlay = helper.getView(R.id.ivPlay);
        ImageView ivEdit = helper.getView(R.id.ivEdit);
        TextView tvExclusive = helper.getView(R.id.tvExclusive);
        TextView tvCheckState = helper.getView(R.id.tvCheckState);

        helper.setText(R.id.tvTitle, item.getName())
                .setText(R.id.tvContent, item.getContent())
                .addOnClickListener(R.id.ivEdit);

        ImageUtil.setWidgetNetImage(mContext, item.getImageid(),
                ".jpg!m480", ivImage);

        ImageUtil.displayImageNoDiskCache(mContext,
                R.drawable.home_video_play, ivPlay);

        ImageUtil.displayImageNoDiskCache(mContext,
                R.drawable.personal_icon_edit, ivEdit);

        ivPlay.setVisibility(!TextUtils.isEmpty(item.getVideoid()) ? View.VISIBLE : View.GONE);

        // Both badges are hidden first because rows are recycled; the branches below only turn
        // them back on.
        tvExclusive.setVisibility(View.GONE);
        tvCheckState.setVisibility(View.GONE);
        // The exclusive badge can show only for state "1" with getExclusive true.
        if ("1".equals(item.getState())) {
            tvExclusive.setVisibility(item.getExclusive() ? View.VISIBLE : View.GONE);
        }

        if (isMySelf) {
            tvCheckState.setVisibility(View.VISIBLE);
            // State "-1" shows the not-passed label and the edit button, state "0" the
            // under-review label and edit, and any other state hides both.
            if ("-1".equals(item.getState())) {
                ivEdit.setVisibility(View.VISIBLE);

                tvCheckState.setText("未通过");
                tvCheckState.setTextColor(Color.parseColor("#F2F2F2"));
                tvCheckState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_recipe_check_not_pass));
            } else if ("0".equals(item.getState())) {
                ivEdit.setVisibility(View.VISIBLE);

                tvCheckState.setText("审核中");
                tvCheckState.setTextColor(Color.parseColor("#FFC000"));
                tvCheckState.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shape_recipe_checking));
            } else {
                ivEdit.setVisibility(View.GONE);
                tvCheckState.setVisibility(View.GONE);
            }
        } else {
            // Visitors never see the edit button, and the state label stays hidden from the reset
            // above.
            ivEdit.setVisibility(View.GONE);
        }
    }
}
