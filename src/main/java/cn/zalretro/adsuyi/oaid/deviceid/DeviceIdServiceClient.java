/*
 * Gets the OAID from the device-id service package. isServiceInstalled checks that the package
 * exists. requestOaid binds to its service through OaidServiceBinder, and DeviceIdServiceCallback
 * reads the id from the binder.
 */
package cn.zalretro.adsuyi.oaid.deviceid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import cn.zalretro.adsuyi.oaid.IGetter;
import cn.zalretro.adsuyi.oaid.OaidLogger;
import cn.zalretro.adsuyi.oaid.OaidProvider;

class DeviceIdServiceClient implements OaidProvider {

    private final Context context;

    public DeviceIdServiceClient(Context context) {
        this.context = context;
    }


    @Override
    public boolean isServiceInstalled() {
        if (context == null) {
            return false;
        }

        // getPackageInfo throws when the package is absent; the exception is logged and the method
        // returns false.
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo("com.samsung.android.deviceidservice", 0);

            return pi != null;
        } catch (Exception ignored) {
            OaidLogger.log(ignored);
        }
        return false;
    }

    @Override
    public void requestOaid(IGetter getter) {
        // A missing context or getter ends the request silently, and the getter is never called.
        if (context == null || getter == null) {
            return;
        }
        final Intent intent = new Intent();
        // Sets the package and class name so the intent reaches that one service.
        intent.setClassName("com.samsung.android.deviceidservice",
                "com.samsung.android.deviceidservice.DeviceIdService");

        OaidServiceBinder.bind(context, intent, getter, new DeviceIdServiceCallback(DeviceIdServiceClient.this));
    }
}
