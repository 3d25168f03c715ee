package cn.belrivel.ui;

/** After the APK download: closes AccountSettingActivity's progress and opens the installer. */
class UiUpdateRunnable implements Runnable {
	private final AccountSettingActivity activity;

	UiUpdateRunnable(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissProgress();
		activity.installApk();
	}
}
