package cn.belrivel.util;

/**
 * The obfuscated version's name for GetDeviceId: a() is the device id.
 */
public class o extends GetDeviceId {

    public String a() {
        return getId();
    }
}
