/*
 * Keeps small app settings in one private preferences file: captcha countdown deadlines, one-shot
 * tip flags, saved cooking-mode and recipe-draft JSON, plus a fixed table of display names for
 * login platforms. Each accessor looks up the same file through the application instance on every
 * call, so the class holds no preference state of its own. A screen stores an absolute expiry time
 * with a setter and later turns it into a countdown length with getCaptchaCountDownTimeRemaining.
 * Readers fall back to 0, false, true, null or "" when a key was never written.
 */
package cn.belrivel.support;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.belrivel.MyApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Static accessors for the "cn.belrivel" preferences file, reached through the application instance.
 * Every writer uses apply(), so the value is visible in memory at once and is saved to disk
 * asynchronously.
 */
public class Config {
    /**
     * 过期时间为60秒
     */
    public static final long DEFAULT_COUNT_DOWN_DURATION = 60 * 1000;
    /**
     * Keys for the three captcha deadlines are kept apart, so a running countdown on one screen
     * does not affect the others. Each stored value is an absolute time in milliseconds.
     */
    public static final String KEY_LOGIN_CODE_EXPIRATION_TIME = "key_expiration_time";
    public static final String KEY_RESET_PASSWORD_CODE_EXPIRATION_TIME = "key_reset_password_code_expiration_time";
    public static final String KEY_BIND_PHONE_CODE_EXPIRATION_TIME = "key_bind_phone_code_expiration_time";
    public static final String KEY_IS_FIRST_SHOW_MESSAGE_TOAST = "is_first_show_message_toast";
    public static final String KEY_COOKING_MODE_DATA = "key_cooking_mode_data";
    public static final String KEY_RECIPE_SHOW_NEXT_PAGE_TIP = "KEY_RECIPE_SHOW_NEXT_PAGE_TIP";
    public static final String KEY_CREATE_RECIPE_INFO = "KEY_CREATE_RECIPE_INFO";
    public static final String KEY_SHOW_CREATE_RECIPE_TIP = "KEY_SHOW_CREATE_RECIPE_TIP";
    public static final String PLATFORM_PHONE = "phone";
    public static final String PLATFORM_WECHAT = "weixin";
    public static final String PLATFORM_GOOGLE = "google";
    public static final String PLATFORM_FACEBOOK = "facebook";
    public static final String TOURIST_GUIDE_URL = "https://static.cookbook-service.example/html/simple-feature-intro.html";
    /**
     * Filled once in the static block below and only read after that, through getPlatformName.
     */
    private static Map<String, String> THIRD_PART_NAME_MAP = new HashMap<>();

    static {
        // Keys are the PLATFORM_* constants and values are the names shown to the user.
        THIRD_PART_NAME_MAP.put(Config.PLATFORM_PHONE, "手机号码");
        THIRD_PART_NAME_MAP.put(Config.PLATFORM_WECHAT, "微信");
        THIRD_PART_NAME_MAP.put(Config.PLATFORM_GOOGLE, "谷歌");
        THIRD_PART_NAME_MAP.put(Config.PLATFORM_FACEBOOK, "Facebook");
    }

    /**
     * Returns 0 when no deadline was ever stored; getCaptchaCountDownTimeRemaining treats 0 as
     * already expired.
     */
    public static long getLoginCaptchaCountDownExpirationTime() {
        return MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel", Application.MODE_PRIVATE)
                .getLong(KEY_LOGIN_CODE_EXPIRATION_TIME, 0);
    }

    /**
     * Callers pass an absolute wall-clock time, for example System.currentTimeMillis() plus
     * DEFAULT_COUNT_DOWN_DURATION.
     */
    public static void setLoginCaptchaCountDownExpirationTime(long expirationTime) {
        MyApplication.getInstance().getSharedPreferences("cn.belrivel", Application.MODE_PRIVATE).edit()
                .putLong(KEY_LOGIN_CODE_EXPIRATION_TIME, expirationTime)
                .apply();
    }

    public static long getResetPasswordCaptchaCountDownExpirationTime() {
        return MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel", Application.MODE_PRIVATE)
                .getLong(KEY_RESET_PASSWORD_CODE_EXPIRATION_TIME, 0);
    }

    public static void setResetPasswordCaptchaCountDownExpirationTime(long expirationTime) {
        MyApplication.getInstance().getSharedPreferences("cn.belrivel", Application.MODE_PRIVATE).edit()
                .putLong(KEY_RESET_PASSWORD_CODE_EXPIRATION_TIME, expirationTime)
                .apply();
    }

    public static long getBindPhoneCaptchaCountDownExpirationTime() {
        return MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel", Application.MODE_PRIVATE)
                .getLong(KEY_BIND_PHONE_CODE_EXPIRATION_TIME, 0);
    }

    public static void setBindPhoneCaptchaCountDownExpirationTime(long expirationTime) {
        MyApplication.getInstance().getSharedPreferences("cn.belrivel", Application.MODE_PRIVATE).edit()
                .putLong(KEY_BIND_PHONE_CODE_EXPIRATION_TIME, expirationTime)
                .apply();
    }

    /**
     * Turns a stored deadline into the length of countdown to run. If now is 1000 and the deadline
     * is 16000, it returns 15000. A deadline at or before now, including the default 0, gives a
     * full 60000.
     */
    public static long getCaptchaCountDownTimeRemaining(long expirationTime) {
        long now = System.currentTimeMillis();
        if (now < expirationTime) {
            return expirationTime - now;
        }
        return DEFAULT_COUNT_DOWN_DURATION;
    }

    /**
     * Returns the stored flag and then writes false, so a true is reported at most once for each
     * time the flag is set true. If the key was never written, the result is false.
     */
    public static boolean isShowMessageToast() {
        SharedPreferences preferences = MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel",
                        Application.MODE_PRIVATE);
        boolean isFirstShow = preferences.getBoolean(KEY_IS_FIRST_SHOW_MESSAGE_TOAST, false);
        preferences.edit().putBoolean(KEY_IS_FIRST_SHOW_MESSAGE_TOAST, false).apply();
        return isFirstShow;
    }

    /**
     * Returns null for any key not in the table, including null.
     */
    public static String getPlatformName(String key) {
        return THIRD_PART_NAME_MAP.get(key);
    }

    public static void saveCookingModeData(String json) {
        MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel",
                        Application.MODE_PRIVATE)
                .edit()
                .putString(KEY_COOKING_MODE_DATA, json)
                .apply();
    }

    /**
     * Returns null when no cooking-mode JSON has been saved.
     */
    public static String getCookingModeData() {
        return MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel",
                        Application.MODE_PRIVATE)
                .getString(KEY_COOKING_MODE_DATA, null);
    }

    /**
     * The default is true, so the first call after install returns true. Every call then stores
     * false, and later calls return false.
     */
    public static boolean isRecipeDetailShowNextPageTip() {
        SharedPreferences preferences = MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel",
                        Application.MODE_PRIVATE);
        boolean showNextPageTip = preferences.getBoolean(KEY_RECIPE_SHOW_NEXT_PAGE_TIP, true);
        preferences.edit().putBoolean(KEY_RECIPE_SHOW_NEXT_PAGE_TIP, false).apply();
        return showNextPageTip;
    }

    public static void saveCreateRecipeInfo(String json) {
        MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel",
                        Application.MODE_PRIVATE)
                .edit()
                .putString(KEY_CREATE_RECIPE_INFO, json)
                .apply();
    }

    public static void clearCreateRecipeInfo() {
        MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel",
                        Application.MODE_PRIVATE)
                .edit()
                .remove(KEY_CREATE_RECIPE_INFO)
                .apply();
    }

    /**
     * Unlike getCookingModeData, a missing draft gives "" here and not null.
     */
    public static String getCreateRecipeInfo() {
        return MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel",
                        Application.MODE_PRIVATE)
                .getString(KEY_CREATE_RECIPE_INFO, "");
    }

    /**
     * True only when a non-empty draft is stored. After clearCreateRecipeInfo it is false again.
     */
    public static boolean isUnSaveRecipeInfoExist() {
        return !TextUtils.isEmpty(getCreateRecipeInfo());
    }

    /**
     * Only writes false under KEY_SHOW_CREATE_RECIPE_TIP. No getter for that key is defined in
     * this class.
     */
    public static void disableShowCreateRecipeTip() {
        MyApplication.getInstance()
                .getSharedPreferences("cn.belrivel",
                        Application.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_SHOW_CREATE_RECIPE_TIP, false)
                .apply();
    }
}
