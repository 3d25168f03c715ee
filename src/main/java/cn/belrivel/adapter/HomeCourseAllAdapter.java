/*
 * Binds a mixed list of course cards and banner ads into a two-column layout, where each course
 * card's padding depends on whether it falls in the left or right column. Ad rows span the width,
 * so the adapter keeps a list of ad positions recorded through addAdPosition, and convert uses how
 * many ads come before a card to correct its column. setNewData empties that list, so ad positions
 * must be recorded again for each new data set. Course cards open the course intro screen when
 * their status is non-zero, and ad images hand their URL to UrlTool.
 */
package cn.belrivel.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.OnlineTeachPro;
import cn.belrivel.bean.TeachBannerBean;
import cn.belrivel.http.Constant;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.ui.activities.OnlineTeachIntroActivity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.ToastUtil;
import cn.belrivel.util.UrlTool;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeCourseAllAdapter extends BaseMultiItemQuickAdapter<OnlineTeachPro, BaseViewHolder> {

    /**
     * Item type values passed to addItemType in the constructor; each item's getItemType must
     * return one of these to pick its layout.
     */
    public static final int TYPE_TEACH = 0;
    public static final int TYPE_AD = 1;
    private static final String TAG = "HomeCourseAllAdapter";

    /**
     * Only the size of this list is read in convert, so it counts how many ads have been placed,
     * not where they are.
     */
    private List<Integer> adPositionList = new ArrayList<>();

    private final DisplayTool displayTool;
    private final int courseImageWidth;
    private final int dp7_5;
    private final int dp20;
    private final int dp30;

    public HomeCourseAllAdapter(List<OnlineTeachPro> data) {
        super(data);
        addItemType(TYPE_TEACH, R.layout.item_home_course);
        addItemType(TYPE_AD, R.layout.item_home_course_ad);
        displayTool = new DisplayTool();
        // Half of the screen width left after a 55dp gutter; for example, a 1080px screen with
        // 55dp converting to 165px gives (1080 - 165) / 2 = 457px per image.
        courseImageWidth = (displayTool.getwScreen() - displayTool.dip2px(55)) / 2;
        dp7_5 = displayTool.dip2px(7.5);
        dp20 = displayTool.dip2px(20);
        dp30 = displayTool.dip2px(30);
    }

    @Override
    public void setNewData(List<OnlineTeachPro> data) {
        // Ad positions recorded for the old list would shift columns in the new one, so they are
        // dropped before the new data is bound.
        adPositionList.clear();
        super.setNewData(data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OnlineTeachPro onlineTeachPro) {
        int itemType = onlineTeachPro.getItemType();
        final int adapterPosition = helper.getAdapterPosition();
        // Subtracts one, so adapter position 1 maps to data index 0.
        int realPosition = adapterPosition - 1;
        if (TYPE_TEACH == itemType) {
            // ads inserted before this item shift the left/right column
            int count = Math.min(adPositionList.size(), realPosition/11);
            Log.e(TAG, "convert::::::::::::: " + count );

            boolean isLeft = (realPosition - count)%2 == 0;
            // Left cards get 20dp outside and 7.5dp inside, right cards the mirror, so the inner
            // gap totals 15dp; every card gets 30dp below.
            helper.itemView.setPadding(isLeft ? dp20 : dp7_5, 0, isLeft ? dp7_5 : dp20, dp30);
            ImageView img = helper.getView(R.id.ivImage);
            TextView tvUserName = helper.getView(R.id.tvUserName);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            tvTitle.setText(onlineTeachPro.getTitle());
            ImageUtil.setWidgetNetImageWithSizeGlide(mContext, onlineTeachPro.getHimg(), courseImageWidth, img, false);
            tvUserName.setText(onlineTeachPro.getTeacher() == null ? "" : onlineTeachPro.getTeacher().getNickname());

            helper.itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    // A status of 0 marks the course as unavailable, so a toast is shown instead
                    // of opening the intro screen.
                    if (onlineTeachPro.getStatus() != 0) {
                        Intent itntdetail = new Intent(mContext, OnlineTeachIntroActivity.class);

                        itntdetail.putExtra("onlineTeachId",
                                "" + onlineTeachPro.getId());
                        itntdetail.putExtra("imageid",
                                onlineTeachPro.getHimg());
                        mContext.startActivity(itntdetail);
                    } else {
                        ToastUtil.show(R.string.toast_course_is_invalid);
                    }

                }
            });
        } else {
            helper.itemView.setPadding(dp20, 0, dp20, dp30);
            ImageView ivAd = helper.getView(R.id.ivImageAd);
            final TeachBannerBean teachBannerBean = onlineTeachPro.getTeachBannerBean();
            // The banner's image id is wrapped in the shared picture prefix and a fixed size
            // suffix to form the image URL.
            String url = Constant.RECIPEPIC + teachBannerBean.getImageId() + ".jpg!m720";
            ImageUtil.displayImage(mContext, url, ivAd);
            ivAd.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    UrlTool.handleUrl(teachBannerBean.getUrl(), mContext);
                }
            });
        }
    }

    public void addAdPosition(int position) {
        // Recording the same position twice is ignored, so repeated calls for one ad do not
        // inflate the count used in convert.
        if (!adPositionList.contains(position)) {
            adPositionList.add(position);
        }
    }
}
