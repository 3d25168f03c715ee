/*
 * Binds course entities into rows: the cover image from getHimg, the title, the teacher's nickname
 * and a course-kind tag.
 */
package com.belrivel.recipesearch.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.recipesearch.R;
import com.belrivel.recipesearch.entity.Course;
import com.belrivel.recipesearch.util.ImageLoaderUtil;

public class CourseAdapter extends BaseQuickAdapter<Course, BaseViewHolder> {

    public CourseAdapter() {
        super(R.layout.resh_item_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, Course item) {
        ImageView ivCover = helper.getView(R.id.ivCover);
        ImageLoaderUtil.loadImage(ivCover, item.getHimg());

        // A null teacher shows the resh_unknown_teacher string. Status 5 picks resh_video_course,
        // and every other status picks resh_zhibo_course.
        helper.setText(R.id.tvTitle, item.getTitle())
                .setText(R.id.tvContent, item.getTeacher() == null ?
                        helper.itemView.getResources().getString(R.string.resh_unknown_teacher) :
                        item.getTeacher().getNickname())
                .setText(R.id.tvTag, item.getStatus() == 5 ?
                        R.string.resh_video_course : R.string.resh_zhibo_course);
    }
}
