package cn.belrivel.util;

/**
 * The app's stored strings by key: the static accessors of SharedPreferencesUtil.
 */
public class SPUtil {

    public static String getString(String key) {
        return SharedPreferencesUtil.getStaticString(key);
    }

    public static void putString(String key, String value) {
        SharedPreferencesUtil.saveStaticString(key, value);
    }
}
