/*
 * Shows goods as rows of one or two, where each list item is itself a list of goods. The row
 * layout is chosen by list size; a reused view is checked for an image id found only in the needed
 * layout and re-inflated if that id is absent. Each image comes either from the first taopic URL
 * with a size suffix or from Constant.RECIPEPIC plus the first local picture id. Tapping an image
 * opens LocalGoodsDetail with that goods id.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.GoodsPo;
import cn.belrivel.ui.goods.LocalGoodsDetail;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GoodsAdapter extends

BelrivelArrayAdapter<ArrayList<GoodsPo>> {

	private LayoutInflater inflater;

	public GoodsAdapter(Activity activity, List<ArrayList<GoodsPo>> newsList) {
		super(activity, 0, newsList);
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		ArrayList<GoodsPo> apoList = getItem(position);
		if (rowView == null) {
			// A size of 1 takes the single layout; any other size takes the two-item layout.
			if (apoList.size() == 1) {
				rowView = inflater.inflate(R.layout.shop_one_goods_item, null);
			} else {
				rowView = inflater.inflate(R.layout.shop_two_goods_item, null);
			}
		} else {
			// 复用的行布局与商品数量不符时重新加载
			if (apoList.size() == 1) {
				ImageView imageView = (ImageView) rowView
						.findViewById(R.id.shop_goods_image);
				// If shop_goods_image is missing, the reused view is a two-item row and cannot
				// hold a single item.
				if (imageView == null) {
					rowView = inflater.inflate(R.layout.shop_one_goods_item,
							null);
				}
			} else {
				ImageView imageView = (ImageView) rowView
						.findViewById(R.id.shop_goods_image1);
				if (imageView == null) {
					rowView = inflater.inflate(R.layout.shop_two_goods_item,
							null);
				}
			}
		}
		// The else branch reads indexes 0 and 1, so a list must hold at least two goods; goods
		// after the second are not shown.
		if (apoList.size() == 1) {
			final GoodsPo gpo = apoList.get(0);
			TextView price = (TextView) rowView.findViewById(R.id.price);
			price.setText("￥" + gpo.getPrice());
			String imageUrl = "";
			ImageView imageView = (ImageView) rowView
					.findViewById(R.id.shop_goods_image);
			// taopic 1 selects the taopic URL list; any other value selects the local picture ids.
			if (gpo.getTaopic() == 1) {
				if (gpo.getTaopicList() != null && gpo.getTaopicList().size() > 0) {
					// The single-item layout asks for a 310x310 image, while the two-item slots
					// below ask for 170x170.
					imageUrl = gpo.getTaopicList().get(0) + "_310x310.jpg";
					ImageLoader.getInstance().displayImage(imageUrl, imageView,
							getDisplayImageOptions());
				}
			} else {
				if (gpo.getLocalpicList() != null && gpo.getLocalpicList().size() > 0) {
					imageUrl = Constant.RECIPEPIC + gpo.getLocalpicList().get(0)
							+ ".jpg!s4";
					ImageLoader.getInstance().displayImage(imageUrl, imageView,
							getDisplayImageOptions());
				}
			}

			// The listener is set again on every bind, so a reused row opens the goods it
			// currently shows.
			imageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Activity ac = (Activity) getContext();
					Intent intent = new Intent(ac, LocalGoodsDetail.class);
					intent.putExtra("id", gpo.getId());
					ac.startActivity(intent);
				}
			});
		} else {
			ImageView imageView = (ImageView) rowView.findViewById(R.id.shop_goods_image1);
			final GoodsPo gpo = apoList.get(0);
			TextView price = (TextView) rowView.findViewById(R.id.price1);
			price.setText("￥" + gpo.getPrice());
			String imageUrl = "";
			if (gpo.getTaopic() == 1) {
				if(gpo.getTaopicList()!=null&&gpo.getTaopicList().size()>0){
				imageUrl = gpo.getTaopicList().get(0) + "_170x170.jpg";
				ImageLoader.getInstance().displayImage(imageUrl, imageView,
						getDisplayImageOptions());
				}
			} else {
				if(gpo.getLocalpicList()!=null&&gpo.getLocalpicList().size()>0){
					imageUrl = Constant.RECIPEPIC + gpo.getLocalpicList().get(0)
							+ ".jpg!s5";
					ImageLoader.getInstance().displayImage(imageUrl, imageView,
							getDisplayImageOptions());
					}
			}

			imageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Activity ac = (Activity) getContext();
					Intent intent = new Intent(ac, LocalGoodsDetail.class);
					intent.putExtra("id", gpo.getId());
					ac.startActivity(intent);
				}
			});
			// The same local variable now points to the second slot, which is filled from gpo1 in
			// the same way as the first.
			imageView = (ImageView) rowView.findViewById(R.id.shop_goods_image2);
			final GoodsPo gpo1 = apoList.get(1);
			TextView price1 = (TextView) rowView.findViewById(R.id.price2);
			price1.setText("￥" + gpo1.getPrice());
			String imageUrl1 = "";
			if (gpo1.getTaopic() == 1) {
				if (gpo1.getTaopicList() != null && gpo1.getTaopicList().size() > 0) {
					imageUrl1 = gpo1.getTaopicList().get(0) + "_170x170.jpg";
					ImageLoader.getInstance().displayImage(imageUrl1, imageView,
							getDisplayImageOptions());
				}
			} else {
				if (gpo1.getLocalpicList() != null && gpo1.getLocalpicList().size() > 0) {
					imageUrl1 = Constant.RECIPEPIC + gpo1.getLocalpicList().get(0)
							+ ".jpg!s5";
					ImageLoader.getInstance().displayImage(imageUrl1, imageView,
							getDisplayImageOptions());
				}
			}
			imageView.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Activity ac = (Activity) getContext();
					Intent intent = new Intent(ac, LocalGoodsDetail.class);
					intent.putExtra("id", gpo1.getId());
					ac.startActivity(intent);
				}
			});
		}
		return rowView;
	}

}
