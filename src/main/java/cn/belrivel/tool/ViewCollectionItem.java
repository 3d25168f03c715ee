/*
 * Builds one collection row: inflates a row layout, sets its title and fills its image strip with
 * up to five square thumbnails that the shared ImageLoader loads asynchronously. Blank cells pad
 * the strip to exactly five, and then the row is appended to the given container. The constructor
 * stores its inputs and prepares the loader options. view() does all the work, adding a new row on
 * each call, and getDisplayWidth supplies the screen width used to size the strip.
 */
package cn.belrivel.tool;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

public class ViewCollectionItem {
	private LinearLayout view;
	private ArrayList<ContentBean> list;
	private String name;
	private LayoutInflater inflater;
	private Activity context;
	private DisplayImageOptions options;

	public ViewCollectionItem(LinearLayout view, ArrayList<ContentBean> list,
			String name, Activity context) {
		super();
		this.view = view;
		this.list = list;
		this.name = name;
		this.inflater = context.getLayoutInflater();
		this.context = context;
		// Loading, empty-URI and failure states all show the same color resource, and loaded
		// bitmaps are cached both in memory and on disc.
		this.options = new DisplayImageOptions.Builder()
				.showStubImage(R.color.cccccc)
				.showImageForEmptyUri(R.color.cccccc)
				.showImageOnFail(R.color.cccccc).cacheInMemory(true)
				.cacheOnDisc(true)
				.displayer(new SimpleBitmapDisplayer()).build();
	}

	public void view() {
		DisplayTool dt = new DisplayTool(context);
		View rowView = inflater.inflate(R.layout.collection_item, null);
		TextView nameView = (TextView) rowView.findViewById(R.id.name);
		nameView.setText(name);

		LinearLayout imageList = (LinearLayout) rowView
				.findViewById(R.id.imageList);
		int icount=0;
		int added = 0;
		// Caps the thumbnails at five: seven beans give icount 5, and three beans give 3.
		if(list.size()>5){
			icount=5;
		}else{
			icount = list.size();
		}
		for (int i = 0; i < icount; i++) {
			ContentBean cb = list.get(i);
			View rowView1 = inflater
					.inflate(R.layout.collection_image_item, null);
			// The cell is inflated without a parent, so its layout params are set here; weight 1.0
			// gives every cell an equal share of the strip's spare space.
			rowView1.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));

			// Side of the square thumbnail, 50 passed through both DisplayTool conversions; blank
			// cells use the same value.
			int standardpx = dt.dip2px(dt.dip2StandardDip(50));

			ImageView imageicon = (ImageView) rowView1
					.findViewById(R.id.imageicon);
			ViewGroup.LayoutParams params = imageicon.getLayoutParams();
			params.height = standardpx;
			params.width = standardpx;
			imageicon.setLayoutParams(params);

			// A null bean or image id adds no cell. The padding below counts the cells actually
			// added, so such a row still ends up with five cells.
			if (cb != null && cb.getImageid() != null) {

				String urlString = Constant.RECIPEPIC + cb.getImageid()
						+ ".jpg!s4";
				ImageLoader.getInstance().displayImage(urlString, imageicon,options);

				params = imageList.getLayoutParams();
				// Strip width is the screen width less 104 pixels, so a 1080 pixel screen gives
				// 976; it is recomputed for each added cell.
				params.width = getDisplayWidth() - 104;
				imageList.addView(rowView1);
				added++;
			} 

		}
		// Pads to five cells: if two of the first five beans lack an image id, added is 3 and two
		// blank cells follow; an empty list gives five blank cells.
		if (added < 5) {
			for (int i = 0; i < 5 - added; i++) {
				View rowView1 = inflater.inflate(R.layout.collection_image_item, null);
				rowView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
				int standardpx = dt.dip2px(dt.dip2StandardDip(50));
				ImageView imageicon = (ImageView) rowView1.findViewById(R.id.imageicon);
				ViewGroup.LayoutParams params = imageicon.getLayoutParams();
				params.height = standardpx;
				params.width = standardpx;
				imageicon.setLayoutParams(params);
				params =  imageList.getLayoutParams();
				params.width = getDisplayWidth()-104;
				imageList.addView(rowView1);
			}
		}
			
		// The row is attached only once its strip is complete.
		view.addView(rowView);

	}

	/**
	 * Queries the default display's metrics on every call and returns the width in pixels.
	 */
	public int getDisplayWidth() {
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(displaysMetrics);
		return displaysMetrics.widthPixels;
	}
}
