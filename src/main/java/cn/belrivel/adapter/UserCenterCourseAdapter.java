/*
 * Binds course rows from OnlineTeachPro items: title, a score label shown only when status is 5, a
 * cover image loaded through ImageUtil with a size suffix, and a fixed play icon.
 */
package cn.belrivel.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.OnlineTeachPro;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class UserCenterCourseAdapter extends BaseQuickAdapter<OnlineTeachPro, BaseViewHolder> {

    public UserCenterCourseAdapter() {
        super(R.layout.item_user_center_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineTeachPro item) {
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvScore, "评分" + item.getScore());

        // Visibility is set in both cases on every bind so a recycled row does not keep an earlier
        // item's score.
        helper.getView(R.id.tvScore).setVisibility(5 == item.getStatus() ?
                View.VISIBLE : View.GONE);

        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageView ivPlay = helper.getView(R.id.ivPlay);

        ImageUtil.setWidgetNetImage(mContext, item.getHimg(),
                ".jpg!m480", ivImage);

        ImageUtil.displayImageNoDiskCache(mContext,
                R.drawable.home_video_play, ivPlay);
    }
}
