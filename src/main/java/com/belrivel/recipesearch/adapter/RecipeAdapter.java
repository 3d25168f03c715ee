/*
 * Binds recipes into two row layouts chosen by item type. Each row gets a cover, a title, content
 * text marked with the keyword, collect and view counts, and a flow of recommended tags. One row
 * shows a mask view, whose text comes from the SDK config and whose clicks go to the SDK callback.
 */
package com.belrivel.recipesearch.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrivel.recipesearch.R;
import com.belrivel.recipesearch.RecipeSearchConfig;
import com.belrivel.recipesearch.RecipeSearchSdk;
import com.belrivel.recipesearch.callback.ReshCallback;
import com.belrivel.recipesearch.entity.Recipe;
import com.belrivel.recipesearch.util.ImageLoaderUtil;
import com.belrivel.recipesearch.widget.SignKeyWordTextView;
import cn.belrivel.widget.Tag.FlowLayout;
import cn.belrivel.widget.Tag.TagAdapter;
import cn.belrivel.widget.Tag.TagFlowLayout;

import java.util.ArrayList;

public class RecipeAdapter extends BaseMultiItemQuickAdapter<Recipe,
        BaseViewHolder> {

    /**
     * Data position of the row that shows the mask. It is copied from the SDK in the constructor,
     * so later SDK changes reach this adapter only through removeMask.
     */
    private int maskIndex = -1;
    private String keyword;

    public RecipeAdapter() {
        super(new ArrayList<>());
        addItemType(Recipe.TYPE_HEN, R.layout.resh_item_recipe_hen);
        addItemType(Recipe.TYPE_SHU, R.layout.resh_item_recipe_shu);
        maskIndex = RecipeSearchSdk.getInstance().getMaskIndex();
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * All rows are rebound because mask visibility is set only inside convert.
     */
    public void removeMask() {
        this.maskIndex = -1;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, Recipe item) {
        RecipeSearchConfig config = RecipeSearchSdk.getInstance().getConfig();

        ImageView ivCover = helper.getView(R.id.ivCover);
        ImageLoaderUtil.loadImage(ivCover, item.getImageid());

        TextView tvTitle = helper.getView(R.id.tvTitle);
        tvTitle.setText(item.getName());

        TextView tvMaskView = helper.getView(R.id.tvMaskView);
        // Without an initialized config the mask text is empty.
        String maskData = config == null ? "" : config.getMaskData();
        tvMaskView.setText(maskData);
        // The position comes from indexOf on the data list, which gives the first equal element.
        // With maskIndex 2, only the third recipe shows the mask.
        int index = getData().indexOf(item);
        tvMaskView.setVisibility(index == maskIndex ? View.VISIBLE : View.GONE);

        SignKeyWordTextView tvContent = helper.getView(R.id.tvContent);
        // The keyword is applied on each bind, so rebound rows reflect the latest setKeyword.
        tvContent.setSignText(this.keyword);
        tvContent.setText(item.getMaterialsOrAuthorName());

        // A view count of zero or below uses the collect-only format with one argument. Otherwise
        // both counts fill the second format, for example 12 collects and 340 views.
        if (item.getViewNum() <= 0) {
            helper.setText(R.id.tvNum, String.format(helper.itemView.getResources().getString(R.string
                    .resh_collect_format), item.getCollectNum()));
        } else {
            helper.setText(R.id.tvNum, String.format(helper.itemView.getResources().getString(R.string
                    .resh_collect_view_format), item.getCollectNum(), item.getViewNum()));
        }
        // The callback is looked up at click time, so a config set after binding is still used.
        tvMaskView.setOnClickListener(v -> {
            ReshCallback reshCallback = RecipeSearchSdk.getInstance().getReshCallBack();
            if (reshCallback != null) {
                reshCallback.onMaskClick(v);
            }
        });

        TagFlowLayout tagFlowLayout = helper.getView(R.id.tagFlowLayout);
        // A fresh TagAdapter is built on each bind over the recipe's recommends. Each tag view is
        // inflated against tagFlowLayout for layout parameters but not attached to it.
        tagFlowLayout.setAdapter(new TagAdapter<String>(item.getRecommends()) {

            @Override
            public View getView(FlowLayout parent, int position, String tag) {
                TextView tv = (TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout
                        .resh_item_recipe_tag, tagFlowLayout, false);
                tv.setText(tag);
                return tv;
            }
        });
    }

}
