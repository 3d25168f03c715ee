/*
 * Puts a cached small image into the matching row of a WeiboContent screen. run finds po's index
 * in the activity's data list by id and takes the child at that index in recipeList. It sets that
 * row's image from FileTool.selectSmall, which LoadSmallImageThread filled beforehand.
 */
package cn.belrivel.thread;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.belrivel.R;
import cn.belrivel.bean.ContentBean;
import cn.belrivel.ui.weibo.WeiboContent;
import cn.belrivel.util.FileTool;

import java.util.ArrayList;

public class LoadSmallImageNotify implements Runnable {

	private ContentBean po;

	private Activity activity;

	public LoadSmallImageNotify(Activity activity, ContentBean po) {
		this.po = po;
		this.activity = activity;
	}

	@Override
	public void run() {
		WeiboContent wc = (WeiboContent) activity;
		ArrayList<ContentBean> data = wc.data;
		// Row i of recipeList is taken to show data entry i; if an id appears more than once, the
		// last match is used.
		int key = -1;
		for (int i = 0; i < data.size(); i++) {
			ContentBean cb = data.get(i);

			if (cb.getId().equals(po.getId())) {
				key = i;
			}
		}

		LinearLayout recipeList = wc.recipeList;
		View childAt = recipeList.getChildAt(key);
		ImageView image = (ImageView) childAt.findViewById(R.id.image);
		FileTool ft = new FileTool();
		Bitmap bm = ft.selectSmall(po.getImageid());
		image.setImageBitmap(bm);
	}

}
