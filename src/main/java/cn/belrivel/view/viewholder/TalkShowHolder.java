/*
 * Binds one talk-show item (an image, a text, an author and a like count) to views in a list row.
 * The constructor finds the views, sizes the row from the screen width, and makes the image a
 * square a fixed amount shorter than the row. refreshUI fills the views and wires the avatar and
 * row clicks for the given item. The square side is kept in imageHeight so refreshUI can request
 * an image of that size.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.bean.HomeDataContentListPo;
import cn.belrivel.ui.activities.MeHomePageActivity;
import cn.belrivel.ui.activities.TalkDetailActivity;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.view.CircleImageView;

public class TalkShowHolder {
	Context context;
	ActivityHelper2 displayTool;
	RelativeLayout topic_relativelayout;
	CircleImageView user_image;
	TextView user_name;
	ImageView topic_image;
	TextView topic_text;
	TextView topic_like;
	int imageHeight;
	/**
	 * The views are found only when itemView is not null, but the sizing below uses them either
	 * way.
	 */
	public TalkShowHolder(Context context, View itemView){
		this.context = context;
		displayTool = new ActivityHelper2(context);
		int screenWidth = displayTool.getScreenWidth();
		if(itemView != null){
			topic_relativelayout = (RelativeLayout) itemView.findViewById(R.id.topic_relativelayout);
			user_image = (CircleImageView) itemView.findViewById(R.id.user_image);
			user_name = (TextView) itemView.findViewById(R.id.user_name);
			topic_image = (ImageView) itemView.findViewById(R.id.topic_image);
			topic_text = (TextView) itemView.findViewById(R.id.topic_text);   
			topic_like = (TextView) itemView.findViewById(R.id.topic_like);
		}
		// The row height is 364/750 of the screen width plus 10dp; on a 1080-pixel screen the
		// first part is 524 pixels after truncation.
		int gvHeight = (int) (screenWidth*364/750.0) + displayTool.dp2px(10.0);
		 // The square image is 60dp shorter than the row, which leaves room for the other views in
		 // the row.
		 imageHeight = gvHeight - displayTool.dp2px(60.0);
		// The row root gets AbsListView params, which fits a row placed straight into a list or
		// grid view.
		AbsListView.LayoutParams absListViewParams = new AbsListView.LayoutParams(displayTool.getScreenWidth(),gvHeight);
		topic_relativelayout.setLayoutParams(absListViewParams);
		ViewGroup.LayoutParams lp = topic_image.getLayoutParams();
		lp.height = imageHeight;
		lp.width = imageHeight;
		topic_image.setLayoutParams(lp);
	}
	public void refreshUI(final HomeDataContentListPo po){
		// The image is requested at the square's side length, with true as the last argument,
		// while the avatar uses the ".jpg!s4" suffix form.
		ImageFileUtil.displayImage(po.getImage(), imageHeight,topic_image,true);
		ImageFileUtil.displayImage(po.getUserImage(), ".jpg!s4", user_image);
		topic_text.setText(po.getDesc());
		topic_like.setText(po.getLikeNum()+"人  赞过");
		user_name.setText(po.getUserNick());
		user_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MeHomePageActivity.class);
				intent.putExtra("id", po.getUserId());
				context.startActivity(intent);
				
			}
		});
		// Each refresh replaces the earlier row listener, so a reused row opens the talk it shows
		// now.
		topic_relativelayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The id is sent as a string under the "talkId" key, which is the key the detail
				// screen is given.
				String recipeId = po.getId() + "";
				Intent intent = new Intent(context, TalkDetailActivity.class);
				intent.putExtra("talkId", recipeId);
				context.startActivity(intent);
			}
		});
	}
}
