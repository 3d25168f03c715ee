/*
 * Binds SantaClausPo items to activity_list_item rows and reuses any row view passed in. Each row
 * starts from the loading placeholder while ImageLoader fetches the picture from a URL built by
 * Api. The text then depends on stype: a claim layout with stock name and count, or a prize line.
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
import cn.belrivel.bean.SantaClausPo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ActivityAdapter extends

BelrivelArrayAdapter<SantaClausPo> {
	
	private LayoutInflater inflater;

	public ActivityAdapter(Activity activity, List<SantaClausPo> newsList) {
		super(activity, 0, newsList);
		inflater=activity.getLayoutInflater();
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		SantaClausPo apo = getItem(position);
		Activity ac = (Activity) getContext();
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.activity_list_item, null);
		}
		ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
		// Resets a reused row to the placeholder so it does not show the previous item's picture
		// while the new one loads.
		imageView.setImageResource(R.drawable.loading);
		Api api = new Api();
		String url = api.getImageUrl(apo.getImageid(), "&type=2", ac);
		ImageLoader.getInstance().displayImage(url, imageView,
				getDisplayImageOptions());

		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		nameView.setText(apo.getTitle());

		TextView subtitle = (TextView) rowView.findViewById(R.id.subtitle);
		subtitle.setText(apo.getSubhead());

		TextView time = (TextView) rowView.findViewById(R.id.activity_time);
		// Both branches below overwrite this text, so the label shown is always chosen by stype.
		time.setText("活动时间:" + apo.getStarttimeSimple() + "-"
				+ apo.getEndtimeSimple());
		// stype 0 shows claim time, stock name and stock count; any other value shows activity
		// time and prize.
		if (apo.getStype() == 0) {
			time.setText("申领时间:" + apo.getStarttimeSimple() + "-"
					+ apo.getEndtimeSimple());
			TextView line1 = (TextView) rowView.findViewById(R.id.line1);
			line1.setText("申领商品:" + apo.getStockname());
			TextView line2 = (TextView) rowView
					.findViewById(R.id.line2);
			line2.setText("申领份数:" + apo.getStocknum());
		} else {
			time.setText("活动时间:" + apo.getStarttimeSimple() + "-"
					+ apo.getEndtimeSimple());
			TextView line1 = (TextView) rowView.findViewById(R.id.line1);
			line1.setText("奖品:" + apo.getPrize());
			TextView line2 = (TextView) rowView
					.findViewById(R.id.line2);
			// Cleared so a reused row does not keep the stock count from an earlier stype-0 item.
			line2.setText("");
		}
		return rowView;
	}
}
