/*
 * Binds ContentBean search results to list_item rows. It works like PersonalRecipeAdapter but
 * takes ready-made spanned name and content from the bean and shows the video marker when the bean
 * has video. Its material line includes dosages under a "Materials:" prefix. The list reference is
 * kept so that positions past its size render a blank ContentBean instead of calling getItem.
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
import cn.belrivel.bean.ContentBean;
import cn.belrivel.bean.MaterialPo;
import cn.belrivel.bean.StepPo;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BelrivelArrayAdapter<ContentBean> {

	private boolean isShowState = false;

	private LayoutInflater inflater = ((Activity) getContext())
			.getLayoutInflater();

	private List<ContentBean> newList;

	public SearchAdapter(Activity activity, List<ContentBean> newsList) {
		super(activity, 0, newsList);
		this.newList = newsList;
	}

	public SearchAdapter(Activity activity, List<ContentBean> newsList,
			boolean isShowState) {
		super(activity, 0, newsList);
		this.isShowState = isShowState;
		this.newList = newsList;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		Activity activity = (Activity) getContext();
		ContentBean searchBean = new ContentBean();
		// If the position is beyond the stored list, the row is built from an empty ContentBean.
		if (position < newList.size()) {
			searchBean = getItem(position);
		}

		if (rowView == null) {

			rowView = inflater.inflate(R.layout.list_item, null);
		}

		if (isShowState) {
			TextView isshowView = (TextView) rowView
					.findViewById(R.id.isShowState);
			isshowView.setVisibility(View.VISIBLE);
			try {
				// Same mapping as the recipe adapter: 0 is under review, 1 is approved, and
				// anything else or unparsable input is not approved.
				int state = Integer.parseInt(searchBean.getState());
				if (state == 0) {
					isshowView.setText("审核中");
					isshowView
							.setBackgroundResource(R.drawable.mine_recipe_yellow);
				} else if (state == 1) {
					isshowView.setText("已通过");
					isshowView
							.setBackgroundResource(R.drawable.mine_recipe_green);
				} else {
					isshowView.setText("未通过");
					isshowView
							.setBackgroundResource(R.drawable.mine_recipe_grey);
				}

			} catch (Exception e) {
				isshowView.setText("未通过");
				isshowView.setBackgroundResource(R.drawable.mine_recipe_grey);
			}

		}

		ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
		imageView.setImageResource(R.color.cccccc);
		setRepiceDetail(rowView, searchBean);
		ImageView hasVideo = (ImageView) rowView.findViewById(R.id.hasVideo);
		// Hidden first and shown only when the bean has video, so a recycled row never keeps the
		// previous marker.
		hasVideo.setVisibility(View.GONE);
		if (searchBean.isHasVideo()) {
			hasVideo.setVisibility(View.VISIBLE);
		}
		if (searchBean.getImageid() != null
				&& searchBean.getImageid().length() > 0) {
			Api api = new Api();
			String imageUrl = api.getImageUrl(searchBean.getImageid(), "&type=2",
					activity);

			ImageLoader.getInstance().displayImage(imageUrl, imageView,
					getDisplayImageOptions());
		}

		return rowView;
	}

	private void setRepiceDetail(View weiboRepiceView, ContentBean po) {

		TextView title = (TextView) weiboRepiceView.findViewById(R.id.name);
		TextView line1 = (TextView) weiboRepiceView.findViewById(R.id.line1);

		// 菜谱名称
		if (po.getNameSpanned() != null && po.getNameSpanned().length() > 0) {
			title.setText(po.getNameSpanned());
		} else {
			if (po.getName().length() > 15) {
				title.setText(po.getName().substring(0, 15) + "...");
			} else {
				title.setText(po.getName());
			}
		}

		// 菜谱详情
		ArrayList<MaterialPo> materialList = po.getMaterialList();
		if (materialList != null && materialList.size() > 0) {
			// Builds "材料:" ("Materials:"), then "name dosage、" for each entry, and drops the final
			// separator. For example, one entry "egg"/"2" gives "材料:egg 2".
			String material = "材料:";
			for (MaterialPo mpo : materialList) {
				material += mpo.getName() + " " + mpo.getDosage() + "、";
			}
			material = material.substring(0, material.length() - 1);
			// The 19-character threshold counts the prefix, so the first step's details are
			// appended only when the whole material text is that short or shorter.
			if (material.length() > 19) {
				line1.setText(material);
			} else {
				line1.setText(material);
				ArrayList<StepPo> stepList = po.getStepList();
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
			// Uses the plain content only when no spanned content is available.
			if (po.getContentSpanned() == null
					|| po.getContentSpanned().length() == 0) {
				String content = po.getContent();

				line1.setText(content);
			} else {
				line1.setText(po.getContentSpanned());

			}

		}

	}

}
