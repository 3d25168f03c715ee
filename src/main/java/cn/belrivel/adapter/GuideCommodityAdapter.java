/*
 * Binds mall guide entries into ambry_item rows: title, price behind "￥ ", editor name,
 * description, a banner image and the editor's avatar. The banner is sized to the screen width at
 * a 16:9 ratio, and its URL suffix is chosen from that width. A holder stored in each row's tag
 * caches the child views across recycling.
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
import cn.belrivel.bean.MallGuidePo;
import cn.belrivel.util.DisplayTool;
import cn.belrivel.view.CircleImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GuideCommodityAdapter extends BelrivelArrayAdapter<MallGuidePo> {
	private LayoutInflater inflater;
	/**
	 * Holder of the row being bound right now; every getView call reassigns it.
	 */
	private ViewHoider viewHoider;
	private DisplayTool displayTool;
	private Context context;

	public GuideCommodityAdapter(Context context, List<MallGuidePo> objects) {
		super(context, 0, objects);
		// The context must be an Activity or this cast throws, so the adapter can't be built from
		// another kind of context.
		inflater = ((Activity) this.getContext()).getLayoutInflater();
		displayTool = new DisplayTool();
		this.context = context;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		MallGuidePo mallGuidePo = getItem(position);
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

		viewHoider.guideName.setText(mallGuidePo.getTitle());
		// The price is made visible on every bind, whatever state the recycled view was in.
		viewHoider.guidePrice.setVisibility(View.VISIBLE);
		viewHoider.guidePrice.setText("￥ " + mallGuidePo.getPrice());
		viewHoider.userName.setText(mallGuidePo.getEditorname());
		viewHoider.contentTv.setText(mallGuidePo.getDescription());
		if (mallGuidePo.getImageid() != null
				&& mallGuidePo.getImageid().length() > 0) {
			int imageWidth = displayTool.getwScreen();
			// The height is nine sixteenths of the screen width, truncated: a width of 1080 gives
			// 607.5, stored as 607.
			int imageHeight = (int) (imageWidth * 9 / 16.0);
			ViewGroup.LayoutParams layoutParams = viewHoider.topImagVew.getLayoutParams();
			layoutParams.height = imageHeight;
			viewHoider.topImagVew.setLayoutParams(layoutParams);
			viewHoider.topImagVew.setVisibility(View.VISIBLE);
			// The plain ".jpg" URL is a starting value that the branches below replace.
			String pic = Constant.RECIPEPIC + mallGuidePo.getImageid() + ".jpg";
			// Widths above 640 get "!m720" and widths of 640 or less get "!m480": 1080 and 720
			// give m720, while 600 and 480 give m480.
			if (imageWidth > 720) {
				pic = Constant.RECIPEPIC + mallGuidePo.getImageid()
						+ ".jpg!m720";
			} else if (imageWidth <= 720 && imageWidth > 640) {
				pic = Constant.RECIPEPIC + mallGuidePo.getImageid()
						+ ".jpg!m720";
			} else if (imageWidth <= 640 && imageWidth > 480) {
				pic = Constant.RECIPEPIC + mallGuidePo.getImageid()
						+ ".jpg!m480";
			} else if (imageWidth <= 480) {
				pic = Constant.RECIPEPIC + mallGuidePo.getImageid()
						+ ".jpg!m480";
			} else if (imageWidth >= 320) {
				pic = Constant.RECIPEPIC + mallGuidePo.getImageid()
						+ ".jpg!m320";
			}

			ImageLoader.getInstance().displayImage(pic, viewHoider.topImagVew,
					getDisplayImageOptions());

		} else {
			// With no image id the pending load is cancelled, the image cleared and the view
			// hidden, so a recycled row doesn't keep another guide's banner.
			ImageLoader.getInstance().cancelDisplayTask(viewHoider.topImagVew);
			viewHoider.topImagVew.setImageDrawable(null);
			viewHoider.topImagVew.setVisibility(View.GONE);
		}
		// With no editor image id the avatar view is not touched here.
		if (mallGuidePo.getEditorimageid() != null
				&& mallGuidePo.getEditorimageid().length() > 0) {
			String userpic = Constant.RECIPEPIC
					+ mallGuidePo.getEditorimageid() + ".jpg";
			ImageLoader.getInstance().displayImage(userpic,
					viewHoider.userImage, getDisplayImageOptions());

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
