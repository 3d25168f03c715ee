package cn.belrivel.ui;

/** Fetches MineRecipeActivity's next page off the main thread, then refreshes the list. */
class RecipeLoadThread extends Thread {
	private final MineRecipeActivity activity;

	RecipeLoadThread(MineRecipeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fetchPage(activity.currentPage);
		activity.recipeList.getAdapterHander().sendEmptyMessage(0);
		activity.runOnUiThread(activity::dismissProgress);
	}
}
