package cn.belrivel.ui;

import androidx.viewpager.widget.ViewPager;

/** MarkActivity's banner pages: keeps the page index and lights the dot of the banner shown. */
class BannerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final MarkActivity activity;
	private final int size;

	BannerPageChangeListener(MarkActivity activity, int size) {
		this.activity = activity;
		this.size = size;
	}

	@Override
	public void onPageSelected(int position) {
		activity.bannerDots.getChildAt(activity.bannerIndex % size).setEnabled(false);
		activity.bannerDots.getChildAt(position % size).setEnabled(true);
		activity.bannerIndex = position;
	}
}
