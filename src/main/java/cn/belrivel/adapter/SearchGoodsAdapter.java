/*
 * Binds TaoBaoKePo goods to search_goods_item rows. Each row shows the item's picture from its
 * URL, a title with search highlights, a struck-through original price when it differs from the
 * promotion price, the promotion price, monthly sales and location.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.TaoBaoKePo;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class SearchGoodsAdapter extends BelrivelArrayAdapter<TaoBaoKePo> {

	private LayoutInflater inflater;

	public SearchGoodsAdapter(Activity activity, List<TaoBaoKePo> newsList) {
		super(activity, 0, newsList);
		inflater = ((Activity) getContext()).getLayoutInflater();
	}

	/**
	 * Corners are rounded by a raw 20 pixels, not a dip conversion. The loading stub uses a
	 * different color from the empty and failure cases.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.color.title).showImageForEmptyUri(R.color.cccccc)
			.showImageOnFail(R.color.cccccc).cacheInMemory(true)
			.cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(20)).build();

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		TaoBaoKePo tbPo = getItem(position);
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.search_goods_item, null);
		}

		ImageView imageView = (ImageView) rowView.findViewById(R.id.image);

		ImageLoader.getInstance().displayImage(tbPo.getPicUrl(), imageView,
				options);

		TextView name = (TextView) rowView.findViewById(R.id.name);
		// Rewrites the search highlight span into a colored font tag so that Html.fromHtml renders
		// the matched words.
		Spanned namestyle = Html.fromHtml(tbPo.getTitle().replace("<span class=H>","<font color=\"#C17D0D\">")
				.replace("</span>", "</font>"));
		name.setText(namestyle);
		TextView price = (TextView) rowView.findViewById(R.id.price);
		// Cleared first so a recycled row does not keep the previous item's original price.
		price.setText("");
		// Prices are compared as strings, so "10" and "10.00" count as different and both are
		// shown.
		if (!tbPo.getPromotionPrice().equals(tbPo.getPrice())) {
			price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			price.setText("￥" + tbPo.getPrice());
		}

		TextView promotionPrice = (TextView) rowView
				.findViewById(R.id.promotionPrice);
		promotionPrice.setText("￥" + tbPo.getPromotionPrice());

		TextView volume = (TextView) rowView.findViewById(R.id.volume);
		// Wraps the volume in text that reads "monthly sales N orders".
		volume.setText("月售" + tbPo.getVolume() + "笔");

		TextView itemLocation = (TextView) rowView
				.findViewById(R.id.itemLocation);
		itemLocation.setText(tbPo.getItemLocation());

		return rowView;
	}

}
