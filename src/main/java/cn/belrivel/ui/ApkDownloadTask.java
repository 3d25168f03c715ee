/*
 * Runs on its own thread, streaming the URL into belrivel.apk in the app's external downloads
 * folder and overwriting any earlier file. Any exception deletes the partial file and posts
 * dismissing the progress and the network toast to the UI thread; a finished download calls
 * postUiUpdate from this worker thread.
 */
package cn.belrivel.ui;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads the APK to the file AccountSettingActivity.installApk opens, then has the screen
 * install it; when the download fails, "no network" shows.
 */
class ApkDownloadTask extends Thread {
	private final AccountSettingActivity activity;
	private final String url;

	ApkDownloadTask(AccountSettingActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "belrivel.apk");
		// Try-with-resources closes both streams before the file is deleted or handed on.
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
			byte[] buf = new byte[8192];
			// Writes only the n bytes read, since the last chunk is usually shorter than the
			// buffer; -1 marks the end of the stream.
			for (int n; (n = in.read(buf)) != -1; ) {
				out.write(buf, 0, n);
			}
		} catch (Exception e) {
			file.delete();
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.dismissProgress();
					activity.showNetToast();
				}
			});
			return;
		}
		activity.postUiUpdate();
	}
}
