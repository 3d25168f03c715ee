/*
 * Deletes each entry in the internal cache folder, then the external cache, off the UI thread,
 * measures what is left, and posts the new size, the hidden progress and a toast to the UI thread.
 */
package cn.belrivel.ui;

import cn.belrivel.util.DataCleanManager;
import cn.belrivel.util.FileTool;

import java.io.File;

/** Empties the app's caches, then shows AccountSettingActivity their new size. */
class CacheClearThread extends Thread {
	private final AccountSettingActivity activity;

	CacheClearThread(AccountSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File[] files = activity.getCacheDir().listFiles();
		// listFiles returns null when the folder can't be read, and then nothing internal is
		// deleted.
		if (files != null) {
			for (File file : files) {
				new FileTool().deleteFile(file.getPath());
			}
		}
		DataCleanManager.cleanExternalCache(activity);
		// Measured after the deletions, so it shows whatever could not be removed.
		final String size = CacheSizeTask.measure(activity);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.cacheSize = size;
				activity.cacheSizeText.setText(size);
				activity.dismissProgress();
				activity.showToast("缓存已清理");
			}
		});
	}
}
