/*
 * Shows a shopping basket grouped by recipe: each head row shows a recipe's image, name and a
 * remove action, and content rows show its materials with dosage, chosen by each item's type (0
 * head, 1 content). Removing deletes the recipe's data from the material database, and tapping a
 * material flips its bought flag; both then broadcast update_basket without changing this
 * adapter's list. Tapping a recipe name opens the detail screen for that recipe id.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.data.MaterialDbAdapter;
import cn.belrivel.model.BasketRecipe;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.util.DensityUtil;
import cn.belrivel.util.ImageUtil;
import cn.belrivel.view.RoundedImageView;

import java.util.List;

public class BasketRecipeAdapter extends BaseAdapter {
    private List<BasketRecipe> list;
    /**
     * Row type codes compared with BasketRecipe.getType(); since getViewTypeCount returns 2, every
     * item's type must be 0 or 1 for view recycling to work.
     */
    private final static int HEAD = 0;
    private final static int CONTENT = 1;
    private Context context;
    private MaterialDbAdapter dbAdapter;
    /**
     * Text colors for bought materials (lightGray) and not-bought materials (black).
     */
    int lightGray = Color.parseColor("#A9A9A9");
    int black = Color.parseColor("#000000");

    public BasketRecipeAdapter(Context context, List<BasketRecipe> list) {
        this.context = context;
        this.list = list;
        // Opened once here and shared by every click handler for deletes and bought-flag updates.
        dbAdapter = new MaterialDbAdapter(context);
        dbAdapter.open();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returning the item's own type makes head rows and content rows recycle separately; positions
     * outside the list fall back to the superclass.
     */
    @Override
    public int getItemViewType(int position) {
        if (list != null && position < list.size()) {
            return list.get(position).getType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HeadHolder headHolder;
        final ContentHolder contentHolder;
        LayoutInflater inflater = LayoutInflater.from(context);
        final BasketRecipe basketRecipe = list.get(position);
        int viewType = basketRecipe.getType();
        switch (viewType) {
            case HEAD:
                if (convertView == null) {
                    headHolder = new HeadHolder();
                    convertView = inflater.inflate(R.layout.view_basket_recipe_head, null);
                    headHolder.riv = (RoundedImageView) convertView.findViewById(R.id.riv_basket_recipe_head);
                    headHolder.tvHead = (TextView) convertView.findViewById(R.id.tv_basket_recipe_head_recipe_name);
                    headHolder.tvRemove = (TextView) convertView.findViewById(R.id.tv_basket_recipe_head_remove);
                    convertView.setTag(headHolder);
                } else {
                    headHolder = (HeadHolder) convertView.getTag();
                }
                // Captured at bind time, so the remove and open listeners act on the recipe this
                // row shows now, even after the row is recycled and bound again.
                final String recipeId = basketRecipe.getRecipe().getId();

                // The image suffix is derived by ImageUtil from DensityUtil.dp2px(50) and true, so
                // the size requested follows the screen density.
                ImageUtil.setWidgetNetImage(context, basketRecipe.getRecipe().getImageid(), ImageUtil.setImageSuffixByImageSize(DensityUtil.dp2px(50), true),
                        headHolder.riv);
                headHolder.tvHead.setText(basketRecipe.getRecipe().getName());
                headHolder.tvRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Deletes the stored data keyed by this recipe id, then broadcasts
                        // update_basket; the list held here is left as it is.
                        dbAdapter.deleteData(recipeId);
                        context.sendBroadcast(new Intent("update_basket"));
                    }
                });
                headHolder.tvHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the recipe detail screen, passing the recipe id under the extra
                        // key "_id".
                        Intent intent = new Intent(context, NewRecipDetail.class);
                        intent.putExtra("_id", recipeId);
                        context.startActivity(intent);
                    }
                });
                break;
            case CONTENT:
                if (convertView == null) {
                    contentHolder = new ContentHolder();
                    convertView = inflater.inflate(R.layout.view_basket_recipe_content, null);
                    contentHolder.ivContentCheck = (ImageView) convertView.findViewById(R.id.iv_basket_recipe_content);
                    contentHolder.tvMaterialName = (TextView) convertView.findViewById(R.id.tv_basket_recipe_content_material_name);
                    contentHolder.tvDosage = (TextView) convertView.findViewById(R.id.tv_basket_recipe_content_dosage);
                    contentHolder.tvBlank = (TextView) convertView.findViewById(R.id.tv_basket_recipe_content_blank);
                    convertView.setTag(contentHolder);
                } else {
                    contentHolder = (ContentHolder) convertView.getTag();
                }
                final String materialName = basketRecipe.getMaterial().getName();
                final String recipeName = basketRecipe.getMaterial().getRecipeName();
                final int isBuy = basketRecipe.getMaterial().getIsBuy();
                // The spacer shows only under the last item; for example, with 8 items only
                // position 7 shows it.
                contentHolder.tvBlank.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);
                // Any nonzero isBuy shows the check and grays both texts; 0 hides the check and
                // uses black.
                contentHolder.ivContentCheck.setVisibility(isBuy == 0 ? View.GONE : View.VISIBLE);
                contentHolder.tvMaterialName.setText(basketRecipe.getMaterial().getName());
                contentHolder.tvDosage.setText(basketRecipe.getMaterial().getDosage());
                contentHolder.tvMaterialName.setTextColor(isBuy == 0 ? black : lightGray);
                contentHolder.tvDosage.setTextColor(isBuy == 0 ? black : lightGray);
                // The toggle uses isBuy as read at bind time: 0 sets this material-and-recipe
                // pair's flag to 1, any other value sets it to 0, and then update_basket is
                // broadcast.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBuy == 0) {
                            dbAdapter.setMaterialBought(materialName, recipeName, 1);
                        } else {
                            dbAdapter.setMaterialBought(materialName, recipeName, 0);
                        }
                        context.sendBroadcast(new Intent("update_basket"));
                    }
                });
                break;
        }
        return convertView;
    }

    class HeadHolder {
        RoundedImageView riv;
        TextView tvHead;
        TextView tvRemove;
    }

    class ContentHolder {
        ImageView ivContentCheck;
        TextView tvMaterialName;
        TextView tvDosage;
        TextView tvBlank;
    }
}
