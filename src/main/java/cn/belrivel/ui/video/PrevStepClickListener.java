package cn.belrivel.ui.video;

/** The step panel's previous button: the same as the header's left button. */
class PrevStepClickListener extends LeftButtonClickListener {

	PrevStepClickListener(RecipeVideo activity) {
		super(activity);
	}
}
