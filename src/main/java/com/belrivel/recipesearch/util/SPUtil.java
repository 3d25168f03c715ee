/*
 * Reads and writes boolean flags in one private preferences file. The file is fetched anew on each
 * call through the context RecipeSearchSdk holds.
 */
package com.belrivel.recipesearch.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrivel.recipesearch.RecipeSearchSdk;

/**
 * The search SDK's preferences, over the context that RecipeSearchSdk.init kept.
 */
public class SPUtil {
    private static final String SP_NAME = "recipe_search";

    private SPUtil() {
    }

    static SharedPreferences sp() {
        return RecipeSearchSdk.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes to disk in the background, while getBoolean sees the new value at once.
        sp().edit().putBoolean(key, value).apply();
    }
}
