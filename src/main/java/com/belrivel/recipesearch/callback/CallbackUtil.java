package com.belrivel.recipesearch.callback;

import com.belrivel.recipesearch.RecipeSearchSdk;

/**
 * Passes request parameters and response bodies through the host's callbacks, when it set any.
 */
public class CallbackUtil {

    private CallbackUtil() {
    }

    public static String requestCallback(String path) {
        ReshRequestCallback callback = RecipeSearchSdk.getInstance().getRequestCallback();
        return callback == null ? path : callback.onRequest(path);
    }

    public static String responseCallback(String responseString) {
        ReshResponseCallback callback = RecipeSearchSdk.getInstance().getResponseCallback();
        return callback == null ? responseString : callback.onResponse(responseString);
    }
}
