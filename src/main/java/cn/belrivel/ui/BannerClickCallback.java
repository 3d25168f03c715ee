/*
 * Forwards an adapter tap to UrlJumpUtil with the link of the banner at that position.
 */
package cn.belrivel.ui;

import android.view.View;

import java.util.List;

import cn.belrivel.model.Banner;
import cn.belrivel.ui.adapter.OnItemClickListener;
import cn.belrivel.util.UrlJumpUtil;

/** MarkActivity's banner adapter taps: opens the link of the banner tapped. */
class BannerClickCallback implements OnItemClickListener {
	private final MarkActivity activity;
	private final List<Banner> banners;

	BannerClickCallback(MarkActivity activity, List<Banner> banners) {
		this.activity = activity;
		this.banners = banners;
	}

	@Override
	public void onItemClick(View view, int position) {
		// The position indexes the list given at construction, so that list must hold the same
		// banners, in the same order, as the adapter shows.
		UrlJumpUtil.openUrl(banners.get(position).getUrl(), activity);
	}
}
