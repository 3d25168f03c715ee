package com.belrivel.recipesearch.util;

/**
 * The search SDK's name for the app's keyboard helper.
 */
public class KeyboardUtil extends cn.belrivel.util.KeyboardUtils {

    protected KeyboardUtil() {
    }
}
