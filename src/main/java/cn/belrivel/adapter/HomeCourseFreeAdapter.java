/*
 * Shows a short two-column grid of courses. dealCourseData picks which courses appear from the
 * full list, and convert binds each one. Courses with status 9 come first, capped at six, and a
 * few other courses are added or the last one dropped so the grid fills complete rows. The custom
 * holder sizes each image once, when the holder is built, from the width computed in the
 * constructor; convert then sets padding by column and row and wires the click to the course intro
 * screen.
 */
package cn.belrivel.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.HomeHeadDataBean;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseFreeAdapter extends BaseQuickAdapter<HomeHeadDataBean.LivingTeachListBean, HomeCourseFreeAdapter.HomeCourseFreeHolder> {


    private final int imageWidth;
    private final int dp7_5;
    private final int dp32;

    public HomeCourseFreeAdapter() {
        super(R.layout.item_home_course_free, null);
        DisplayTool displayTool = new DisplayTool();
        // Same half-width formula as the other course grid: the screen width minus a 55dp gutter,
        // split in two.
        imageWidth = (displayTool.getwScreen() - displayTool.dip2px(55)) / 2;
        dp7_5 = displayTool.dip2px(7.5);
        dp32 = displayTool.dip2px(32);

    }


    @Override
    protected void convert(HomeCourseFreeHolder helper, HomeHeadDataBean.LivingTeachListBean livingTeachListBean) {
        int adapterPosition = helper.getAdapterPosition();
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, livingTeachListBean.getHimg(), imageWidth, helper.ivImage, false);
        helper.tvTitle.setText(livingTeachListBean.getTitle());
        HomeHeadDataBean.LivingTeachListBean.TeacherBeanX teacher = livingTeachListBean.getTeacher();
        helper.tvUserName.setText(teacher == null ? "" : teacher.getNickname());



        // No offset is applied, so even adapter positions are the left column. Positions 0 and 1
        // form the first row and get no top padding; every later row gets 32dp above.
        boolean isLeft = adapterPosition % 2 == 0;
        helper.itemView.setPadding(isLeft ? 0 : dp7_5, adapterPosition > 1 ? dp32 : 0,isLeft ? dp7_5 : 0,  0);
        helper.itemView.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {

                // A status of 0 blocks opening and shows the invalid-course toast; any other
                // status passes the id as a string extra.
                if (livingTeachListBean.getStatus() != 0) {
                    Intent itntdetail = new Intent(mContext, OnlineTeachIntroActivity.class);
                    itntdetail.putExtra("onlineTeachId",
                            "" + livingTeachListBean.getId());

                    mContext.startActivity(itntdetail);
                } else {
                    ToastUtil.show(R.string.toast_course_is_invalid);
                }

            }
        });
    }

    /**
     * Builds the displayed list and replaces the adapter data with it; a null or empty input
     * yields an empty list.
     */
    public void dealCourseData(List<HomeHeadDataBean.LivingTeachListBean> livingTeachListBeans) {
        List<HomeHeadDataBean.LivingTeachListBean> recommendList = new ArrayList<>();
        if (livingTeachListBeans != null && livingTeachListBeans.size() > 0) {
            List<HomeHeadDataBean.LivingTeachListBean> hotList = new ArrayList<>();
            List<HomeHeadDataBean.LivingTeachListBean> newList = new ArrayList<>();
            for (HomeHeadDataBean.LivingTeachListBean livingTeachListBean : livingTeachListBeans) {
                // Status 9 sends an item to the first group; every other status, including 0, goes
                // to the second group.
                if(livingTeachListBean.getStatus() == 9){
                    hotList.add(livingTeachListBean);
                }else {
                    newList.add(livingTeachListBean);
                }
            }
            // At most the first six items of the first group are kept, in input order.
            recommendList.addAll(hotList.size() > 6 ? hotList.subList(0, 6) : hotList);
            // keep an even item count so the two-column grid stays filled
            if(newList.size() > 0) {
                // Only an odd count of 1, 3 or 5 gets one item from the second group. For example,
                // 3 status-9 courses plus any others give 4 items, while 6 status-9 courses stay
                // at 6.
                if(recommendList.size() >= 1 && recommendList.size() < 6 && recommendList.size()%2 != 0){
                    recommendList.add(newList.get(0));
                }else if(recommendList.size() == 0 && newList.size() > 1){
                    recommendList.add(newList.get(0));
                    recommendList.add(newList.get(1));
                }
            } else{
                // With nothing to pad from, an odd count is made even by dropping the last item,
                // so 5 becomes 4.
                if(recommendList.size() > 0 && recommendList.size() % 2 != 0){
                    recommendList.remove(recommendList.size() - 1);
                }
            }
        }
        setNewData(recommendList);
    }

    /**
     * Non-static because it reads the outer adapter's imageWidth while sizing the image.
     */
    public class HomeCourseFreeHolder extends BaseViewHolder {
        private final ImageView ivImage;
        private final TextView tvTitle;
        private final TextView tvUserName;

        public HomeCourseFreeHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
            if(layoutParams != null){
                layoutParams.width = imageWidth;
                // Height is three quarters of the width, using integer math; a 457px width gives
                // 1371 / 4 = 342px.
                layoutParams.height = imageWidth * 3 / 4;
                ivImage.setLayoutParams(layoutParams);
            }
            tvTitle = view.findViewById(R.id.tvTitle);
            tvUserName = view.findViewById(R.id.tvUserName);
        }
    }
}
