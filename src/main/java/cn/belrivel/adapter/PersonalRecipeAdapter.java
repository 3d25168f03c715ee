/*
 * Binds PersonalRecipeBean items to search_recipe_item rows for a list view. getView reuses or
 * inflates a row and, if enabled, shows a review-state badge. It then resets the cover image to a
 * placeholder color, loads the item's picture asynchronously and hands the title, author and
 * summary line to setRepiceDetail. The two constructors set different state. One turns the badge
 * on and leaves the author map null, so no avatars load. The other supplies the author map and
 * leaves the badge off.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.http.Api;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.PersonalRecipeBean;
import cn.belrivel.bean.StepPo;
import cn.belrivel.bean.UserWeiboPo;
import cn.belrivel.util.DisplayTool;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalRecipeAdapter extends BelrivelArrayAdapter<PersonalRecipeBean> {

	/**
	 * When true, getView shows the review-state badge; only the Activity constructor can set it.
	 */
	private boolean isShowState = false;

	private DisplayTool displayTool = new DisplayTool();

	/**
	 * Avatar options: a placeholder color while loading, for an empty URI and on failure, cached
	 * in memory and on disk, with corners rounded by 20 dip converted to pixels.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.color.cccccc)
			.showImageForEmptyUri(R.color.cccccc).showImageOnFail(R.color.cccccc)
			.cacheInMemory(true).cacheOnDisc(true)
			.displayer(new RoundedBitmapDisplayer(displayTool.dip2px(20)))
			.build();

	/**
	 * Maps an author id to that user's record and is used only to find the avatar picture; it
	 * stays null with the first constructor.
	 */
	private Map<String, UserWeiboPo> map;

	/**
	 * Field initializers run after the super constructor, so getContext already returns the passed
	 * context; the cast requires that context to be an Activity, even for the Context constructor.
	 */
	private LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();

	public PersonalRecipeAdapter(Activity activity,
			List<PersonalRecipeBean> newsList, boolean isShowState) {
		super(activity, 0, newsList);
		this.isShowState = isShowState;
	}

	public PersonalRecipeAdapter(Context activity,
			List<PersonalRecipeBean> newsList, Map<String, UserWeiboPo> map) {
		super(activity, 0, newsList);
		this.map = map;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		PersonalRecipeBean searchBean = getItem(position);

		// Recycled rows are reused as they are, so each view below that depends on the item is set
		// again on every call.
		if (rowView == null) {

			rowView = inflater.inflate(R.layout.search_recipe_item, null);
		}

		if (isShowState) {
			TextView isshowView = (TextView) rowView
					.findViewById(R.id.isShowState);
			isshowView.setVisibility(View.VISIBLE);
			// The state string is parsed as an integer: 0 shows "under review" on yellow and 1
			// shows "approved" on green. Any other number, a non-numeric string or null (parseInt
			// throws) shows "not approved" on grey.
			try{
				int state = Integer.parseInt(searchBean.getState());
				if (state == 0) {
					isshowView.setText("审核中");
					isshowView.setBackgroundResource(R.drawable.mine_recipe_yellow);
				}else if (state == 1){
					isshowView.setText("已通过");
					isshowView.setBackgroundResource(R.drawable.mine_recipe_green);
				}else{
					isshowView.setText("未通过");
					isshowView.setBackgroundResource(R.drawable.mine_recipe_grey);
				}

			}catch(Exception e){
				isshowView.setText("未通过");
				isshowView.setBackgroundResource(R.drawable.mine_recipe_grey);
			}

		}

		ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
		// Resetting to the placeholder first keeps a recycled row from showing the previous item's
		// picture while loading, or when this item has no image id.
		imageView.setImageResource(R.color.cccccc);
		setRepiceDetail( rowView, searchBean,activity);
		ImageView hasVideo = (ImageView) rowView.findViewById(R.id.hasVideo);
		// This adapter never shows the video marker.
		hasVideo.setVisibility(View.GONE);
		if (searchBean.getImageid() != null && searchBean.getImageid().length() > 0) {
			Api api = new Api();
			String imageUrl = api.getImageUrl(searchBean.getImageid(), "&type=2", activity);
			// Uses the base class's display options, not the rounded avatar options above.
			ImageLoader.getInstance().displayImage(imageUrl,
					imageView, getDisplayImageOptions());
		}

		return rowView;
	}


	@SuppressWarnings("deprecation")
	private void setRepiceDetail(View weiboRepiceView, PersonalRecipeBean po,Context activity) {

		TextView title = (TextView) weiboRepiceView.findViewById(R.id.name);
		TextView line1 = (TextView) weiboRepiceView.findViewById(R.id.line1);

		ImageView userImage = (ImageView) weiboRepiceView.findViewById(R.id.user_pic);
		TextView username = (TextView) weiboRepiceView
				.findViewById(R.id.user_name);
		String name = "";
		//菜谱名称
		if (po.getName() != null && po.getName().length() > 0) {
			name = po.getName();

			// Search markup wraps matched words in the belrivel span. Rewriting it to a font tag lets
			// Html.fromHtml color them.
			name = name.replace("<span class='belrivel'>",
					"<font color=\"#C17D0D\">");
			// Every closing span becomes a closing font tag, not only the one that closes a
			// highlight.
			name = name.replace("</span>", "</font>");
			Spanned namestyle = Html.fromHtml(name);
			title.setText(namestyle);
		} else {
			title.setText("");
		}
		//上传菜谱的用户图片
		userImage.setImageResource(R.color.cccccc);
		// An avatar is requested only when the recipe has an image id and the map has an entry for
		// its author id.
		if(po.getImageid() != null && po.getImageid().length() > 0){
			Api api = new Api();
			UserWeiboPo userWeiboPo  = map == null ? null : map.get(po.getAuthorid());
			if (userWeiboPo != null) {
				String imageUrl = api.getImageUrl(userWeiboPo.getPic(), "&type=2", activity);
				ImageLoader.getInstance().displayImage(imageUrl,
						userImage, options);
			}
		}
		//上传菜谱的用户昵称
		name = "";
		// Names over 15 characters keep their first 15 plus "...". For example, a 20-character
		// name becomes 18 characters.
		if (po.getAuthorname().length() > 0) {
			if (po.getAuthorname().length() > 15) {
				name = po.getAuthorname().substring(0, 15) + "...";
			} else {
				name = po.getAuthorname();
			}

		}
		username.setText(name);
		//菜谱详情
		List<StepPo> stepList = new ArrayList<StepPo>();
		List<MaterialPo> materialList = po.getMaterialList();
		if (materialList != null && materialList.size() > 0) {
			String material = "";
			for (MaterialPo mpo : materialList) {
				// Removes a newline that directly follows the letter O in a material name.
				String mString = mpo.getName().replaceAll("O\n","O");
				material += mString + "、";
			}
			// Drops the trailing separator: for example, ["egg", "rice"] builds "egg、rice、", which
			// becomes "egg、rice".
			material = material.substring(0, material.length() - 1);
			// Only material text of 19 characters or fewer gets the first step's details appended
			// directly after it. A null step list or step throws, and the catch leaves the
			// material text in place.
			if (material.length() > 19) {
				line1.setText(material);
			} else {
				line1.setText(material);
				stepList = po.getStepList();
				try {
					if (stepList.size() > 0) {
						StepPo spo = stepList.get(0);
						String detail = spo.getDetails();

						if (detail != null && detail.length() > 0) {
							line1.setText(material + detail);
						}
					}
				} catch (Exception e) {

				}

			}
		} else {
			if (po.getContent() != null && po.getContent().length() > 0) {
				String content = po.getContent();

				content = content.replace("<span class='belrivel'>",
						"<font color=\"#C17D0D\">");
				Spanned c = Html.fromHtml(content.replace("</span>",
						"</font>"));
				line1.setText(c);

			}

		}

	}

}
