/*
 * Reads the active network from ConnectivityManager and answers from it: whether it is connected,
 * whether it is Wi-Fi, and a generation name for mobile links. Each public call queries afresh
 * through activeInfo, so the answer reflects the state at the moment of the call.
 */
package cn.belrivel.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Network state: whether a connection is up, whether it is Wi-Fi, and its type as a name.
 */
public class NetTool {

    /**
     * Null when the service is missing or no network is active; every caller treats null as
     * offline.
     */
    private static NetworkInfo activeInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public boolean networkAvaliable(Context context) {
        NetworkInfo info = activeInfo(context);
        // A network can be active yet not connected, for example while it is still connecting, and
        // that counts as unavailable.
        return info != null && info.isConnected();
    }

    public boolean IsStartWifi(Context context) {
        NetworkInfo info = activeInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** "WIFI", "2G", "3G", "4G", "5G", "MOBILE" for other mobile types, or "NONE". */
    public String getNetType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "NONE";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        // Any other connected network that is not Wi-Fi also reaches this switch. For example
        // NETWORK_TYPE_HSPAP gives "3G", and a subtype that is not listed gives "MOBILE".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
            default:
                return "MOBILE";
        }
    }

    /**
     * Returns exactly getNetType's answer.
     */
    public String getCurrentNetType(Context context) {
        return getNetType(context);
    }
}
