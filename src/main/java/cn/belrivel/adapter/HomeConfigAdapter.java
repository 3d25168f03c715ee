/*
 * Binds commodity entries into the same ambry_item row layout: title, editor name, description,
 * price behind "￥ ", a banner image and the editor's avatar. getView reuses a holder kept in each
 * row's tag, sizes the banner to the screen width at 16:9, and picks the banner URL suffix from
 * that width. A null item leaves a recycled row's content as it was.
 */
package cn.belrivel.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belrivel.R;
import cn.belrivel.api.Constant;
import cn.belrivel.bean.CommodityPo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeConfigAdapter extends BelrivelArrayAdapter<CommodityPo> {
	private LayoutInflater inflater;
	/**
	 * Holder of the row being bound right now; every getView call reassigns it.
	 */
	private ViewHoider viewHoider;
	private DisplayTool displayTool;
	private Context context;

	public HomeConfigAdapter(Context context, List<CommodityPo> commodityPos) {
		super(context, 0, commodityPos);
		// The context must be an Activity or this cast throws during construction.
		inflater = ((Activity) this.getContext()).getLayoutInflater();
		displayTool = new DisplayTool();
		this.context = context;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		CommodityPo po = getItem(position);
		// Only a new row is inflated and has its views looked up; a recycled row gets its holder
		// back from the tag.
		if (rowView == null) {
			rowView = inflater.inflate(R.layout.ambry_item, null);
			viewHoider = new ViewHoider();
			viewHoider.topImagVew = (ImageView) rowView
					.findViewById(R.id.imageView);
			viewHoider.guideName = (TextView) rowView
					.findViewById(R.id.guidename);
			viewHoider.guidePrice = (TextView) rowView.findViewById(R.id.price);

			viewHoider.userImage = (CircleImageView) rowView
					.findViewById(R.id.userImage);
			viewHoider.userName = (TextView) rowView.findViewById(R.id.name);
			viewHoider.contentTv = (TextView) rowView
					.findViewById(R.id.content);

			rowView.setTag(viewHoider);
		} else {
			viewHoider = (ViewHoider) rowView.getTag();
		}
		// A null item skips all binding, so the returned row keeps whatever it showed before.
		if (po != null) {
			viewHoider.guideName.setText(po.getTitle());

			viewHoider.userName.setText(po.getEditorname());
			viewHoider.contentTv.setText(po.getDescription());
			viewHoider.guidePrice.setVisibility(View.VISIBLE);
			viewHoider.guidePrice.setText("￥ " + po.getPrice());

			if (po.getImageid() != null && po.getImageid().length() > 0) {
				int imageWidth = displayTool.getwScreen();
				// The height is nine sixteenths of the screen width, truncated: a width of 720
				// gives 405.
				int imageHeight = (int) (imageWidth * 9 / 16.0);
				ViewGroup.LayoutParams layoutParams = viewHoider.topImagVew
						.getLayoutParams();
				layoutParams.height = imageHeight;
				viewHoider.topImagVew.setLayoutParams(layoutParams);
				viewHoider.topImagVew.setVisibility(View.VISIBLE);
				String pic = Constant.RECIPEPIC + po.getImageid() + ".jpg";
				// Widths above 640 get "!m720" and widths of 640 or less get "!m480": 800 gives
				// m720, 540 gives m480.
				if (imageWidth > 720) {
					pic = Constant.RECIPEPIC + po.getImageid() + ".jpg!m720";
				} else if (imageWidth <= 720 && imageWidth > 640) {
					pic = Constant.RECIPEPIC + po.getImageid() + ".jpg!m720";
				} else if (imageWidth <= 640 && imageWidth > 480) {
					pic = Constant.RECIPEPIC + po.getImageid() + ".jpg!m480";
				} else if (imageWidth <= 480) {
					pic = Constant.RECIPEPIC + po.getImageid() + ".jpg!m480";
				} else if (imageWidth >= 320) {
					pic = Constant.RECIPEPIC + po.getImageid() + ".jpg!m320";
				}

				ImageLoader.getInstance().displayImage(pic,
						viewHoider.topImagVew, getDisplayImageOptions());

			} else {
				// With no image id the pending load is cancelled, the image cleared and the view
				// hidden, so a recycled row doesn't keep an old banner.
				ImageLoader.getInstance().cancelDisplayTask(viewHoider.topImagVew);
				viewHoider.topImagVew.setImageDrawable(null);
				viewHoider.topImagVew.setVisibility(View.GONE);
			}
			if (po.getEditorimageid() != null
					&& po.getEditorimageid().length() > 0) {
				// The avatar URL uses the "!s3" suffix, where the guide adapter loads the plain
				// ".jpg".
				String userpic = Constant.RECIPEPIC + po.getEditorimageid()
						+ ".jpg!s3";
				ImageLoader.getInstance().displayImage(userpic,
						viewHoider.userImage, getDisplayImageOptions());

			}
		}

		return rowView;
	}

	private class ViewHoider {
		private ImageView topImagVew;
		private TextView guideName;
		private TextView guidePrice;
		private CircleImageView userImage;
		private TextView userName;
		private TextView contentTv;
	}
}
