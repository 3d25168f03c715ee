/*
 * Binds a collected recipe album row with the album name, the value of getTitle in the author
 * slot, a recipe-count label and the cover image. Clicks on the delete icon go to the adapter's
 * child-click listener.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RecipeAlbumList;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.widget.ImageTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecipeAlbumCollectionAdapter extends BaseQuickAdapter<RecipeAlbumList.RecipeAlbum, BaseViewHolder> {
    public RecipeAlbumCollectionAdapter() {
        super(R.layout.item_recipe_album_collection);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeAlbumList.RecipeAlbum item) {
        ImageTextView imageTextView = helper.getView(R.id.itvNum);
        ImageView imageView = helper.getView(R.id.ivCover);
        helper.addOnClickListener(R.id.itvDelete);
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvAuthor, item.getTitle());
        // The count from getCookbookSum fills the %d placeholder.
        imageTextView.setText(String.format("%d道菜谱", item.getCookbookSum()));
        ImageUtil.setWidgetNetImage(item.getImageid(), imageView);
    }
}
