/*
 * Writes any object's text form to the debug log under one tag; null logs as "null".
 */
package cn.zalretro.adsuyi.oaid;

import android.util.Log;

public class OaidLogger {

    private static final String TAG = "ADSuyiOaid";

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }
}
