/*
 * A RecyclerView holder that looks up child views by id and caches them, so each id is searched in
 * the item view once. The setters find a view through getView, change it and return the holder, so
 * calls can be chained. Images load in three ways: a remote URL through the picker loader, an
 * image id through ImageFileUtil, or an image id with the height set from the screen width.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.util.picker.ImageLoader;

public class RecyclerHolder extends RecyclerView.ViewHolder {

	/**
	 * The cache maps view id to view and starts with room for eight entries.
	 */
	private final SparseArray<View> mViews= new SparseArray<View>(8);
	private Context context;

	private ActivityHelper2 displayTool;

	/**
	 * This constructor leaves context and displayTool null, so setImageByImgId2 needs the
	 * two-argument one.
	 */
	public RecyclerHolder(View itemView) {
		super(itemView);
	}

	public RecyclerHolder(View itemView, Context context) {
		super(itemView);
		this.context = context;
		displayTool = new ActivityHelper2(context);
	}

	public SparseArray<View> getAllView() {
		return mViews;
	}

	/**
	 * The cast is unchecked: asking for the wrong view type fails where the result is used, not
	 * here.
	 */
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		// A lookup that returns null is stored too, but get then returns null again, so a missing
		// id is searched for on every call.
		if (view == null) {
			view = itemView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}


	public RecyclerHolder setText(int viewId, String text) {
		TextView tv = getView(viewId);
		tv.setText(text);
		return this;
	}


	public RecyclerHolder setImageResource(int viewId, int resId) {
		ImageView view = getView(viewId);
		view.setImageResource(resId);
		return this;
	}


	public RecyclerHolder setImageBitmap(int viewId, Bitmap bitmap){
		ImageView view = getView(viewId);
		view.setImageBitmap(bitmap);
		return this;
	}

	/**
	 * 使用图片url加载图片
	 */
	public RecyclerHolder setImageByUrl(int viewId, String url){
		ImageView view = getView(viewId);
		// The loader is obtained with the arguments 3 and LIFO before the URL is loaded into the
		// view.
		ImageLoader
				.getInstance(3, ImageLoader.Type.LIFO)
				.loadImage(url, view);
		return this;
	}

	/**
	 * 使用图片id加载图片
	 */
	public RecyclerHolder setImageByImgId(int viewId, String imageId) {
		ImageView imageView = getView(viewId);
		// The id is passed on unchanged as the image address.
		String imageUrl = imageId;
		ImageFileUtil.displayImage(imageUrl,imageView);
		return this;
	}
	/**
	 * 使用图片id加载图片，高度按屏幕宽度 16:9 设置
	 */
	public RecyclerHolder setImageByImgId2(int viewId, String imageId) {
		ImageView imageView = getView(viewId);
		
		ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
		
		// With a 1080-pixel screen this gives (1080 - 22) * 9 / 16 = 595 pixels, after integer
		// division.
		layoutParams.height = (displayTool.getScreenWidth() - 22)*9/16;
		
		imageView.setLayoutParams(layoutParams);
		String imageUrl = imageId;
		ImageFileUtil.displayImage(imageUrl,".jpg!m720",imageView);
		return this;
	}

}
