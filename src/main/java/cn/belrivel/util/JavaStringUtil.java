package cn.belrivel.util;

/**
 * 字符串相关操作
 **/
public class JavaStringUtil {
	/** True if does not contain reasonable (non blank) string data. 为NULL或者长度为0 */
	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty because the value is trimmed first.
		return (str == null) || (str.trim().length() == 0);
	}
}
