/*
 * Shows each CollectionSharePo as its name plus up to three recipe thumbnails in one row. The
 * thumbnail ids come from the comma-separated id list and are looked up in the shared map for
 * their image ids. Each thumbnail is sized as a square from the screen width measured once in the
 * constructor.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CollectionSharePo;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.TreeMap;

public class ChosenAdapter extends
BelrivelArrayAdapter<CollectionSharePo> {
	private LayoutInflater inflater;
	private TreeMap<String, ContentBean> map;
	private int w;
	private DisplayTool dt;

	public ChosenAdapter(Context context,
			List<CollectionSharePo> collectionSharePoList,
			TreeMap<String, ContentBean> map) {
		super(context, 0, collectionSharePoList);
		inflater=((Activity)context).getLayoutInflater();
		this.map = map;
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// Measured once here; every row's thumbnail size is derived from this width.
		w = dm.widthPixels;
		dt=new DisplayTool();
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {

		CollectionSharePo cpo = getItem(position);
		Activity ac = (Activity) getContext();
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.chosen_item, null);
		}

		TextView name = (TextView) rowView.findViewById(R.id.name);
		name.setText(cpo.getName());
		LinearLayout imageList = (LinearLayout) rowView
				.findViewById(R.id.imageList);
		// Reused rows keep old thumbnails unless cleared, which would stack extra images on each
		// bind.
		imageList.removeAllViews();
		// li is min(3, ids.length); an empty id list still splits into one empty element, so one
		// slot is added.
		int li = 3;
		String[] ids = cpo.getRecipeididlist().split(",");
		if (ids.length < 3) {
			li = ids.length;
		}
		// Seven 10dip margins come off the width and the rest splits three ways, e.g. 1080px wide
		// with 10dip = 30px gives (1080 - 210) / 3 = 290px squares.
		int marght = dt.getAbsolutePixByRelativeDip(ac, 10);
		int allwidth = w - marght * 7;
		int average = allwidth / 3;
		for (int i = 0; i < li; i++) {
			String id = ids[i];
			View itemView = inflater.inflate(R.layout.chosen_item_image, null);
			itemView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
			// An id missing from the map, or one with an empty image id, still gets a sized slot
			// but no image load.
			ContentBean cb = map.get(id);
			ImageView image = (ImageView) itemView.findViewById(R.id.image);
			ViewGroup.LayoutParams params = image.getLayoutParams();
			params.height = average;
			params.width = average;
			image.setLayoutParams(params);
			imageList.addView(itemView);
			if (null != cb && cb.getImageid().length() > 0) {
				String url = Constant.RECIPEPIC + cb.getImageid() + ".jpg!s3";
				ImageLoader.getInstance().displayImage(url, image,
						getDisplayImageOptions());
			}
		}
		return rowView;
	}
}
