/*
 * Debounces taps with one timestamp shared by all callers.
 */
package cn.belrivel.util;

public class ClickUtils {
	private static long lastClickTime=0;
	//防止快速点击
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of zero or less also counts as a new click.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
