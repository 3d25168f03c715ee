/*
 * Binds a recipe album row on the same layout as the collection list, filling name, author, recipe
 * count and cover. Clicks on the delete icon go to the child-click listener.
 */
package cn.belrivel.adapter;

import android.widget.ImageView;

import cn.belrivel.R;
import cn.belrivel.bean.RecipeAlbumCreateList;
import cn.belrivel.http.Constant;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.widget.ImageTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class RecipeAlbumCreateAdapter extends BaseQuickAdapter<RecipeAlbumCreateList.RecipeAlbumCreate, BaseViewHolder> {
    public RecipeAlbumCreateAdapter() {
        super(R.layout.item_recipe_album_collection);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecipeAlbumCreateList.RecipeAlbumCreate item) {
        ImageTextView imageTextView = helper.getView(R.id.itvNum);
        ImageView imageView = helper.getView(R.id.ivCover);
        helper.addOnClickListener(R.id.itvDelete);
        helper.setText(R.id.tvTitle, item.getName());
        helper.setText(R.id.tvAuthor, item.getAuthor());
        imageTextView.setText(String.format("%d道菜谱", item.getRecipeCount()));
        // The cover address is Constant.RECIPEPIC followed by the image id and ".jpg". The
        // collection list instead passes the id to setWidgetNetImage.
        ImageUtil.displayImage(imageView.getContext(), Constant.RECIPEPIC + item.getImageid() + ".jpg", imageView);
    }
}
