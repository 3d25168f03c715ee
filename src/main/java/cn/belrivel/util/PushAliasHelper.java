package cn.belrivel.util;

/**
 * The push alias and the machine id the older screens send: both the device id (GetDeviceId).
 */
public class PushAliasHelper extends GetDeviceId {

    public String getAlias() {
        return getId();
    }

    public String getMachineId() {
        return getId();
    }
}
