/*
 * Keeps one lazily created shared instance, which getAdstool returns on every call; its activity
 * and handler arguments are not read.
 */
package cn.belrivel.util;

import android.app.Activity;
import android.os.Handler;

/**
 * 更新广告投放工具
 */
public class UpdateAdsTool {
	private static UpdateAdsTool adstool;

	/**
	 * The private constructor means instances can only be obtained through getAdstool.
	 */
	private UpdateAdsTool() {
	}

	public static UpdateAdsTool getAdstool(Activity act,Handler hand) {
		if (adstool == null) {
			adstool = new UpdateAdsTool();
		}
		return adstool;
	}
	
	public void doAd(){
		
	}
}
