/*
 * Lists the lessons of a course album, starting without data. Each row shows the lesson cover, the
 * teacher's avatar and name, and links to the teacher's home page and the lesson intro screen.
 */
package cn.belrivel.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.CourseSpecialDetailBean;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 课程专辑
 */
public class CourseAlbumDetailAdapter extends BaseQuickAdapter<CourseSpecialDetailBean.TeachsBean, BaseViewHolder> {


    public CourseAlbumDetailAdapter() {
        super(R.layout.item_course_album_detail, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseSpecialDetailBean.TeachsBean item) {
        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageView ivAvatar = helper.getView(R.id.ivAvatar);
        ImageUtil.setWidgetNetImage(mContext, item.getHimg(), ".jpg!m480", ivImage);
        // A missing teacher yields an empty image id and name instead of dereferencing null.
        ImageUtil.setWidgetNetImage(mContext, item.getTeacher() == null ? "" : item.getTeacher().getImageid(), ".jpg!s2", ivAvatar);
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvUserName, item.getTeacher() != null ? item.getTeacher().getNickname() : "");
        // Listeners are set again on every bind so a recycled row acts on its current item.
        // Tapping the avatar opens the teacher's home page, with an empty id when there is no
        // teacher.
        helper.getView(R.id.ivAvatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MeHomePageActivity.UserJumpToMeHomeActivity(mContext, item.getTeacher() == null ? "" : item.getTeacher().getId());
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, OnlineTeachIntroActivity.class);
                // The lesson id is passed as a string extra under onlineTeachId.
                intent.putExtra("onlineTeachId", item.getId() + "");
                mContext.startActivity(intent);
            }
        });
    }


}
