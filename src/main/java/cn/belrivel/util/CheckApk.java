/*
 * Checks whether a package is installed by asking the package manager for its info; a not-found
 * lookup means false.
 */
package cn.belrivel.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class CheckApk {
	
	public static String taobao="com.taobao.taobao";
	
	public static boolean appIsInstalled(Context context,String pageName)
	{
		boolean isInstalled=false;
		try
		{
			PackageManager  packageManager=context.getPackageManager();	
			// Flags 0 requests no extra info; only whether this lookup throws matters.
			packageManager.getPackageInfo(pageName,0);
			isInstalled=true;
		}catch(PackageManager.NameNotFoundException e)
		{
			isInstalled=false;
		}
		return isInstalled;
	}
	
}
