/*
 * Fills magazine_item rows with only each MagazinePo title. Unlike the other adapters, it extends
 * ArrayAdapter directly and loads no images.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.MagazinePo;

import java.util.ArrayList;

public class MagazineAdapter extends

ArrayAdapter<MagazinePo> {

	private LayoutInflater inflater;

	public MagazineAdapter(Activity activity, ArrayList<MagazinePo> newsList) {
		super(activity, 0, newsList);
		inflater = activity.getLayoutInflater();
	}

	@Override
	public View getView(final int position, View rowView, ViewGroup parent) {
		// Reuses the passed-in row when present and only inflates a new one when it is null.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.magazine_item, null);
		}
		TextView text1 = (TextView) rowView.findViewById(R.id.newtextView1);
		MagazinePo po = getItem(position);
		text1.setText(po.getTitle());
		return rowView;
	}
}
