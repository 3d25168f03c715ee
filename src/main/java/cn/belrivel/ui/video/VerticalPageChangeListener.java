package cn.belrivel.ui.video;

import androidx.viewpager.widget.ViewPager;

/** A page of the landscape step list was chosen: as on the step pages, with those following. */
class VerticalPageChangeListener extends HorizontalPageChangeListener {

	VerticalPageChangeListener(RecipeVideo activity) {
		super(activity);
	}

	@Override
	ViewPager otherPager() {
		return activity.mainPager;
	}
}
