/*
 * Binds AdPo items to ad_item rows, reusing any view passed in, with an image, name and
 * introduction. It uses the same placeholder-then-load image steps as ActivityAdapter.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.AdPo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AdAdapter extends
		BelrivelArrayAdapter<AdPo> {

	
	private LayoutInflater inflater;

	public AdAdapter(Activity activity, List<AdPo> newsList) {
		super(activity, 0, newsList);
		inflater=activity.getLayoutInflater();
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		AdPo apo = getItem(position);
		Activity ac = (Activity) getContext();
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.ad_item, null);
		}
		ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
		// The placeholder keeps a reused row from showing the previous ad's picture until the new
		// one loads.
		imageView.setImageResource(R.drawable.loading);
		Api api = new Api();
		// Uses the same "&type=2" argument as ActivityAdapter when building the image URL.
		String url = api.getImageUrl(apo.getImageid(), "&type=2", ac);
		ImageLoader.getInstance().displayImage(url, imageView,
				getDisplayImageOptions());
		
		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		nameView.setText(apo.getName());
		TextView contentView = (TextView) rowView.findViewById(R.id.content);
		contentView.setText(apo.getIntroduction());
		return rowView;
	}
}
