/*
 * Binds course albums with its own holder type, which looks up the cover, title and lesson-count
 * views once per created row. convert loads the cover, shows the title and lesson count, opens the
 * album detail screen with the album id on tap, and sets edge padding from the row's position.
 */
package cn.belrivel.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.CourseSpecialListBean;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.ui.activities.CourseSpecialDetailActivity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.view.RoundedImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课程专辑
 */
public class HomeCourseAlbumAdapter extends BaseQuickAdapter<CourseSpecialListBean, HomeCourseAlbumAdapter.HomeCourseAlbumHolder> {
    /**
     * Pixel sizes converted from dp once: the cover request width and the two padding widths.
     */
    private final int imageWidth;
    private final int dp20;
    private final int dp16;


    public HomeCourseAlbumAdapter() {
        super(R.layout.item_home_course_album, null);
        DisplayTool displayTool = new DisplayTool();
        imageWidth = displayTool.dip2px(151);
        dp20 = displayTool.dip2px(20);
        dp16 = displayTool.dip2px(16);
    }

    @Override
    protected void convert(HomeCourseAlbumHolder helper, CourseSpecialListBean item) {
        int pos = helper.getAdapterPosition();
        // Uses the vimg image when it is non-empty, otherwise himg.
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, TextUtils.isEmpty(item.getVimg())?item.getHimg():item.getVimg(), imageWidth, helper.ivImage, false);
        helper.tvTitle.setText(item.getTitle());
        helper.tvCourseNum.setText(StringUtil.format(R.string.format_d_sum_of_course,item.getTeachNum()));
        helper.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                Intent intent = new Intent(mContext, CourseSpecialDetailActivity.class);
                intent.putExtra("id",item.getId());
                mContext.startActivity(intent);
            }
        });
        // Padding comes from the position and item count at bind time: the first row gets 20dp on
        // the left, the last 20dp on the right and the rest 16dp on the right. With three items
        // that gives (20,16), (0,16) and (0,20), and a single item gets 20dp on both sides.
        helper.itemView.setPadding(pos==0?dp20:0,0,pos==getItemCount()-1?dp20:dp16,0);
    }

    public static class HomeCourseAlbumHolder extends BaseViewHolder {
        private final RoundedImageView ivImage;
        private final TextView tvTitle;
        private final TextView tvCourseNum;

        public HomeCourseAlbumHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvCourseNum = view.findViewById(R.id.tvCourseNum);
        }
    }
}
