/*
 * Reads the channel label from the app's manifest meta-data through the context from
 * MyApplication, falling back to "Unknown" when the meta-data or entry is missing or the lookup
 * fails.
 */
package cn.belrivel.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import cn.belrivel.MyApplication;

public class GetChannel {

	private Context context;

	public GetChannel() {

		super();
		this.context = MyApplication.getInstance();
	}

	private final static String SDK_CHANNEL_LABEL = "LOTUSEED_CHANNEL";
	final private static String VALUE_UNKNOWN = "Unknown";

	public String getChannel() {

		String channel = VALUE_UNKNOWN;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appInfo = pm.getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != appInfo && null != appInfo.metaData) {
				// Meta-data values need not be strings, so toString is used to read numbers as
				// well.
				Object obj = appInfo.metaData.get(SDK_CHANNEL_LABEL);
				if (null != obj) {
					String retChannel = obj.toString();
					if (null == retChannel) {
						throw new Exception();
					}
					channel = retChannel;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Trimming applies to the fallback too; a value such as " web " becomes "web".
		channel = channel.trim();

		return channel;
	}

}
