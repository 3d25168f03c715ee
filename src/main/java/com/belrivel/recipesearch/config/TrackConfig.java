package com.belrivel.recipesearch.config;

/**
 * The search events the SDK reports to the host's onTrack.
 */
public enum TrackConfig {
    SEARCH_SEARCHRESULT_KEYWORDS_REPORT,
    SEARCH_PAGE_SEARCHRESULT_VIEW,
    SEARCH_SEARCHRESULT_RECIPE_CLICK,
    SEARCH_SC_TAB_SWITCH_CLICK,
    SEARCH_HS_SWITCH_BTN_CLICK,
    SEARCH_FEEDBACK_SHOW,
    SEARCH_FEEDBACK_CLICK,
    SEARCH_FL_KJ_CLICK
}
