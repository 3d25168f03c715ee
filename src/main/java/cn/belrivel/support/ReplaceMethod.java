package cn.belrivel.support;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.belrivel.MyApplication;

import com.belrivel.mcabtest.support.utils.MachineManager;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class ReplaceMethod {

    private static final String TAG = "ReplaceMethod";

    /**
     * WifiInfo
     * getMacAddress
     * 替换为：长度为0的String
     */
    public static String getMacAddress(WifiInfo wifiInfo) {
        Log.d(TAG, "getMacAddress");
        return "";
    }

    /**
     * Settings.Secure
     * getString
     * 替换为：游客id
     */
    public static String getString(ContentResolver contentResolver, String android_id) {
        Log.d(TAG, "getString");
        // The requested setting name is ignored, so every key returns the same machine id and not
        // only the Android id.
        return MachineManager.instance().getMachine(MyApplication.getInstance());
    }

    /**
     * TelephonyManager
     * getDeviceId
     * 替换为：游客id
     */
    public static String getDeviceId(TelephonyManager telephonyManager) {
        Log.d(TAG, "getDeviceId");
        // Returns the same machine id as getString and getSubscriberId, so all three identifiers
        // agree.
        return MachineManager.instance().getMachine(MyApplication.getInstance());
    }

    /**
     * TelephonyManager
     * getSubscriberId
     * 替换为：游客id
     */
    public static String getSubscriberId(TelephonyManager telephonyManager) {
        Log.d(TAG, "getSubscriberId");
        return MachineManager.instance().getMachine(MyApplication.getInstance());
    }

    /**
     * TelephonyManager
     * getSimSerialNumber
     * 替换为：长度为0的字符串
     */
    public static String getSimSerialNumber(TelephonyManager telephonyManager) {
        Log.d(TAG, "getSimSerialNumber");
        return "";
    }

    /**
     * PackageManager
     * queryIntentActivities
     * 替换为：空列表
     */
    public static List<ResolveInfo> queryIntentActivities(PackageManager packageManager, Intent intent, int flags) {
        Log.d(TAG, "queryIntentActivities");
        // A new empty list on each call, so callers may change it without affecting other calls.
        return new ArrayList<>();
    }

    /**
     * Same behaviour as queryIntentActivities; the userId is ignored.
     */
    public static List<ResolveInfo> queryIntentActivitiesAsUser(PackageManager packageManager, Intent intent, int flags, int userId) {
        Log.d(TAG, "queryIntentActivitiesAsUser");
        return new ArrayList<>();
    }

    /**
     * NetworkInterface
     * getInetAddresses
     * 替换为：空的枚举
     */
    public static Enumeration<InetAddress> getInetAddresses(NetworkInterface networkInterface) {
        Log.d(TAG, "getInetAddresses");
        // hasMoreElements is always false, so a standard loop over the result never runs.
        return new Enumeration<InetAddress>() {
            @Override
            public boolean hasMoreElements() {
                return false;
            }

            @Override
            public InetAddress nextElement() {
                return null;
            }
        };
    }

    /**
     * Inet4Address
     * getHostAddress
     * 替换为：空
     */
    public static String getHostAddress(Inet4Address inet4Address) {
        Log.d(TAG, "Inet4Address getHostAddress");
        return "";
    }

    /**
     * Inet6Address
     * getHostAddress
     * 替换为：空
     */
    public static String getHostAddress(Inet6Address inet6Address) {
        Log.d(TAG, "Inet6Address getHostAddress");
        return "";
    }
}
