package cn.belrivel.ui.video;

import android.view.View;

import cn.belrivel.adapter.HorizontalPagerAdapter;

import java.util.List;

/** The landscape step list's pages: one step a page, as the step pages are shown. */
class VerticalPagerAdapter extends HorizontalPagerAdapter {

	VerticalPagerAdapter(RecipeVideo activity, List<View> pageViews) {
		super(pageViews);
	}
}
