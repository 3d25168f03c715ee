package com.belrivel.recipesearch.util;

import cn.belrivel.util.SearchHistoryUtil;

/**
 * The search SDK's name for the app's search history (newest first, each keyword once), so the
 * built-in history and the host's history show the same keywords.
 */
public class ReshSearchHistoryUtil extends SearchHistoryUtil {

    private ReshSearchHistoryUtil() {
    }
}
