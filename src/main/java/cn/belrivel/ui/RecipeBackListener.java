package cn.belrivel.ui;

/** MineRecipeActivity's back area: closes the screen. */
class RecipeBackListener extends FinishClickListener {

	RecipeBackListener(MineRecipeActivity activity) {
		super(activity);
	}
}
