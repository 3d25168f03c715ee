/*
 * Fills reused search_recipe_item rows from NewRecipeDetailPo items. Text and the video mark are
 * set directly, while the recipe and author pictures are first reset to a placeholder colour and
 * then loaded asynchronously by ImageLoader from URLs that Api builds. One flag, fixed per
 * adapter, decides whether the author part is shown.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.bean.NewRecipeDetailPo;
import cn.belrivel.http.Api;

/**
 * Recipe rows: picture, name, description, a video mark and, unless the flag turns it off, the
 * author's name and picture.
 */
public class RecipeListAdapter extends BelrivelArrayAdapter<NewRecipeDetailPo> {

    /**
     * Fixed for the adapter's life, and when false every row hides the author name and picture.
     */
    private final boolean showAuthor;
    /**
     * One instance builds the image URLs for all rows.
     */
    private final Api api = new Api();

    public RecipeListAdapter(Activity activity, List<NewRecipeDetailPo> list) {
        this(activity, list, true);
    }

    public RecipeListAdapter(Activity activity, List<NewRecipeDetailPo> list, boolean showAuthor) {
        // Resource 0 is passed because getView inflates its own layout.
        super(activity, 0, list);
        this.showAuthor = showAuthor;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        // A row is inflated only when no old one is offered for reuse, and getContext must be an
        // Activity for this cast to succeed.
        if (rowView == null) {
            rowView = ((Activity) getContext()).getLayoutInflater().inflate(R.layout.search_recipe_item, parent, false);
        }
        NewRecipeDetailPo po = getItem(position);
        ((TextView) rowView.findViewById(R.id.name)).setText(po.getName());
        ((TextView) rowView.findViewById(R.id.line1)).setText(po.getDescription());
        rowView.findViewById(R.id.hasVideo).setVisibility(po.getHasVideo() ? View.VISIBLE : View.GONE);
        ImageView image = (ImageView) rowView.findViewById(R.id.image);
        // The placeholder is set before any load, so a reused row does not show the previous
        // recipe's picture while the new one loads. When the id is null or empty, no load starts.
        image.setImageResource(R.color.cccccc);
        if (po.getImageid() != null && po.getImageid().length() > 0) {
            ImageLoader.getInstance().displayImage(api.getImageUrl(po.getImageid(), "&type=2", getContext()), image,
                    getDisplayImageOptions());
        }
        TextView userName = (TextView) rowView.findViewById(R.id.user_name);
        ImageView userPic = (ImageView) rowView.findViewById(R.id.user_pic);
        // Visibility is set on every bind, so a reused row always matches this adapter's flag.
        userName.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        userPic.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        if (showAuthor) {
            userName.setText(po.getAuthorname());
            userPic.setImageResource(R.color.cccccc);
            if (po.getAuthorimageid() != null && po.getAuthorimageid().length() > 0) {
                ImageLoader.getInstance().displayImage(api.getImageUrl(po.getAuthorimageid(), "&type=2", getContext()),
                        userPic, getDisplayImageOptions());
            } else {
                // With no author picture, any pending load for this reused view is cancelled, so
                // an earlier author's picture cannot arrive later over the placeholder.
                ImageLoader.getInstance().cancelDisplayTask(userPic);
            }
        }
        return rowView;
    }
}
