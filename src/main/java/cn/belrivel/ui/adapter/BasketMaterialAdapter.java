/*
 * Shows a shopping basket grouped by material: head rows carry a material name, and content rows
 * carry that material's use in one recipe, chosen by each item's type (0 head, 1 content). A tap
 * on either kind of row flips a bought flag in the material database and broadcasts update_basket.
 * The adapter neither edits its own list nor notifies, so it leaves any reload to whoever handles
 * that broadcast. One database adapter, opened in the constructor, serves all queries and updates.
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
import cn.belrivel.model.BasketMaterial;

import java.util.List;

public class BasketMaterialAdapter extends BaseAdapter {
    private List<BasketMaterial> list;
    /**
     * Row type codes compared with BasketMaterial.getType(). Since getViewTypeCount returns 2,
     * every item's type must be 0 or 1 for Android view recycling to work.
     */
    private final static int HEAD = 0;
    private final static int CONTENT = 1;
    private Context context;
    private MaterialDbAdapter dbAdapter;
    /**
     * Text colors for bought rows (lightGray) and not-bought rows (black).
     */
    int lightGray = Color.parseColor("#A9A9A9");
    int black = Color.parseColor("#000000");

    public BasketMaterialAdapter(Context context, List<BasketMaterial> list) {
        this.context = context;
        this.list = list;
        // Opened once here and used for the adapter's lifetime by the all-bought query in getView
        // and by every click handler.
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
     * Returning the item's own type makes the list recycle head views and content views
     * separately; positions outside the list fall back to the superclass.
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
        BasketMaterial basketMaterial = list.get(position);
        LayoutInflater inflater = LayoutInflater.from(context);
        int viewType = basketMaterial.getType();
        switch (viewType) {
            case HEAD:
                if (convertView == null) {
                    headHolder = new HeadHolder();
                    convertView = inflater.inflate(R.layout.view_basket_material_head, null);
                    headHolder.ivHeadCheck = (ImageView) convertView.findViewById(R.id.iv_basket_material_check);
                    headHolder.tvHead = (TextView) convertView.findViewById(R.id.tv_basket_material_head);
                    convertView.setTag(headHolder);
                } else {
                    headHolder = (HeadHolder) convertView.getTag();
                }
                final String name = list.get(position).getMaterialHead().getName();
                final int isBuy = list.get(position).getMaterialHead().getIsBuy();
                // The head's check mark and text color come from the database's all-bought query
                // for this material name, not from the head's own isBuy flag.
                boolean bool = dbAdapter.isThisMaterialAllBought(name);
                headHolder.ivHeadCheck.setVisibility(bool ? View.VISIBLE : View.GONE);
                headHolder.tvHead.setTextColor(bool ? lightGray : black);
                headHolder.tvHead.setText(list.get(position).getMaterialHead().getName());
                // The toggle uses isBuy as read at bind time: 0 sets this material name's bought
                // flag to 1, and any other value sets it to 0.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBuy == 0) {
                            dbAdapter.setMaterialBought(name, 1);
                        } else {
                            dbAdapter.setMaterialBought(name, 0);
                        }
                        context.sendBroadcast(new Intent("update_basket"));
                    }
                });
                break;
            case CONTENT:
                if (convertView == null) {
                    contentHolder = new ContentHolder();
                    convertView = inflater.inflate(R.layout.view_basket_material_content, null);
                    contentHolder.ivContentCheck = (ImageView) convertView.findViewById(R.id.iv_basket_material_content);
                    contentHolder.tvMaterialName = (TextView) convertView.findViewById(R.id.tv_basket_material_content_material_name);
                    contentHolder.tvRecipeName = (TextView) convertView.findViewById(R.id.tv_basket_material_content_recipe_name);
                    contentHolder.tvDosage = (TextView) convertView.findViewById(R.id.tv_basket_material_content_dosage);
                    contentHolder.tvBlank = (TextView) convertView.findViewById(R.id.tv_basket_material_content_blank);
                    convertView.setTag(contentHolder);
                } else {
                    contentHolder = (ContentHolder) convertView.getTag();
                }
                // The spacer shows only under the last item; for example, with 5 items only
                // position 4 shows it.
                contentHolder.tvBlank.setVisibility(position == list.size() - 1 ? View.VISIBLE : View.GONE);
                // The check shows for any nonzero isBuy, while the gray text below applies only
                // when isBuy is exactly 1; every other value gets black text.
                contentHolder.ivContentCheck.setVisibility(list.get(position).getMaterialContent().getIsBuy() == 0 ? View.GONE : View.VISIBLE);
                contentHolder.tvMaterialName.setText(list.get(position).getMaterialContent().getName());
                contentHolder.tvRecipeName.setText("(" + list.get(position).getMaterialContent().getRecipeName() + ")");
                contentHolder.tvDosage.setText(list.get(position).getMaterialContent().getDosage());
                // The material name and recipe name captured here identify the database row the
                // toggle updates, so a tap changes only this material within this recipe.
                final String materialName = list.get(position).getMaterialContent().getName();
                final String recipeName = list.get(position).getMaterialContent().getRecipeName();
                final int isBuyContent = list.get(position).getMaterialContent().getIsBuy();
                if (isBuyContent == 1) {
                    contentHolder.tvMaterialName.setTextColor(lightGray);
                    contentHolder.tvRecipeName.setTextColor(lightGray);
                    contentHolder.tvDosage.setTextColor(lightGray);
                } else {
                    contentHolder.tvMaterialName.setTextColor(black);
                    contentHolder.tvRecipeName.setTextColor(black);
                    contentHolder.tvDosage.setTextColor(black);
                }
                // The toggle uses isBuyContent as read at bind time: 0 sets the pair's flag to 1,
                // any other value sets it to 0, and then update_basket is broadcast.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isBuyContent == 0) {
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
        ImageView ivHeadCheck;
        TextView tvHead;
    }

    class ContentHolder {
        ImageView ivContentCheck;
        TextView tvMaterialName;
        TextView tvRecipeName;
        TextView tvDosage;
        TextView tvBlank;
    }
}
