package cn.belrivel.ui;

import android.view.View;

import java.util.List;

import cn.belrivel.model.Banner;
import cn.belrivel.util.UrlJumpUtil;

/** A tap on one of MarkActivity's (at most two) banner pages: opens that banner's link. */
class BannerItemClickListener implements View.OnClickListener {
	private final MarkActivity activity;
	private final List<Banner> banners;
	private final int index;

	BannerItemClickListener(MarkActivity activity, List<Banner> banners, int index) {
		this.activity = activity;
		this.banners = banners;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		UrlJumpUtil.openUrl(banners.get(index).getUrl(), activity);
	}
}
