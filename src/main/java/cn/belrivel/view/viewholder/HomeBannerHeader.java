/*
 * Builds a horizontal banner strip for the home header from a list of banners and scrolls it to
 * its first real banner. The constructor inflates a layout, finds the scroll view and the inner
 * row, then calls setView once. setView adds one image per banner in list order and puts a second
 * copy of the last banner in front of them. Half a second later a posted task asks the scroll view
 * for page 1, which is the first banner once that copy sits at index 0.
 */
package cn.belrivel.view.viewholder;

import android.content.Context;
import android.os.Handler;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.belrivel.http.ApiUrls;
import cn.belrivel.model.Banner;
import cn.belrivel.util.ActivityHelper2;
import cn.belrivel.util.ImageFileUtil;
import cn.belrivel.view.HomeBannerHorizontalScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeBannerHeader {
	private LinearLayout bannerLinearLayout;
	private Context context;
	private ActivityHelper2 displayTool;
	public HomeBannerHorizontalScrollView horizontalScrollView;
	public SwipeRefreshLayout swipeRefreshLayout;
	public View view;

	/**
	 * Only setView fills the strip, so the header shows the banners passed here and nothing later.
	 */
	public HomeBannerHeader(Context context, List<Banner> banners) {
		this.displayTool = new ActivityHelper2(context);
		this.context = context;
		this.displayTool.getScreenWidth();
		this.view = LayoutInflater.from(context).inflate(2130968651, null);
		this.horizontalScrollView = ((HomeBannerHorizontalScrollView) this.view
				.findViewById(2131362135));
		this.bannerLinearLayout = ((LinearLayout) this.view
				.findViewById(2131362136));
		setView(banners);
	}

	/**
	 * With banners A, B and C the row ends up as C copy, A, B, C, so page 1 is A; with one banner
	 * no copy is added, and with none the row stays empty but the page jump is still posted.
	 */
	private void setView(List<Banner> data) {

		// view placed in front of the banners once all of them are added
		ImageView headView = null;

		for (int i = 0; i < data.size(); i++) {
			ImageView myView;
			final Banner banner = data.get(i);
			ImageView view = new ImageView(this.context);
			// The tag holds the banner's index in the list, not the child's position in the row,
			// which the front copy shifts by one.
			view.setTag(Integer.valueOf(i));
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			String imgUrl = ApiUrls.imageUrlPrefix + banner.getImageid()
					+ ".jpg!m720";
			ImageLoader.getInstance().displayImage(imgUrl, view,
					ImageFileUtil.getDisplayOptions());
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					this.displayTool.getScreenWidth() - 100, 500);
			layoutParams.leftMargin = displayTool.dp2px(10.0);
			view.setLayoutParams(layoutParams);
			this.bannerLinearLayout.addView(view);

			// Only the first and last banners get a copy built here; for every other banner myView
			// falls back to headView.
			if (i == 0 || i == (data.size() - 1)) {
				myView = new ImageView(this.context);
				myView.setTag(Integer.valueOf(i));
				myView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage(imgUrl, myView,
						ImageFileUtil.getDisplayOptions());
				layoutParams.leftMargin = displayTool.dp2px(10.0);
				// The copy shares the same LayoutParams object as the banner image it duplicates.
				myView.setLayoutParams(layoutParams);
				// The first banner's copy is dropped, so headView becomes the last banner's copy;
				// with a single banner both tests are true and headView ends up null.
				if (i == 0) {
					myView = headView;
				}
			} else {
				myView = headView;
			}
			headView = myView;
		}

		if (headView != null) {
			this.bannerLinearLayout.addView(headView, 0);
		}
		// The delay lets the row be laid out before the scroll view is asked to move to a page.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				HomeBannerHeader.this.horizontalScrollView.gotoPage(1);
			}
		}, 500L);
	}

}
