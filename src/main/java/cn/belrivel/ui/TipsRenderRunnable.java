package cn.belrivel.ui;

/** Adds TipsMode's tip views on the main thread. */
class TipsRenderRunnable implements Runnable {
	private final TipsMode activity;

	TipsRenderRunnable(TipsMode activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.addTipViews();
	}
}
