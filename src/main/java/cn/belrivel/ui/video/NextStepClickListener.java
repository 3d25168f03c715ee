package cn.belrivel.ui.video;

/** The step panel's next button: the same as the header's right button. */
class NextStepClickListener extends RightButtonClickListener {

	NextStepClickListener(RecipeVideo activity) {
		super(activity);
	}
}
