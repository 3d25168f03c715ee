/*
 * Mostly thin renames over SharedPreferencesUtil. Some methods forward to a parent getter, and
 * others read or write keys of the static preferences file, through the given context or through
 * MyApplication's instance. Login state is derived from the stored login type.
 */
package cn.belrivel.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.belrivel.MyApplication;
import cn.belrivel.bean.SystemPo;
import cn.belrivel.bean.Token;

/**
 * The older screens' stored settings: the same preferences file as SharedPreferencesUtil, with the
 * cached lists, the Weibo token and the message badge they keep.
 */
public class AppPrefs extends SharedPreferencesUtil {

    /** getLoginState's value while someone is logged in. */
    public final int loggedInState = 1;

    /**
     * Opens the file named PREFS_NAME_STATIC in private mode; prefs() uses the application
     * instance for callers that have no context.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME_STATIC, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs() {
        return prefs(MyApplication.getInstance());
    }

    /** The login's kind as a name ("phoneType", ...), or null when logged out. */
    public String getLoginType() {
        // Any value not listed here, QUIT among them, falls to default and gives null.
        switch (getLoginType(MyApplication.getInstance())) {
            case PASSWORD:
                return "passwordType";
            case PHONE:
                return "phoneType";
            case WECHAT:
                return "wechatType";
            case FACEBOOK:
                return "facebookType";
            case GOOGLE:
                return "googleType";
            default:
                return null;
        }
    }

    public int getLoginState(Context context) {
        // Only the QUIT type counts as logged out; every other stored type gives loggedInState,
        // which is 1.
        return getLoginType(context) == QUIT ? 0 : loggedInState;
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setHasUnread(Context context, boolean hasUnread) {
        // apply updates the in-memory values at once and writes the file in the background.
        prefs(context).edit().putBoolean("hasUnread", hasUnread).apply();
    }

    public void saveUnreadCount(String count) {
        saveStaticString("unreadCount", count);
    }

    public String getSortJson(Context context) {
        return getCollectionSortList(context);
    }

    public String getCachedJson() {
        return getStaticString("cachedJson");
    }

    public void setCachedJson(String json) {
        saveStaticString("cachedJson", json);
    }

    public String getMenuJson() {
        return getStaticString("menuJson");
    }

    public void saveMenuJson(String json) {
        saveStaticString("menuJson", json);
    }

    public String getWatchedAds(Context context) {
        // Holds a JSON text with "time" and "watchedAdList" keys, as RecipeLoadedRunnable reads
        // it; nothing here checks its form.
        return prefs(context).getString("watchedAds", "");
    }

    public void setWatchedAds(Context context, String json) {
        prefs(context).edit().putString("watchedAds", json).apply();
    }

    /** The newest activity's id in the stored system settings (saveSystem), 0 when none. */
    public long getRingCount() {
        // If getSystem's JSON does not convert, the null result gives 0.
        SystemPo system = JsonToObject.jsonToSystemPo(getSystem(MyApplication.getInstance()));
        return system == null ? 0 : system.getMaxActId();
    }

    /** The newest activity id already seen (saveLastMaxActId), 0 when none. */
    public long getMaxRingCount() {
        return prefs().getLong("lastMaxActId", 0);
    }

    public void saveFocuseOn(String json) {
        saveStaticString("focuseOn", json);
    }

    public void setToken(String token) {
        saveStaticString("token", token);
    }

    /**
     * readToken and getToken give the same result, since both forward to getSinaToken.
     */
    public Token readToken(Context context) {
        return getSinaToken(context);
    }

    public Token getToken(Context context) {
        return getSinaToken(context);
    }

    public String getCachedToken() {
        // Returns the raw string preference under "sinaToken" from the application context, not
        // the Token object that readToken returns.
        return getStringPreference(MyApplication.getInstance(), "sinaToken");
    }

    public boolean isBonded(Context context) {
        return isHaveSinaToken(context);
    }
}
