package cn.belrivel.util;

/**
 * The older screens' name for GetPackageName.
 */
public class DeviceInfo extends GetPackageName {

    public String getAppVersion() {
        return getVersionName();
    }
}
