package cn.belrivel.util;

/**
 * The older screens' name for GetDeviceId.
 */
public class DeviceIdHelper extends GetDeviceId {

    public String getDeviceId() {
        return getId();
    }
}
