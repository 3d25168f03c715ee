package cn.belrivel.ui.video;

/** Hides RecipeVideo's step panel and controls some seconds after they were shown. */
class HideControlsRunnable implements Runnable {
	/** How long the controls stay after a touch, in ms. */
	static final long DELAY = 5000L;
	private final RecipeVideo activity;

	HideControlsRunnable(RecipeVideo activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.setControlsVisible(false, false);
	}
}
