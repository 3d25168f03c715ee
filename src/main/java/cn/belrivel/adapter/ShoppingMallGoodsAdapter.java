/*
 * Shows shopping-mall goods two per row: each list item is itself a list of goods, whose first and
 * second entries fill the left and right cells. Cell and image sizes are set on every bind from
 * dip values converted to pixels. A tap on an image reads the goods id stored in that image's
 * content description and finds the matching goods by scanning every group in newsList. It then
 * opens the detail screen with the goods as JSON and its image URLs joined by commas.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.ShoppingMallGoods;
import cn.belrivel.json.JSONObject;
import cn.belrivel.ui.goods.ShoppingMallGoodsDetail;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShoppingMallGoodsAdapter extends BelrivelArrayAdapter<ArrayList<ShoppingMallGoods>> {

    private LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

    /**
     * The same list is handed to the super constructor; the click handlers search it through
     * findTheShoppingMallGoods instead of capturing the goods at bind time.
     */
    private List<ArrayList<ShoppingMallGoods>> newsList;
    private DisplayTool tool;

    public ShoppingMallGoodsAdapter(Activity activity, List<ArrayList<ShoppingMallGoods>> newsList) {
        super(activity, 0, newsList);
        this.newsList = newsList;
        tool = new DisplayTool(getContext());

    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        ArrayList<ShoppingMallGoods> apoList = getItem(position);
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.shopping_mall_list_item, null);
        }

        RelativeLayout right = (RelativeLayout) rowView.findViewById(R.id.right);
        RelativeLayout left = (RelativeLayout) rowView.findViewById(R.id.left);

        // Cells are set to 160×180 dip and images to 140×140 dip, converted to pixels by
        // DisplayTool each time a row is bound.
        int long160 = tool.getAbsolutePixByRelativeDip(160);
        int long180 = tool.getAbsolutePixByRelativeDip(180);
        int long140 = tool.getAbsolutePixByRelativeDip(140);

        ViewGroup.LayoutParams params = left.getLayoutParams();
        params.width = long160;
        params.height = long180;
        params = right.getLayoutParams();
        params.width = long160;
        params.height = long180;

        if (apoList.size() > 0) {
            ShoppingMallGoods shoppingMallGoods = apoList.get(0);
            ImageView imageView1 = (ImageView) rowView.findViewById(R.id.shop_goods_image1);
            params = imageView1.getLayoutParams();
            params.width = long140;
            params.height = long140;
            // The thumbnail URL is picUrl with "_200x200.jpg" appended; for example, picUrl "p"
            // loads "p_200x200.jpg".
            ImageLoader.getInstance().displayImage(shoppingMallGoods.getPicUrl() + "_200x200.jpg", imageView1, getDisplayImageOptions());
            TextView price1 = (TextView) rowView.findViewById(R.id.price1);
            // The price gets the fullwidth yen sign U+FFE5 in front, so price "9.9" shows as
            // "￥9.9".
            price1.setText("\uffe5" + shoppingMallGoods.getPrice());
            // The taoid is stored in the content description so that the click listener can tell
            // which goods was tapped from the view alone.
            imageView1.setContentDescription(shoppingMallGoods.getTaoid());
            imageView1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), ShoppingMallGoodsDetail.class);
                    String taoid = v.getContentDescription().toString();
                    ShoppingMallGoods po = findTheShoppingMallGoods(taoid);
                    JSONObject obj = new JSONObject(po);
                    String imageList = imageListToString(po);
                    i.putExtra("item", obj.toString());
                    i.putExtra("imageList", imageList);
                    getContext().startActivity(i);
                }
            });
        }

        // With one item, the second cell's image, text and price are hidden. With two or more they
        // are made visible again, since a recycled row may have hidden them, and only the second
        // entry is shown. An empty group sets neither cell.
        if (apoList.size() == 1) {
            rowView.findViewById(R.id.shop_goods_image2).setVisibility(View.GONE);
            rowView.findViewById(R.id.detailText2).setVisibility(View.GONE);
            rowView.findViewById(R.id.price2).setVisibility(View.GONE);
        } else if (apoList.size() > 1) {
            rowView.findViewById(R.id.shop_goods_image2).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.detailText2).setVisibility(View.VISIBLE);
            rowView.findViewById(R.id.price2).setVisibility(View.VISIBLE);
            ShoppingMallGoods shoppingMallGoods = apoList.get(1);
            ImageView imageView2 = (ImageView) rowView.findViewById(R.id.shop_goods_image2);
            params = imageView2.getLayoutParams();
            params.width = long140;
            params.height = long140;
            imageView2.setContentDescription(shoppingMallGoods.getTaoid());
            imageView2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), ShoppingMallGoodsDetail.class);
                    String taoid = v.getContentDescription().toString();
                    ShoppingMallGoods po = findTheShoppingMallGoods(taoid);
                    JSONObject obj = new JSONObject(po);
                    String imageList = imageListToString(po);
                    i.putExtra("item", obj.toString());
                    i.putExtra("imageList", imageList);
                    getContext().startActivity(i);
                }
            });
            ImageLoader.getInstance().displayImage(shoppingMallGoods.getPicUrl() + "_200x200.jpg", imageView2, getDisplayImageOptions());
            TextView price2 = (TextView) rowView.findViewById(R.id.price2);
            price2.setText("\uffe5" + shoppingMallGoods.getPrice());
        }

        return rowView;
    }

    /**
     * Returns the first goods in any group whose taoid equals the given one, scanning groups in
     * list order, or null if no goods matches.
     */
    private ShoppingMallGoods findTheShoppingMallGoods(String taoid) {
        for (ArrayList<ShoppingMallGoods> apoList : newsList) {
            for (ShoppingMallGoods goods : apoList) {
                if (goods.getTaoid().equals(taoid)) {
                    return goods;
                }
            }
        }
        return null;
    }

    /**
     * Joins propImg with commas and drops the trailing comma, so ["a","b"] gives "a,b" and an
     * empty list gives "".
     */
    private String imageListToString(ShoppingMallGoods po) {
        String im = "";
        for (String line : po.getPropImg()) {
            im += line + ",";
        }
        return im.length() > 0 ? im.substring(0, im.length() - 1) : "";
    }

}
