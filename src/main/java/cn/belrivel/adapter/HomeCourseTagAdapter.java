/*
 * Binds course tag entries, each an icon and a title, and opens the tag's screen on tap. The icon
 * is requested at a fixed 34dp size. The click serializes the tag's nested list to JSON and passes
 * it, with the title, to TeachTagActivity.start, so the child list travels as a string rather than
 * as objects.
 */
package cn.belrivel.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.VideoTeachTagBean;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.ui.activities.TeachTagActivity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class HomeCourseTagAdapter extends BaseQuickAdapter<VideoTeachTagBean, HomeCourseTagAdapter.HomeCourseTagHolder> {

    private final int dp34;

    public HomeCourseTagAdapter() {
        super(R.layout.item_home_course_tag, null);
        DisplayTool displayTool = new DisplayTool();
        // Size handed to the image loader for the tag icon, converted from 34dp once in the
        // constructor.
        dp34 = displayTool.dip2px(34);
    }


    @Override
    protected void convert(HomeCourseTagHolder helper, final VideoTeachTagBean videoTeachTagBean) {
        helper.mTv.setText(videoTeachTagBean.getTitle());
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, videoTeachTagBean.getImageid(), dp34, helper.mIv, false);
        helper.itemLl.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Gson turns the nested list into a JSON string so it fits the string parameter of
                // the start method; the receiving screen must parse the same shape back.
                String listS = new Gson().toJson(videoTeachTagBean.getList());
                TeachTagActivity.start(mContext, listS, videoTeachTagBean.getTitle());
                Map<String, String> storeParams = new HashMap<>();
                storeParams.put("分类icon", videoTeachTagBean.getTitle());
            }
        });
    }

    public static class HomeCourseTagHolder extends BaseViewHolder {

        private ImageView mIv;
        private TextView mTv;
        private LinearLayout itemLl;

        public HomeCourseTagHolder(View view) {
            super(view);
            mIv = view.findViewById(R.id.tag_rv_item_iv);
            mTv = view.findViewById(R.id.tag_rv_item_tv);
            itemLl = view.findViewById(R.id.item_ll);
        }
    }
}
