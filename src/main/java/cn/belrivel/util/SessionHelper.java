package cn.belrivel.util;

import android.content.Context;

/**
 * The older list screen's name for the stored session (SharedPreferencesHelper).
 */
public class SessionHelper extends SharedPreferencesHelper {

    public SessionHelper(Context context) {
    }
}
