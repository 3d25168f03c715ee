/*
 * Forwards the push service's log lines to the debug log under a fixed default tag, until the
 * service sets its own tag.
 */
package cn.belrivel.ui;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

/** Writes the push service's log to the Android log. */
class PushLoggerImpl implements LoggerInterface {
	private String tag = "belrivel-push";

	/**
	 * The activity argument is not kept.
	 */
	PushLoggerImpl(AccountSettingActivity activity) {
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public void log(String content) {
		Log.d(tag, content);
	}

	@Override
	public void log(String content, Throwable t) {
		Log.d(tag, content, t);
	}
}
