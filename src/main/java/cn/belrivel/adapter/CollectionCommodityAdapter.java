/*
 * Binds a list of CommodityPo items to rows that show a title, a "￥ "-prefixed price and, when the
 * item has image ids, a 16:9 picture sized to the screen width. getView inflates a row only when
 * no recycled one is given, and caches the row's three views in a ViewHoider stored as the row
 * tag. Image URLs are Constant.RECIPEPIC plus the image id, with a size suffix chosen by screen
 * width, and they load through the shared ImageLoader.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CollectionCommodityAdapter extends BelrivelArrayAdapter<CommodityPo> {



    private DisplayTool displayTool = new DisplayTool();

    /**
     * Reassigned on every getView call to the holder of the row being bound, so it carries no
     * state from one row to the next.
     */
    private ViewHoider viewHoider;
    /**
     * This initializer runs after the super constructor, so getContext() is already set; the
     * context passed in must be an Activity or the cast throws ClassCastException.
     */
    private LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

    private Context context ;

    public CollectionCommodityAdapter(Context context, List<CommodityPo> objects) {
        super(context, 0, objects);
        this.context = context;
    }

    @Override
    public View getView(int position, View rowView, ViewGroup parent) {
        CommodityPo commodityPo = getItem(position);
        if(rowView == null){
            rowView = inflater.inflate(R.layout.collection_commodity, null);
            viewHoider = new ViewHoider();
            viewHoider.topImagVew = (ImageView)rowView.findViewById(R.id.ImageView);
            viewHoider.guidePrice = (TextView)rowView.findViewById(R.id.price);
            viewHoider.commodityName = (TextView)rowView.findViewById(R.id.commodity_name);
            rowView.setTag(viewHoider);
        }else {
            viewHoider = (ViewHoider)rowView.getTag();
        }
        if(commodityPo != null){
            viewHoider.commodityName.setText(commodityPo.getTitle());
            viewHoider.guidePrice.setVisibility(View.VISIBLE);
            viewHoider.guidePrice.setText("￥ "+commodityPo.getPrice());
            // Hidden first so a recycled row never keeps the previous item's picture when this
            // item has no image ids.
            viewHoider.topImagVew.setVisibility(View.GONE);
            if (commodityPo.getImageids() != null && commodityPo.getImageids().length() > 0) {
                int width = displayTool.getwScreen();
                // The height is 9/16 of the width, truncated by the int cast; for example a width
                // of 1080 gives 607.5, which is stored as 607.
                int height = (int) (width * 9 / 16.0);
                android.view.ViewGroup.LayoutParams params = viewHoider.topImagVew.getLayoutParams();
                params.height = height;
                viewHoider.topImagVew.setLayoutParams(params);

                viewHoider.topImagVew.setVisibility(View.VISIBLE);
                String imageUrl = Constant.RECIPEPIC + commodityPo.getImageid() + ".jpg";
                // Widths above 640 request the !m720 variant and any width of 640 or less requests
                // !m480; for example 1080 gives !m720 and 600 gives !m480.
                if (width > 720) {
                    imageUrl = Constant.RECIPEPIC + commodityPo.getImageid() + ".jpg!m720";
                } else if (width <= 720 && width > 640) {
                    imageUrl = Constant.RECIPEPIC + commodityPo.getImageid() + ".jpg!m720";
                } else if (width <= 640 && width > 480) {
                    imageUrl = Constant.RECIPEPIC + commodityPo.getImageid() + ".jpg!m480";
                } else if (width <= 480) {
                    imageUrl = Constant.RECIPEPIC + commodityPo.getImageid() + ".jpg!m480";
                } else if (width >= 320) {
                    imageUrl = Constant.RECIPEPIC + commodityPo.getImageid() + ".jpg!m320";
                }
                ImageLoader.getInstance()
                        .displayImage(imageUrl, viewHoider.topImagVew, getDisplayImageOptions());

            }

        }
        return rowView;
    }

    private class ViewHoider{
        private ImageView topImagVew;
        private TextView guidePrice;
        private TextView commodityName;
    }
}
