/*
 * Binds one collection item to its views. The constructor finds the views and sets the image to a
 * 16:9 height based on the screen width; refreshUI fills in the image, title and count. Tapping
 * the image opens CollectionSpecialActivity for that item.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.HomeDataContentListPo;
import cn.belrivel.ui.activities.CollectionSpecialActivity;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.ImageFileUtil;

/**
 * 收藏文件
 * 
 */
public class CollectionHolder {

	ImageView ivImg;
	TextView tvName;
	TextView tvLike;
	Context context;
	ActivityHelper2 displayTool;
	int width;

	public CollectionHolder(Context context, View v) {
		this.context = context;
		displayTool = new ActivityHelper2(context);
		// With a null view no fields are bound, so refreshUI needs a holder built from a real
		// view.
		if (v != null) {
			width = displayTool.getScreenWidth();
			ivImg = (ImageView) v.findViewById(R.id.iv_holder_collection_img);
			tvName = (TextView) v.findViewById(R.id.tv_holder_collection_name);
			tvLike = (TextView) v.findViewById(R.id.tv_holder_collection_favorite);
			ViewGroup.LayoutParams layoutParams = ivImg.getLayoutParams();
			// For example, a 1080 px screen gives 1080*9/16 = 607 px.
			layoutParams.height = (int) (displayTool.getScreenWidth() * 9 / 16.0);
			ivImg.setLayoutParams(layoutParams);
		}
	}

	public void refreshUI(final HomeDataContentListPo homeItem) {
		ImageFileUtil.loadImage(homeItem.getImage(), width, ivImg, false);

		tvName.setText(homeItem.getTitle());

		tvLike.setText(homeItem.getTotalNum());
		ivImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CollectionSpecialActivity.class);
				// Concatenating with an empty string stores the id as a String extra under "sid".
				intent.putExtra("sid", "" + homeItem.getId());
				context.startActivity(intent);
			}
		});
	}
}
