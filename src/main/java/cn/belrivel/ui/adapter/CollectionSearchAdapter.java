/*
 * Binds collected items of four kinds (recipe, recipe album, course, course album) into one shared
 * row layout. The constructor maps view types 1 to 4 to the same layout, so the types differ only
 * in which bind method convert picks for them. convert casts the item's data payload to the bean
 * class that matches the type. Each bind method sets the title, a fixed tag label and the author
 * line, then loads the cover at a width of 148 dp converted to pixels.
 */
package cn.belrivel.ui.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.CollectionSearchTypeBean;
import cn.belrivel.bean.CollectionSortBean;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CollectionSearchAdapter extends BaseMultiItemQuickAdapter<CollectionSearchTypeBean, BaseViewHolder> {
    /**
     * Cover width in pixels, converted from 148 dp once in the constructor so that every bind
     * reuses it instead of converting per row.
     */
    private int DP148;

    public CollectionSearchAdapter(List<CollectionSearchTypeBean> data) {
        super(data);
        addItemType(1, R.layout.adapter_collection_search);
        addItemType(2, R.layout.adapter_collection_search);
        addItemType(3, R.layout.adapter_collection_search);
        addItemType(4, R.layout.adapter_collection_search);
        DP148 = DensityUtil.dp2px(148);
    }

    /**
     * The cast relies on the item's type matching its data: a type 3 item whose data is not an
     * OnlineTeachBean throws ClassCastException. A type outside 1 to 4 matches no case and binds
     * nothing.
     */
    @Override
    protected void convert(BaseViewHolder helper, CollectionSearchTypeBean item) {
        // 1: recipe, 2: recipe album, 3: course, 4: course album
        switch (helper.getItemViewType()) {
            case 3:
                bindCourseData(helper, (CollectionSortBean.DataBean.OnlineTeachBean) item.getData());
                break;
            case 4:
                bindCourseAlbumData(helper, (CollectionSortBean.DataBean.TeachAlbumBean) item.getData());
                break;
            case 1:
                bindRecipeData(helper, (CollectionSortBean.DataBean.RecipeBean) item.getData());
                break;
            case 2:
                bindRecipeAlbumData(helper, (CollectionSortBean.DataBean.RecipeAlbumBean) item.getData());
                break;
        }
    }

    private void bindCourseAlbumData(BaseViewHolder helper, CollectionSortBean.DataBean.TeachAlbumBean data) {
        helper.setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_tag, "课程专辑")
                .setVisible(R.id.tv_author, false);
        final ImageView ivImg = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, data.getHimg(), DP148, ivImg, false);
    }

    private void bindCourseData(BaseViewHolder helper, CollectionSortBean.DataBean.OnlineTeachBean data) {
        helper.setText(R.id.tv_title, data.getTitle())
                .setText(R.id.tv_tag, "课程")
                .setText(R.id.tv_author, data.getTeacher() != null ? data.getTeacher().getNickname() : "");
        final ImageView ivImg = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, data.getHimg(), DP148, ivImg, false);
    }

    private void bindRecipeAlbumData(BaseViewHolder helper, CollectionSortBean.DataBean.RecipeAlbumBean data) {
        helper.setText(R.id.tv_title, data.getName())
                .setText(R.id.tv_tag, "菜谱专辑")
                .setText(R.id.tv_author, data.getAuthor());
        final ImageView ivImg = helper.getView(R.id.iv_img);
        // Recipe and recipe album covers come from the image id field, while both course kinds
        // take their cover from himg.
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, data.getImageid(), DP148, ivImg, false);
    }

    private void bindRecipeData(BaseViewHolder helper, CollectionSortBean.DataBean.RecipeBean data) {
        helper.setText(R.id.tv_title, data.getName())
                .setText(R.id.tv_tag, "菜谱")
                .setText(R.id.tv_author, data.getUser() != null ? data.getUser().getNickname() : "");
        final ImageView ivImg = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, data.getImageid(), DP148, ivImg, false);
    }
}
