/*
 * Drives an expandable collection list built from MultiItemEntity rows: group headers that expand
 * or collapse their children, child rows for collected recipes, videos, courses and albums, an
 * empty placeholder, and recommendation rows with their titles. The constructor maps each view
 * type to a layout, convert dispatches on the holder's view type, and child and recommendation
 * rows dispatch again on the class of the wrapped data. Delete and add-to-album buttons are
 * registered as child clicks, so the screen handles them through the adapter's item-child-click
 * listener, while group rows toggle themselves.
 */
package cn.belrivel.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.CollectionGroup;
import cn.belrivel.bean.CollectionSubItem;
import cn.belrivel.bean.CourseRecommendBean;
import cn.belrivel.bean.MineCourseAlbumCollectionBean;
import cn.belrivel.bean.MineCourseCollectionBean;
import cn.belrivel.bean.MineRecipeAlbumCollectionBean;
import cn.belrivel.bean.MineRecipeCollectionBean;
import cn.belrivel.bean.RecipeRecommendBean;
import cn.belrivel.bean.VideoCollectBean;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;
import cn.belrivel.widget.DefaultEmptyView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class CollectItemAndAlbumCollectionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Pixel size for 148dp, computed once in the constructor and used as the request size for
     * every thumbnail.
     */
    private int dp148;

    public CollectItemAndAlbumCollectionAdapter(List<MultiItemEntity> data) {
        super(data);
        // Types 0 and 5 share the child layout and convert binds them identically.
        addItemType(0, R.layout.adapter_recipe_and_album_collection);//展开之后的子节点
        addItemType(5, R.layout.adapter_recipe_and_album_collection);//展开之后的子节点
        addItemType(1, R.layout.adapter_collection_title);//总节点
        addItemType(2, R.layout.adapter_collection_empty);//空节点
        addItemType(3, R.layout.adapter_collection_recommend);//推荐节点
        addItemType(4, R.layout.adapter_collection_recommend_title);//推荐标题节点
        dp148 = DensityUtil.dp2px(148);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Rows of types 0, 3, 4 and 5 must be CollectionSubItem and type 1 rows CollectionGroup,
        // or the casts throw ClassCastException; unknown types are left unbound.
        switch (helper.getItemViewType()) {
            case 0: {
                updateChildItem(helper, item);
                break;
            }
            case 5: {
                updateChildItem(helper, item);
                break;
            }
            case 1: {
                updateGroupData(helper, item);
                break;
            }
            case 2: {
                updateEmptyData(helper);
                break;
            }
            case 3: {
                updateRecommend(helper, (CollectionSubItem) item);
                break;
            }
            case 4: {
                updateRecipeRecommendTitle(helper, (CollectionSubItem) item);
                break;
            }
            default:
        }

    }

    private void updateRecommend(BaseViewHolder helper, CollectionSubItem item) {
        Object data = item.getData();
        // Recommendation rows hold either a recipe or a course bean; any other data leaves the row
        // untouched, so a recycled row keeps its old content.
        if (data instanceof RecipeRecommendBean.ListBean) {
            updateRecipeRecommend(helper, item);
        } else if (data instanceof CourseRecommendBean.ListBean) {
            updateCourseRecommend(helper, item);
        }
    }

    private void updateRecipeRecommendTitle(BaseViewHolder helper, CollectionSubItem item) {
        Object data = item.getData();
        // The title row's data is shown through toString, so it must carry the title text itself,
        // such as a String.
        helper.setText(R.id.tv_recommend_title, data.toString());
    }

    private void updateRecipeRecommend(BaseViewHolder helper, CollectionSubItem item) {
        RecipeRecommendBean.ListBean bean = (RecipeRecommendBean.ListBean) item.getData();
        ImageView imgLeft = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, bean.getImageid(), dp148, imgLeft, false);//设置左侧图标
        // Author falls back to an empty string without a user and the collect count to 0 without
        // infos; setGone(id, true) makes a view visible, so the play icon shows only when infos
        // report a video.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(bean.getName()) ? bean.getName() : bean.getName())
                .setText(R.id.tv_author, bean.getUser() == null ? "" : bean.getUser().getNickname())
                .setText(R.id.tv_num, StringUtil.format(R.string.format_collect_count_s, bean.getInfos() == null ? 0 : bean.getInfos().getCollectionCount()))
                .setGone(R.id.iv_play, bean.getInfos() != null && bean.getInfos().isHasVideo());
    }

    private void updateCourseRecommend(BaseViewHolder helper, CollectionSubItem item) {
        CourseRecommendBean.ListBean bean = (CourseRecommendBean.ListBean) item.getData();
        ImageView imgLeft = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, bean.getImageid(), dp148, imgLeft, false);//设置左侧图标
        // Course recommendations always show the play icon and fill the count through the
        // collection_num format string.
        helper.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_author, bean.getTeacher() == null ? "" : bean.getTeacher())
                .setText(R.id.tv_num, String.format(mContext.getString(R.string.collection_num), bean.getCollectNum()))
                .setGone(R.id.iv_play, true);
    }

    private void updateEmptyData(BaseViewHolder helper) {
        DefaultEmptyView emptyView = helper.getView(R.id.emptyView);
        emptyView.setText("空空如也，快去收藏吧");
    }

    private void updateChildItem(BaseViewHolder helper, MultiItemEntity item) {
        // Child rows wrap one of five bean classes and the instanceof checks pick the binder, two
        // of them going to overloads of updateRecipeData; unmatched data leaves the row unbound.
        Object data = ((CollectionSubItem) item).getData();
        if (data instanceof MineRecipeAlbumCollectionBean.DataBean.ListBean) {
            updateRecipeAlbumData(helper, (MineRecipeAlbumCollectionBean.DataBean.ListBean) data);
        } else if (data instanceof VideoCollectBean.DataBean) {
            updateRecipeData(helper, (VideoCollectBean.DataBean) data);
        } else if (data instanceof MineCourseAlbumCollectionBean.DataBean.ListBean) {
            updateCourseAlbumData(helper, (MineCourseAlbumCollectionBean.DataBean.ListBean) data);
        } else if (data instanceof MineCourseCollectionBean.DataBean.ListBean) {
            updateCourseData(helper, (MineCourseCollectionBean.DataBean.ListBean) data);
        } else if (data instanceof MineRecipeCollectionBean.DataBean.ListBean) {
            updateRecipeData(helper, (MineRecipeCollectionBean.DataBean.ListBean) data);
        }
    }

    private void updateCourseAlbumData(BaseViewHolder helper, MineCourseAlbumCollectionBean.DataBean.ListBean bean) {
        ImageView imgLeft = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, bean.getHimg(), dp148, imgLeft, false);//设置左侧图标
        // Albums fall back to the description when the title is empty and show the lesson count.
        // Later setGone calls for the same id override earlier ones, so delete ends up shown and
        // add-to-album hidden.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(bean.getTitle()) ? bean.getDescription() : bean.getTitle())
                .setText(R.id.tv_author, "")
                .setText(R.id.tv_recipe_num, bean.getTeachNum() + "节课程")
                .setGone(R.id.tv_recipe_num, true)
                .setGone(R.id.v_mask, true)
                .setGone(R.id.tv_delete, false)
                .setGone(R.id.tv_add_to_album, false)
                .setGone(R.id.tv_delete, true)
                .addOnClickListener(R.id.tv_delete);
    }

    private void updateCourseData(BaseViewHolder helper, MineCourseCollectionBean.DataBean.ListBean bean) {
        ImageView imgLeft = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, bean.getHimg(), dp148, imgLeft, false);//设置左侧图标
        // Single courses show delete and the mask, and hide the recipe count and add-to-album.
        helper.setText(R.id.tv_title, bean.getTitle())
                .setText(R.id.tv_author, bean.getTeacher() == null ? "" : bean.getTeacher().getNickname())
                .setGone(R.id.tv_delete, true)
                .setGone(R.id.tv_recipe_num, false)
                .setGone(R.id.tv_add_to_album, false)
                .setGone(R.id.v_mask, true)
                .addOnClickListener(R.id.tv_delete);
    }

    private void updateRecipeData(BaseViewHolder helper, VideoCollectBean.DataBean bean) {
        ImageView imgLeft = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, bean.getCoverId(), dp148, imgLeft, false);//设置左侧图标
        // Video rows register both delete and add-to-album clicks, then the setVisible call after
        // the chain hides add-to-album again, so it must stay last to take effect.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(bean.getTitle()) ? bean.getTitle() : bean.getTitle())
                .setText(R.id.tv_author, bean.getAuthorName() == null ? "" : bean.getAuthorName())
                .setGone(R.id.tv_delete, true)
                .setGone(R.id.tv_recipe_num, false)
                .setGone(R.id.tv_add_to_album, true)
                .setGone(R.id.v_mask, false)
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_add_to_album);
        helper.setVisible(R.id.tv_add_to_album, false);
    }

    private void updateRecipeData(BaseViewHolder helper, MineRecipeCollectionBean.DataBean.ListBean bean) {
        ImageView imgLeft = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, bean.getImageid(), dp148, imgLeft, false);//设置左侧图标
        // Recipe rows show delete and add-to-album, hide the mask and recipe count, and register
        // clicks for both buttons.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(bean.getName()) ? bean.getName() : bean.getName())
                .setText(R.id.tv_author, bean.getUser() == null ? "" : bean.getUser().getNickname())
                .setGone(R.id.tv_delete, true)
                .setGone(R.id.tv_recipe_num, false)
                .setGone(R.id.tv_add_to_album, true)
                .setGone(R.id.v_mask, false)
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_add_to_album);
    }

    private void updateRecipeAlbumData(BaseViewHolder helper, MineRecipeAlbumCollectionBean.DataBean.ListBean bean) {
        ImageView imgLeft = helper.getView(R.id.iv_img);
        ImageUtil.setWidgetNetImageWithSizeGlide(mContext, bean.getImageid(), dp148, imgLeft, false);//设置左侧图标
        // Recipe albums show the name or, if it is empty, the description, plus the recipe count
        // (12 gives "12道菜谱"); add-to-album is hidden.
        helper.setText(R.id.tv_title, TextUtils.isEmpty(bean.getName()) ? bean.getDescription() : bean.getName())
                .setText(R.id.tv_author, bean.getAuthor())
                .setText(R.id.tv_recipe_num, bean.getRecipeCount() + "道菜谱")
                .setGone(R.id.tv_add_to_album, false)
                .setGone(R.id.tv_delete, true)
                .setGone(R.id.v_mask, true)
                .setGone(R.id.tv_recipe_num, true)
                .addOnClickListener(R.id.tv_delete);
    }

    private void updateGroupData(final BaseViewHolder helper, final MultiItemEntity item) {
        final CollectionGroup group = (CollectionGroup) item;
        helper.setText(R.id.tv_title, group.getGroupName())
                .addOnClickListener(R.id.tv_look_all);
        // The arrow follows the current expanded state and is reset on every bind.
        ImageView arrow = helper.getView(R.id.iv_arrow);
        arrow.setImageResource(group.isExpanded() ? R.mipmap.main_pop_up : R.mipmap.main_pop_down);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Position is read at click time rather than bind time because expanding or
                // collapsing another group shifts the rows below it.
                int pos = helper.getAdapterPosition();
                if (group.isExpanded()) {
                    collapse(pos);
                } else {
                    expand(pos);
                }
            }
        });
    }
}
