/*
 * Renders rows of recommended items, each with a thumbnail, title, author and display time. The
 * thumbnail size is computed once in the constructor: a quarter of the screen width, and a height
 * of that width / 1.568, e.g. 1080 px gives 270 by 172.
 */
package cn.belrivel.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.ListRecommentItemContent;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("NewApi")
public class IndexAdapter extends  BelrivelArrayAdapter<ListRecommentItemContent> {
	
	private LayoutInflater inflater;
	private DisplayTool dt;
	private int imagewidth;
	private int imageheight;
	private Activity activity;
	

	public IndexAdapter(Activity activity, List<ListRecommentItemContent> newsList) {
		super(activity, 0, newsList);
		this.activity =activity;
		// The context passed in must be an Activity for this cast.
		inflater = ((Activity)getContext()).getLayoutInflater();
		dt = new DisplayTool(getContext());
		imagewidth = dt.getwScreen()/4;
		imageheight = (int) (imagewidth/1.568);
	}
	
	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		ListRecommentItemContent item = getItem(position);

		if (rowView == null) {
			rowView = inflater.inflate(R.layout.index_listitem, null);
		}
		// 设置图片内容
		ImageView imageView = (ImageView) rowView.findViewById(R.id.imageView);
		// The image URL is the item's image id with the s3 size suffix.
		String imageUrl = Constant.RECIPEPIC+item.getImageid()+".jpg!s3";
	
		// The precomputed size is applied on each bind, so new and recycled rows both match.
		ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();
		imageViewParams.height=imageheight;
		imageViewParams.width=imagewidth;
		imageView.setPadding(0, 0, 0, 0);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, getDisplayImageOptions());

		//标题
		TextView title = (TextView) rowView.findViewById(R.id.title);
		// Concatenating with "" turns each value into a string, so a null field shows as the text
		// "null".
		title.setText(""+item.getTitle());
		
		TextView userText = (TextView) rowView.findViewById(R.id.user);
		userText.setText(""+item.getAuthor());
		
		TextView time = (TextView) rowView.findViewById(R.id.time);
		time.setText(""+item.getDisplaytime());
		
		return rowView;
	}
	

}
