/*
 * Lists shops, one row each, showing the shop nickname and up to three goods thumbnails. getView
 * walks the shop's goods in order, puts the first picture of each good that has one into the next
 * free image slot, then empties the slots left over.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.GoodsPo;
import cn.belrivel.bean.GoodsShopPo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GoodsShopAdapter extends BelrivelArrayAdapter<GoodsShopPo> {

	private LayoutInflater inflater;

	public GoodsShopAdapter(Activity activity,
			ArrayList<GoodsShopPo> goodsShopList) {
		super(activity, 0, goodsShopList);
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		GoodsShopPo apo = getItem(position);
		if (rowView == null) {
			// There is no view holder, so the three image views and the name view are looked up on
			// every call.
			rowView = inflater.inflate(R.layout.goods_shop_item, null);
		}

		ImageView image0 = (ImageView) rowView.findViewById(R.id.goods_image0);
		ImageView image1 = (ImageView) rowView.findViewById(R.id.goods_image1);
		ImageView image2 = (ImageView) rowView.findViewById(R.id.goods_image2);
		ArrayList<ImageView> list = new ArrayList<ImageView>();
		list.add(image0);
		list.add(image1);
		list.add(image2);
		// Counts the filled slots and indexes the next free one in the list.
		int s = 0;
		// 为3个图片设置不同的显示
		for (GoodsPo gpo : apo.getGoodsList()) {

			// Once three slots are filled the remaining goods are skipped, though the loop still
			// runs over them.
			if (s < 3) {
				// With taopic 1 the first taopicList entry gets "_160x160.jpg" appended; otherwise
				// the first localpicList entry is wrapped in Constant.RECIPEPIC and ".jpg!s3". A
				// good with an empty list fills no slot: goods [none, A, B] put A in slot 0 and B
				// in slot 1.
				if (gpo.getTaopic() == 1) {
					if (gpo.getTaopicList() != null && gpo.getTaopicList().size() > 0) {
						ImageView iv = list.get(s);
						s++;
						String pic = gpo.getTaopicList().get(0) + "_160x160.jpg";
						ImageLoader.getInstance().displayImage(pic, iv,
								getDisplayImageOptions());
					}
				} else {
					if (gpo.getLocalpicList() != null && gpo.getLocalpicList().size() > 0) {
						ImageView iv = list.get(s);
						s++;
						String pic = Constant.RECIPEPIC
								+ gpo.getLocalpicList().get(0) + ".jpg!s3";
						ImageLoader.getInstance().displayImage(pic, iv,
								getDisplayImageOptions());
					}
				}
			}
		}
		// Unused slots have their pending loads cancelled and images cleared so a recycled row
		// doesn't show another shop's pictures; with two pictures only slot 2 is cleared.
		for (; s < 3; s++) {
			ImageLoader.getInstance().cancelDisplayTask(list.get(s));
			list.get(s).setImageDrawable(null);
		}

		// 设置店铺名
		TextView shop_name = (TextView) rowView
				.findViewById(R.id.goods_shop_name);
		shop_name.setText(apo.getShopnickname());
		return rowView;
	}

}
