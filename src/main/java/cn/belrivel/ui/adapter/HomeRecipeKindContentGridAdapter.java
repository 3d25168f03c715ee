/*
 * Fills a sub-kind grid with SecondClassPo items of three kinds, each with its own layout. Online
 * kinds (type 0) load an icon URL sized from 42 dp and open the second-classification screen with
 * the item's id and name. Video (1) and other local entries (2) show a bundled drawable and are
 * routed by name through localClick. Every click also records a "class_category_click" tracking
 * event with the item's name.
 */
package cn.belrivel.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.SecondClassPo;
import cn.belrivel.listener.SingleClickListener;
import cn.belrivel.ui.activities.NewLastContentActivity;
import cn.belrivel.ui.activities.SecondClassificationActivity;
import cn.belrivel.ui.activities.VideoRecipeActivity;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.language.LanguageConvert;
import cn.belrivel.util.yumifun.TrackHelper;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class HomeRecipeKindContentGridAdapter extends BaseMultiItemQuickAdapter<SecondClassPo, BaseViewHolder> {

    /**
     * Icon size in pixels for 42 dp, passed with the icon to ImageUtil.getImageUrl to build the
     * image address.
     */
    private final int dp42;
    private DisplayTool displayTool = new DisplayTool();

    public HomeRecipeKindContentGridAdapter(List<SecondClassPo> data) {
        super(data);
        // 0: online kind, 1: video entry, 2: other local entry
        addItemType(0, R.layout.item_kind_content);
        addItemType(1, R.layout.item_kind_content_video);
        addItemType(2, R.layout.item_kind_other);
        dp42 = displayTool.dip2px(42);
    }

    @Override
    protected void convert(BaseViewHolder helper, SecondClassPo item) {
        // The branch follows the item's own type, and any type other than 0 or 1 falls through to
        // the local-entry views bound in the last branch.
        int type = item.getItemType();
        if (1 == type) {
            ImageView ivVideoBackground = helper.getView(R.id.ivVideoBackground);
            ImageUtil.displayImageNoDiskCache(mContext,item.getDrawableId(),ivVideoBackground);
            helper.itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    localClick(item.getName());
                }
            });
        }else if(type == 0){
            ImageView ivImage = helper.getView(R.id.ivImage);
            TextView tvTitle = helper.getView(R.id.tvTitle);
            String imageUrl = ImageUtil.getImageUrl(item.getIcon(), dp42, true);
            ImageUtil.displayImage(mContext,imageUrl,ivImage);
            tvTitle.setText(item.getName());
            helper.itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    SecondClassificationActivity.start(mContext,item.getId(),item.getName());
                    TrackHelper.typeTrack("class_category_click",item.getName());
                }
            });
        }else{
            ImageView ivLocalImage = helper.getView(R.id.ivLocalImage);
            TextView tvLocalTitle = helper.getView(R.id.tvLocalTitle);
            TextView tvLocalSubTitle = helper.getView(R.id.tvLocalSubTitle);
            ImageUtil.displayImageNoDiskCache(mContext,item.getDrawableId(),ivLocalImage);
            tvLocalTitle.setText(item.getName());
            tvLocalSubTitle.setText(item.getSubTitle());
            helper.itemView.setOnClickListener(new SingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    localClick(item.getName());
                }
            });
        }
    }

    private void localClick(String name){
        // The name is converted to Simplified Chinese first, so the comparisons with the
        // simplified literals below still match when the label is shown in another script.
        name =LanguageConvert.convertToSimpleChinese(name);
        // The video-recipe name opens the video screen, and every other local name opens the
        // content list.
        if ("视频菜谱".equals(name)) {
            VideoRecipeActivity.start(mContext);
        }else {
            String sortType = null;
            // The popular entry opens the list with sort type "hotest" and the newest entry with
            // "latest". Every other name passes null.
            if ("热门菜谱".equals(name)) {
                sortType = "hotest";
            }else if ("最新菜谱".equals(name)) {
                sortType = "latest";
            }
            NewLastContentActivity.start(mContext, sortType);
        }
        // The tracked name is the converted one, so the same entry reports the same label whatever
        // script it was shown in.
        TrackHelper.typeTrack("class_category_click",name);
    }
}
