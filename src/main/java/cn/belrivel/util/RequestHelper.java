package cn.belrivel.util;

import android.content.Context;

/**
 * The home page's last reply, kept to show at the next start before the network answers.
 */
public class RequestHelper {

    private static final String KEY_HOME_CACHE = "homeCache";

    public String getHomeCache(Context context) {
        return new SharedPreferencesUtil().getStringPreference(context, KEY_HOME_CACHE);
    }

    public void saveHomeCache(Context context, String json) {
        new SharedPreferencesUtil().putStringPreference(context, KEY_HOME_CACHE, json);
    }
}
