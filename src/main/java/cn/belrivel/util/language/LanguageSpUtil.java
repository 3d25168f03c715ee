/*
 * Stores the chosen language as an int in a private preferences file, reached through one lazily
 * built shared instance.
 */
package cn.belrivel.util.language;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The language the user picked: 1 simplified Chinese (the default), 2 traditional Chinese.
 */
public class LanguageSpUtil {

    private static final String PREFS_NAME = "language_setting";
    private static final String KEY_SELECT_LANGUAGE = "select_language";
    private static LanguageSpUtil instance;

    private final SharedPreferences prefs;

    /**
     * Only the preferences, taken from the application context, are kept, so the caller's context
     * is not retained.
     */
    private LanguageSpUtil(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized LanguageSpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LanguageSpUtil(context);
        }
        return instance;
    }

    /**
     * Any number may be stored, but LocalManageUtil treats only 2 as traditional.
     */
    public int getSelectLanguage() {
        return prefs.getInt(KEY_SELECT_LANGUAGE, 1);
    }

    public void saveSelectLanguage(int language) {
        // commit writes synchronously, so the choice is on disk before this returns.
        prefs.edit().putInt(KEY_SELECT_LANGUAGE, language).commit();
    }
}
