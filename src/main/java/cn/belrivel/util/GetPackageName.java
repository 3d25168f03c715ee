/*
 * Delegates to PackageUtil with the application instance as its context.
 */
package cn.belrivel.util;

import cn.belrivel.MyApplication;

/**
 * The app's version name.
 */
public class GetPackageName {

    public String getVersionName() {
        return PackageUtil.getVersionName(MyApplication.getInstance());
    }
}
