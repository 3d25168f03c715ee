/*
 * Shows each favourites category as a row with its recipe count before its name and its cover
 * image. The count is derived from the comma-separated recipe id list. The image is loaded through
 * Api.getImageUrl, and rows without an image id are cleared.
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
import cn.belrivel.bean.CollectionSortPo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FavoritesSortAdapter extends BelrivelArrayAdapter<CollectionSortPo> {

	private LayoutInflater inflater;

	public FavoritesSortAdapter(Activity activity, List<CollectionSortPo> newsList) {
		super(activity, 0, newsList);
		this.inflater = ((Activity)getContext()).getLayoutInflater();
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		Activity activity = (Activity)getContext();
		CollectionSortPo collectionSortPo = getItem(position);
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.collection_sort_item, null);
		}
		int len = 0;
		// Splitting an empty list still yields one blank element, so the count stays 0 unless the
		// first element has text; "12,15,20" gives 3 and the label "（3）" followed by the name.
		String[] recList = collectionSortPo.getRecipeididlist().split(",");
		TextView text = (TextView) rowView.findViewById(R.id.text);
		if ( recList.length > 0 && recList[0].trim().length() > 0) len =recList.length;
		text.setText("（" + len + "）"+ collectionSortPo.getName());

		if (collectionSortPo.getImageid() != null && collectionSortPo.getImageid().trim().length() > 0) {
			Api api = new Api();
			String imageUrl = api.getImageUrl(collectionSortPo.getImageid(), "&type=2",activity);

			ImageView imageView = (ImageView)rowView.findViewById(R.id.image);

			ImageLoader.getInstance().displayImage(imageUrl,imageView,getDisplayImageOptions());
		} else {
			ImageView imageView = (ImageView)rowView.findViewById(R.id.image);
			ImageLoader.getInstance().cancelDisplayTask(imageView);
			imageView.setImageDrawable(null);
		}

		return rowView;
	}
}
