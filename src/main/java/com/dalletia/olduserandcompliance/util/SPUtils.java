package com.dalletia.olduserandcompliance.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the privacy step.
 */
public class SPUtils {

    private static final String PREFS_NAME = "olduserandcompliance";
    private static final String KEY_IS_GO_TOURIST = "isGoTourist";
    private static Context context;

    public static void init(Context context) {
        SPUtils.context = context.getApplicationContext();
    }

    private static SharedPreferences getPreferences() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Set when the user recalls the agreement: the next start goes to the tourist mode at once.
     */
    public static void setIsGoTourist(boolean isGoTourist) {
        getPreferences().edit().putBoolean(KEY_IS_GO_TOURIST, isGoTourist).apply();
    }

    public static boolean isGoTourist() {
        return getPreferences().getBoolean(KEY_IS_GO_TOURIST, false);
    }
}
