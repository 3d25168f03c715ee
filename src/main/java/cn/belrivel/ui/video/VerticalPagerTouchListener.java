package cn.belrivel.ui.video;

/** The landscape step list's touches: keep the controls as on the step pages. */
class VerticalPagerTouchListener extends HorizontalPagerTouchListener {

	VerticalPagerTouchListener(RecipeVideo activity) {
		super(activity);
	}
}
