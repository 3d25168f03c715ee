package cn.belrivel.ui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.List;

import cn.belrivel.model.Banner;

/** The answer to MarkActivity's banner request (a JSON list of banners): shows them; an empty or broken answer shows none. */
class BannerResponseHandler extends AsyncHttpResponseHandler {
	private final MarkActivity activity;

	BannerResponseHandler(MarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String content) {
		List<Banner> banners;
		try {
			banners = new Gson().fromJson(content, new TypeToken<List<Banner>>() {
			}.getType());
		} catch (RuntimeException e) {
			return;
		}
		if (banners == null || banners.isEmpty()) {
			return;
		}
		activity.bannerList.clear();
		activity.bannerList.addAll(banners);
		activity.setupBanners(activity.bannerList);
	}
}
