/*
 * Turns the binder of the bound device-id service into an OAID string for the shared binding
 * helper.
 */
package cn.zalretro.adsuyi.oaid.deviceid;

import adsuyi.com.samsung.android.deviceidservice.IDeviceIdService;

import android.os.IBinder;

import cn.zalretro.adsuyi.oaid.OaidException;

/**
 * 三星Oaid接口回调实现类
 */
class DeviceIdServiceCallback implements OaidServiceBinder.ServiceConnectionCallback {

    final DeviceIdServiceClient owner;

    DeviceIdServiceCallback(DeviceIdServiceClient owner) {
        this.owner = owner;
    }

    @Override
    public String resolveOaid(IBinder binder) {
        IDeviceIdService service = IDeviceIdService.Stub.asInterface(binder);
        // asInterface returns null for a null binder. In that case an OaidException is thrown
        // rather than an empty id returned.
        if (service == null) {
            throw new OaidException("IDeviceIdService is null");
        }
        return service.getOAID();
    }
}
