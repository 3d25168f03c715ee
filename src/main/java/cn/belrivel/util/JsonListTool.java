package cn.belrivel.util;

import java.util.List;

import org.json.JSONObject;

public class JsonListTool {

	/**
	 * 将一组字符串的list转为json格式
	 */
	public static String toJson(List<String> array) {

		StringBuffer sb = new StringBuffer();

		sb.append("{\"list\":[");

		for (String str : array) {

			// Quoted and escaped as JSON; a null item is written as "null", as before.
			sb.append(JSONObject.quote(String.valueOf(str)));

			sb.append(",");

		}

		// Drops the trailing comma; an empty list gives {"list":[]}.
		if (array.size() > 0) {

			sb.replace(sb.length() - 1, sb.length(), "");

		}
		sb.append("]}");

		return sb.toString();

	}

}
