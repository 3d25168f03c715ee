package cn.belrivel.ui;

/** Adds MaterialMode's material rows on the main thread. */
class RenderMaterialsRunnable implements Runnable {
	private final MaterialMode activity;

	RenderMaterialsRunnable(MaterialMode activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.addMaterialRows();
	}
}
