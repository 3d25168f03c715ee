/*
 * Builds a ListView with mixed rows from a list of HomeItem. getItemViewType maps each item's
 * ItemType to a view type so the ListView only recycles rows of the same kind. getView then
 * inflates a layout once per recycled row and rebinds it. Holder-backed kinds keep their holder in
 * the view's tag. Specials and recipes are bound directly with findViewById, and their taps open
 * another screen with the item's id.
 */
package cn.belrivel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.belrivel.R;
import cn.belrivel.model.HomeItem;
import cn.belrivel.model.ItemType;
import cn.belrivel.model.Recipe;
import cn.belrivel.model.Special;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.util.ImageLoader;
import cn.belrivel.view.viewholder.AdHolder;
import cn.belrivel.view.viewholder.SignMallHolder;
import cn.belrivel.view.viewholder.TagHolder;
import cn.belrivel.view.viewholder.TalentShowHolder;
import cn.belrivel.view.viewholder.TalkHolder;

/**
 * The home list: one row per HomeItem, its layout picked by the item's type (sign-in and mall,
 * section tag, special, ad pager, recipe pair, talk pager, talents, video recipe). A special opens
 * its collection, a recipe its detail.
 */
public class HomeAdapter extends BaseAdapter {

    private final Context context;
    private final List<HomeItem> items;

    public HomeAdapter(Context context, List<HomeItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public HomeItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs each view type to be in 0..getViewTypeCount()-1, so every ItemType's
        // getValue() must stay below the number of constants.
        return ItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item, so the row passed in as convertView was built for the
        // same type, and the holder casts below rely on that.
        return getItem(position).getItemType().getValue();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HomeItem item = getItem(position);
        ItemType type = item.getItemType();
        // The inflater is only used when there is no row to recycle.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (type) {
            case SIGN_MALL:
                // A new row gets its holder stored as the tag; a recycled row reuses the stored
                // holder and only refreshes it with the new item.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_item_sign_mall, parent, false);
                    convertView.setTag(new SignMallHolder(context, convertView));
                }
                ((SignMallHolder) convertView.getTag()).refreshUI(item);
                break;
            case TAG:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_item_tag, parent, false);
                    convertView.setTag(new TagHolder(context, convertView));
                }
                ((TagHolder) convertView.getTag()).refreshUI(item);
                break;
            case AD:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_item_ad, parent, false);
                    convertView.setTag(new AdHolder(context, convertView));
                }
                ((AdHolder) convertView.getTag()).setViewPager(item);
                break;
            case CHEF_TALK:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_item_talk, parent, false);
                    convertView.setTag(new TalkHolder(context, convertView));
                }
                ((TalkHolder) convertView.getTag()).setViewPager(item);
                break;
            case TALENT_SHOW:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_item_talent, parent, false);
                    convertView.setTag(new TalentShowHolder(context, convertView));
                }
                ((TalentShowHolder) convertView.getTag()).initView(item);
                break;
            case SPECIAL:
                // Special rows keep no holder; bindSpecial looks up its views again on each bind.
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_item_special, parent, false);
                }
                bindSpecial(convertView, item.getSpecial());
                break;
            case RECIPE:
            case VIDEO_RECIPE:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.home_item_recipe, parent, false);
                }
                // A video recipe is wrapped in a one-element array, so bindRecipe hides the right
                // cell: index 1 is not less than length 1.
                Recipe[] recipes = type == ItemType.RECIPE ? item.getRecipes() : new Recipe[]{item.getVideoRecipe()};
                bindRecipe(convertView.findViewById(R.id.ll_home_recipe_left), recipes, 0);
                bindRecipe(convertView.findViewById(R.id.ll_home_recipe_right), recipes, 1);
                // The divider line is shown or removed per item.
                convertView.findViewById(R.id.view_home_recipe_line)
                        .setVisibility(item.isHasLine() ? View.VISIBLE : View.GONE);
                break;
        }
        return convertView;
    }

    /**
     * Fills a special row and makes a tap open CollectionSpecialActivity with the special's id and
     * name.
     */
    private void bindSpecial(View row, final Special special) {
        ((TextView) row.findViewById(R.id.tv_home_special_name)).setText(special.getName());
        ((TextView) row.findViewById(R.id.tv_home_special_description)).setText(special.getDescription());
        ImageLoader.display(special.getImageid(), (ImageView) row.findViewById(R.id.iv_home_special));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectionSpecialActivity.start(context, special.getId(), special.getName());
            }
        });
    }

    private void bindRecipe(View cell, Recipe[] recipes, int index) {
        // A null array, an index past the end, or a null entry hides the cell. INVISIBLE rather
        // than GONE keeps its space, so the left cell keeps its place in the pair.
        if (recipes == null || index >= recipes.length || recipes[index] == null) {
            cell.setVisibility(View.INVISIBLE);
            // The listener is cleared so a recycled, now empty cell cannot open the recipe it
            // showed before.
            cell.setOnClickListener(null);
            return;
        }
        final Recipe recipe = recipes[index];
        cell.setVisibility(View.VISIBLE);
        ((TextView) cell.findViewById(R.id.tv_home_recipe_name)).setText(recipe.getName());
        ImageLoader.display(recipe.getImageid(), (ImageView) cell.findViewById(R.id.iv_home_recipe));
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the recipe detail with the recipe id and the fixed source "home".
                NewRecipDetail.start(context, recipe.getId(), "home");
            }
        });
    }
}
