/*
 * Reads an A/B experiment flag from a JSON string, and replaces an index with -1 when the user
 * manager reports that ads need not load.
 */
package cn.belrivel.util;

import cn.belrivel.manager.BelrivelUserManager;

import org.json.JSONObject;

public class AbTestUtil {
	private AbTestUtil(){}

	public static boolean isAdOpen(String autotest){
		try {
			JSONObject jsonObject = new JSONObject(autotest);
			// Only the string "1" counts as on; a missing key or malformed JSON yields false.
			return  "1".equals(jsonObject.optString("experiment_variable"));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	public static int getMaksIndex(int index){
		if(BelrivelUserManager.getInstance().isNeedLoadAd() == false){
			index = -1;
		}
		return index;
	}
}
