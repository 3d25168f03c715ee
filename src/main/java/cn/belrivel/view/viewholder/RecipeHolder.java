/*
 * Binds one home-feed item (an image, a title, a description, an author and a collection count) to
 * views found in a list row. The constructor finds the views, chooses whether the video marker
 * shows from the item type, and makes the cover half as tall as the screen is wide. refreshUI is
 * then called with an item to fill the views and wire its clicks. Each call replaces the previous
 * click listeners, so a reused row opens the item it last showed.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.HomeDataContentListPo;
import cn.belrivel.ui.NewRecipDetail;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.view.CircleImageView;

public class RecipeHolder {
	ImageView ivImg;
	ImageView iv_special_img_video;
	Context context;
	RelativeLayout rlItem;
    ActivityHelper2 displayTool;
    TextView tvTitle,tvContent,tvLike,user_name;
    CircleImageView user_image;
    private int width ;
	/**
	 * itemView is read only when it is not null, but the type switch and cover sizing below still
	 * use the fields it sets.
	 */
	public RecipeHolder(Context context, View itemView,int type) {
		this.context = context;
		displayTool = new ActivityHelper2(context);
		width = displayTool.getScreenWidth();
		if(itemView != null){
			rlItem = (RelativeLayout) itemView.findViewById(R.id.home_hot_recipe_item_layout);
			ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
			iv_special_img_video = (ImageView) itemView.findViewById(R.id.iv_special_img_video);
			user_image = (CircleImageView) itemView.findViewById(R.id.user_image);
			tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
			tvContent = (TextView) itemView.findViewById(R.id.tv_title2);
			tvLike = (TextView) itemView.findViewById(R.id.tv_like);
			user_name	= (TextView) itemView.findViewById(R.id.user_name);
		}
		// Type 0 hides the video marker and type 3 shows it; any other type leaves the visibility
		// the layout gives it.
		if(type == 0){
			iv_special_img_video.setVisibility(View.GONE);
		}else if(type == 3){
			iv_special_img_video.setVisibility(View.VISIBLE);
		}
		ViewGroup.LayoutParams lp = ivImg.getLayoutParams();
		// On a 1080-pixel-wide screen the cover becomes 540 pixels high.
		lp.height = (int)(width*1/2.0);
		ivImg.setLayoutParams(lp);
	}
	public void refreshUI(final HomeDataContentListPo po){
		ImageFileUtil.displayImage(po.getImage(),width, ivImg,false);
		ImageFileUtil.displayImage(po.getUserImage(), ".jpg!s4", user_image);
		tvTitle.setText(po.getTitle());
		String desc = po.getDesc();
		// A null or empty description hides its line so it takes no space; any other text shows it
		// again, since the row may be reused.
		if(desc == null || desc.length() ==0){
			tvContent.setVisibility(View.GONE);
		}else{
			tvContent.setVisibility(View.VISIBLE);
		}
		tvContent.setText(desc);
		user_name.setText(po.getUserNick());
		tvLike.setText(po.getCollectionNum()+"人 收藏");
		// Tapping the avatar opens the author's home page with the author id under the "id" key.
		user_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MeHomePageActivity.class);
				intent.putExtra("id", po.getUserId());
				context.startActivity(intent);
				
			}
		});
		rlItem.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item id is turned into a string because the detail screen gets it under
				// "_id" as a string extra.
				String recipeId = po.getId() + "";
				Intent intent = new Intent(context, NewRecipDetail.class);
				intent.putExtra("_id", recipeId);
				context.startActivity(intent);
			}
		});
	}
}
