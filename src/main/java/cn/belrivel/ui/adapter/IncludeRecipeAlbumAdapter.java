/*
 * Binds included recipe albums into rows showing the name, the author, a formatted recipe count
 * and a cover image; the adapter starts with no data until data is set.
 */
package cn.belrivel.ui.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.IncludeRecipeAlbumBean;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.util.StringUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class IncludeRecipeAlbumAdapter extends BaseQuickAdapter<IncludeRecipeAlbumBean.DataBean, BaseViewHolder> {

    public IncludeRecipeAlbumAdapter() {
        super(R.layout.adapter_include_recipe_adapter, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncludeRecipeAlbumBean.DataBean item) {
        helper.setText(R.id.tvTitle, item.getName())
                .setText(R.id.tv_author, item.getAuthor())
                .setText(R.id.tv_recipe_num, StringUtil.format(R.string.format_d_nums_of_recipe, item.getRecipeCount()));
        ImageView ivImage = helper.getView(R.id.ivImage);
        ImageUtil.setWidgetNetImage(mContext, item.getImageid(), ".jpg!m2", ivImage);
    }
}
