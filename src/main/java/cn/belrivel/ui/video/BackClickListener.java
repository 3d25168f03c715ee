package cn.belrivel.ui.video;

/** RecipeVideo's back button: closes the screen. */
class BackClickListener extends cn.belrivel.BackClickListener {

	BackClickListener(RecipeVideo activity) {
		super(activity);
	}
}
